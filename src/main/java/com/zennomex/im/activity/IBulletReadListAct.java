/*
 * View callback that delivers a MessageReadList, a success flag and a tip text.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.MessageReadList;

/**
 * 阅读列表
 */

public interface IBulletReadListAct extends IBaseActivity{

    void onReadList(boolean success, MessageReadList messageReadList, String tip);

}
