package com.zennomex.mainlibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.zennomex.mainlibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String Tab0PopHeight = "1.0";
  public static final String Tab0IconLocation = "null";
  public static final String Tab1PopHeight = "0.5";
  public static final String Tab1IconLocation = "null";
  public static final String Tab2PopHeight = "1.0";
  public static final String Tab2IconLocation = "null";
  public static final String Tab3PopHeight = "1.0";
  public static final String Tab3IconLocation = "null";
  public static final String Tab4PopHeight = "0.5";
  public static final String Tab4IconLocation = "null";
  public static final String Tab5PopHeight = "0.5";
  public static final String Tab5IconLocation = "null";
  public static final String LIBRARY_PACKAGE_NAME = "com.zennomex.mainlibrary";
  public static final String indicatorEnable = "N";
  public static final String guidePageLoginIcon = "N";
}
