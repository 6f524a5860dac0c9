/*
 * Immutable: the constructor copies the scan mode from the Builder, and BleScanService reads it
 * each time it starts the radio.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.le.ScanSettings;

/**
 * How BleScanService scans. The default scans in low-latency mode.
 */
public class ScanConfig {
    private final int scanMode;

    private ScanConfig(Builder builder) {
        this.scanMode = builder.scanMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getScanMode() {
        return scanMode;
    }

    public static class Builder {
        /**
         * A ScanSettings constant, passed to ScanSettings.Builder.setScanMode.
         */
        private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;

        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}
