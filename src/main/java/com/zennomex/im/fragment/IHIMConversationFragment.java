/*
 * Callbacks through which results reach the conversation view: a voice message, the IM login
 * status with title and network text, matched message types, and the outcome of collecting.
 */
package com.zennomex.im.fragment;

import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

public interface IHIMConversationFragment extends IBaseFragment{

    void onVoiceMessage(HVoiceMessage message);

    void onIMStatus(boolean imLoginStatu,String title,String net);

    void onMessageTypes(boolean hasMatched,String error,ArrayList<MessageType> messageList,String realTargetId,boolean needShowTanslation);

    void onCollect(boolean collectOk,String error);


}
