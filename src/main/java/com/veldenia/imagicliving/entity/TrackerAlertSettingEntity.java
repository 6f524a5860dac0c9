package com.veldenia.imagicliving.entity;

/**
 * A tracker's two-way anti-lost setting: enable "true" or "false".
 */
public class TrackerAlertSettingEntity {
    private String enable;

    public String getEnable() {
        return enable;
    }
}
