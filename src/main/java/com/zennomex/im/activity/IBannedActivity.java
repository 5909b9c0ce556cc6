/*
 * View callbacks, each with a success flag, for a group's ban info, banning and unbanning the
 * group, and unbanning one member.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.GroupBanInfo;

/**
 * 单个群的禁言
 */

public interface IBannedActivity extends IBaseActivity{

    void onGroupBanInfo(boolean success, GroupBanInfo banInfo, String tip);

    void onBanGroup(boolean success);

    void onUnBanGroup(boolean success);

    void onUnBanGroupMember(boolean success, GroupBanInfo.User user);
}
