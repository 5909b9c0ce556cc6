/*
 * Shows a centred gray tip announcing that a message was recalled and naming who did it.
 */
package com.zennomex.im.widget.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.message.HRecallNtfMessage;
import com.zennomex.im.model.ProviderTag;
import com.zennomex.im.model.SimpleUserInfo;

@ProviderTag(messageType = HRecallNtfMessage.class, centerInHorizontal = true, showPortrait = false)
public class RecallMsgNotificationProvider extends MessageProvider<HRecallNtfMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.him_msg_item_gray, group, false);
    }

    @Override
    public void bindView(View view, HRecallNtfMessage content) {
        TextView grayTipText = (TextView) view.findViewById(R.id.tv_gray);
        String name;
        // The operator name is resolved in order: the localized "you" string when the operator is
        // the current user, then the name from HandIM's user info, and finally the raw operator id
        // when no user info comes back. The current user id must be non-null because equals is
        // called on it.
        if (HandIM.getInstance().getUserId().equals(content.getOperatorId())){
            name = Utils.getString(R.string.base_you);
        } else {
            SimpleUserInfo userInfo = HandIM.getInstance().getUserInfo(content.getOperatorId(), null);
            if (userInfo != null){
                name = userInfo.getName();
            } else {
                name = content.getOperatorId();
            }
        }
        // The recall tip string is appended directly after the name, with no separator added here.
        grayTipText.setText(name + Utils.getString(R.string.base_recall_msg_tip));
    }
}
