/*
 * View callbacks for one group's settings, each giving a success flag plus a tip or value:
 * dismissing the group, saving to or deleting from contacts, opening invites, updating the avatar,
 * uploading a file, and onCanNewFindHistory.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * 单个群的
 */

public interface IGroupInfoActivity extends IBaseActivity{

    void onDismissGroup(boolean success , String tip);

    void onSaveToContact(boolean success , String tip);

    void onDeleteFromContact(boolean success, String tip);

    void onOpenInvite(boolean success, String tip);

    void onUpdateAvatarSuccess(boolean success, String path);

    void onUploadFile(boolean success, String fileId);

    void onCanNewFindHistory(boolean success, String tip);
}
