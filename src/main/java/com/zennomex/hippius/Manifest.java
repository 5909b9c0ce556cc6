/*
 * Holds the app's custom permission names as string constants. Each constant's value is a full
 * permission name that starts with the same application id as BuildConfig.APPLICATION_ID, so code
 * can refer to these permissions without repeating the literal strings.
 */
package com.zennomex.hippius;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Every constant here is a plain String equal to the permission name shown in its comment. Three
   * of them end in MESSAGE, and the rest cover push receiving, push message processing and read
   * and write access to a push provider.
   */
  public static final class permission {
    /**
     * For <code>com.zennomex_china.hrms.permission.C2D_MESSAGE</code> permission.
     */
    public static final String C2D_MESSAGE = "com.zennomex_china.hrms.permission.C2D_MESSAGE";
    /**
     * For <code>com.zennomex_china.hrms.push.permission.MESSAGE</code> permission.
     */
    public static final String MESSAGE = "com.zennomex_china.hrms.push.permission.MESSAGE";
    /**
     * For <code>com.zennomex_china.hrms.permission.JPUSH_MESSAGE</code> permission.
     */
    public static final String JPUSH_MESSAGE = "com.zennomex_china.hrms.permission.JPUSH_MESSAGE";
    /**
     * For <code>com.zennomex_china.hrms.permission.MIPUSH_RECEIVE</code> permission.
     */
    public static final String MIPUSH_RECEIVE = "com.zennomex_china.hrms.permission.MIPUSH_RECEIVE";
    /**
     * For <code>com.zennomex_china.hrms.permission.PROCESS_PUSH_MSG</code> permission.
     */
    public static final String PROCESS_PUSH_MSG = "com.zennomex_china.hrms.permission.PROCESS_PUSH_MSG";
    /**
     * For <code>com.zennomex_china.hrms.permission.PUSH_PROVIDER</code> permission.
     */
    public static final String PUSH_PROVIDER = "com.zennomex_china.hrms.permission.PUSH_PROVIDER";
    /**
     * For <code>com.zennomex_china.hrms.permission.PUSH_WRITE_PROVIDER</code> permission.
     */
    public static final String PUSH_WRITE_PROVIDER = "com.zennomex_china.hrms.permission.PUSH_WRITE_PROVIDER";
  }
}
