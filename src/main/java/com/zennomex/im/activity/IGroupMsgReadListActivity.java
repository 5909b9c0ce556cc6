/*
 * View callback that delivers a success flag and a list of user strings for a read list.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

import java.util.ArrayList;

/**
 * 已读列表
 */

public interface IGroupMsgReadListActivity extends IBaseActivity{

    void onReadList(boolean success,ArrayList<String> users);

}
