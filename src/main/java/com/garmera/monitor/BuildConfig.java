package com.garmera.monitor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garmera.monitor_pad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "monitor";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.65";
}
