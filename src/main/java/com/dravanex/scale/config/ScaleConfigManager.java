/*
 * A single shared holder created when the class loads. It starts with a default BleScaleConfig, so
 * getScaleConfig is non-null unless a caller sets null.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.model.BleScaleConfig;

/**
 * Holds the settings (BleScaleConfig) that the next connection writes to the scale.
 */
public class ScaleConfigManager {
    private static final ScaleConfigManager instance = new ScaleConfigManager();

    private BleScaleConfig scaleConfig = new BleScaleConfig();

    private ScaleConfigManager() {
    }

    public static ScaleConfigManager getInstance() {
        return instance;
    }

    public BleScaleConfig getScaleConfig() {
        return scaleConfig;
    }

    /**
     * The object is kept by reference, so later changes made to it are seen too.
     */
    public void setScaleConfig(BleScaleConfig scaleConfig) {
        this.scaleConfig = scaleConfig;
    }
}
