/*
 * Holds shared constants and type checks: lock-box Bluetooth message names, Tracker broadcast
 * actions, extras and settings keys, passthrough method names, and device-type tests. The type
 * tests compare a numeric device type against fixed codes or against the two sub-device arrays.
 * The badge-key builders produce the SharedPreferences keys under which a badge flag is stored for
 * each device and firmware version.
 */
package com.veldenia.imagicliving;

/**
 * 常量：锁盒蓝牙消息、tracker 广播与存储键、透传控制方法、子设备类型。
 */
public class ValueFinal {
    /*
     * 锁盒蓝牙消息（BleMsg.msg）：页面发 STARTSCAN、CONNECT，BluetoothLeService 回 BLE_FOUND、
     * CONNECT_SUCCESS、SERVICE_FOUND、BLE_MSG_RECIEVED、DISCONNECTED。
     */
    public static final String STARTSCAN = "STARTSCAN";
    public static final String BLE_FOUND = "BLE_FOUND";
    public static final String CONNECT = "CONNECT";
    public static final String CONNECT_SUCCESS = "CONNECT_SUCCESS";
    public static final String SERVICE_FOUND = "SERVICE_FOUND";
    public static final String BLE_MSG_RECIEVED = "BLE_MSG_RECIEVED";
    public static final String DISCONNECTED = "DISCONNECTED";

    /**
     * 挂在 Mini Hub（19）下的 Zigbee 子设备类型：人体、门磁、温湿度、双键墙壁开关、Zigbee 插座、按键。
     */
    public static final int[] HubSubdevice = {201, 202, 203, 205, 209, 217};
    /**
     * 可挂在阀门网关（30011、30016）或 Mini Hub 下的子设备类型：水浸传感器。
     */
    public static final int[] ValveSubdevice = {218};

    /**
     * Tracker 服务与页面之间的广播 action、extra 键，以及按 mac 存储的设置键的一部分。
     */
    public static class Tracker {
        /**
         * The package prefix keeps these actions apart from other apps' broadcasts; ACTION_RING,
         * for example, becomes com.veldenia.imagicliving.tracker.ACTION_RING.
         */
        private static final String PREFIX = "com.veldenia.imagicliving.tracker.";
        public static final String ACTION_CONNECT = PREFIX + "ACTION_CONNECT";
        public static final String ACTION_DISCONNECT = PREFIX + "ACTION_DISCONNECT";
        public static final String ACTION_ADDDISCONNECT = PREFIX + "ACTION_ADDDISCONNECT";
        public static final String ACTION_RECONNECT = PREFIX + "ACTION_RECONNECT";
        public static final String ACTION_RSSI = PREFIX + "ACTION_RSSI";
        public static final String ACTION_BATTERY = PREFIX + "ACTION_BATTERY";
        public static final String ACTION_RING = PREFIX + "ACTION_RING";
        public static final String ACTION_CLICK = PREFIX + "ACTION_CLICK";
        public static final String ACTION_SCANED = PREFIX + "ACTION_SCANED";
        public static final String ACTION_LOCATION = PREFIX + "ACTION_LOCATION";
        public static final String ACTION_ADDRESS = PREFIX + "ACTION_ADDRESS";
        public static final String ACTION_DISTROY = PREFIX + "ACTION_DISTROY";

        /**
         * Intent extra keys carry no prefix: they only need to be unique within one intent.
         */
        public static final String DEVICE = "device";
        public static final String RSSI = "rssi";
        public static final String BATTERY = "battery";
        public static final String RINGSTATE = "ringState";
        public static final String ERROR = "error";
        public static final String LOCATION = "location";
        public static final String ADDRESS = "address";
        /*
         * 设置键：ICON 放在 mac 前，其余接在 mac 后。
         */
        public static final String ICON = "trackerIcon";
        public static final String SOUND = "trackerSound";
        public static final String DURATION = "trackerDuration";
        public static final String ISREPEAT = "trackerIsRepeat";
        public static final String ISRECONNECTCALL = "trackerIsReconnectCall";
        public static final String ISANTILOST = "trackerIsAntiLost";
        public static final String TRACKERNAME = "trackerName";
    }

    /**
     * DeviceControlRequestExtension.setMethod 的透传方法名。
     */
    public static class Method {
        public static final String CUSTOM = "custom";
        public static final String VALVE = "valve";
        public static final String VALVESET = "valveSet";
    }

    /**
     * Linear scan of HubSubdevice: 203 gives true, 218 gives false.
     */
    public static boolean isHubSubDevice(int type) {
        return contains(HubSubdevice, type);
    }

    public static boolean isValveSubDevice(int type) {
        return contains(ValveSubdevice, type);
    }

    /**
     * Hub types are checked first; 218 is not among them and is found by the valve check, so a
     * water sensor counts as a sub-device either way.
     */
    public static boolean isSubDevice(int type) {
        return isHubSubDevice(type) || isValveSubDevice(type);
    }

    /**
     * 阀门网关：阀门（30011）和阀门控制器（30016）。
     */
    public static boolean isValve(int type) {
        return type == 30011 || type == 30016;
    }

    /**
     * Types that have a scene-task action screen (see Utils.sceneTaskDeviceJump): LED bulb 65,
     * colour bulb 60, zapper 63, garage lamp 30051, power bar 30040 and valve 30011.
     */
    public static boolean isSceneTaskDevice(int type) {
        // 30011 is the only type that passes both this test and isValve; 30016 fails here.
        return type == 65 || type == 60 || type == 63 || type == 30051 || type == 30040 || type == 30011;
    }

    /**
     * SP boolean key: whether the settings badge for firmware newVersion of device kid still shows.
     */
    public static String getDeviceSettingBadgeKey(int kid, String newVersion) {
        // For kid 12 and version "1.0.3" this gives "settingBadge12_1.0.3"; each new firmware
        // version yields a fresh key with no stored value yet.
        return "settingBadge" + kid + "_" + newVersion;
    }

    /**
     * SP boolean key: whether the device-info badge for firmware newVersion of device kid still
     * shows.
     */
    public static String getDeviceInfoBadgeKey(int kid, String newVersion) {
        // Same shape with the prefix infoBadge, so the two badges of one device and version are
        // stored separately.
        return "infoBadge" + kid + "_" + newVersion;
    }

    /**
     * Returns false for an empty array; duplicates do no harm because the first match returns.
     */
    private static boolean contains(int[] types, int type) {
        for (int t : types) {
            if (t == type) return true;
        }
        return false;
    }
}
