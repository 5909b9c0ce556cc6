package com.zennomex.hippius;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zennomex_china.hrms";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hippius";
  public static final int VERSION_CODE = 60020001;
  public static final String VERSION_NAME = "6.2.1";
}
