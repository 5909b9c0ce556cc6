/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary:barlibrary), which no registry serves.
 * Hands every call on to the served ImmersionBar 3.2.2 (com.gyf.immersionbar).
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

public class ImmersionBar {

    private final Activity activity;
    private final Fragment fragment;
    private boolean darkFont;
    private Boolean keyboardEnable;

    private ImmersionBar(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(null, fragment);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /**
     * 3.x is created here only, so a bare with(..).destroy() creates nothing.
     */
    public void init() {
        com.gyf.immersionbar.ImmersionBar bar = fragment != null
                ? com.gyf.immersionbar.ImmersionBar.with(fragment)
                : com.gyf.immersionbar.ImmersionBar.with(activity);
        bar.statusBarDarkFont(darkFont);
        if (keyboardEnable != null) {
            bar.keyboardEnable(keyboardEnable);
        }
        bar.init();
    }

    /**
     * 3.x releases its state itself when the activity or fragment it serves is destroyed.
     */
    public void destroy() {
    }

    public static int getStatusBarHeight(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity);
    }

    public static void setStatusBarView(Activity activity, View view) {
        com.gyf.immersionbar.ImmersionBar.setStatusBarView(activity, view);
    }
}
