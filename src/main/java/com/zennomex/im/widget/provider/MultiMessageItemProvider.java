/*
 * Renders a forwarded bundle of messages as a card with a title, up to four one-line previews and
 * a footer giving how many messages the bundle holds. newView caches the six text views in a
 * holder tag. bindView reads them back and fills each preview slot through getIndexText, hiding
 * any slot that yields no text. Clicking the card opens MultiMsgActivity with the whole bundle.
 */
package com.zennomex.im.widget.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.activity.MultiMsgActivity;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.ProviderTag;

import java.util.ArrayList;

@ProviderTag(messageType = HMultiMessage.class)
public class MultiMessageItemProvider extends MessageProvider<HMultiMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.him_item_mult_msg, group, false);

        ViewHolder viewHolder = new ViewHolder();

        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.tvMsg0 = (TextView) view.findViewById(R.id.tv_msg_0);
        viewHolder.tvMsg1 = (TextView) view.findViewById(R.id.tv_msg_1);
        viewHolder.tvMsg2 = (TextView) view.findViewById(R.id.tv_msg_2);
        viewHolder.tvMsg3 = (TextView) view.findViewById(R.id.tv_msg_3);

        viewHolder.tvViewMore = (TextView) view.findViewById(R.id.tv_view_more);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView(View view, HMultiMessage data) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        viewHolder.tvTitle.setText(data.getTitle());

        // The list must be non-null, since its size is read both by getIndexText and for the
        // footer count.
        ArrayList<MessageType> list = data.getMessageTypes();

        // Slots are filled by position. For a three-message list, slot 3 gets null and is hidden
        // while slots 0 to 2 show.
        String msg0 = getIndexText(list, 0);
        // Visibility is reset on every bind, so a recycled row that earlier showed four lines now
        // hides the slots it no longer needs.
        viewHolder.tvMsg0.setVisibility(msg0 == null ? View.GONE : View.VISIBLE);
        viewHolder.tvMsg0.setText(msg0);

        String msg1 = getIndexText(list, 1);
        viewHolder.tvMsg1.setVisibility(msg1 == null ? View.GONE : View.VISIBLE);
        viewHolder.tvMsg1.setText(msg1);

        String msg2 = getIndexText(list, 2);
        viewHolder.tvMsg2.setVisibility(msg2 == null ? View.GONE : View.VISIBLE);
        viewHolder.tvMsg2.setText(msg2);

        String msg3 = getIndexText(list, 3);
        viewHolder.tvMsg3.setVisibility(msg3 == null ? View.GONE : View.VISIBLE);
        viewHolder.tvMsg3.setText(msg3);

        // The count comes from the full list, not the four previews: a bundle of 10 messages shows
        // 10 in the footer while only the first four are previewed.
        viewHolder.tvViewMore.setText(String.format(Utils.getString(R.string.him_num_forward_msg), list.size()));
    }

    /**
     * Builds "sender:preview" for the item at index. Text messages show their text; images, files
     * and rich-text links show a localized label, with the last two wrapped in brackets. It
     * returns null when index is past the end or the item is any other type, and the caller treats
     * null as a hidden slot.
     */
    private String getIndexText(ArrayList<MessageType> messageTypes, int index) {
        if (messageTypes.size() > index) {
            MessageType data = messageTypes.get(index);
            if (data instanceof HTextMessage) {
                return data.getSenderName() + ":" + ((HTextMessage) data).getText();
            } else if (data instanceof HImageMessage) {
                return data.getSenderName() + ":" + Utils.getString(R.string.him_pic);
            } else if (data instanceof HFileMessage) {
                return data.getSenderName() + ":[" + Utils.getString(R.string.him_file) + "]";
            } else if (data instanceof HRichTextMessage) {
                return data.getSenderName() + ":[" + Utils.getString(R.string.him_link) + "]";
            }
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position, HMultiMessage data) {
        super.onItemClick(view, position, data);
        MultiMsgActivity.startActivity(view.getContext(), data);
    }

    private static final class ViewHolder {
        private TextView tvTitle;
        private TextView tvMsg0;
        private TextView tvMsg1;
        private TextView tvMsg2;
        private TextView tvMsg3;

        private TextView tvViewMore;
    }
}
