/*
 * Holds a schedule of silent periods: an enable flag plus a list of entries, each giving a
 * period's number, name, open time, close time and date as plain strings. The outer object stores
 * the list reference it is given and returns that same reference, so editing the returned list
 * changes this object.
 */
package com.veldenia.imagicliving.entity;

import java.io.Serializable;
import java.util.List;

public class TrackerSilentPeriodEntity implements Serializable {

    /**
     * The flag is kept as a string and its value is never checked, so any text, including null, is
     * stored as given.
     */
    private String enable;
    private List<DormantListBean> dormantList;

    /**
     * These accessors read and write the enable field even though they are named enableX.
     */
    public String getEnableX() {
        return enable;
    }

    public void setEnableX(String enableX) {
        this.enable = enableX;
    }

    public List<DormantListBean> getDormantList() {
        return dormantList;
    }

    public void setDormantList(List<DormantListBean> dormantList) {
        this.dormantList = dormantList;
    }

    public static class DormantListBean {
        private String dormantNum;
        private String dormantName;
        private String openTime;
        private String closeTime;
        private String dormantDate;

        public String getDormantNum() {
            return dormantNum;
        }

        public void setDormantNum(String dormantNum) {
            this.dormantNum = dormantNum;
        }

        public String getDormantName() {
            return dormantName;
        }

        public void setDormantName(String dormantName) {
            this.dormantName = dormantName;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(String closeTime) {
            this.closeTime = closeTime;
        }

        public String getDormantDate() {
            return dormantDate;
        }

        public void setDormantDate(String dormantDate) {
            this.dormantDate = dormantDate;
        }
    }
}
