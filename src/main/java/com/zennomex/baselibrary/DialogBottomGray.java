/*
 * A bottom dialog whose content layout is set in the constructor. Both factories apply the
 * borderless style, and one also sets the text of tv_text.
 */
package com.zennomex.baselibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 底部带背景dialog
 */
public class DialogBottomGray extends Dialog {
    public static Dialog newInstance(Activity act) {
        return new DialogBottomGray(act, R.style.Dialog_No_Border);
    }

    public static Dialog newInstance(Activity act,String text) {
        Dialog dialog = new DialogBottomGray(act, R.style.Dialog_No_Border);
        // The lookup succeeds because the constructor has already set the content view.
        TextView view = dialog.findViewById(R.id.tv_text);
        view.setText(text);
        return dialog;
    }

    public DialogBottomGray(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.base_bottom_gray_progress);
    }
}
