/*
 * View callback reporting whether a remove succeeded, with a tip.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * 踢人,转移群
 */

public interface IMemberRemoveAct extends IBaseActivity{

    void onRemove(boolean success, String tip);

}
