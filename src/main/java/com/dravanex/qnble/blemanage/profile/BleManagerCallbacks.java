package com.dravanex.qnble.blemanage.profile;

/**
 * What a BleManager reports about its GATT link.
 */
public interface BleManagerCallbacks {
    void onDeviceConnected();

    void onDeviceDisconnecting();

    void onDeviceDisconnected();

    /**
     * The link dropped without a disconnect being asked for. onDeviceDisconnected follows.
     */
    void onLinklossOccur();

    /**
     * The required services were found; optionalServicesFound tells whether the optional ones
     * were too.
     */
    void onServicesDiscovered(boolean optionalServicesFound);

    /**
     * The link is set up (notifications enabled) and data can flow.
     */
    void onDeviceReady();

    void onDeviceNotSupported();

    void onBatteryValueReceived(int value);

    void onBondingRequired();

    void onBonded();

    void onError(String message, int errorCode);
}
