/*
 * Plain Dialog bound to an Activity; it can only be created through newInstance, since the
 * constructor is private.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.app.Dialog;

/**
 * 网页使用的原生对话框
 */
public class JSDialog extends Dialog {

    private JSDialog(Activity activity) {
        super(activity);
    }

    public static JSDialog newInstance(Activity activity) {
        return new JSDialog(activity);
    }
}
