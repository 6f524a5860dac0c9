/*
 * Carries one int mode fixed at construction, with no check on its value.
 */
package com.veldenia.imagicliving.entity;

public class ZapperModeEntity {

    int mode;

    public ZapperModeEntity(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

}
