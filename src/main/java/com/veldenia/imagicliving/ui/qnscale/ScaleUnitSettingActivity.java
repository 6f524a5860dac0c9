/*
 * Lets the user pick the scale's weight unit (kg or lb) and height unit (cm or inch). onCreate
 * builds both bottom popups first, then fetches the saved units from the server to fill the two
 * labels and fields. Picking an option updates the label and field, posts a ScaleWeightUnitMsg or
 * ScaleHeightUnitMsg on the default EventBus for any subscribers, dismisses the popup and uploads
 * both units together. Showing a popup dims the window to 0.6 alpha, and every dismissal path
 * restores it to 1.0 through the popup's dismiss listener.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.ScaleHeightUnitMsg;
import com.veldenia.imagicliving.entity.ScaleUnitEntity;
import com.veldenia.imagicliving.entity.ScaleWeightUnitMsg;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 体重单位
 */

public class ScaleUnitSettingActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_scale_unitsetting_weight)
    RelativeLayout rlScaleUnitsettingWeight;
    @BindView(R.id.rl_scale_unitsetting_height)
    RelativeLayout rlScaleUnitsettingHeight;
    @BindView(R.id.tv_scale_unit_weight)
    TextView tvScaleUnitWeight;
    @BindView(R.id.tv_scale_unit_height)
    TextView tvScaleUnitHeight;

    /**
     * Built once in onCreate and reused every time it opens; both popups inflate the same
     * ppw_weight_unit layout.
     */
    PopupWindow ppw_weight;
    PopupWindow ppw_length;

    /**
     * Current choices. Both are sent on every upload, so each holds whatever loadUnit or the
     * latest pick left, and stays null until one of them sets it.
     */
    String weightUnit;
    String lengthUnit;

    public static void start(Context context) {
        Intent starter = new Intent(context, ScaleUnitSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_unit_setting);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Unitsettings));

        // The popups must exist before a row click can show them, and they are built before the
        // unit request, so its reply only has to touch the fields and labels.
        initWeight();
        initLength();
        loadUnit();
    }

    /**
     * Requests the saved units for IMagicApplication.instance.userId and copies the reply into
     * both fields and both labels.
     */
    private void loadUnit(){
        ApiGS.beforeSub(mContext,ApiGS.service().getScaleUnit(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<ScaleUnitEntity>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ScaleUnitEntity> entity) {
                        weightUnit=entity.getData().getWeightUnit();
                        lengthUnit=entity.getData().getHeightUnit();

                        tvScaleUnitHeight.setText(lengthUnit);
                        tvScaleUnitWeight.setText(weightUnit);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void initLength() {
        // The weight popup's layout is reused here with its two options relabeled below, so within
        // this method tv_kg stands for cm and tv_lb stands for inch.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_weight_unit, null);
        ppw_length= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key dismiss it, which also runs the dismiss listener.
        ppw_length.setBackgroundDrawable(new ColorDrawable());
        ppw_length.setFocusable(true);
        ppw_length.setOutsideTouchable(true);
        TextView tv_kg = view.findViewById(R.id.tv_ppw_unit_kg);
        TextView tv_lb = view.findViewById(R.id.tv_ppw_unit_lb);
        TextView tv_cancel = view.findViewById(R.id.tv_ppw_cacel);
        tv_kg.setText("cm");
        tv_lb.setText("inch");
        tv_kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleUnitHeight.setText("cm");
                // The field is set before uploadUnit so the new height unit is in the request; the
                // weight unit goes along unchanged.
                lengthUnit="cm";
                EventBus.getDefault().post(new ScaleHeightUnitMsg("cm"));
                ppw_length.dismiss();
                uploadUnit();
            }
        });
        tv_lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleUnitHeight.setText("inch");
                lengthUnit="inch";
                EventBus.getDefault().post(new ScaleHeightUnitMsg("inch"));
                ppw_length.dismiss();
                uploadUnit();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_length.dismiss();
            }
        });

        // Restores full window alpha however the popup closes: a pick, cancel, an outside tap or
        // back.
        ppw_length.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
    }

    private void initWeight() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_weight_unit, null);
        ppw_weight = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw_weight.setBackgroundDrawable(new ColorDrawable());
        ppw_weight.setFocusable(true);
        ppw_weight.setOutsideTouchable(true);
        TextView tv_kg = view.findViewById(R.id.tv_ppw_unit_kg);
        TextView tv_lb = view.findViewById(R.id.tv_ppw_unit_lb);
        TextView tv_cancel = view.findViewById(R.id.tv_ppw_cacel);

        // Same flow as the height choices: label, field, EventBus message, dismiss, upload. The
        // order of dismiss and post differs between the two weight options, but in both the upload
        // runs last.
        tv_kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleUnitWeight.setText("kg");
                weightUnit="kg";
                ppw_weight.dismiss();
                EventBus.getDefault().post(new ScaleWeightUnitMsg("kg"));
                uploadUnit();
            }
        });
        tv_lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleUnitWeight.setText("lb");
                weightUnit="lb";
                EventBus.getDefault().post(new ScaleWeightUnitMsg("lb"));
                ppw_weight.dismiss();
                uploadUnit();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_weight.dismiss();
            }
        });

        ppw_weight.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
    }

    /**
     * Sends both units in one request keyed by userId, so changing one unit also rewrites the
     * other with its current field value; the response body is not used.
     */
    private void uploadUnit(){
        ApiGS.beforeSub(mContext,ApiGS.service().uploadScaleUnit(IMagicApplication.instance.userId,weightUnit,lengthUnit))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity entity) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Bound through ButterKnife to the back button and the two setting rows.
     */
    @OnClick({R.id.iv_header_back, R.id.rl_scale_unitsetting_weight, R.id.rl_scale_unitsetting_height})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_scale_unitsetting_weight:
                // Anchored at the bottom of the window's decor view with no offset; the window is
                // dimmed to 0.6 right after showing, and the dismiss listener undoes it.
                ppw_weight.showAtLocation(ScaleUnitSettingActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.rl_scale_unitsetting_height:
                ppw_length.showAtLocation(ScaleUnitSettingActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
        }
    }
}
