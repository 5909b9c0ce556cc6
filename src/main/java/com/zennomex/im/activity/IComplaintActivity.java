package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * 投诉
 */

public interface IComplaintActivity extends IBaseActivity{

}
