package com.wellelio.nut.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean ISDEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.wellelio.nut.api";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.3.0";
}
