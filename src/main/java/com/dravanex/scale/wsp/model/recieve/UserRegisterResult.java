package com.dravanex.scale.wsp.model.recieve;

import java.io.Serializable;

/**
 * A WSP scale's answer to a user registration: the slot it gave the user, if it had one free.
 */
public class UserRegisterResult implements Serializable {
    private boolean success;
    private int userIndex;
    private String userId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
