package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.utils.ScaleBleUtils;

/**
 * A scale found by a scan, read from its advertisement (ScaleBleUtils describes the layout).
 * Device types: 100 a BLE scale (category 100, 130 with Wi-Fi, 122/124 broadcast scales that are
 * connected like BLE ones), 120 a broadcast scale (120, 121 with Wi-Fi), 130 a kitchen scale (123).
 */
public class QNBleDevice {
    private String mac;
    private String name;
    private String bluetoothName;
    private int rssi;
    private int deviceType;
    private String modeId;
    private boolean supportWifi;
    private boolean broadcastSupportWifi;
    private boolean broadcastType;
    private int defaultAlgorithm;
    private boolean screenOn;

    /**
     * Null for an advertisement that is not a scale's.
     */
    public QNBleDevice build(BluetoothDevice device, int rssi, byte[] scanRecord) {
        return getBleDevice(new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), rssi));
    }

    /**
     * Null for an advertisement that is not a scale's.
     */
    public QNBleDevice getBleDevice(ScanResult result) {
        int category = ScaleBleUtils.checkScaleType(result);
        if (category < 0 || result.getMac() == null) {
            return null;
        }
        QNBleDevice device = new QNBleDevice();
        device.mac = result.getMac();
        device.bluetoothName = result.getLocalName();
        device.name = TextUtils.isEmpty(device.bluetoothName) ? "Scale" : device.bluetoothName;
        device.rssi = result.getRssi();
        device.modeId = ScaleBleUtils.getModelId(result);
        device.defaultAlgorithm = ScaleBleUtils.getDefaultAlgorithm(result);
        device.screenOn = ScaleBleUtils.isScreenOn(result);
        device.supportWifi = category == 130;
        device.broadcastSupportWifi = category == 121;
        device.broadcastType = category == 122 || category == 124;
        if (category == 120 || category == 121) {
            device.deviceType = 120;
        } else if (category == 123) {
            device.deviceType = 130;
        } else {
            device.deviceType = 100;
        }
        return device;
    }

    public String getMac() {
        return mac;
    }

    /**
     * The name to show: the advertised name, or "Scale" when there is none.
     */
    public String getName() {
        return name;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public int getRssi() {
        return rssi;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getModeId() {
        return modeId;
    }

    public boolean isSupportWifi() {
        return supportWifi;
    }

    public boolean isBroadcastSupportWifi() {
        return broadcastSupportWifi;
    }

    public boolean isBroadcastType() {
        return broadcastType;
    }

    public int getDefaultAlgorithm() {
        return defaultAlgorithm;
    }

    public boolean isScreenOn() {
        return screenOn;
    }
}
