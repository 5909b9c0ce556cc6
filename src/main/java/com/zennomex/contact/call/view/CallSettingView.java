/*
 * A settings entry that inflates the call settings layout into itself and opens
 * CallSettingActivity when its ll_call_item child is tapped. Each of the three constructors runs
 * the same init.
 */
package com.zennomex.contact.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zennomex.contact.call.R;
import com.zennomex.contact.call.activity.CallSettingActivity;

public class CallSettingView extends FrameLayout {
    public CallSettingView(Context context) {
        super(context);
        init();
    }

    public CallSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        // The layout is inflated with attachToRoot false, so the addView call below is the one
        // step that puts it into this frame.
        View callRecord = LayoutInflater.from(getContext()).inflate(R.layout.layout_settings_call, this, false);
        callRecord.findViewById(R.id.ll_call_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CallSettingActivity.start(getContext());
            }
        });
        addView(callRecord);
    }
}
