/*
 * Each switch returns a constant, so every caller takes the same branch: default empty and loading
 * styles, and a floating bottom tab bar.
 */
package com.zennomex.baselibrary.utils;

/**
 * 全局配置工具类
 */
public class GlobalConfigUtils {

    /**
     * 空页面是否使用默认样式；应用配置中没有选择其他样式的项，故为默认样式
     */
    public static boolean isEmptyStateConfigDefault() {
        return true;
    }

    /**
     * 底部Tab栏是否固定（贴底、无圆角和边距）；应用配置中没有该项，为悬浮样式
     */
    public static boolean isBottomTabFix() {
        return false;
    }

    /**
     * 加载中是否使用默认样式；应用配置中没有选择其他样式的项，故为默认样式
     */
    public static boolean isLoadingConfigDefault() {
        return true;
    }
}
