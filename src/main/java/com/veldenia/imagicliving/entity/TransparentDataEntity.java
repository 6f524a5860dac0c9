/*
 * Wraps one string of queried pass-through data behind a getter and setter; it is null until set.
 */
package com.veldenia.imagicliving.entity;

public class TransparentDataEntity {

    String queryTransparentData;

    public String getQueryTransparentData() {
        return queryTransparentData;
    }

    public void setQueryTransparentData(String queryTransparentData) {
        this.queryTransparentData = queryTransparentData;
    }
}
