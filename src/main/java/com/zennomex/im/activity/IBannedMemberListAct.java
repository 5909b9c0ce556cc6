/*
 * View callback that receives a success flag and the member list once binding members finishes.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;

import java.util.ArrayList;

/**
 * 禁言白名单
 */

public interface IBannedMemberListAct extends IBaseActivity{

    void onBindMemberFinish(boolean success, ArrayList<IMGroupInfo.User> userList);

}
