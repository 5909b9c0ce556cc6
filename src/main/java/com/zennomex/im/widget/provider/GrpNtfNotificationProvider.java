/*
 * Shows a group notification as a centred gray tip with no portrait, as the ProviderTag flags
 * request; newView inflates the gray layout and bindView puts the message text into it.
 */
package com.zennomex.im.widget.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.im.R;
import com.zennomex.im.message.HGrpNtfMessage;
import com.zennomex.im.model.ProviderTag;

@ProviderTag(messageType = HGrpNtfMessage.class, centerInHorizontal = true, showPortrait = false)
public class GrpNtfNotificationProvider extends MessageProvider<HGrpNtfMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.him_msg_item_gray, group, false);
    }

    @Override
    public void bindView(View view, HGrpNtfMessage content) {
        // No ViewHolder is used here, so the text view is looked up again on every bind.
        TextView grayTipText = (TextView) view.findViewById(R.id.tv_gray);
        grayTipText.setText(content.getText());
    }
}
