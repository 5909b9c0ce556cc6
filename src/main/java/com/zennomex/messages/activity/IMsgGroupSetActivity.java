/*
 * Callback for a group settings screen that receives the no-disturb state.
 */
package com.zennomex.messages.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupDnd;

public interface IMsgGroupSetActivity extends IBaseActivity {

    void onMsgGroupDnd(MsgGroupDnd msgGroupDnd);
}
