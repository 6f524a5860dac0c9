/*
 * Bundles four alert settings as strings: a voice id, a duration and two alarm flags, set by the
 * constructor and changeable through setters. It implements Serializable. No serialVersionUID is
 * declared, so Java derives one from the class structure, and changing the fields stops older
 * serialized copies from being read.
 */
package com.veldenia.imagicliving.entity;

import java.io.Serializable;

public class TrackerAlertEntity implements Serializable{
    String voiceId;
    String duration;
    String isRepeatAlarm;
    String isReconnectAlarm;

    public TrackerAlertEntity(String voiceId, String duration, String isRepeatAlarm, String isReconnectAlarm) {
        this.voiceId=voiceId;
        this.duration=duration;
        this.isRepeatAlarm=isRepeatAlarm;
        this.isReconnectAlarm=isReconnectAlarm;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIsRepeatAlarm() {
        return isRepeatAlarm;
    }

    public void setIsRepeatAlarm(String isRepeatAlarm) {
        this.isRepeatAlarm = isRepeatAlarm;
    }

    public String getIsReconnectAlarm() {
        return isReconnectAlarm;
    }

    public void setIsReconnectAlarm(String isReconnectAlarm) {
        this.isReconnectAlarm = isReconnectAlarm;
    }
}
