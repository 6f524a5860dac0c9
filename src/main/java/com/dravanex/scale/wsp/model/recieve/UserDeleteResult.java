package com.dravanex.scale.wsp.model.recieve;

import java.io.Serializable;

/**
 * A WSP scale's answer to deleting a user: 1 success, anything else failure.
 */
public class UserDeleteResult implements Serializable {
    private int userIndex;
    private int deleteResult;

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getDeleteResult() {
        return deleteResult;
    }

    public void setDeleteResult(int deleteResult) {
        this.deleteResult = deleteResult;
    }
}
