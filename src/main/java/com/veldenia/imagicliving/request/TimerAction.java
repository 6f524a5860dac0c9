package com.veldenia.imagicliving.request;

/**
 * A schedule entry in a control request (SetTimer, CleanTimer): its id, on and off times "HH:mm"
 * with their enable flags, the repeat days and whether the entry is on. Unset values are left out
 * of the body.
 */
public class TimerAction {
    private Integer timerId;
    private String onTime;
    private String offTime;
    private Boolean onTimeState;
    private Boolean offTimeState;
    private String repeat;
    private Boolean state;

    public void setTimerId(int timerId) {
        this.timerId = timerId;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public void setOnTimeState(boolean onTimeState) {
        this.onTimeState = onTimeState;
    }

    public void setOffTimeState(boolean offTimeState) {
        this.offTimeState = offTimeState;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
