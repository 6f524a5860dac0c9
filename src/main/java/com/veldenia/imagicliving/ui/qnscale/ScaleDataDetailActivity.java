/*
 * Shows every body measurement of one scale reading as text and, when a row is tapped, opens
 * ScaleWeightDetailActivity for that value. start passes the reading as a serializable extra.
 * onCreate reads the reading and the user's preferred unit, converts the four mass values when the
 * reading's unit differs, and then fills each text view. onViewClicked relies on those texts: a
 * row whose text is the placeholder "--" does nothing, so the click handler must stay in step with
 * how onCreate formats empty values.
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

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.ui.qnscale.dataDetail.ScaleWeightDetailActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

public class ScaleDataDetailActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_scaleDataDetail_weight)
    RelativeLayout rlScaleDataDetailWeight;
    @BindView(R.id.rl_scaleDataDetail_BMI)
    RelativeLayout rlScaleDataDetailBMI;
    @BindView(R.id.rl_scaleDataDetail_bodyFat)
    RelativeLayout rlScaleDataDetailBodyFat;
    @BindView(R.id.rl_scaleDataDetail_fatfree)
    RelativeLayout rlScaleDataDetailFatfree;
    @BindView(R.id.rl_scaleDataDetail_bodyWater)
    RelativeLayout rlScaleDataDetailBodyWater;
    @BindView(R.id.rl_scaleDataDetail_skeMuscle)
    RelativeLayout rlScaleDataDetailSkeMuscle;
    @BindView(R.id.rl_scaleDataDetail_muscleMass)
    RelativeLayout rlScaleDataDetailMuscleMass;
    @BindView(R.id.rl_scaleDataDetail_boneMass)
    RelativeLayout rlScaleDataDetailBoneMass;
    @BindView(R.id.rl_scaleDataDetail_protein)
    RelativeLayout rlScaleDataDetailProtein;
    @BindView(R.id.rl_scaleDataDetail_bmr)
    RelativeLayout rlScaleDataDetailBmr;
    @BindView(R.id.rl_scaleDataDetail_wemetabolicAge)
    RelativeLayout rlScaleDataDetailWemetabolicAge;
    @BindView(R.id.tv_scaleDataDetail_weight)
    TextView tvScaleDataDetailWeight;
    @BindView(R.id.tv_scaleDataDetail_BMI)
    TextView tvScaleDataDetailBMI;
    @BindView(R.id.tv_scaleDataDetail_bodyFat)
    TextView tvScaleDataDetailBodyFat;
    @BindView(R.id.tv_scaleDataDetail_fatfree)
    TextView tvScaleDataDetailFatfree;
    @BindView(R.id.tv_scaleDataDetail_bodyWater)
    TextView tvScaleDataDetailBodyWater;
    @BindView(R.id.tv_scaleDataDetail_skeMuscle)
    TextView tvScaleDataDetailSkeMuscle;
    @BindView(R.id.tv_scaleDataDetail_muscleMass)
    TextView tvScaleDataDetailMuscleMass;
    @BindView(R.id.tv_scaleDataDetail_boneMass)
    TextView tvScaleDataDetailBoneMass;
    @BindView(R.id.tv_scaleDataDetail_protein)
    TextView tvScaleDataDetailProtein;
    @BindView(R.id.tv_scaleDataDetail_bmr)
    TextView tvScaleDataDetailBmr;
    @BindView(R.id.tv_scaleDataDetail_wemetabolicAge)
    TextView tvScaleDataDetailWemetabolicAge;
    /**
     * The reading on screen; after onCreate its weight, fat-free weight, muscle mass and bone mass
     * are in weightUnit.
     */
    ScaleDataEntity.DayDatas.DayDatasBean dayDatasBean;
    /**
     * The user's chosen unit, read from preferences keyed by user id with "kg" as the default. It
     * is both the suffix on mass texts and the unit handed to the detail screen.
     */
    String weightUnit;

    /**
     * The reading travels under the key "dayBean", which onCreate reads back with
     * getSerializableExtra and casts.
     */
    public static void start(Context context, ScaleDataEntity.DayDatas.DayDatasBean dayDatasBean) {
        Intent intent = new Intent(context, ScaleDataDetailActivity.class);
        intent.putExtra("dayBean", dayDatasBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_data_detail);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.MeasurementData));
        dayDatasBean = (ScaleDataEntity.DayDatas.DayDatasBean) getIntent().getSerializableExtra("dayBean");
        weightUnit = (String) SPUtils.get(mContext, "weightUnit"+ IMagicApplication.instance.userId,"kg");
        // A reading stored in the other unit has its masses converted, as the trend list shows them.
        if (!weightUnit.equals(dayDatasBean.getWeightUnit())) {
            // The bean is rebuilt rather than edited. Only the four mass fields go through
            // shown(); BMI, percentages, BMR, metabolic age, member id and timestamp are copied
            // unchanged, and the new unit field becomes weightUnit. For example, with preference
            // "lb" and a reading stored in "kg", each mass goes through Utils.kg2lb.
            ScaleDataEntity.DayDatas.DayDatasBean b = dayDatasBean;
            dayDatasBean = new ScaleDataEntity.DayDatas.DayDatasBean(b.getMemberId(), shown(b.getWeight()), b.getBmi(), b.getBodyFat(),
                    shown(b.getFatFreeBodyWeight()), b.getBodyWater(), b.getSkeletalMuscle(), shown(b.getMuscleMass()),
                    shown(b.getBoneMass()), b.getProtein(), b.getBmr(), b.getMetabolicAge(), b.getTimestamp(), weightUnit);
        }
        // Each text shows "--" when its field is the empty string, otherwise the value plus a
        // suffix. Masses get the preferred unit, proportions "%", BMR "Kcal", and BMI and
        // metabolic age nothing. A weight of "60.5" with unit kg shows "60.5kg".
        tvScaleDataDetailWeight.setText(dayDatasBean.getWeight().length() == 0 ? "--" : dayDatasBean.getWeight() + weightUnit);
        tvScaleDataDetailBMI.setText(dayDatasBean.getBmi().length() == 0 ? "--" : dayDatasBean.getBmi());
        tvScaleDataDetailBodyFat.setText(dayDatasBean.getBodyFat().length() == 0 ? "--" : dayDatasBean.getBodyFat() + "%");
        tvScaleDataDetailFatfree.setText(dayDatasBean.getFatFreeBodyWeight().length() == 0 ? "--" : dayDatasBean.getFatFreeBodyWeight() + weightUnit);
        tvScaleDataDetailBodyWater.setText(dayDatasBean.getBodyWater().length() == 0 ? "--" : dayDatasBean.getBodyWater() + "%");
        tvScaleDataDetailSkeMuscle.setText(dayDatasBean.getSkeletalMuscle().length() == 0 ? "--" : dayDatasBean.getSkeletalMuscle() + "%");
        tvScaleDataDetailMuscleMass.setText(dayDatasBean.getMuscleMass().length() == 0 ? "--" : dayDatasBean.getMuscleMass() + weightUnit);
        tvScaleDataDetailBoneMass.setText(dayDatasBean.getBoneMass().length() == 0 ? "--" : dayDatasBean.getBoneMass() + weightUnit);
        tvScaleDataDetailProtein.setText(dayDatasBean.getProtein().length() == 0 ? "--" : dayDatasBean.getProtein() + "%");
        tvScaleDataDetailBmr.setText(dayDatasBean.getBmr().length() == 0 ? "--" : dayDatasBean.getBmr() + "Kcal");
        tvScaleDataDetailWemetabolicAge.setText(dayDatasBean.getMetabolicAge().length() == 0 ? "--" : dayDatasBean.getMetabolicAge());
    }


    /**
     * Converts one mass string toward weightUnit, assuming the reading is in the other unit. "lb"
     * means convert from kg; any other preference means convert from lb. It is only called when
     * the two units differ.
     */
    private String shown(String mass) {
        return weightUnit.equals("lb") ? Utils.kg2lb(mass) : Utils.lb2kg(mass);
    }

    /**
     * Back closes the screen. Every other bound row opens ScaleWeightDetailActivity with the
     * preferred unit, its value parsed from the bean, and an integer code fixed per row. The guard
     * compares the row's text with "--", which onCreate writes only for an empty field, so an
     * empty value is never parsed. Any other text, including a non-numeric one, reaches
     * Double.parseDouble, which throws NumberFormatException on text it cannot parse.
     */
    @OnClick({R.id.iv_header_back,R.id.rl_scaleDataDetail_weight,R.id.rl_scaleDataDetail_BMI,R.id.rl_scaleDataDetail_bodyFat,R.id.rl_scaleDataDetail_fatfree,
            R.id.rl_scaleDataDetail_bodyWater,R.id.rl_scaleDataDetail_skeMuscle,R.id.rl_scaleDataDetail_muscleMass,R.id.rl_scaleDataDetail_boneMass,
            R.id.rl_scaleDataDetail_protein,R.id.rl_scaleDataDetail_bmr,R.id.rl_scaleDataDetail_wemetabolicAge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
                case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_scaleDataDetail_weight:
                if (!tvScaleDataDetailWeight.getText().toString().equals("--")) {
                    // When onCreate rebuilt the bean, the parsed weight is the converted value, so
                    // it matches the unit passed alongside it.
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getWeight()), 1);
                }
                break;
            case R.id.rl_scaleDataDetail_BMI:
                if (!tvScaleDataDetailBMI.getText().toString().equals("--")) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getBmi()), 2);
                }
                break;
            case R.id.rl_scaleDataDetail_bodyFat:
                if (!tvScaleDataDetailBodyFat.getText().toString().equals("--")) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getBodyFat()), 3);
                }
                break;
            case R.id.rl_scaleDataDetail_fatfree:
                if (!tvScaleDataDetailFatfree.getText().toString().equals("--")) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getFatFreeBodyWeight()), 12);
                }
                break;
            case R.id.rl_scaleDataDetail_bodyWater:
                if (!tvScaleDataDetailBodyWater.getText().toString().equals("--")) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getBodyWater()), 6);
                }
                break;
            case R.id.rl_scaleDataDetail_skeMuscle:
                if (!tvScaleDataDetailSkeMuscle.getText().toString().equals("--")) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getSkeletalMuscle()), 7);
                }
                break;
            case R.id.rl_scaleDataDetail_muscleMass:
                if (!tvScaleDataDetailMuscleMass.getText().toString().equals("--")) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getMuscleMass()), 13);
                }
                break;
            case R.id.rl_scaleDataDetail_boneMass:
                if (!tvScaleDataDetailBoneMass.getText().toString().equals("--")) {
                    // Bone mass also passes the reading's weight string, unparsed and in
                    // weightUnit, as an extra argument.
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getBoneMass()), 8, dayDatasBean.getWeight());
                }
                break;
            case R.id.rl_scaleDataDetail_protein:
                if (!tvScaleDataDetailProtein.getText().toString().equals("--")) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getProtein()), 11);
                }
                break;
            case R.id.rl_scaleDataDetail_bmr:
                if (!tvScaleDataDetailBmr.getText().toString().equals("--")) {
                    // BMR likewise passes the weight string along with its own value.
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getBmr()), 9,dayDatasBean.getWeight());
                }
                break;
            case R.id.rl_scaleDataDetail_wemetabolicAge:
                if (!tvScaleDataDetailWemetabolicAge.getText().toString().equals("--")) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(dayDatasBean.getMetabolicAge()), 14);
                }
                break;

        }

    }
}
