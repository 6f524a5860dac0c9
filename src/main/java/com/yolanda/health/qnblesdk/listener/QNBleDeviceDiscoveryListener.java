/*
 * Scan callbacks split by device kind: a find arrives as a QNBleDevice, QNBleBroadcastDevice or
 * QNBleKitchenDevice. onScanFail carries an int code, and the scan's start and stop are reported
 * too.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;

/**
 * Scan events of QNBleApi.startBleDeviceDiscovery.
 */
public interface QNBleDeviceDiscoveryListener {
    void onDeviceDiscover(QNBleDevice device);

    void onStartScan();

    void onStopScan();

    void onScanFail(int code);

    void onBroadcastDeviceDiscover(QNBleBroadcastDevice device);

    void onKitchenDeviceDiscover(QNBleKitchenDevice device);
}
