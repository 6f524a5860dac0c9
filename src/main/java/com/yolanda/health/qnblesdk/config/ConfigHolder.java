package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.out.QNConfig;

/**
 * Holds the process-wide QNConfig that QNBleApi hands out and the SDK reads.
 */
public class ConfigHolder {
    private static final ConfigHolder instance = new ConfigHolder();

    private QNConfig config;

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return instance;
    }

    public QNConfig getConfig() {
        return config;
    }

    public void setConfig(QNConfig config) {
        this.config = config;
    }
}
