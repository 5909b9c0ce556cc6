/*
 * Shows the base_dialog_progress layout as a borderless dialog anchored near the top of the
 * screen, 150 dp down, without dimming what lies behind it. Touches outside the dialog do not
 * close it.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 加载进度弹框
 */
public class ProgressDialog extends Dialog {

    private ImageView imageView;

    public ProgressDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_progress);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setGravity(Gravity.TOP);
        layoutParams.y = Utils.dp2px(150);
        layoutParams.dimAmount = 0f;
        // The edited attributes take effect on the window only once setAttributes is called.
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
