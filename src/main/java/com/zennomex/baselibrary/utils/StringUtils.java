/*
 * Null-or-empty test used across these utilities; text made only of spaces counts as not empty.
 */
package com.zennomex.baselibrary.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
