package com.dorsavan.limausa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorsavan.limausa";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 402823561;
  public static final String VERSION_NAME = "9.0";
}
