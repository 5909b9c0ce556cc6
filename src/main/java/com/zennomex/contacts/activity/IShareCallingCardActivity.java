/*
 * Share-info callbacks split by outcome rather than by a flag: one receives the ShareResponse, the
 * other an error message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ShareResponse;

public interface IShareCallingCardActivity extends IBaseActivity {
    void getShareInfoSuccess(ShareResponse response);
    void getShareInfoError(String msg);
}
