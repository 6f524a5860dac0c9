/*
 * Tracks, per device id, three independent alert flags: connect, out of range and disconnect.
 * insert raises a flag, clear lowers it, and processFilter lowers all three once a device is
 * reported in range. The is* queries read the flags back. All state lives in three maps keyed by
 * device id.
 */
package com.wellelio.nut.api.ble.filter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AlertFilter {
    public static final int TYPE_CONNECT = 1;
    public static final int TYPE_OUT_RANGE = 2;
    public static final int TYPE_DISCONNECT = 3;
    /**
     * An absent key and a stored false both read as "not flagged". Entries are overwritten but
     * never removed, so each map grows with the number of distinct ids seen.
     */
    private Map<String, Boolean> mAlertConnect = new HashMap<>();
    private Map<String, Boolean> mAlertOutRange = new HashMap<>();
    private Map<String, Boolean> mAlertDisconnect = new HashMap<>();

    public void insert(int type, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // A type other than the three constants falls through every case and changes nothing.
        switch (type) {
            case TYPE_CONNECT:
                mAlertConnect.put(deviceId, true);
                break;
            case TYPE_OUT_RANGE:
                mAlertOutRange.put(deviceId, true);
                break;
            case TYPE_DISCONNECT:
                mAlertDisconnect.put(deviceId, true);
                break;
        }
    }

    public void clear(int type, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        switch (type) {
            case TYPE_CONNECT:
                // Clearing stores false instead of removing the key, which gives the same query
                // result as an id that was never inserted.
                mAlertConnect.put(deviceId, false);
                break;
            case TYPE_OUT_RANGE:
                mAlertOutRange.put(deviceId, false);
                break;
            case TYPE_DISCONNECT:
                mAlertDisconnect.put(deviceId, false);
                break;
        }
    }

    /**
     * Only an in-range report resets the flags; inRange false leaves all three exactly as they
     * were.
     */
    public void processFilter(String deviceId, boolean inRange) {
        if (inRange) {
            clear(TYPE_CONNECT, deviceId);
            clear(TYPE_OUT_RANGE, deviceId);
            clear(TYPE_DISCONNECT, deviceId);
        }
    }

    public boolean isConn(String deviceId) {
        if (mAlertConnect != null && !TextUtils.isEmpty(deviceId)) {
            Boolean enable = mAlertConnect.get(deviceId);
            // The null check prevents an unboxing exception for ids that were never inserted.
            if (enable != null && enable) {
                return true;
            }
        }
        return false;
    }

    public boolean isOut(String deviceId) {
        if (mAlertOutRange != null && !TextUtils.isEmpty(deviceId)) {
            Boolean enable = mAlertOutRange.get(deviceId);
            if (enable != null && enable) {
                return true;
            }
        }
        return false;
    }

    public boolean isDisConn(String deviceId) {
        if (mAlertDisconnect != null && !TextUtils.isEmpty(deviceId)) {
            Boolean enable = mAlertDisconnect.get(deviceId);
            if (enable != null && enable) {
                return true;
            }
        }
        return false;
    }
}
