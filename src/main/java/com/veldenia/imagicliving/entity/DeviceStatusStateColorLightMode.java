package com.veldenia.imagicliving.entity;

/**
 * One light mode of a zapper lamp (MODE_LIST and CURRENT_MODE of DeviceStatusState). Every value
 * is decimal text: id 1 is the white (temperature) mode, 2 the colour mode; R, G and B are 0-255.
 */
public class DeviceStatusStateColorLightMode {
    private String id;
    private String brightness;
    private String R;
    private String G;
    private String B;
    private String angle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public void setR(String r) {
        R = r;
    }

    public void setG(String g) {
        G = g;
    }

    public void setB(String b) {
        B = b;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }
}
