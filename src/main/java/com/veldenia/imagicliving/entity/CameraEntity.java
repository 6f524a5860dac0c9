package com.veldenia.imagicliving.entity;

/**
 * One card of the home page's camera strip. url holds a drawable resource id as decimal text.
 */
public class CameraEntity {
    private String url;

    public CameraEntity(int res) {
        this.url = String.valueOf(res);
    }

    public String getUrl() {
        return url;
    }
}
