package com.veldenia.imagicliving.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A person weighed on the scale. The account's own entry has type "own" and comes first in the
 * server's list; userid is the account it belongs to. isCurrentUser and isNeedUpdate are "1" or
 * "0", isAthlete "true" or "false"; height and birthday are text as entered. itemType is only the
 * member list's row kind (0 header, 1 member) and never travels: a member read back is a member row.
 */
public class ScaleMemberEntity implements MultiItemEntity, Serializable {
    private String memberId;
    private String userid;
    private String name;
    private String sex;
    private String birthday;
    private String height;
    private String isAthlete;
    private String isCurrentUser;
    private String isNeedUpdate;
    private String type;
    private transient int itemType = 1;

    public ScaleMemberEntity() {
    }

    public ScaleMemberEntity(String name, String sex, String birthday, String height, String isAthlete) {
        this.name = name;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.isAthlete = isAthlete;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIsAthlete() {
        return isAthlete;
    }

    public void setIsAthlete(String isAthlete) {
        this.isAthlete = isAthlete;
    }

    public String getIsCurrentUser() {
        return isCurrentUser;
    }

    public void setIsCurrentUser(String isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }

    public String getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public String getType() {
        return type;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        itemType = 1;
    }
}
