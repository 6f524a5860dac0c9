/*
 * Carries a changed user name, set once in the constructor and read through getUserName.
 */
package com.veldenia.imagicliving.Message;

/**
 * 修改用户名
 */
public class ModifyUsername {
    String userName;

    public ModifyUsername(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
