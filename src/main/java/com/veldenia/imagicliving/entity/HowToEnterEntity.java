/*
 * Holds one list row made of text and an int res, tagged with itemType; implementing
 * MultiItemEntity lets that library's multi-item adapter call getItemType to choose the row's
 * layout.
 */
package com.veldenia.imagicliving.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HowToEnterEntity implements MultiItemEntity {
    String text;
    int res;
    int itemType;

    public HowToEnterEntity(String text, int res, int itemType) {
        this.text = text;
        this.res = res;
        this.itemType = itemType;
    }

    public String getText() {
        return text;
    }

    public int getRes() {
        return res;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
