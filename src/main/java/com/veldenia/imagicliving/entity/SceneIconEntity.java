/*
 * Holds one public selection flag; the constructor's value overrides the false initializer.
 */
package com.veldenia.imagicliving.entity;

public class SceneIconEntity {
    public SceneIconEntity(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isSelect = false;
}
