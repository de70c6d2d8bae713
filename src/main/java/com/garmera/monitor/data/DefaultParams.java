/*
 * Holds four values for one measured quantity, set once by the constructor and read through
 * getters: the allowed range and the default upper and lower alarm limits.
 */
package com.garmera.monitor.data;

/**
 * The fixed range and default limits of one alarm parameter; AlarmParams copies them.
 */
public class DefaultParams {
	private int maxValue;
	private int minValue;
	private int alarmDefaultUpperValue;
	private int alarmDefaultLowerValue;

	/**
	 * Arguments go maximum, minimum, upper limit, lower limit; ECG's heart rate, for example, uses
	 * (300, 0, 120, 50).
	 */
	public DefaultParams(int maxValue, int minValue, int alarmDefaultUpperValue, int alarmDefaultLowerValue) {
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.alarmDefaultUpperValue = alarmDefaultUpperValue;
		this.alarmDefaultLowerValue = alarmDefaultLowerValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getAlarmDefaultUpperValue() {
		return alarmDefaultUpperValue;
	}

	public int getAlarmDefaultLowerValue() {
		return alarmDefaultLowerValue;
	}
}
