package com.veldenia.imagicliving.entity;

/**
 * One row of a log list as shown: its time text and its value (the log's status).
 */
public class ValveDataEntity {
    private String time;
    private String value;

    public ValveDataEntity(String time, String value) {
        this.time = time;
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }
}
