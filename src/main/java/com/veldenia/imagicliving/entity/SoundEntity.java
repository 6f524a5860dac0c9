package com.veldenia.imagicliving.entity;

/**
 * One alert sound of the tracker: its name, whether it is the chosen one, its raw resource and,
 * in the four-argument form, that resource's name.
 */
public class SoundEntity {
    private String name;
    private boolean isChose;
    private int res;
    private String resName;

    public SoundEntity(String name, boolean isChose, int res) {
        this.name = name;
        this.isChose = isChose;
        this.res = res;
    }

    public SoundEntity(String name, boolean isChose, int res, String resName) {
        this(name, isChose, res);
        this.resName = resName;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }
}
