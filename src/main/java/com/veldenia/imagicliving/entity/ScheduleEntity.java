/*
 * All seven values are set at once by the constructor and kept as unparsed strings. Only
 * timerEnable has a setter. The other fields are package-private, so after construction they can
 * change only through direct access from classes in this package.
 */
package com.veldenia.imagicliving.entity;

public class ScheduleEntity {

	/**定时器id*/
	String timerId;
	/**定时器是否开启*/
	String timerEnable;

	/**开定时时间*/
	String openTime;
	/**开定时是否开启*/
	String openEnable;

	/**关定时时间*/
	String closeTime;
	/**关定时是否开启*/
	String closeEnable;

	/**定时器重复*/
	String repeat;

	public ScheduleEntity(String timerId, String timerEnable, String openTime, String openEnable,String closeTime, String closeEnable, String repeat) {
		this.timerId=timerId;
		this.timerEnable=timerEnable;
		this.openTime=openTime;
		this.openEnable=openEnable;
		this.closeTime=closeTime;
		this.closeEnable=closeEnable;
		this.repeat=repeat;
	}


	public String getTimerId() {
		return timerId;
	}

	public String getTimerEnable() {
		return timerEnable;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getOpenEnable() {
		return openEnable;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public String getCloseEnable() {
		return closeEnable;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setTimerEnable(String timerEnable) {
		this.timerEnable = timerEnable;
	}
}
