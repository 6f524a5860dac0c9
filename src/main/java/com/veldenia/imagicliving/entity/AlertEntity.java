/*
 * Holds one alert's time, type and description as public strings, which the constructor sets and
 * callers may read or change directly.
 */
package com.veldenia.imagicliving.entity;

public class AlertEntity {
    public String time;
    public String type;
    public String des;

    public AlertEntity(String time, String type, String des) {
        this.time = time;
        this.type = type;
        this.des = des;
    }
}
