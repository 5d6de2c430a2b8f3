package com.solravex.coo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solravex.coo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cooprod";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.5.1";
}
