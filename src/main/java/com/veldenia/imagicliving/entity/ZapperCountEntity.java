/*
 * Getter-only pair of string counts, total and today, both null until the fields are written.
 */
package com.veldenia.imagicliving.entity;

public class ZapperCountEntity {

    String total;
    String today;

    public String getTotal() {
        return total;
    }

    public String getToday() {
        return today;
    }
}
