/*
 * Wraps a sound-enable setting as a string rather than a boolean, fixed at construction.
 */
package com.veldenia.imagicliving.entity;

public class ScaleSoundEnableEntity {
    String soundEnable;

    public ScaleSoundEnableEntity(String soundEnable) {
        this.soundEnable = soundEnable;
    }

    public String getSoundEnable() {
        return soundEnable;
    }
}
