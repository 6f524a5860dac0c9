/*
 * Wraps one code string, exposed read-only through getCode.
 */
package com.veldenia.imagicliving.entity;

public class AuthCodeEntity {
    String code;

    public String getCode() {
        return code;
    }
}
