/*
 * Plain mutable holder for three timing values. readParameterResult builds it from unsigned reply
 * bytes, so each value is 0 to 255, and getSetParameterByte sends the values back, narrowing each
 * to a byte.
 */
package com.ixlatix.locksdk.command;

public class LockParameter {
    private int rotateTime; // 转动时间
    private int constraintRotateTime;// 空转时间
    private int standstillTime; // 静止时间

    /**
     * No range check is made here; a value above 255 wraps when sent, so 300 goes out as 44.
     */
    public LockParameter(int rotateTime, int constraintRotateTime, int standstillTime) {
        this.rotateTime = rotateTime;
        this.constraintRotateTime = constraintRotateTime;
        this.standstillTime = standstillTime;
    }

    public int getConstraintRotateTime() {
        return constraintRotateTime;
    }

    public int getRotateTime() {
        return rotateTime;
    }

    public int getStandstillTime() {
        return standstillTime;
    }

    public void setConstraintRotateTime(int constraintRotateTime) {
        this.constraintRotateTime = constraintRotateTime;
    }

    public void setRotateTime(int rotateTime) {
        this.rotateTime = rotateTime;
    }

    public void setStandstillTime(int standstillTime) {
        this.standstillTime = standstillTime;
    }
}
