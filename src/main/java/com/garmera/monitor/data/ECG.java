package com.garmera.monitor.data;

/**
 * 心电
 */
public class ECG {
	// A reading of 0 means the device has no heart rate.
	public static final int HEART_RATE_INVALID = 0;

	public static final DefaultParams DEFAULT_PARAMS = new DefaultParams(300, 0, 120, 50);
}
