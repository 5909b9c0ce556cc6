/*
 * Single-button notice built on TipDialog's layout: it hides the title, cancel button and divider,
 * centres the given text, and shows an OK button that only dismisses. The factory without content
 * fills in the string resource about selecting at most nine.
 */
package com.zennomex.baselibrary.widget.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;

/**
 * 提示框：一段文字和一个确定按钮（不给文字时提示最多选择 9 个）
 */
public class CommonDialog extends TipDialog {

    private CommonDialog(Context context, String content) {
        // The lookups below expect views with these ids to be present once super returns.
        super(context, R.style.Dialog_No_Border);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.line).setVisibility(View.GONE);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setText(content);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setVisibility(View.VISIBLE);
        tvOk.setText(Utils.getString(R.string.base_ok));
        tvOk.setOnClickListener(v -> dismiss());
    }

    public static CommonDialog newInstance(Context context) {
        return newInstance(context, Utils.getString(R.string.base_select_max_nine));
    }

    /**
     * The constructor is private, so these factories are the only way to create the dialog.
     */
    public static CommonDialog newInstance(Context context, String content) {
        return new CommonDialog(context, content);
    }
}
