package com.veldenia.imagicliving.utils;

/**
 * 网络状态变化回调，event 取 NetUtils.getNetWorkState 的值（-1 无网络）。
 */
public interface INetEvent {
    void onNetChange(int event);
}
