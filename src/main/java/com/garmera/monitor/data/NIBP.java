/*
 * Blood pressure constants in mmHg: a reading of 0 marks no value, and each pressure has its range
 * and default alarm limits.
 */
package com.garmera.monitor.data;

/**
 * 血压 (mmHg)
 */
public class NIBP {
	public static final int HIGH_PRESSURE_INVALID = 0;
	public static final int LOW_PRESSURE_INVALID = 0;

	public static final DefaultParams HIGH_PRESSURE_DEFAULT_PARAMS = new DefaultParams(300, 0, 160, 90);
	public static final DefaultParams LOW_PRESSURE_DEFAULT_PARAMS = new DefaultParams(300, 0, 90, 50);
}
