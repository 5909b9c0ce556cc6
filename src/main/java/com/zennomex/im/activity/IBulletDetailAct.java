/*
 * View callback reporting whether a Bullet delete succeeded, with a tip.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * 公告详情
 */

public interface IBulletDetailAct extends IBaseActivity{

    void onBulletDelete(boolean success, String tip);

}
