package com.veldenia.imagicliving.entity;

import java.util.List;

/**
 * One page of a server list: itemNum is the total count of matching items, list the items of
 * this page.
 */
public class CommonList<T> {
    private int itemNum;
    private List<T> list;

    public int getItemNum() {
        return itemNum;
    }

    public List<T> getList() {
        return list;
    }
}
