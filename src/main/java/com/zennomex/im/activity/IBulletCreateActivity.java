/*
 * View callback that receives a success flag, the created Bullet and a tip text after a create
 * request.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.Bullet;

/**
 * 创建接口
 */

public interface IBulletCreateActivity extends IBaseActivity{

    void onBulletCreate(boolean success, Bullet bullet, String tip);

}
