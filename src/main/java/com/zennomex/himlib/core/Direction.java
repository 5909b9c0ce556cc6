/*
 * Integer flags for the direction argument of paged history queries.
 */
package com.zennomex.himlib.core;

/**
 * 消息方向
 * 0向前，1向后
 */
public class Direction {
    public static int Before = 0;
    public static int AFTER = 1;
}
