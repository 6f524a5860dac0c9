/*
 * Keeps two per-device records: whether the device was found in a scan, and a last-seen time in
 * milliseconds. get lists the devices marked not found. isExist treats a device as present only
 * when it has a found entry and a last time within the past five minutes.
 */
package com.wellelio.nut.api.ble.find;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 搜索设备处理
 */
public class FindReportLost {
    /**
     * device id - is find
     */
    private Map<String, Boolean> findDeviceM = new HashMap<>();
    /**
     * Times are compared against System.currentTimeMillis, so callers must store epoch
     * milliseconds here.
     */
    private Map<String, Long> lastTime = new HashMap<>();

    public void insert(String sub, boolean isFind) {
        if (TextUtils.isEmpty(sub)) {
            return;
        }
        if (findDeviceM != null) {
            findDeviceM.put(sub, isFind);
        }
    }

    public ArrayList<String> get() {
        // An empty map gives null rather than an empty list, so callers must check for null. Order
        // follows the HashMap and is unspecified.
        if (findDeviceM == null || findDeviceM.isEmpty()) {
            return null;
        }
        ArrayList<String> findResult = new ArrayList<>();
        Set<Map.Entry<String, Boolean>> entrys = findDeviceM.entrySet();
        for (Map.Entry<String, Boolean> entry : entrys) {
            String sub = entry.getKey();
            if (entry.getValue() == false) // 没有扫描到
                findResult.add(sub);
        }
        return findResult;
    }

    /**
     * This overload is chosen by the long argument and updates only the time, never the found
     * flag.
     */
    public void insert(String sub, long time) {
        if (TextUtils.isEmpty(sub)) {
            return;
        }
        lastTime.put(sub, time);
    }

    public long getLastTime(String sub) {
        if (TextUtils.isEmpty(sub)) {
            return 0;
        }
        if (lastTime.get(sub) != null) {
            return lastTime.get(sub);
        }
        return 0;
    }

    public boolean isExist(String sub) {
        // Only the presence of a found entry is checked, not its value. A device with no stored
        // time reads as 0 and is therefore always older than five minutes.
        if (findDeviceM == null || (findDeviceM.get(sub) == null) || (System.currentTimeMillis() - getLastTime(sub) >= 5 * 60 * 1000)) {
            return false;
        }
        return true;
    }
}
