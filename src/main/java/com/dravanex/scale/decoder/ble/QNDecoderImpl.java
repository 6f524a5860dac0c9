package com.dravanex.scale.decoder.ble;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.CommandBuilder;
import com.dravanex.scale.decoder.ScaleDecoder2;
import com.dravanex.scale.measure.ble.ScaleBleManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Decoder of a BLE scale's notifications (frames laid out in CommandBuilder; multi-byte fields
 * little-endian), and the commands written back.
 * <pre>
 * from the scale, on 0xFFE1:
 * 0x10 weight  [2] 0 settling, 1 stable; [3..4] weight in 0.01 kg; [5..6] and [7..8] impedance at
 *              50 and 500 kHz in ohms (0 while settling)
 * 0x12 stored  [2..3] weight; [4..7] time, seconds since 1970 UTC; [8..9], [10..11] impedances;
 *              [12] records still to come
 * 0x14 hello   sent when the phone subscribes: [2] flags (0x01 heart rate, 0x02 Holtek: it takes
 *              its commands on 0xFFE3); [3..4] model written in the scale, 0 for none
 * 0x16 model written, [2] status
 * to the scale (0xFFE2, a Holtek scale 0xFFE3; the model 0xFFE4):
 * 0x20 unit    [2] unit (1 kg, 2 lb, 4 jin, 8 st)
 * 0x22 time    [2..5] seconds since 1970 UTC
 * 0x24 user    [2] gender (1 man, 0 woman), [3] age, [4] height in cm, [5] athlete
 * 0x26 model   [2..3] model id
 * 0x28 levels  [2..3] body fat in 0.1 %, [4] its level, [5..6] BMI in 0.1, [7] its level
 * </pre>
 * The battery level (0x2A19) is read when the scale has said hello.
 */
public class QNDecoderImpl extends ScaleDecoder2 {
    private static final int FRAME_WEIGHT = 0x10;
    private static final int FRAME_STORED = 0x12;
    private static final int FRAME_HELLO = 0x14;
    private static final int FRAME_MODEL_WRITTEN = 0x16;
    private static final int CMD_UNIT = 0x20;
    private static final int CMD_TIME = 0x22;
    private static final int CMD_USER = 0x24;
    private static final int CMD_MODEL = 0x26;
    private static final int CMD_LEVELS = 0x28;
    private static final String TAG = "QNDecoderImpl";

    protected final QNDecoderCallback callback;
    private final List<ScaleMeasuredBean> storedBeans = new ArrayList<>();

    public QNDecoderImpl(BleScale scale, BleUser user, QNDecoderCallback callback) {
        super(scale, user, callback);
        this.callback = callback;
    }

    public void decode(UUID characterUuid, byte[] value) {
        decodeData(characterUuid, value);
    }

    @Override
    public void decodeData(UUID characterUuid, byte[] data) {
        if (data == null || data.length == 0) return;
        if (ScaleBleManager.BATTERY_LEVEL.equals(characterUuid)) {
            callback.onGetBatteryInfo(data[0] & 0xFF);
            return;
        }
        if (!CommandBuilder.isValid(data)) {
            QNLogUtils.logAndWrite(TAG, "帧校验失败:" + ConvertUtils.bytesToHexStr(data));
            return;
        }
        switch (data[0] & 0xFF) {
            case FRAME_HELLO:
                if (data.length >= 6) onHello(data[2] & 0xFF, ConvertUtils.bytes2Int(data[4], data[3]));
                break;
            case FRAME_MODEL_WRITTEN:
                if (data[2] == 0x01) callback.writeScaleModelSuccess();
                break;
            case FRAME_WEIGHT:
                if (data.length < 10) break;
                ScaleMeasuredBean bean = onMeasuredWeight(ConvertUtils.bytes2Int(data[4], data[3]) / 100.0, data[2] != 0,
                        ConvertUtils.bytes2Int(data[6], data[5]), ConvertUtils.bytes2Int(data[8], data[7]));
                if (bean != null) callback.onNeedSetFatAndBmiLevel(characterUuid, bean);
                break;
            case FRAME_STORED:
                if (data.length >= 14) onStored(data);
                break;
        }
    }

    private void onHello(int flags, int model) {
        callback.isHeartRateScale((flags & 0x01) != 0);
        if ((flags & 0x02) != 0) {
            callback.setHoltek();
        }
        if (model == 0) {
            // A scale without its model gets the one it advertises.
            int modelId = mScale.getModelId() == null ? 0 : Integer.parseInt(mScale.getModelId(), 16);
            callback.onWriteModelData(ScaleBleManager.WRITE_MODEL, frame(CMD_MODEL, modelId, modelId >> 8));
        } else {
            callback.getWriteScaleModel(mScale.getMac(), String.format("%04X", model));
        }
        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        write(frame(CMD_UNIT, config == null ? 1 : config.getScaleUnit()));
        long now = System.currentTimeMillis() / 1000;
        write(frame(CMD_TIME, (int) now, (int) (now >> 8), (int) (now >> 16), (int) (now >> 24)));
        if (mUser != null) {
            write(frame(CMD_USER, mUser.getGender(), mUser.calcAge(), mUser.getHeight(), mUser.getAthleteType()));
        }
        // No measure state here: the SDK hears those on the connection's channel, where any of
        // them ends "connected" (BleEventReceiver), and it is not measuring yet.
        callback.readBattery(ScaleBleManager.BATTERY_LEVEL);
    }

    /**
     * Stored records are collected and handed over together after the last one.
     */
    private void onStored(byte[] data) {
        double weight = ConvertUtils.bytes2Int(data[3], data[2]) / 100.0;
        long seconds = ConvertUtils.bytes2Long(data[7], data[6], data[5], data[4]);
        int resistance50 = ConvertUtils.bytes2Int(data[9], data[8]);
        int resistance500 = ConvertUtils.bytes2Int(data[11], data[10]);
        BleScaleData scaleData = buildData(weight, new Date(seconds * 1000), resistance50, resistance500, false);
        storedBeans.add(buildBean(scaleData, mUser));
        if (data[12] == 0) {
            callback.onGetStoreData(new ArrayList<>(storedBeans));
            storedBeans.clear();
        }
    }

    /**
     * Shows the result's body fat and BMI with their levels on the scale.
     */
    public void sendFatAndBmiLevel(UUID characterUuid, double bodyfat, int fatLevel, double bmi, int bmiLevel) {
        int fat = (int) Math.round(bodyfat * 10);
        int bmi10 = (int) Math.round(bmi * 10);
        write(frame(CMD_LEVELS, fat, fat >> 8, fatLevel, bmi10, bmi10 >> 8, bmiLevel));
    }

    /**
     * A command to the scale, on the characteristic its chip takes them on.
     */
    protected void write(byte[] frame) {
        if (callback.isHoltek()) {
            callback.onWriteScaleData(ScaleBleManager.WRITE_SETTINGS, frame);
        } else {
            callback.onWriteBleData(ScaleBleManager.WRITE_COMMAND, frame);
        }
    }

    private static byte[] frame(int code, int... fields) {
        return CommandBuilder.build(code, fields[0], Arrays.copyOfRange(fields, 1, fields.length));
    }
}
