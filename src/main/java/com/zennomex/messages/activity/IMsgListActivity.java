/*
 * Callbacks for the message list screen. They cover the first load, refresh, loading more, jumping
 * to top, sending, deleting and collecting a message, the group menus, and the error cases.
 */
package com.zennomex.messages.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.GroupMsgMenus;
import com.zennomex.baselibrary.bean.Message;

import java.util.ArrayList;

public interface IMsgListActivity extends IBaseActivity {

    /**
     * 菜单消息为空
     */
    void onMenuMsgError();

    /** 初始数据为空 */
    void onDataError();

    /**
     * Returns the message that was sent along with whether sending worked, so the screen can
     * update that entry.
     */
    void onTextMsgSend(boolean isSuccess, Message msg);

    void onLoadMore(ArrayList<Message> sources);

    void onRefresh(ArrayList<Message> sources);

    void setEnableUserMessage(boolean enable);

    void onInit(ArrayList<Message> sources);

    void onDeleteMsg(boolean isSuccess, Message msg);

    void onCollectMsg(boolean isSuccess, String msg);

    /**
     * isOk tells whether menus holds usable data.
     */
    void onMsgGroupMenus(boolean isOk, GroupMsgMenus menus);

    void onInitError();

    void onJumpToTop(ArrayList<Message> messages);
}
