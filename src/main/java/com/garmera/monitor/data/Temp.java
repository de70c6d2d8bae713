package com.garmera.monitor.data;

/**
 * 体温, in tenths of a degree of the unit in use.
 */
public class Temp {
	public static final int TEMP_UNIT_C = 0;
	public static final int TEMP_UNIT_F = 1;

	public static final int TEMP_INVALID = 0;

	public static final DefaultParams DEFAULT_PARAMS = new DefaultParams(500, 0, 390, 350);
	public static final DefaultParams DEFAULT_PARAMS_F = new DefaultParams(1220, 320, 1022, 950);
}
