package com.garvinex.locoso.revise.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvinex.locoso.revise.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eoe";
  public static final int VERSION_CODE = 66000;
  public static final String VERSION_NAME = "2.0.1";
}
