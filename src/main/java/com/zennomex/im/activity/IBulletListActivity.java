/*
 * View callback that delivers a list of Bullet items, a success flag and a tip text.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.Bullet;

import java.util.ArrayList;

/**
 * 公告列表
 */

public interface IBulletListActivity extends IBaseActivity{

    void onBulletList(boolean success, ArrayList<Bullet> bulletList, String tip);

}
