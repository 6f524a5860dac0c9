/*
 * Lets the user set a weight goal and a body-fat goal for the current scale member. onCreate reads
 * the display unit, the member and the latest saved weighing for this scale from
 * SharedPreferences, and shows the current weight. It then builds the range bar from that weight
 * and fetches the saved goal from the server. Both goal values are edited in number popups that
 * only change the on-screen text; nothing is sent until the save button calls uploadGoal, which
 * also posts the same text as a ScaleGoalChange event. The weight field must be filled before
 * initSeekbar runs, because an empty weight leaves the bar unset and hidden.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.entity.ScaleGoalChange;
import com.veldenia.imagicliving.entity.ScaleGoalEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.NumberInputPopupWindow;
import com.veldenia.imagicliving.widges.ScaleSetGoalView;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScaleSetGoalActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_scale_setGoal_weight)
    TextView tvScaleSetGoalWeight;
    @BindView(R.id.tv_scale_setGoal_unit)
    TextView tvScaleSetGoalUnit;
    @BindView(R.id.ll_scale_setGola_weightGoal)
    RelativeLayout llScaleSetGolaWeightGoal;
    @BindView(R.id.tv_scale_setGoal_curWeight)
    TextView tvScaleSetGoalCurWeight;
    @BindView(R.id.tv_scale_setGoal_bodyfat)
    TextView tvScaleSetGoalBodyfat;
    @BindView(R.id.rl_scale_setGoal_bodyfat)
    RelativeLayout rlScaleSetGoalBodyfat;
    @BindView(R.id.tv_scale_setGoal_save)
    TextView tvScaleSetGoalSave;
    @BindView(R.id.rl_scale_setGoal_seekBar)
    RelativeLayout rl_seekbar;
    @BindView(R.id.ScaleSetGoalView)
    ScaleSetGoalView scaleSetGoalView;

    /**
     * Profile read from SharedPreferences in initSeekbar; its height and gender give the standard
     * weight.
     */
    QNUser qnUser;

    NumberInputPopupWindow ppw_weight;
    NumberInputPopupWindow ppw_bodyfat;
    /**
     * Scale address passed in by start; it forms part of the history key, so each scale keeps its
     * own history.
     */
    String mac;
    /**
     * Latest measured weight, already converted to weightUnit; the empty string means no history
     * was found, which hides the range bar and skips the range calculation.
     */
    String weight = "";
    String bodyFat = "";
    String weightUnit;
    /**
     * Stays empty until a member is read from storage, and is sent as-is in both server requests
     * either way.
     */
    String memberId = "";
    ScaleDataEntity.DayDatas.DayDatasBean dayDatasBean;

    /**
     * Opens the screen for one scale; the address travels under the "mac" extra that onCreate
     * reads back.
     */
    public static void start(Context mContext, String mac) {
        Intent intent = new Intent(mContext, ScaleSetGoalActivity.class);
        intent.putExtra("mac", mac);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_set_goal);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        tvHeaderTitle.setText(getString(R.string.SetGoal));
        // The display unit is stored per user and falls back to "kg"; every weight on this screen,
        // including the uploaded goal, is shown or sent in this unit.
        weightUnit = (String) SPUtils.get(mContext, "weightUnit" + IMagicApplication.instance.userId, "kg");
        tvScaleSetGoalUnit.setText(weightUnit);
        String entityJson = (String) SPUtils.get(mContext, "qnunserentity" + IMagicApplication.instance.userId, "");
        if (!checkIsEmpty(entityJson)) {
            ScaleMemberEntity scaleMemberEntity = gson.fromJson(entityJson, ScaleMemberEntity.class);
            memberId = scaleMemberEntity.getMemberId();
            // History is stored per member and per scale, so the key joins the member id with the
            // scale address.
            String ansServiceRes2 = (String) SPUtils.get(mContext, "qnhistory" + memberId + mac, "");
            if (ansServiceRes2.length() > 0) {
                ArrayList<ScaleDataEntity> scaleDataEntityList = gson.fromJson(ansServiceRes2, new TypeToken<ArrayList<ScaleDataEntity>>() {
                }.getType());
                // Each month list is walked from its end, and the last day entry of the first
                // non-empty month is taken as the latest weighing. The break below leaves only the
                // month loop, so when several entries in the list hold day data, the one latest in
                // the list sets weight.
                for (int i = 0; i < scaleDataEntityList.size(); i++) {
                    if (scaleDataEntityList.get(i).getMonthDatas().size() > 0) {
                        for (int j = scaleDataEntityList.get(i).getMonthDatas().size() - 1; j >= 0; j--) {
                            List<ScaleDataEntity.DayDatas.DayDatasBean> dayDatasBeanList = scaleDataEntityList.get(i).getMonthDatas().get(j).getDayDatas();
                            if (dayDatasBeanList.size() > 0) {
                                dayDatasBean = dayDatasBeanList.get(dayDatasBeanList.size() - 1);
                                weight = dayDatasBean.getWeight();
                                // The record's unit is compared ignoring case; for example a
                                // record of 150 in lb shown to a kg user is passed through
                                // Utils.lb2kg, and any other display unit gets the kg to lb
                                // conversion.
                                if (!dayDatasBean.getWeightUnit().equalsIgnoreCase(weightUnit)) {
                                    if (weightUnit.equals("kg")) {
                                        weight = Utils.lb2kg(weight) + "";
                                    } else {
                                        weight = Utils.kg2lb(weight) + "";
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (weight.length() == 0) {
            rl_seekbar.setVisibility(View.GONE);//未取得上一次測量資料，則隱藏範圍seekbar
        }
        // With no history this shows the label followed by only the unit.
        tvScaleSetGoalCurWeight.setText(getString(R.string.CurrentWeight) + ":" + weight + weightUnit);

        // Must run after weight is set above, since initSeekbar reads it.
        initSeekbar();

        loadGoal();
        initPpw();
    }

    /**
     * Fetches the stored goal for this member. The server weight may carry a "kg" or "lb" suffix:
     * the suffix is stripped and the number converted only when it differs from the display unit,
     * so "60 kg" for an lb user becomes Utils.kg2lb("60"), while a bare number is shown unchanged.
     * Body fat is only filled in when the weight string is non-empty.
     */
    private void loadGoal() {
        ApiGS.beforeSub(mContext, ApiGS.service().getScaleGoal(IMagicApplication.instance.userId, memberId)).subscribe(new MObserverResponse<BaseEntity<ScaleGoalEntity>>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity<ScaleGoalEntity> entity) {
                String data = entity.getData().getWeight();
                if (data.length() > 0) {
                    if (data.contains("kg") || data.contains("lb")) {
                        data = data.replace("kg", "").replace("lb", "").trim();
                        if (entity.getData().getWeight().contains("kg")) {
                            if (weightUnit.equals("lb")) {
                                data = Utils.kg2lb(data) + "";
                            }
                        } else if (entity.getData().getWeight().contains("lb")) {
                            if (weightUnit.equals("kg")) {
                                data = Utils.lb2kg(data) + "";
                            }
                        }
                    }
                    tvScaleSetGoalWeight.setText(data);
                    bodyFat = entity.getData().getBodyFat();
                    tvScaleSetGoalBodyfat.setText(entity.getData().getBodyFat());
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Places the current weight against a range of 0.8 to 1.2 times a standard weight computed
     * from height. For a male of 170 the standard is (170 - 80) * 0.7 = 63, giving labels 50.4 and
     * 75.6; for a female of 160 it is (160 * 1.37 - 110) * 0.45 = 49.14. A weight of 70 against 63
     * falls inside, so progress is 8/16 = 0.5; at or below the low bound it is 2/16 and above the
     * high bound 14/16.
     */
    private void initSeekbar() {
        String userjson = (String) SPUtils.get(mContext, "qnuser" + IMagicApplication.instance.userId, "");
        qnUser = gson.fromJson(userjson, QNUser.class);
        // Stops when the stored JSON yields no user, leaving the bar unset.
        if (qnUser == null) return;
        int height = qnUser.getHeight();
        double weightStandard = 0;
        if (qnUser.getGender().equals("male")) {
            weightStandard = (height - 80) * 0.7;
        } else {
            weightStandard = (height * 1.37 - 110) * 0.45;
        }

        // With no measured weight there is nothing to place, and onCreate has already hidden the
        // bar.
        if (weight.equalsIgnoreCase("")) {
            return;
        }
        // Weight is already in the display unit, so the standard is converted to match before
        // comparing.
        if (!weightUnit.equals("kg")) {
            weightStandard = Double.parseDouble(Utils.kg2lb(weightStandard + "") + "");
        }

        List<String> sectionLabelList = new ArrayList<>();

        sectionLabelList.add("" + BigDecimalUtils.mul(weightStandard, 0.8, 2));
        sectionLabelList.add("" + BigDecimalUtils.mul(weightStandard, 1.2, 2));

        float progress = 0;
        if (Float.parseFloat(weight) <= weightStandard * 0.8) {
            progress = 2.0f / 16;
        } else if (Float.parseFloat(weight) > weightStandard * 1.2) {
            progress = 14.0f / 16;
        } else {
            progress = 8.0f / 16;
        }
        scaleSetGoalView.setValue(progress, sectionLabelList);
    }

    /**
     * Both popups only write the confirmed number into their text view and close; the values are
     * read back from those views when saving.
     */
    private void initPpw() {
        //目標體重彈窗
        ppw_weight = new NumberInputPopupWindow(this);
        ppw_weight.setTitle(getString(R.string.Weightgoal)).setUnit(weightUnit);
        ppw_weight.setOnCloseClickListener(new NumberInputPopupWindow.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                ppw_weight.dismiss();
            }
        });
        ppw_weight.setOnConfirmClickListener(new NumberInputPopupWindow.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(String num) {
                tvScaleSetGoalWeight.setText(num);
                ppw_weight.dismiss();
            }
        });

        //目標體脂彈窗
        ppw_bodyfat = new NumberInputPopupWindow(mContext);
        ppw_bodyfat.setTitle(getString(R.string.BodyFat)).setUnit("%");
        ppw_bodyfat.setOnConfirmClickListener(new NumberInputPopupWindow.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(String num) {
                tvScaleSetGoalBodyfat.setText(num);
                ppw_bodyfat.dismiss();
            }
        });
        ppw_bodyfat.setOnCloseClickListener(new NumberInputPopupWindow.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                ppw_bodyfat.dismiss();
            }
        });
    }

    /**
     * Routes the four bound clicks: back closes the screen, the two rows open their popups
     * anchored to the window's root view, and save uploads the goal.
     */
    @OnClick({R.id.iv_header_back, R.id.ll_scale_setGola_weightGoal, R.id.rl_scale_setGoal_bodyfat, R.id.tv_scale_setGoal_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.ll_scale_setGola_weightGoal:
                ppw_weight.show(getWindow().getDecorView());
                break;
            case R.id.rl_scale_setGoal_bodyfat:
                ppw_bodyfat.show(getWindow().getDecorView());
                break;
            case R.id.tv_scale_setGoal_save:
                uploadGoal();
                break;
        }
    }

    /**
     * Sends the goal weight as the shown number, a space and the display unit, for example "55.0
     * kg", which is the suffixed form loadGoal strips back off; body fat goes as shown. On success
     * the server message is toasted and a ScaleGoalChange with the same two texts is posted on the
     * default EventBus for any subscriber to refresh from.
     */
    public void uploadGoal() {
        ApiGS.beforeSub(mContext, ApiGS.service().uploadScaleGoal(IMagicApplication.instance.userId, memberId,
                tvScaleSetGoalWeight.getText().toString() + " " + weightUnit, tvScaleSetGoalBodyfat.getText().toString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity entity) {
                        showToast(entity.getInfo());
                        EventBus.getDefault().post(new ScaleGoalChange(tvScaleSetGoalWeight.getText().toString(), tvScaleSetGoalBodyfat.getText().toString()));
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }
}
