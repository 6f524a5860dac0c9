/*
 * Shows the detail screen for one scale reading: a title, the value and its unit, a description, a
 * banded bar and, for weight and body fat, a goal line. Callers open it through start with the
 * unit, the reading and a numeric type code. onCreate reads the intent and the stored profile and
 * member, then initData fills the screen at once and loadGoal requests the member's goals, whose
 * answer rewrites the goal text later. initData builds parallel lists of colors, band names and
 * boundary labels, plus a marker fraction, and passes them to ScaleDataView in one call.
 */
package com.veldenia.imagicliving.ui.qnscale.dataDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.ScaleGoalEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.ScaleDataView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ScaleWeightDetailActivity extends BaseActivity {
    /**
     * These views are bound by ButterKnife.bind in onCreate, so they are null until setContentView
     * and bind have both run.
     */
    @BindView(R.id.scaledataView)
    ScaleDataView scaleDataView;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_scaleDataDetail_goal)
    TextView tvScaleDataDetailGoal;
    @BindView(R.id.tv_scaleDataDetail_weight)
    TextView tvScaleDataDetailWeight;
    @BindView(R.id.tv_scaleDataDetail_des)
    TextView tvScaleDataDetailDes;
    @BindView(R.id.tv_scaleDataDetail_unit)
    TextView tvScaleDataDetailUnit;
    /**
     * Body-fat goal from the server, as text; set only when loadGoal succeeds and read only for
     * type 3.
     */
    String bodyFatGoal = "";
    /**
     * The reading shown on screen, in weightUnit for mass types, in percent or other units for the
     * rest; it defaults to 0.0 when the extra is missing.
     */
    double data;
    /**
     * Profile parsed from SharedPreferences in onCreate; initData reads its height, birthday and
     * gender, so it must be set before initData runs.
     */
    QNUser qnUser;
    /**
     * Weight goal from the server; loadGoal strips any kg or lb suffix from it in place before
     * parsing.
     */
    String weightGoal = "";
    /**
     * Unit string from the intent; branches test it both with equalsIgnoreCase and with exact
     * equals("kg"), so the exact spelling decides which limits are used.
     */
    String weightUnit;
    /**
     * Type code chosen by the caller; it selects one case in initData and decides whether loadGoal
     * shows a weight goal, a body-fat goal or nothing.
     */
    int type;
    /**
     * Stays 0 unless the five-argument start passed a weight; cases 8 and 9 may overwrite it with
     * its kg value.
     */
    double weight;//用于去算骨量和基础代谢 lb 2 kg运算
    /**
     * Member id read in onCreate and sent with the goal request.
     */
    String memberid;
    /**
     * Boundary labels between bands, appended to in initData, so it must stay a mutable list; N
     * bands need N-1 labels.
     */
    List<String> list_spit = new ArrayList<>();
    /**
     * Band names, one per band; initData replaces it with a fixed-size Arrays.asList list.
     */
    List<String> list_des = new ArrayList<>();
    /**
     * Band colors, parallel to list_des and also replaced by a fixed-size list in initData.
     */
    List<Integer> list_color = new ArrayList<>();
    /**
     * Opens the screen without a body weight, so weight stays 0; for type 9 the BMR then comes
     * from height and age alone, and for type 8 the lightest weight band is used.
     */
    public static void start(Context context,String weightUnit, double data, int type) {
        Intent intent = new Intent(context, ScaleWeightDetailActivity.class);
        intent.putExtra("weightUnit", weightUnit);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same as the other start, but also passes the body weight as a string; onCreate parses it
     * with Double.parseDouble, so it must be numeric text.
     */
    public static void start(Context context,String weightUnit, double data, int type,String weight) {
        Intent intent = new Intent(context, ScaleWeightDetailActivity.class);
        intent.putExtra("weightUnit", weightUnit);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        intent.putExtra("weight", weight);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_weight_detail);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        // The profile is stored as JSON under a key built from the current user id; this screen
        // needs that entry to exist before it opens.
        qnUser = gson.fromJson((String) SPUtils.get(mContext,"qnuser"+ IMagicApplication.instance.userId,""),QNUser.class);
        weightUnit = getIntent().getStringExtra("weightUnit");
        data = getIntent().getDoubleExtra("data",0.0);
        type = getIntent().getIntExtra("type",0);
        // The member entity is read under its own per-user key and dereferenced at once, so it
        // must also have been saved before this screen opens.
        memberid = gson.fromJson((String) SPUtils.get(mContext,"qnunserentity"+IMagicApplication.instance.userId,""),ScaleMemberEntity.class).getMemberId();
        // Only the five-argument start sets this extra.
        if(getIntent().getStringExtra("weight")!=null){
            weight = Double.parseDouble(getIntent().getStringExtra("weight"));
        }
        // initData runs first, so values, bands and the default goal text show without waiting for
        // the network; loadGoal then updates only the goal line.
        initData();
        loadGoal();
    }

    private void loadGoal() {
        // The goal request is asynchronous; onData runs later with the server response and may
        // overwrite text that initData already set.
        ApiGS.beforeSub(mContext,ApiGS.service().getScaleGoal(IMagicApplication.instance.userId,memberid)).subscribe(new MObserverResponse<BaseEntity<ScaleGoalEntity>>(mContext,true,true) {
            @Override
            protected void onData(BaseEntity<ScaleGoalEntity> response) {
                // Both goals are read on every response, though only the one matching type is
                // shown.
                bodyFatGoal = response.getData().getBodyFat();
                weightGoal = response.getData().getWeight();
                // Only weight (1) and body fat (3) have goal text; for every other type the
                // response is ignored.
                if(type==1){
                    if(!checkIsEmpty(weightGoal)){
                        // The stored weight goal may carry a kg suffix, a lb suffix or none; each
                        // branch strips the suffix and compares in the unit shown on screen.
                        if(weightGoal.contains("kg")){
                            if(weightUnit.equalsIgnoreCase("kg")){
                                // The suffix is removed from the field itself, so later uses of
                                // weightGoal see the bare number; Integer.parseInt then needs a
                                // whole number.
                                weightGoal = weightGoal.replace("kg","").trim();
                                // Both sides are truncated to int, so goal "65kg" with a reading
                                // of 65.8 kg counts as achieved because (int)65.8 is 65.
                                if(Integer.parseInt(weightGoal)==(int)data){
                                    tvScaleDataDetailGoal.setText(getString(R.string.Weightgoalachieved));
                                }else {
                                    tvScaleDataDetailGoal.setText(getString(R.string.Weightgoal)+weightGoal+weightUnit);
                                    // White is set only on the not-achieved path; the achieved
                                    // text keeps the color from the layout.
                                    tvScaleDataDetailGoal.setTextColor(getResources().getColor(R.color.white));
                                }
                            }else {
                                // Goal in kg but screen in lb: the goal is converted to lb before
                                // the truncated comparison.
                                weightGoal = weightGoal.replace("kg","").trim();
                                if((int)Utils.kg2lb(Integer.parseInt(weightGoal))==(int)data){
                                    tvScaleDataDetailGoal.setText(getString(R.string.Weightgoalachieved));
                                }else {
                                    // The converted lb goal is shown as kg2lb returns it, without
                                    // extra rounding, followed by the screen unit.
                                    tvScaleDataDetailGoal.setText(getString(R.string.Weightgoal)+Utils.kg2lb(Integer.parseInt(weightGoal))+weightUnit);
                                    tvScaleDataDetailGoal.setTextColor(getResources().getColor(R.color.white));
                                }
                            }
                        }else if(weightGoal.contains("lb")){
                            // Goal in lb but screen in kg: the goal is converted to kg, then
                            // truncated and compared as above.
                            if(weightUnit.equalsIgnoreCase("kg")){
                                weightGoal = weightGoal.replace("lb","").trim();
                                if((int)Utils.lb2kg(Integer.parseInt(weightGoal))==(int)data){
                                    tvScaleDataDetailGoal.setText(getString(R.string.Weightgoalachieved));
                                }else {
                                    tvScaleDataDetailGoal.setText(getString(R.string.Weightgoal)+Utils.lb2kg(Integer.parseInt(weightGoal))+weightUnit);
                                    tvScaleDataDetailGoal.setTextColor(getResources().getColor(R.color.white));
                                }
                            }else {
                                // Goal and screen are both lb, so the bare number is compared with
                                // no conversion.
                                weightGoal = weightGoal.replace("lb","").trim();
                                if(Integer.parseInt(weightGoal)==(int)data){
                                    tvScaleDataDetailGoal.setText(getString(R.string.Weightgoalachieved));
                                }else {
                                    tvScaleDataDetailGoal.setText(getString(R.string.Weightgoal)+weightGoal+weightUnit);
                                    tvScaleDataDetailGoal.setTextColor(getResources().getColor(R.color.white));
                                }
                            }
                        }else {
                            // A goal with no suffix is taken to be already in weightUnit and
                            // compared without conversion.
                            if(Integer.parseInt(weightGoal)==(int)data){
                                tvScaleDataDetailGoal.setText(getString(R.string.Weightgoalachieved));
                            }else {
                                tvScaleDataDetailGoal.setText(getString(R.string.Weightgoal)+weightGoal+weightUnit);
                                tvScaleDataDetailGoal.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    }
                }else if(type==3){
                    // Unlike the weight branch, this checks for null and an empty string directly
                    // before parsing.
                    if(bodyFatGoal!=null && bodyFatGoal.length()!=0){
                        // The reading is truncated and the goal must parse as a whole number, so a
                        // body fat of 22.9 matches a goal of "22".
                        if((int)data==Integer.parseInt(bodyFatGoal)){
                            tvScaleDataDetailGoal.setText(getString(R.string.Bodyfatgoalachieved));
                        }else {
                            // The goal line reuses the BodyFat title string as its prefix and
                            // appends the goal with a percent sign.
                            tvScaleDataDetailGoal.setText(getString(R.string.BodyFat)+bodyFatGoal+"%");
                            tvScaleDataDetailGoal.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                }
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Sets title, value, unit and description for the current type, then picks the band lists and
     * marker fraction. Each marker value is the middle of band i among N equal bands, (2i+1)/(2N):
     * five bands give 0.1 to 0.9, four give 0.125 to 0.875, three give about 0.16, 0.5 and 0.84,
     * and two give 0.25 and 0.75. It must run only once, because cases 8 and 9 convert weight in
     * place.
     */
    private void initData() {
        // Height is used as an int in centimetres by the formulas below, for example 175.
        int userHeight = qnUser.getHeight();
        // Age is a difference of calendar years only, so a user whose birthday is still ahead this
        // year counts one year older.
        int age = Calendar.getInstance().get(Calendar.YEAR) - CalendarDay.from(qnUser.getBirthDay()).getYear();
        //1 weight 2 bmi 3 bodyfat 6 bodywater 7 skemuscle 8 bonemass 9 bmr 11 protein 12 fat free bodyweight 13 muscleMass 14 metabolic age
        float baifenbi = 0.0f;
        // A type with no case leaves the title and value unset and list_spit empty, so the bar
        // receives no data.
        switch (type) {
            case 1:
                tvHeaderTitle.setText(getString(R.string.Weight));
                // The value is shown as the raw double text, so 65 shows as "65.0".
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText(weightUnit);
                double standarWeight = 0.0;
                tvScaleDataDetailDes.setText(getString(R.string.weightdes));

                // Gender must equal "male" exactly; any other value takes the female formulas here
                // and in every later case.
                if (qnUser.getGender().equals("male")) {
                    // Male standard weight in kg: height 175 gives (175 - 80) * 0.7 = 66.5.
                    standarWeight = (userHeight - 80) * 0.7;
                } else {
                    // Female standard weight in kg: height 160 gives (160 * 1.37 - 110) * 0.45 =
                    // 109.2 * 0.45 = 49.14.
                    standarWeight = (userHeight * 1.37 - 110) * 0.45;
                }
                // Five bands with five colors, split by four boundaries at 80, 90, 110 and 120
                // percent of the standard weight.
                list_des = Arrays.asList(getResources().getString(R.string.type_very_low), getResources().getString(R.string.type_low), getResources().getString(R.string.type_standar), getResources().getString(R.string.type_high), getResources().getString(R.string.type_very_high));
                list_color = Arrays.asList(getResources().getColor(R.color.warning), getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2), getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.warning));
                double data1 = 0;
                // The comparison runs in kg, so a lb reading is converted to data1, while the
                // boundary labels are converted back to lb for display.
                if (weightUnit.equalsIgnoreCase("lb")) {
                    data1 = Utils.lb2kg(data);
                    // Each boundary is the standard weight times a factor at scale 2, then
                    // converted to lb; for 66.5 kg the first is 53.2 kg before conversion.
                    list_spit.add(Utils.kg2lb(BigDecimalUtils.mul((float) standarWeight, 0.8f, 2)) + weightUnit);
                    list_spit.add(Utils.kg2lb(BigDecimalUtils.mul((float) standarWeight, 0.9f, 2)) + weightUnit);
                    list_spit.add(Utils.kg2lb(BigDecimalUtils.mul((float) standarWeight, 1.1f, 2)) + weightUnit);
                    list_spit.add(Utils.kg2lb(BigDecimalUtils.mul((float) standarWeight, 1.2f, 2)) + weightUnit);
                } else {
                    data1 = data;
                    list_spit.add(BigDecimalUtils.mul((float) standarWeight, 0.8f, 2) + weightUnit);
                    list_spit.add(BigDecimalUtils.mul((float) standarWeight, 0.9f, 2) + weightUnit);
                    list_spit.add(BigDecimalUtils.mul((float) standarWeight, 1.1f, 2) + weightUnit);
                    list_spit.add(BigDecimalUtils.mul((float) standarWeight, 1.2f, 2) + weightUnit);
                }

                // With a standard of 66.5 kg the bands split at 53.2, 59.85, 73.15 and 79.8; a 70
                // kg reading lies between 59.85 and 73.15 and gets 0.5, and exactly 90 or 110
                // percent also counts as standard.
                if (data1 <= standarWeight * 0.8) {
                    baifenbi = 0.1f;
                } else if (data1 > standarWeight * 0.8 && data1 < standarWeight * 0.9) {
                    baifenbi = 0.3f;
                } else if (data1 >= standarWeight * 0.9 && data1 <= standarWeight * 1.1) {
                    baifenbi = 0.5f;
                } else if (data1 > standarWeight * 1.1 && data1 <= standarWeight * 1.2) {
                    baifenbi = 0.7f;
                } else if (data1 > standarWeight * 1.2) {
                    baifenbi = 0.9f;
                }
                break;
            case 2:
                // BMI has no unit, so the unit view keeps whatever the layout sets.
                tvHeaderTitle.setText("BMI");
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailDes.setText(getString(R.string.bmides));
                list_color = Arrays.asList(getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2), getResources().getColor(R.color.yellow_default));
                list_des = Arrays.asList(mContext.getResources().getString(R.string.type_low), mContext.getResources().getString(R.string.type_standar), mContext.getResources().getString(R.string.type_high));
                // Three bands split at 18.5 and 25; both ends belong to the middle band, so a BMI
                // of exactly 25.0 gets 0.5.
                list_spit.add("18.5");
                list_spit.add("25");
                if (data < 18.5) {
                    baifenbi = 0.16f;
                } else if (data >= 18.5 && data <= 25.0) {
                    baifenbi = 0.5f;
                } else {
                    baifenbi = 0.84f;
                }
                break;
            case 3:
                tvHeaderTitle.setText(getString(R.string.BodyFat));
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText("%");
                tvScaleDataDetailDes.setText(getString(R.string.bodyfatdes));
                // Four bands: low, standard, high and very high, with the last one in the warning
                // color.
                list_color = Arrays.asList(getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2), getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.warning));
                list_des = Arrays.asList(mContext.getResources().getString(R.string.type_low), mContext.getResources().getString(R.string.type_standar),
                        mContext.getResources().getString(R.string.type_high), mContext.getResources().getString(R.string.type_very_high));

                if (qnUser.getGender().equals("male")) {
                    // Male limits 11, 21 and 26 percent; a reading of 24 is above 21 and at most
                    // 26, so it gets 0.625.
                    list_spit.add("11%");
                    list_spit.add("21%");
                    list_spit.add("26%");
                    if (data < 11) {
                        baifenbi = 0.125f;
                    } else if (data >= 11 && data <= 21) {
                        baifenbi = 0.375f;
                    } else if (data > 21 && data <= 26) {
                        baifenbi = 0.625f;
                    } else {
                        baifenbi = 0.875f;
                    }
                } else {
                    // Female limits are ten points higher than the male ones: 21, 31 and 36
                    // percent.
                    list_spit.add("21%");
                    list_spit.add("31%");
                    list_spit.add("36%");
                    if (data < 21) {
                        baifenbi = 0.125f;
                    } else if (data >= 21 && data <= 31) {
                        baifenbi = 0.375f;
                    } else if (data > 31 && data <= 36) {
                        baifenbi = 0.625f;
                    } else {
                        baifenbi = 0.875f;
                    }
                }
                break;

            case 6:
                tvHeaderTitle.setText(getString(R.string.BodyWater));
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText("%");
                tvScaleDataDetailDes.setText(getString(R.string.bodywaterdes));
                // The top band is shown as adequate in green rather than as high.
                list_color = Arrays.asList(getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2), getResources().getColor(R.color.app_green));
                list_des = Arrays.asList(mContext.getResources().getString(R.string.type_low), mContext.getResources().getString(R.string.type_standar), mContext.getResources().getString(R.string.Adequate));
                if (qnUser.getGender().equals("male")) {
                    // Male body water limits are 55 and 65 percent, with both limits inside the
                    // middle band.
                    list_spit.add("55%");
                    list_spit.add("65%");
                    if (data < 55) {
                        baifenbi = 0.16f;
                    } else if (data >= 55 && data <= 65) {
                        baifenbi = 0.5f;
                    } else {
                        baifenbi = 0.84f;
                    }
                } else {
                    // Female body water limits are 45 and 60 percent.
                    list_spit.add("45%");
                    list_spit.add("60%");

                    if (data < 45) {
                        baifenbi = 0.16f;
                    } else if (data >= 45 && data <= 60) {
                        baifenbi = 0.5f;
                    } else {
                        baifenbi = 0.84f;
                    }
                }
                break;
            case 7:
                tvHeaderTitle.setText(getString(R.string.SkeletalMuscle));
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText("%");
                tvScaleDataDetailDes.setText(getString(R.string.skeMuscleDes));
                list_color = Arrays.asList(getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2), getResources().getColor(R.color.yellow_default));
                list_des = Arrays.asList(mContext.getResources().getString(R.string.type_low), mContext.getResources().getString(R.string.type_standar), mContext.getResources().getString(R.string.type_high));
                // Skeletal muscle limits are 49 and 59 percent for males and 40 and 50 percent for
                // females, with inclusive middle bands.
                if (qnUser.getGender().equals("male")) {
                    list_spit.add("49%");
                    list_spit.add("59%");
                    if (data < 49) {
                        baifenbi = 0.16f;
                    } else if (data >= 49 && data <= 59) {
                        baifenbi = 0.5f;
                    } else {
                        baifenbi = 0.84f;
                    }
                } else {
                    list_spit.add("40%");
                    list_spit.add("50%");
                    if (data < 40) {
                        baifenbi = 0.16f;
                    } else if (data >= 40 && data <= 50) {
                        baifenbi = 0.5f;
                    } else {
                        baifenbi = 0.84f;
                    }
                }
                break;
            case 8:
                tvHeaderTitle.setText(getString(R.string.BoneMass));
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText(weightUnit);
                tvScaleDataDetailDes.setText(getString(R.string.boneMassDes));
                list_color = Arrays.asList(getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2), getResources().getColor(R.color.yellow_default));
                list_des = Arrays.asList(mContext.getResources().getString(R.string.type_low), mContext.getResources().getString(R.string.type_standar), mContext.getResources().getString(R.string.type_high));
                // Only the body weight is converted to kg here, because the weight bands below are
                // in kg; the bone mass reading stays in the screen unit.
                if (weightUnit.equalsIgnoreCase("lb")) {
                    data1 = data; // compared with the lb limits below
                    weight = Utils.lb2kg(weight);
                } else {
                    data1 = data;
                }
                // Weight picks the pair of limits: males at most 60 kg, above 60 and below 75, or
                // 75 and up; females at most 45, above 45 and below 60, or 60 and up. A 70 kg male
                // gets 2.7 to 3.1, so a bone mass of 2.9 kg gets 0.5.
                if (qnUser.getGender().equals("male")) {
                    if (weight <= 60) {
                        // The limits are kg numbers only when weightUnit equals "kg" exactly; any
                        // other unit string gets the kg2lb value, both in the label and in the
                        // comparison.
                        list_spit.add((weightUnit.equals("kg") ? 2.3 : Utils.kg2lb(2.3)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 2.7 : Utils.kg2lb(2.7)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 2.3 : Utils.kg2lb(2.3))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 2.3 : Utils.kg2lb(2.3)) && data1 <= (weightUnit.equals("kg") ? 2.7 : Utils.kg2lb(2.7))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    } else if (weight > 60 && weight < 75) {
                        list_spit.add((weightUnit.equals("kg") ? 2.7 : Utils.kg2lb(2.7)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 3.1 : Utils.kg2lb(3.1)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 2.7 : Utils.kg2lb(2.7))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 2.7 : Utils.kg2lb(2.7)) && data1 <= (weightUnit.equals("kg") ? 3.1 : Utils.kg2lb(3.1))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    } else {
                        list_spit.add((weightUnit.equals("kg") ? 3.0 : Utils.kg2lb(3.0)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 3.4 : Utils.kg2lb(3.4)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 3.0 : Utils.kg2lb(3.0))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 3.0 : Utils.kg2lb(3.0)) && data1 <= (weightUnit.equals("kg") ? 3.4 : Utils.kg2lb(3.4))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    }
                } else {
                    // Female weight bands start lower, and the heaviest band reuses the lightest
                    // male limits of 2.3 and 2.7.
                    if (weight <= 45) {
                        list_spit.add((weightUnit.equals("kg") ? 1.6 : Utils.kg2lb(1.6)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 2.0 : Utils.kg2lb(2.0)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 1.6 : Utils.kg2lb(1.6))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 1.6 : Utils.kg2lb(1.6)) && data1 <= (weightUnit.equals("kg") ? 2.0 : Utils.kg2lb(2.0))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    } else if (weight > 45 && weight < 60) {
                        list_spit.add((weightUnit.equals("kg") ? 2.0 : Utils.kg2lb(2.0)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 2.4 : Utils.kg2lb(2.4)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 2.0 : Utils.kg2lb(2.0))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 2.0 : Utils.kg2lb(2.0)) && data1 <= (weightUnit.equals("kg") ? 2.4 : Utils.kg2lb(2.4))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    } else {
                        list_spit.add((weightUnit.equals("kg") ? 2.3 : Utils.kg2lb(2.3)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 2.7 : Utils.kg2lb(2.7)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 2.3 : Utils.kg2lb(2.3))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 2.3 : Utils.kg2lb(2.3)) && data1 <= (weightUnit.equals("kg") ? 2.7 : Utils.kg2lb(2.7))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    }
                }
                break;
            case 9:
                tvHeaderTitle.setText("BMR");
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText("Kcal");
                tvScaleDataDetailDes.setText(getString(R.string.bmrDes));
                double bmr = 0;
                // Two bands split by the computed BMR; the first is named not reaching the
                // standard, the second reaching it.
                list_des = Arrays.asList(mContext.getResources().getString(R.string.type_not_reach_standard), mContext.getResources().getString(R.string.type_reach_standard));
                list_color = Arrays.asList(getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2));
                // The formula needs kg, so a lb weight is converted in place on the field.
                if (weightUnit.equalsIgnoreCase("lb")) {
                    weight = Utils.lb2kg(weight);
                }
                if (qnUser.getGender().equals("male")) {
                    // Male BMR: weight 70 kg, height 175, age 30 gives 66 + 959 + 875 - 204 =
                    // 1696.
                    bmr = 66.0 + (13.7 * weight) + 5 * userHeight - 6.8 * age;
                } else {
                    // Female BMR: weight 55 kg, height 160, age 30 gives 655 + 528 + 272 - 141 =
                    // 1314.
                    bmr = 655.0 + (9.6 * weight) + 1.7 * userHeight - 4.7 * age;
                }
                // BMR is rounded to whole kcal before it becomes the boundary and the threshold.
                bmr = BigDecimalUtils.round(bmr, 0);
                list_spit.add((int) bmr + "Kcal");
                // A reading equal to the computed BMR still falls in the first band.
                if (data <= bmr) {
                    baifenbi = 0.25f;
                } else {
                    baifenbi = 0.75f;
                }
                break;


            case 11:
                tvHeaderTitle.setText(getString(R.string.Protein));
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText("%");
                tvScaleDataDetailDes.setText(getString(R.string.proteinDes));
                // As with body water, the top band reads adequate in green.
                list_color = Arrays.asList(getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2), getResources().getColor(R.color.app_green));
                list_des = Arrays.asList(mContext.getResources().getString(R.string.type_low), mContext.getResources().getString(R.string.type_standar), mContext.getResources().getString(R.string.Adequate));
                if (qnUser.getGender().equals("male")) {
                    // Protein limits are 16 and 18 percent for males and 14 and 16 percent for
                    // females, inclusive in the middle band.
                    list_spit.add("16%");
                    list_spit.add("18%");
                    if (data < 16) {
                        baifenbi = 0.16f;
                    } else if (data >= 16 && data <= 18) {
                        baifenbi = 0.5f;
                    } else {
                        baifenbi = 0.84f;
                    }
                } else {
                    list_spit.add("14%");
                    list_spit.add("16%");
                    if (data < 14) {
                        baifenbi = 0.16f;
                    } else if (data >= 14 && data <= 16) {
                        baifenbi = 0.5f;
                    } else {
                        baifenbi = 0.84f;
                    }
                }
                break;
            case 13:
                tvHeaderTitle.setText(getString(R.string.MuscleMass));
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText(weightUnit);
                tvScaleDataDetailDes.setText(getString(R.string.muscleMassDes));
                list_color = Arrays.asList(getResources().getColor(R.color.yellow_default), getResources().getColor(R.color.valve2), getResources().getColor(R.color.app_green));
                // Bands read inadequate, standard and adequate, so a reading above the upper limit
                // is shown in green.
                list_des = Arrays.asList(mContext.getResources().getString(R.string.Inadequate), mContext.getResources().getString(R.string.type_standar), mContext.getResources().getString(R.string.Adequate));
                if (weightUnit.equalsIgnoreCase("lb")) {
                    data1 = data; // compared with the lb limits below
                } else {
                    data1 = data;
                }
                // Height picks the limits: males below 160, 160 to 170, or above 170 cm; females
                // below 150, 150 to 160, or above 160 cm. A 165 cm male gets 44 to 52.4 kg, so a
                // reading of 50 gets 0.5.
                if (qnUser.getGender().equals("male")) {
                    if (userHeight < 160) {
                        // For the two shorter male ranges the kg labels are literal strings, so
                        // they read "44kg" rather than "44.0kg"; the tallest range and the female
                        // ranges concatenate doubles.
                        list_spit.add(weightUnit.equals("kg") ? "38.5" + weightUnit : Utils.kg2lb(38.5) + weightUnit);
                        list_spit.add(weightUnit.equals("kg") ? "46.5" + weightUnit : Utils.kg2lb(46.5) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 38.5 : Utils.kg2lb(38.5))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 38.5 : Utils.kg2lb(38.5)) && data1 <= (weightUnit.equals("kg") ? 46.5 : Utils.kg2lb(46.5))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    } else if (userHeight >= 160 && userHeight <= 170) {
                        list_spit.add(weightUnit.equals("kg") ? "44" + weightUnit : Utils.kg2lb(44.0) + weightUnit);
                        list_spit.add(weightUnit.equals("kg") ? "52.4" + weightUnit : Utils.kg2lb(52.4) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 44.0 : Utils.kg2lb(44.0))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 44.0 : Utils.kg2lb(44.0)) && data1 <= (weightUnit.equals("kg") ? 52.4 : Utils.kg2lb(52.4))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    } else {
                        list_spit.add((weightUnit.equals("kg") ? 49.4 : Utils.kg2lb(49.4)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 59.4 : Utils.kg2lb(59.4)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 49.4 : Utils.kg2lb(49.4))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 49.4 : Utils.kg2lb(49.4)) && data1 <= (weightUnit.equals("kg") ? 59.4 : Utils.kg2lb(59.4))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    }
                } else {
                    if (userHeight < 150) {
                        list_spit.add((weightUnit.equals("kg") ? 29.1 : Utils.kg2lb(29.1)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 34.7 : Utils.kg2lb(34.7)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 29.1 : Utils.kg2lb(29.1))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 29.1 : Utils.kg2lb(29.1)) && data1 <= (weightUnit.equals("kg") ? 34.7 : Utils.kg2lb(34.7))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    } else if (userHeight >= 150 && userHeight <= 160) {
                        list_spit.add((weightUnit.equals("kg") ? 32.9 : Utils.kg2lb(32.9)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 37.5 : Utils.kg2lb(37.5)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 32.9 : Utils.kg2lb(32.9))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 32.9 : Utils.kg2lb(32.9)) && data1 <= (weightUnit.equals("kg") ? 37.5 : Utils.kg2lb(37.5))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    } else {
                        list_spit.add((weightUnit.equals("kg") ? 36.5 : Utils.kg2lb(36.5)) + weightUnit);
                        list_spit.add((weightUnit.equals("kg") ? 42.5 : Utils.kg2lb(42.5)) + weightUnit);
                        if (data1 < (weightUnit.equals("kg") ? 36.5 : Utils.kg2lb(36.5))) {
                            baifenbi = 0.16f;
                        } else if (data1 >= (weightUnit.equals("kg") ? 36.5 : Utils.kg2lb(36.5)) && data1 <= (weightUnit.equals("kg") ? 42.5 : Utils.kg2lb(42.5))) {
                            baifenbi = 0.5f;
                        } else {
                            baifenbi = 0.84f;
                        }
                    }
                }

                break;

            case 14:
                tvHeaderTitle.setText(getString(R.string.MetabolicAge));
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailDes.setText(getString(R.string.metaAgeDes));
                // The order is reversed from BMR: the first band is green and reaching the
                // standard, the second is not.
                list_color = Arrays.asList(getResources().getColor(R.color.valve2), getResources().getColor(R.color.yellow_default));
                list_des = Arrays.asList(mContext.getResources().getString(R.string.type_reach_standard), mContext.getResources().getString(R.string.type_not_reach_standard));
                // The single boundary is two thirds of the calendar age at scale 0; age 30 gives
                // 60 / 3 = 20.
                list_spit.add((int) (BigDecimalUtils.div((float) (age * 2), 3.0f, 0)) + "");
                // A metabolic age at or below the boundary lands in the first band; age 30 with a
                // reading of 25 exceeds 20 and gets 0.75.
                if (data <= BigDecimalUtils.div((float) (age * 2), 3.0f, 0)) {
                    baifenbi = 0.25f;
                } else {
                    baifenbi = 0.75f;
                }
                break;
            case 12:
                tvHeaderTitle.setText(getString(R.string.FatfreeBodyWeight));
                tvScaleDataDetailWeight.setText(data + "");
                tvScaleDataDetailUnit.setText(weightUnit);
                tvScaleDataDetailDes.setText(getString(R.string.fatfreedes));
                // Fat-free weight has no bands; the bar is hidden and list_spit stays empty, so
                // the guard below skips setData.
                scaleDataView.setVisibility(View.GONE);
                break;
        }
        // The bar is filled only when a case added boundary labels, which skips case 12 and
        // unmatched types.
        if(list_spit.size()!=0){
            scaleDataView.setData(list_color,list_des,list_spit,baifenbi);
        }
    }

    /**
     * Bound by ButterKnife to the header back button.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
