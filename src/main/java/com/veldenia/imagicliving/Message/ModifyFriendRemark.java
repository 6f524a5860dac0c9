/*
 * Carries a friend's edited remark, set once in the constructor with no setter.
 */
package com.veldenia.imagicliving.Message;

/**
 * 修改好友备注
 */
public class ModifyFriendRemark {
    String remark;

    public ModifyFriendRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
