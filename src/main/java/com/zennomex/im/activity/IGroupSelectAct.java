/*
 * Callbacks from a group member picker: an all tap, a selected list, deleting or tapping one user,
 * and group info. Unlike the others here, it does not extend IBaseActivity.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.bean.IMGroupInfo;

import java.util.ArrayList;

public interface IGroupSelectAct {

    void onAllClick();

    void onSelectAll(ArrayList<IMGroupInfo.User> users);

    void onDelete(IMGroupInfo.User user);

    void onItemClick(IMGroupInfo.User user);

    void onGroupInfo(IMGroupInfo groupInfo);
}
