/*
 * An eagerly built singleton holds the current ScanConfig, starting from the builder's default;
 * setConfig replaces it, and the new config applies at the next radio start.
 */
package com.dravanex.qnble.scanner;

/**
 * Holds the ScanConfig that BleScanService scans with.
 */
public class ScanConfigManager {
    private static final ScanConfigManager instance = new ScanConfigManager();

    private ScanConfig config = ScanConfig.builder().build();

    private ScanConfigManager() {
    }

    public static ScanConfigManager getInstance() {
        return instance;
    }

    public ScanConfig getConfig() {
        return config;
    }

    public void setConfig(ScanConfig config) {
        this.config = config;
    }
}
