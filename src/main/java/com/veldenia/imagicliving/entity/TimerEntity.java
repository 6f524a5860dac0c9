/*
 * Carries the same timer values as ScheduleEntity plus setTime, but with private fields, a setter
 * for each and only the default no-argument constructor, so every field starts null and can be
 * filled piece by piece.
 */
package com.veldenia.imagicliving.entity;

public class TimerEntity {

	/**定时器ID*/
	private String timerId;
	/**定时器是否开启*/
	private String timerEnable;
	/**
	 * The open and close times and their enable flags are separate strings, and nothing here
	 * checks that an enabled time is actually present.
	 */
	private String openTime;
	private String openEnable;
	private String closeTime;
	private String closeEnable;
	private String setTime;
	private String repeat;

	public String getTimerId() {
		return timerId;
	}

	public void setTimerId(String timerId) {
		this.timerId = timerId;
	}

	public String getTimerEnable() {
		return timerEnable;
	}

	public void setTimerEnable(String timerEnable) {
		this.timerEnable = timerEnable;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getCloseEnable() {
		return closeEnable;
	}

	public void setCloseEnable(String closeEnable) {
		this.closeEnable = closeEnable;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getOpenEnable() {
		return openEnable;
	}

	public void setOpenEnable(String openEnable) {
		this.openEnable = openEnable;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getSetTime() {
		return setTime;
	}

	public void setSetTime(String setTime) {
		this.setTime = setTime;
	}
}
