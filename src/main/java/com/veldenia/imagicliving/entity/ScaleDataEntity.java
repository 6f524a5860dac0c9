/*
 * Holds one month of a member's scale readings as a serializable tree: the month entry holds one
 * DayDatas per day, and each day holds a list of DayDatasBean readings. The getters hand out the
 * stored lists themselves, so callers that add readings or days change this entity directly, and
 * every value stays as text.
 */
package com.veldenia.imagicliving.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One month of a member's scale history: year and month as text ("2024", "3"), date as
 * "year-month", and monthDatas with one DayDatas per day of the month (index 0 is day 1), each
 * holding that day's readings.
 */
public class ScaleDataEntity implements Serializable {
    private String year;
    private String month;
    private String date;
    /**
     * Kept as passed in, not copied, so the caller's list and getMonthDatas share one list; the
     * reading for day 15 is found at index 14.
     */
    private ArrayList<DayDatas> monthDatas;

    public ScaleDataEntity(String year, String month, String date, ArrayList<DayDatas> monthDatas) {
        this.year = year;
        this.month = month;
        this.date = date;
        this.monthDatas = monthDatas;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Returns the stored list itself, so adding or removing days here changes this month.
     */
    public ArrayList<DayDatas> getMonthDatas() {
        return monthDatas;
    }

    /**
     * Static and Serializable like the types around it, so a whole month, days and readings
     * included, can be serialized together.
     */
    public static class DayDatas implements Serializable {
        /**
         * Starts as an empty list, never null, so a day without readings has size 0 and readings
         * can be added straight to getDayDatas.
         */
        private List<DayDatasBean> dayDatas = new ArrayList<>();

        public List<DayDatasBean> getDayDatas() {
            return dayDatas;
        }

        /**
         * One reading. Every value is text as the scale reported it ("" or "--" when missing);
         * the masses are in weightUnit; timestamp is epoch seconds; dataId is the server's id of
         * the reading.
         */
        public static class DayDatasBean implements Serializable {
            /**
             * The constructor does not take dataId, so a reading built here has it null until it
             * is set some other way.
             */
            private String dataId;
            private String memberId;
            private String weight;
            private String bmi;
            private String bodyFat;
            private String fatFreeBodyWeight;
            private String bodyWater;
            private String skeletalMuscle;
            private String muscleMass;
            private String boneMass;
            private String protein;
            private String bmr;
            private String metabolicAge;
            private String timestamp;
            private String weightUnit;

            /**
             * The parameters follow the field order without dataId; all are Strings, so swapped
             * arguments still compile and only show as wrong values.
             */
            public DayDatasBean(String memberId, String weight, String bmi, String bodyFat, String fatFreeBodyWeight,
                                String bodyWater, String skeletalMuscle, String muscleMass, String boneMass,
                                String protein, String bmr, String metabolicAge, String timestamp, String weightUnit) {
                this.memberId = memberId;
                this.weight = weight;
                this.bmi = bmi;
                this.bodyFat = bodyFat;
                this.fatFreeBodyWeight = fatFreeBodyWeight;
                this.bodyWater = bodyWater;
                this.skeletalMuscle = skeletalMuscle;
                this.muscleMass = muscleMass;
                this.boneMass = boneMass;
                this.protein = protein;
                this.bmr = bmr;
                this.metabolicAge = metabolicAge;
                this.timestamp = timestamp;
                this.weightUnit = weightUnit;
            }

            public String getDataId() {
                return dataId;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getWeight() {
                return weight;
            }

            public String getBmi() {
                return bmi;
            }

            public String getBodyFat() {
                return bodyFat;
            }

            public String getFatFreeBodyWeight() {
                return fatFreeBodyWeight;
            }

            public String getBodyWater() {
                return bodyWater;
            }

            public String getSkeletalMuscle() {
                return skeletalMuscle;
            }

            public String getMuscleMass() {
                return muscleMass;
            }

            public String getBoneMass() {
                return boneMass;
            }

            public String getProtein() {
                return protein;
            }

            public String getBmr() {
                return bmr;
            }

            public String getMetabolicAge() {
                return metabolicAge;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getWeightUnit() {
                return weightUnit;
            }
        }
    }
}
