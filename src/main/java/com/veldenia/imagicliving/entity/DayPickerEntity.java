/*
 * Pairs a day label with a flag for whether that day is chosen, and the flag can be read and
 * changed after construction.
 */
package com.veldenia.imagicliving.entity;

public class DayPickerEntity {
    public String day;
    public boolean isChosed;

    public DayPickerEntity(String day, boolean isChosed) {
        this.day = day;
        this.isChosed = isChosed;
    }

    public boolean isChosed() {
        return isChosed;
    }

    public void setChosed(boolean chosed) {
        isChosed = chosed;
    }
}
