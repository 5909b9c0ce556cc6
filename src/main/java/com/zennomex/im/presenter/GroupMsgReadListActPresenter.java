/*
 * Fetches the IDs of users who have read a group message through `HandIM` and decodes each ID
 * before handing the list to the view. A null list or an error is reported as failure with no
 * list.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.activity.IGroupMsgReadListActivity;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

public class GroupMsgReadListActPresenter extends BasePresenter<IGroupMsgReadListActivity> {

    private void decryptReadList(ArrayList<String> userIds) {
        ArrayList<String> readList = new ArrayList<>();
        for (String str : userIds) {
            // Each ID is decoded with `Utils.de` and the fixed key string shown here.
            str = Utils.de(str, "hipsmsg");
            readList.add(str);

        }

        userIds.clear();
        // Contents are replaced in place, so the same list object passed to the view holds the
        // decoded IDs.
        userIds.addAll(readList);
    }

    public void getReadList(String messageId, MessageType type) {

        HandIM.getInstance().getGroupMsgReadList(messageId, type, new ResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(int code, ArrayList<String> list) {
                if (list != null) {
                    decryptReadList(list);
                    getView().onReadList(true, list);
                } else {
                    getView().onReadList(false, null);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                getView().onReadList(false, null);
            }
        });
    }


}
