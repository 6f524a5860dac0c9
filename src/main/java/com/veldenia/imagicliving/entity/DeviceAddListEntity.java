package com.veldenia.imagicliving.entity;

/**
 * One entry of the add-device catalogue: the type's name, its type code and its icon resource.
 */
public class DeviceAddListEntity {
    private String name;
    private int type;
    private int icon;

    public DeviceAddListEntity(String name, int type, int icon) {
        this.name = name;
        this.type = type;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }
}
