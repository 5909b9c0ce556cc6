/*
 * View callbacks for a conversation: the latest Bullet with a success flag, and the current
 * BanStatus.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.BanStatus;
import com.zennomex.im.model.Bullet;

/**
 * 会话
 */

public interface IConversationAct extends IBaseActivity{

    void onLatestBullet(boolean success, Bullet bullet);

    void onBanStatus(BanStatus banStatus);

}
