/*
 * Pairs every result with a fixed numeric code and an English message. The hundreds of each code
 * group the checks: 10xx for setup and the init file, 11xx for call arguments, 12xx for user
 * fields, 13xx for connecting and 14xx for the phone's Bluetooth and permission state.
 */
package com.yolanda.health.qnblesdk.constant;

/**
 * Result codes that every QNBleApi call reports through QNResultCallback. OK is the only success.
 */
public enum CheckStatus {
    /**
     * Code 0 is the only value below 1001, so a caller can test getCode() == 0 for success.
     */
    OK(0, "success"),

    // 初始化
    ERROR_NOT_INIT_SDK(1001, "the SDK has not been initialised"),
    ERROR_PACKAGE_NAME(1002, "the app's package name is not allowed by the init file"),
    ERROR_INVALIDATE_APP_ID(1003, "the app id is not valid"),
    ERROR_FIRST_DATA_FILE_URI(1004, "the init file cannot be read"),
    ERROR_INIT_FILE(1005, "the init file is not valid"),

    // 参数
    ERROR_ILLEGAL_ARGUMENT(1101, "illegal argument"),
    ERROR_DEVICE_TYPE(1102, "the device type does not support this call"),
    ERROR_MISS_DATA_LISTENER(1103, "no data listener is set"),
    ERROR_MISS_DISCOVERY_LISTENER(1104, "no discovery listener is set"),
    ERROR_WIFI_PARAMS(1105, "the Wi-Fi name or password is not valid"),

    // 用户
    ERROR_USER_GENDER(1201, "the user's gender must be male or female"),
    ERROR_USER_SHAPE_GOAL_TYPE(1202, "the user's shape and goal do not match"),
    ERROR_USER_ID_EMPTY(1203, "the user id is empty"),
    ERROR_USER_HEIGHT(1204, "the user's height must be 40 to 240 cm"),
    ERROR_USER_BIRTHDAY(1205, "the user's birthday is not valid"),
    ERROR_USER_ATHLETE_TYPE(1206, "the athlete type must be 0 or 1"),

    // 连接
    ERROR_CONNECT_WHEN_CONNECTING(1301, "a device is being connected"),
    ERROR_CONNECT_WHEN_HAS_CONNECTED(1302, "a device is already connected"),
    ERROR_START_SERVICE_BACKGROUND(1303, "the Bluetooth service could not be started"),
    ERROR_BLE_CONNECT_OVERTIME(1304, "the connection timed out"),
    ERROR_REGISTER_DEVICE(1305, "the device could not be registered"),

    // 蓝牙环境
    ERROR_BLUETOOTH_UNSUPPORTED(1401, "this phone does not support Bluetooth LE"),
    ERROR_BLUETOOTH_CLOSED(1402, "Bluetooth is off"),
    ERROR_LOCATION_PERMISSION(1403, "the location permission is missing");

    /**
     * Both fields are final and set once per constant by the constructor, so codes and messages
     * never change at run time.
     */
    private final int code;
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * The text that goes with the code; for example, ERROR_BLUETOOTH_CLOSED gives 1402 and
     * "Bluetooth is off".
     */
    public String getMsg() {
        return msg;
    }
}
