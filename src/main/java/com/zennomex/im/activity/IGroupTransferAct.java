/*
 * View callback reporting whether a group transfer succeeded, with a tip.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface IGroupTransferAct extends IBaseActivity{

    void onTransferGroup(boolean success, String tip);

}
