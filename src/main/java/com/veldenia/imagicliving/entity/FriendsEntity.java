package com.veldenia.imagicliving.entity;

/**
 * A friend, a friend request or a lock's owner. id numbers the friendship (or request) on the
 * server; friendId is the other user's id (email + "kk11"). sex is "1" for male, "0" for female.
 */
public class FriendsEntity {
    private int id;
    private String friendId;
    private String userName;
    private String remark;
    private String sex;

    public int getId() {
        return id;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }
}
