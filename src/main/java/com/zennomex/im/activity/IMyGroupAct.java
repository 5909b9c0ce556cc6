/*
 * A single callback delivering the user's group list, or a failure message when loading fails.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;

import java.util.ArrayList;

public interface IMyGroupAct extends IBaseActivity {
    void onGroupList(boolean isSuccess, ArrayList<IMGroupInfo> list, String msg);
}
