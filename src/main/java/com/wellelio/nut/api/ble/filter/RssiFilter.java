/*
 * Smooths per-device RSSI readings with a five-slot history and a weighted average. A reading far
 * from the current average is held back as a pending outlier until the next reading confirms or
 * rejects it. State for each device key is kept across four maps: average, pending value, pending
 * flag and history. filterRssi rejects readings outside the range, and filterProcess updates the
 * state and returns the new average.
 */
package com.wellelio.nut.api.ble.filter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RssiFilter {
    /**
     * 准备临时RSSI的差值范围, 当超出差值时设定为临时RSSI
     */
    private long FLOAT_MAX = 7L;
    /**
     * 存放RSSI数据的长度
     */
    private int FILTER_DATA_LENGTH = 5;
    /**
     * 临时RSSI容器 （超出N1-N2 RSSI的值）
     */
    private Map<String, Long> tempRssiMap = new HashMap<>();
    /**
     * 最后计算的N1-N2平均值 (sub,avgRssi)
     */
    private Map<String, Long> avgRssiMap = new HashMap<>();
    /**
     * 是否需要继续验证临时RSSI flag（sub, true false）
     */
    private Map<String, Boolean> rssiCheckFlag = new HashMap<>();

    /**
     * Per-key history of exactly five readings, oldest first. The list is mutated in place and
     * then stored again.
     */
    private Map<String, List<Long>> rssiFilterMap = new HashMap<>();

    public Long filterRssi(String sub, long rssi) {
        // Valid readings are -120 to -1. Anything else returns the key's last average, or -50 if
        // the key has none, and leaves the state untouched.
        if (rssi < -120 || rssi >= 0) {
            if (avgRssiMap == null) {
                return new Long(-50);
            }
            if (avgRssiMap.get(sub) != null) {
                return avgRssiMap.get(sub);
            }
            return new Long(-50);
        }
        // filter rssi
        return new Long(filterProcess(sub, rssi));
    }

    public List<Long> getRssiHistory(String sub) {
        if (TextUtils.isEmpty(sub)) {
            return null;
        }
        // The live stored list is returned, not a copy, so changing it changes the filter's state.
        if (rssiFilterMap.get(sub) != null) {
            return rssiFilterMap.get(sub);
        }
        return null;
    }

    public String pRssiValue(String sub) {
        if (TextUtils.isEmpty(sub)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            // If the average or the pending value is missing, unboxing null throws and the catch
            // returns whatever was appended so far; a key with no average gives "". Values are
            // joined with no separators.
            long avg = avgRssiMap.get(sub);
            long o = tempRssiMap.get(sub);
            List<Long> buffer = rssiFilterMap.get(sub);
            sb.append(avg);
            sb.append(o);
            sb.append(buffer);
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * 移除最早的数据并插入新数据
     *
     * @param list  集合
     * @param value 新值
     * @return 新集合
     */
    private List<Long> insertNewValue(List<Long> list, long value) {
        // Drops the oldest reading so the history keeps its length of five.
        list.remove(0);
        list.add(value);
        return list;
    }

    /**
     * 根据RSSI list求值
     *
     * @param list 原集合
     * @return 计算后的值
     */
    private long rssiAvg(List<Long> list) {
        if (list.size() != FILTER_DATA_LENGTH) {
            return 0;
        }
        // Weights from oldest to newest are 5, 10, 15, 20 and 50 percent, and each term is
        // truncated on its own. Example: [-60,-60,-60,-60,-70] gives -3-6-9-12-35 = -65.
        return list.get(0) * 5L / 100L + list.get(1) * 10L / 100L + list.get(2) * 15L / 100L + list.get(3) * 20L / 100L + list.get(4) * 50L / 100L;
    }

    /**
     * 设备滤波方法
     */
    public long filterProcess(String sub, long rssi) {
        if (TextUtils.isEmpty(sub)) {
            return 0L;
        }
        /** N2 平均值 */
        long avgRssi = 0L;
        /** 需要计算的RSSI集合 */
        List<Long> rssiBufferFilter = new ArrayList<>();
        /** 临时RSSI */
        long tmpRssi = 0L;
        /** 是否继续验证临时RSSI */
        boolean checkFlag = false;
        try {
            if (avgRssiMap.get(sub) != null) {
                avgRssi = avgRssiMap.get(sub);
            }
            if (tempRssiMap.get(sub) != null) {
                tmpRssi = tempRssiMap.get(sub);
            }
            if (rssiFilterMap.get(sub) != null) {
                rssiBufferFilter = rssiFilterMap.get(sub);
            }
            if (rssiCheckFlag.get(sub) != null) {
                checkFlag = rssiCheckFlag.get(sub).booleanValue();
            }
        } catch (Exception e) {
        }
        // 初始化N2
        if (rssiBufferFilter.size() < FILTER_DATA_LENGTH) {
            // On the first reading the history is filled with five copies of it, so the weighted
            // average equals that reading from then on.
            for (int i = 0; i < FILTER_DATA_LENGTH; i++) {
                rssiBufferFilter.add(rssi);
            }
            rssiFilterMap.put(sub, rssiBufferFilter);
            // This returns the previously stored average, which is 0 for a new key, because no
            // average has been stored yet.
            return avgRssi;
        }
        if (checkFlag) { //一个异常值已经存在临时容器
            // This branch is taken when the new reading moved back toward the average from the
            // pending value. Example: average -60, pending -70, new -62 is within 7, so -62 is
            // inserted and -70 is dropped. A new -68 would instead become the pending value.
            if (((rssi < tmpRssi) && (tmpRssi > avgRssi)) || ((rssi > tmpRssi) && (tmpRssi < avgRssi))) {
                // 如果后面新值仍超过阈值
                if (Math.abs((avgRssi - rssi)) >= FLOAT_MAX) {
                    tmpRssi = rssi;
                    checkFlag = true;
                } else {// 如果后面新值没有超过，正常插入
                    rssiBufferFilter = insertNewValue(rssiBufferFilter, rssi);
                    checkFlag = false;
                }
            } else {
                // 先插入临时值，再插入新值
                rssiBufferFilter = insertNewValue(insertNewValue(rssiBufferFilter, tmpRssi), rssi);
                // The new reading is as far out as the pending one or farther (for example,
                // average -60, pending -70, new -75), so the outlier counts as confirmed and both
                // are inserted, pushing out the two oldest.
                checkFlag = false;
            }
        } else {
            // 如果值超出阈值，缓存需要重新验证的RSSI
            if (Math.abs((avgRssi - rssi)) >= FLOAT_MAX) {
                // A jump of 7 or more is only remembered here. The history is unchanged, so the
                // average returned this call stays the same.
                tmpRssi = rssi;
                checkFlag = true;
            } else {
                rssiBufferFilter = insertNewValue(rssiBufferFilter, rssi);
            }
        }
        // The state is written back only after the history is complete, so the first-reading path
        // above stores no average.
        long avgValue = rssiAvg(rssiBufferFilter);
        avgRssiMap.put(sub, avgValue);
        tempRssiMap.put(sub, tmpRssi);
        rssiFilterMap.put(sub, rssiBufferFilter);
        rssiCheckFlag.put(sub, checkFlag);
        return avgValue;
    }

    /**
     * 基于中位值滤波的方式实现，用于剔除RSSI波动噪声
     * 如果数组中的数据长度小于3（此时滤波算法没有意义），直接返回
     * 中位值滤波算法依据中位数定理：
     * 距离一组数据上下两边数据个数相等的数叫作中位数
     *
     * @return 滤波后的RSSI序列
     */
    @Deprecated
    private List<Long> getRssiByMedianFilter(List<Long> rssiList) {
        if (rssiList == null || rssiList.size() < 3) {
            return rssiList;
        }
        try {
            int range = (int) rssiList.size() / 2 + 1;
            List<Long> filterRssiList = new ArrayList<Long>();
            for (int i = 0; i < rssiList.size(); i++) {
                List<Long> narrowRssiList = new ArrayList<Long>();
                narrowRssiList.add(rssiList.get(i));
                int a = 1;
                boolean pFlag = true;
                for (int j = range; j > 1; j--) {
                    int index = 0;
                    if (pFlag) {
                        index = i - a;
                        pFlag = false;
                        if (index < 0) {
                            index = rssiList.size() - Math.abs(index);
                        }
                    } else {
                        index = i + a;
                        pFlag = true;
                        if (index >= rssiList.size()) {
                            index = index - rssiList.size();
                        }
                        a++;
                    }
                    narrowRssiList.add(rssiList.get(index));
                }
                Collections.sort(narrowRssiList);
                if (range % 2 == 0) {
                    long x = (narrowRssiList.get(range / 2 - 1) + narrowRssiList.get(range / 2)) / 2;
                    filterRssiList.add(x);
                } else {
                    filterRssiList.add(narrowRssiList.get(range / 2));
                }
            }
            return filterRssiList;
        } catch (Exception e) {
            return rssiList;
        }
    }
}
