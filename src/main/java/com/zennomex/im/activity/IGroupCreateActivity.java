/*
 * View callback for a group creation result: a success flag, the new IMGroupInfo and a tip.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;

/**
 * 创建群聊
 */

public interface IGroupCreateActivity extends IBaseActivity{

    void onGroupCreate(boolean success, IMGroupInfo groupInfo, String tip);

}
