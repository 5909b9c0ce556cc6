package com.zennomex.contacts;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zennomex.contacts";
  @Deprecated
  public static final String APPLICATION_ID = "com.zennomex.contacts";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Field from build type: release
  public static final String businessCardShare = "Y";
  // Field from build type: release
  public static final String contactPageStyle = "list";
  // Field from build type: release
  public static final String minePageBusinessCardStyle = "right";
  // Field from build type: release
  public static final String minePageStyle = "list";
}
