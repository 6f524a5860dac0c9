package com.veldenia.imagicliving.entity;

/**
 * A daily weigh-in reminder: its server id, the time "HH:mm" and enable "true" or "false".
 */
public class ScaleReminderListEntity {
    private String timeId;
    private String time;
    private String enable;

    public String getTimeId() {
        return timeId;
    }

    public String getTime() {
        return time;
    }

    public String getEnable() {
        return enable;
    }
}
