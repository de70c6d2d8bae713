/*
 * Constants for SpO2 percent and pulse rate: a reading of 0 marks no value, and each has its range
 * and default alarm limits.
 */
package com.garmera.monitor.data;

/**
 * 血氧
 */
public class SpO2 {
	public static final int SPO2_INVALID = 0;
	public static final int PULSE_RATE_INVALID = 0;

	public static final DefaultParams SPO2_DEFAULT_PARAMS = new DefaultParams(100, 0, 100, 90);
	public static final DefaultParams PR_DEFAULT_PARAMS = new DefaultParams(300, 0, 120, 50);
}
