/*
 * View callbacks to refresh the selection and to deliver MessageType items with a success flag and
 * a subName.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

public interface IImgVideoActivity extends IBaseActivity{

    void updateSelected();

    void onImgList(boolean success, ArrayList<MessageType> messageTypes, String subName);

}
