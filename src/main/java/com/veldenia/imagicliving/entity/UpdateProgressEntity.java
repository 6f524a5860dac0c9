/*
 * Read-only holder for an int progress; it reads 0 until the package-private field is written.
 */
package com.veldenia.imagicliving.entity;

public class UpdateProgressEntity {

    int progress;

    public int getProgress() {
        return progress;
    }
}
