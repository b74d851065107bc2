package com.lorvabex.eshop;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lorvabex.eshop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.10.0";
  public static final boolean LOG_DEBUG = false;
}
