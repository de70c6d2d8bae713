/*
 * Holds one monitored parameter's alarm settings. The enable flag and the upper and lower limits
 * are read from the app's default SharedPreferences at construction and written back by each
 * setter. Max, min and the default limits come from DefaultParams and are only kept in memory.
 * Each key is the tag followed by a fixed suffix, so instances with different tags keep separate
 * settings.
 */
package com.garmera.monitor.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 报警参数类
 */
public class AlarmParams {
	private int maxValue;// 最大值	
	private int minValue;// 最小值
	
	private int defaultUpperValue;// 上限默认值
	private int defaultLowerValue;// 下限默认值
	
	private int upperValue;// 上限值
	private int lowerValue;// 下限值
	private boolean isAlarmEnable;// 是否启用报警
	/**
	 * Prefix for every preference key. For example, a tag "HR" gives the key "HR_ALARM_UPPER".
	 */
	private String mStrTag;// 报警参数标识
	
	private String KEY_ALARM_ENABLE = "_ALARM_ENABLE";
	private String KEY_ALARM_UPPER = "_ALARM_UPPER";
	private String KEY_ALARM_LOWER = "_ALARM_LOWER";
	
	private SharedPreferences mPreferences;
	
	
	/**
	 * 构造方法
	 * @param context
	 * @param mStrTag 参数的标识
	 * @param defaultParams 默认参数
	 */
	public AlarmParams(Context context,String mStrTag, DefaultParams defaultParams) {
		this.mStrTag = mStrTag;
		this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// An enable flag that was never saved reads as false, so alarms start disabled.
		this.isAlarmEnable = this.mPreferences.getBoolean(mStrTag + this.KEY_ALARM_ENABLE , false);
		
		this.maxValue = defaultParams.getMaxValue();
		this.minValue = defaultParams.getMinValue();
		this.defaultUpperValue = defaultParams.getAlarmDefaultUpperValue();
		this.defaultLowerValue = defaultParams.getAlarmDefaultLowerValue();
		// Limits that were never saved fall back to the DefaultParams defaults.
		this.upperValue = this.mPreferences.getInt(mStrTag + this.KEY_ALARM_UPPER, defaultParams.getAlarmDefaultUpperValue());
		this.lowerValue = this.mPreferences.getInt(mStrTag + this.KEY_ALARM_LOWER, defaultParams.getAlarmDefaultLowerValue());
	}

	public boolean isAlarmEnable() {
		return isAlarmEnable;
	}

	public void setAlarmEnable(boolean isAlarmEnable) {
		this.isAlarmEnable = isAlarmEnable;
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a new AlarmParams with the same tag sees the new value.
		this.mPreferences.edit().putBoolean(this.mStrTag + this.KEY_ALARM_ENABLE , this.isAlarmEnable).apply();
	}

	public int getUpperValue() {
		return upperValue;
	}

	/**
	 * Stores the value as given; nothing here compares it with lowerValue, minValue or maxValue.
	 */
	public void setUpperValue(int upperValue) {
		this.upperValue = upperValue;
		this.mPreferences.edit().putInt(this.mStrTag + this.KEY_ALARM_UPPER, upperValue).apply();
	}

	public int getLowerValue() {
		return lowerValue;
	}

	public void setLowerValue(int lowerValue) {
		this.lowerValue = lowerValue;
		this.mPreferences.edit().putInt(this.mStrTag + this.KEY_ALARM_LOWER, lowerValue).apply();
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getDefaultUpperValue() {
		return defaultUpperValue;
	}

	public int getDefaultLowerValue() {
		return defaultLowerValue;
	}

	@Override
	public String toString(){
		return "\n { \n    isAlarmEnable: " + isAlarmEnable + "\n    Max:" + maxValue + " Min:" + minValue 
				+ "\n    " + "default upper:" + defaultUpperValue + " default lower: " + defaultLowerValue 
				+ "\n    upper:" + upperValue + " lower:" + lowerValue + "\n}";
	}
	
	
}
