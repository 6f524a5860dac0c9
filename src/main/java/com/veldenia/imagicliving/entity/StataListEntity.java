/*
 * Holds a count, three strings named current, month and today, a list of StataListBean entries,
 * and a standalone stringName, numName and rData triple. The nested bean uses Gson's
 * SerializedName, so the JSON keys stringName, numName, rData and count fill its X-suffixed
 * fields. Numeric types differ between the two levels: numName and count are ints in the outer
 * class but doubles in the bean, while rData is a float in both.
 */
package com.veldenia.imagicliving.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StataListEntity {

        int count;
        private String current;
        private String month;
        private String today;
        private List<StataListBean> stataList;

        /**
         * Unannotated, so under Gson's default naming these use the same keys that the bean maps
         * through SerializedName; they are independent of the entries in stataList.
         */
        String stringName;
        int numName;
        float rData;
        public String getStringName() {
            return stringName;
        }

        public void setStringName(String stringName) {
            this.stringName = stringName;
        }

        public int getNumName() {
            return numName;
        }

        public void setNumName(int numName) {
            this.numName = numName;
        }

        public float getrData() {
            return rData;
        }

        public void setrData(float rData) {
            this.rData = rData;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getToday() {
            return today;
        }

        public void setToday(String today) {
            this.today = today;
        }

        public List<StataListBean> getStataList() {
            return stataList;
        }

        public void setStataList(List<StataListBean> stataList) {
            this.stataList = stataList;
        }

        public static class StataListBean {

            @SerializedName("stringName")
            private String stringNameX;
            /**
             * Read as a double, so a JSON value of 3 arrives as 3.0, and a fractional value such
             * as 2.5 is kept rather than rejected.
             */
            @SerializedName("numName")
            private double numNameX;
            @SerializedName("rData")
            private float rDataX;
            @SerializedName("count")
            private double countX;

            public String getStringNameX() {
                return stringNameX;
            }

            public void setStringNameX(String stringNameX) {
                this.stringNameX = stringNameX;
            }

            public double getNumNameX() {
                return numNameX;
            }

            public void setNumNameX(double numNameX) {
                this.numNameX = numNameX;
            }

            /**
             * Named getRDataX here, while the outer class spells its accessor getrData.
             */
            public float getRDataX() {
                return rDataX;
            }

            public void setRDataX(float rDataX) {
                this.rDataX = rDataX;
            }

            public double getCountX() {
                return countX;
            }

            public void setCountX(double countX) {
                this.countX = countX;
            }
        }


}
