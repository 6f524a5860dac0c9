package com.veldenia.imagicliving.Message;

/**
 * Period settings for a scene, stored exactly as given. Nothing here checks that start precedes
 * end or that the string values parse.
 */
public class ScenePeriodMsg {
    private String repeat;
    private String effectiveEnable;
    private String effectiveStartTime;
    private String effectiveEndTime;
    private String effectiveRepeat;
    /**
     * Both timestamps stay 0 until set. They are not kept in step with the string start and end
     * times or with timeZone; each setter changes only its own field.
     */
    private long effectiveStartTimeStamp;
    private long effectiveEndTimeStamp;
    private String timeZone;

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getEffectiveEnable() {
        return effectiveEnable;
    }

    public void setEffectiveEnable(String effectiveEnable) {
        this.effectiveEnable = effectiveEnable;
    }

    public String getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public void setEffectiveStartTime(String effectiveStartTime) {
        this.effectiveStartTime = effectiveStartTime;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public String getEffectiveRepeat() {
        return effectiveRepeat;
    }

    public void setEffectiveRepeat(String effectiveRepeat) {
        this.effectiveRepeat = effectiveRepeat;
    }

    public long getEffectiveStartTimeStamp() {
        return effectiveStartTimeStamp;
    }

    public void setEffectiveStartTimeStamp(long effectiveStartTimeStamp) {
        this.effectiveStartTimeStamp = effectiveStartTimeStamp;
    }

    public long getEffectiveEndTimeStamp() {
        return effectiveEndTimeStamp;
    }

    public void setEffectiveEndTimeStamp(long effectiveEndTimeStamp) {
        this.effectiveEndTimeStamp = effectiveEndTimeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
