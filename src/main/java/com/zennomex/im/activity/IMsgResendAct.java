/*
 * Callbacks a message-resend screen receives: the loaded conversation list, a group's ban list
 * with its id, and a conversation's checked or disabled state.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public interface IMsgResendAct extends IBaseActivity {
    void onConversationList(boolean result, List<ConversationInfo> list);

    void onBanGroupList(boolean result,ArrayList<String> list,String id);

    void onCheck(ConversationInfo conversationInfo,boolean disable);


}
