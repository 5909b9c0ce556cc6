/*
 * Dialog that builds its content in code: one padded, full-width text row per option string,
 * stacked vertically. Tapping a row first dismisses the dialog, then passes the row's index to the
 * listener set through the chained setter. Rows are built in onCreate, so options must be non-null
 * by the first show; an empty array gives an empty layout.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 选项菜单：逐行列出选项，点击一项后关闭并回调其序号
 */
public class OptionsPopupDialog extends Dialog {

    private final String[] options;
    private OnOptionsItemClickedListener mListener;

    public OptionsPopupDialog(Context context, String[] options) {
        super(context);
        this.options = options;
    }

    public static OptionsPopupDialog newInstance(Context context, String[] options) {
        return new OptionsPopupDialog(context, options);
    }

    /**
     * Returns this so creation, listener setup and show can be chained.
     */
    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Utils.dp2px(16);
        for (int i = 0; i < options.length; i++) {
            // A final copy of the loop counter gives each click lambda its own index; for example,
            // the third row reports 2.
            final int which = i;
            TextView item = new TextView(getContext());
            item.setText(options[i]);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(Utils.getColor(R.color.base_text_black));
            item.setOnClickListener(v -> {
                // Dismissing happens before the callback, so the listener may open another dialog
                // without this one still showing.
                dismiss();
                if (mListener != null) {
                    mListener.onOptionsItemClicked(which);
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
    }

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    /**
     * Adds no methods, so an OnOptionsPopupDialogListener can be passed wherever
     * OnOptionsItemClickedListener is expected.
     */
    public interface OnOptionsPopupDialogListener extends OnOptionsItemClickedListener {
    }
}
