/*
 * Callback through which the view receives each reminder sync's success flag, time and message.
 */
package com.zennomex.contact.call.presenter;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface ContactCallback extends IBaseActivity {
    void onUpdateResult(boolean isSuccess,String time,String msg);
}
