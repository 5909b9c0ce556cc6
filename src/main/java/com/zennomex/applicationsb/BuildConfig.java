package com.zennomex.applicationsb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.zennomex.applicationsb";
    @Deprecated
    public static final String APPLICATION_ID = "com.zennomex.applicationsb";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    // Fields from the variant
    public static final String topNavbarFunction = "[switch, search]";
    public static final String mainMenu = "1";
    public static final String subMenuAreaRow = "-1";
    public static final String bannerConfig = "1";
    public static final String commonMenuConfig = "vertical";
    public static final String commonMenuAreaRow = "2";
    public static final String commonMenuAreaNum = "5";
    public static final String topNavbar = "icon-style";
    public static final String bannerAspectRatio = "3";
    public static final String bannerMargin = "15";
    public static final String corpChannelExpress = "0";
    public static final String corpChannelExpressSize = "small";
    public static final String applayout = "[banner, commonFuntions,subMenuArea]";
}
