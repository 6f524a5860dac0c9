package com.dravanex.scale.decoder;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;
import java.util.UUID;

/**
 * Base of the decoders: the scale and user being measured, the measure state, and the
 * body-composition figures worked out from a weight, the impedance and the user.
 */
public abstract class ScaleDecoder2 {
    protected BleScale mScale;
    protected BleUser mUser;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected int mBleState;
    private final DecoderCallback decoderCallback;
    // Set once a measurement's result is out; the next settling weight starts a new measurement.
    private boolean resultSent;

    public ScaleDecoder2(BleScale scale, BleUser user, DecoderCallback callback) {
        this.mScale = scale;
        this.mUser = user;
        this.decoderCallback = callback;
    }

    /**
     * Sets the state and reports it.
     */
    protected void changeMeasureState(int state) {
        mBleState = state;
        decoderCallback.onMeasureStateChange(state);
    }

    /**
     * A weight as the scale measures it. While it settles it is reported as it stands (state 6);
     * the first stable weight of a measurement becomes the result (7 with an impedance, then 9),
     * and later stable weights are the same result again. A weight of 0 (nobody on the scale)
     * ends the measurement. Returns the result when one is reported, else null.
     */
    protected ScaleMeasuredBean onMeasuredWeight(double weight, boolean stable, int resistance50, int resistance500) {
        if (weight <= 0 || !stable) {
            resultSent = false;
            if (weight > 0) {
                if (mBleState != 6) changeMeasureState(6);
                decoderCallback.onGetRealTimeWeight(weight, 0);
            }
            return null;
        }
        if (resultSent) return null;
        resultSent = true;
        if (resistance50 > 0) changeMeasureState(7);
        ScaleMeasuredBean bean = buildBean(buildData(weight, new Date(), resistance50, resistance500, true), mUser);
        changeMeasureState(9);
        decoderCallback.onGetData(bean);
        return bean;
    }

    /**
     * A measurement of the current user. With deductClothes the user's clothes weight is taken off
     * first (a stored record passes false: whose it is, and in what clothes, is not known). Without
     * an impedance at 50 kHz (0: bare feet not on the electrodes) only weight and BMI are given.
     * <p>
     * W is the weight in kg, H the height in cm, A the age in years, S 1 for a man and 0 for a
     * woman, Z the impedance at 50 kHz in ohms:
     * <ul>
     * <li>BMI = W / (H / 100)^2 (Quetelet index, as WHO uses it).</li>
     * <li>Fat-free mass FFM = 13.055 + 0.204 W + 0.394 H^2/Z - 0.136 A + 8.125 S, the standing
     * foot-to-foot BIA equation of Wu et al., Nutrition Journal 2015;14:52. Body fat % =
     * (W - FFM) / W, and lean body mass is FFM.</li>
     * <li>Total body water TBW (kg) = 0.377 H^2/Z + 0.14 W - 0.08 A + 2.9 S + 4.65, Lukaski and
     * Bolonchuk, Aviat Space Environ Med 1988;59:1163; water % = TBW / W, at most the FFM.</li>
     * <li>Skeletal muscle SM (kg) = 0.401 H^2/Z + 3.825 S - 0.071 A + 5.102, Janssen et al.,
     * J Appl Physiol 2000;89:465; skeletal muscle % = SM / W.</li>
     * <li>Bone (mineral) mass = 0.068 FFM: mineral is 6.8 % of the fat-free body in the reference
     * body of Brozek et al., Ann N Y Acad Sci 1963;110:113.</li>
     * <li>Protein = FFM - TBW - bone mineral, the four-compartment molecular model (fat, water,
     * protein, mineral); protein % = protein / W.</li>
     * <li>Muscle mass = FFM - bone mineral (soft lean mass).</li>
     * <li>BMR (kcal) = 370 + 21.6 FFM, the Katch-McArdle equation.</li>
     * <li>Metabolic age: the age at which the Mifflin-St Jeor equation (Am J Clin Nutr
     * 1990;51:241), 10 W + 6.25 H - 5 A + (S ? 5 : -161), gives that BMR, within the ages the SDK
     * takes (3 to 80).</li>
     * </ul>
     * Visceral and subcutaneous fat are left 0 (not measured): the published equations for them
     * need waist or abdominal measures that a scale does not take.
     */
    protected BleScaleData buildData(double weight, Date measureTime, int resistance50, int resistance500,
                                     boolean deductClothes) {
        BleScaleData data = new BleScaleData();
        if (deductClothes && mUser != null) {
            weight = Math.max(weight - mUser.getClothesWeight(), 0);
        }
        data.setWeight(weight);
        data.setMeasureTime(measureTime);
        data.setMethod(mScale == null ? 0 : mScale.getAlgorithm());
        data.setTrueResistance50(resistance50);
        data.setTrueResistance500(resistance500);
        if (mUser == null || mUser.getHeight() <= 0 || weight <= 0) {
            return data;
        }
        double height = mUser.getHeight();
        data.setBmi(weight / (height * height / 10000));
        if (resistance50 <= 0) {
            return data;
        }
        int sex = mUser.getGender() == 1 ? 1 : 0;
        int age = mUser.calcAge();
        double index = height * height / resistance50;
        double ffm = 13.055 + 0.204 * weight + 0.394 * index - 0.136 * age + 8.125 * sex;
        ffm = Math.max(0, Math.min(ffm, weight));
        double water = Math.min(0.377 * index + 0.14 * weight - 0.08 * age + 2.9 * sex + 4.65, ffm);
        double skeletalMuscle = 0.401 * index + 3.825 * sex - 0.071 * age + 5.102;
        double bone = 0.068 * ffm;
        double protein = Math.max(ffm - water - bone, 0);
        double bmr = 370 + 21.6 * ffm;
        double mifflinAtAgeZero = 10 * weight + 6.25 * height + (sex == 1 ? 5 : -161);
        int bodyAge = (int) Math.round((mifflinAtAgeZero - bmr) / 5);

        data.setBodyfat((weight - ffm) / weight * 100);
        data.setLbm(ffm);
        data.setWater(water / weight * 100);
        data.setMuscle(skeletalMuscle / weight * 100);
        data.setBone(bone);
        data.setProtein(protein / weight * 100);
        data.setMuscleMass(ffm - bone);
        data.setBmr((int) Math.round(bmr));
        data.setBodyAge(Math.max(3, Math.min(bodyAge, 80)));
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        return data;
    }

    /**
     * A measurement as it travels to the receivers, with the user it belongs to.
     */
    protected ScaleMeasuredBean buildBean(BleScaleData data, BleUser user) {
        return new ScaleMeasuredBean(data, user);
    }

    public abstract void decodeData(UUID characterUuid, byte[] data);

    public void setScale(BleScale scale) {
        this.mScale = scale;
    }

    public void setUser(BleUser user) {
        this.mUser = user;
    }
}
