/*
 * Carries a scene's chosen background colour index and icon index, both as text, fixed at
 * construction with no setters.
 */
package com.veldenia.imagicliving.Message;

/**
 * 场景样式：背景颜色序号和图标序号
 */
public class SceneStyleMsg {
    String color;
    String icon;

    public SceneStyleMsg(String color, String icon) {
        this.color = color;
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }
}
