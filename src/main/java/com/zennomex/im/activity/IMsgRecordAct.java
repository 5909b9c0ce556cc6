/*
 * View callbacks that deliver MessageType records for a date with a success flag and tip, and hand
 * over an HVoiceMessage.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

/**
 * 消息记录
 */

public interface IMsgRecordAct extends IBaseActivity{

    void onMessageTypes(boolean success, String date, ArrayList<MessageType> list, String tip);

    void onVoiceMessage(HVoiceMessage hVoiceMessage);

}
