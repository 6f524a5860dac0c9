/*
 * Integer message codes and string keys shared between the Bluetooth service and the code that
 * talks to it. Codes are grouped by tens by purpose, and each key names one value carried
 * alongside a code.
 */
package com.wellelio.nut.api.ble;

/**
 * BluetoothService中常量
 */
public class MessageConst {
    /**
     * Registration codes. Every code in this class must stay distinct, because a reused value
     * would make two requests indistinguishable to whoever switches on them.
     */
    public static final int MSG_REGISTER = 1;
    public static final int MSG_UNREGISTER = 2;

    /**
     * Scan control codes: a manual scan, starting or stopping a scheduled or plain scan.
     */
    public static final int MSG_MANUALLY_SCAN = 10;
    public static final int MSG_START_SCHEDULE_SCAN = 11;
    public static final int MSG_STOP_SCAN = 12;
    public static final int MSG_START_SCAN = 13;

    /**
     * Discovery and connection lifecycle codes, covering both requests (connect, disconnect) and
     * reports (scanned, state changed, device disconnected).
     */
    public static final int MSG_DEVICE_SCANNED = 20;
    public static final int MSG_CONNECT_DEVICE = 21;
    public static final int MSG_CONNECT_STATE_CHANGED = 22;
    public static final int MSG_DISCONNECT_DEVICE = 23;
    public static final int MSG_NOTIFY_DEVICE_DISCONNECT = 24;

    /**
     * Per-device operations and their results, such as battery, signal strength, calling the
     * device, alerts, shutdown and beacon settings.
     */
    public static final int MSG_READ_BATTERY = 30;
    public static final int MSG_DEVICE_BATTERY = 31;
    public static final int MSG_RSSI_VALUE = 32;
    public static final int MSG_CALL_DEVICE = 33;
    public static final int MSG_OPEN_DEVICE_DISCONNECT_ALERT = 34;
    public static final int MSG_RECEIVE_DEVICE_RESPONSE = 35;
    public static final int MSG_SHUTDOWN_DEVICE = 36;
    public static final int MSG_FORCE_SHUTDOWN_DEVICE = 37;
    public static final int MSG_WRITE_BEACON_UUID = 38;
    public static final int MSG_WRITE_BEACON_MAJOR_MINOR = 39;

    public static final int MSG_CLICK_DEVICE_EVENT = 50;

    /**
     * The key strings below do not always match their constant names; for example, KEY_ERROR is
     * "pair_state_error". Always refer to the constant rather than the literal.
     */
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_DEVICE_NAME = "name";
    public static final String KEY_MANUALLY_SCAN_TIMEOUT = "scan_timeout";
    public static final String KEY_SINGLE_SCAN_ENABLE = "single_scan_enable";
    public static final String KEY_AUTO_CONNECT = "is_auto";
    public static final String KEY_DISCONNECT = "disconnect";
    public static final String KEY_CONNECT_STATE = "connect_state";
    public static final String KEY_ERROR = "pair_state_error";
    public static final String KEY_BATTERY = "battery";
    public static final String KEY_RSSI_VALUE = "rssi";
    public static final String KEY_CALL_DEVICE = "call";
    public static final String KEY_OPEN_DEVICE_DISCONNECT_ALERT = "open_disconnect_alert";
    public static final String KEY_EXTRA_RESULT = "bluetooth_service_extra_result";

    /**
     * Keys for the beacon values sent with the two beacon write codes above.
     */
    public static final String KEY_BEACON_UUID = "beacon_uuid";
    public static final String KEY_BEACON_MAJOR = "beacon_major";
    public static final String KEY_BEACON_MINOR = "beacon_minor";
}
