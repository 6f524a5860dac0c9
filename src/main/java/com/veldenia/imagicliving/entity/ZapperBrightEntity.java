/*
 * Carries one int brightness fixed at construction; no range is checked, so any int is accepted.
 */
package com.veldenia.imagicliving.entity;

public class ZapperBrightEntity {

    int brightness;

    public ZapperBrightEntity(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightness() {
        return brightness;
    }

}
