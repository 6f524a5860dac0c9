package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.UUID;

/**
 * What the decoder of a BLE scale asks of its service: writes to the scale, the battery read, the
 * fat and BMI levels to show, and the facts it learns about the scale.
 */
public interface QNDecoderCallback extends DecoderCallback {
    void onNeedSetFatAndBmiLevel(UUID characterUuid, ScaleMeasuredBean measuredResult);

    void readBattery(UUID characterUuid);

    void setHoltek();

    boolean isHoltek();

    void getWriteScaleModel(String mac, String model);

    void writeScaleModelSuccess();

    void onGetBatteryInfo(int battery);

    void isHeartRateScale(boolean supportHeartRate);

    void onWriteBleData(UUID characterUuid, byte[] value);

    void onWriteScaleData(UUID characterUuid, byte[] value);

    void onWriteModelData(UUID characterUuid, byte[] value);
}
