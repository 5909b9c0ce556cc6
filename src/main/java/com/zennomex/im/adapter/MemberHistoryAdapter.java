/*
 * Shows searched chat messages as a list. Each row holds one SearchMessage, with the sender's
 * avatar, name, relative time and a message preview. The caller owns the list passed to the
 * constructor and changes it. After a change it calls notifyDataSetChanged(keyword), which stores
 * the keyword before rebinding, and onBindViewHolder then highlights that keyword in text
 * previews. Row taps are reported back as the bound position through the shared
 * OnItemClickListener.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.emoticon.AndroidEmoji;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

public class MemberHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Term highlighted in text previews. It stays null until notifyDataSetChanged(String) is
     * called, and while it is null, previews show as plain text.
     */
    private String keyword;
    private Context mContext;
    /**
     * Held by reference from the constructor, so changes the caller makes appear on the next bind,
     * and getItemCount reads its size directly.
     */
    private ArrayList<SearchMessage> mData;
    private OnItemClickListener onItemClickListener;

    public MemberHistoryAdapter(Context context, ArrayList<SearchMessage> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * The keyword is assigned before super.notifyDataSetChanged() so that the rebinds it triggers
     * already see the new value.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_member_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        SearchMessage message = mData.get(position);
        ImageLoadUtils.loadImage(viewHolder.ivHead, message.getImageUrl(), "public", R.drawable.base_default_icon);
        viewHolder.tvName.setText(message.getRealName());
        viewHolder.tvTime.setText(Utils.getTimeRecentDescribe(message.getImTimeStamp()));

        // File, image and voice messages each match either of two object names and show a fixed
        // label instead of their content, so keyword highlighting only ever reaches the final
        // branch.
        if (SearchMessage.Type.FileMsg.equals(message.getObjectName()) || SearchMessage.Type.FileMsg_HIM.equals(message.getObjectName())) {
            // Only the file label is wrapped in square brackets here; the image and voice labels
            // are used exactly as the string resources give them.
            viewHolder.tvMsg.setText("[" + Utils.getString(R.string.base_file) + "]");
        } else if (SearchMessage.Type.ImgMsg.equals(message.getObjectName()) || SearchMessage.Type.ImgMsg_HIM.equals(message.getObjectName())) {
            viewHolder.tvMsg.setText(Utils.getString(R.string.him_pic));
        } else if (SearchMessage.Type.VcMsg.equals(message.getObjectName()) || SearchMessage.Type.VcMsg_HIM.equals(message.getObjectName())) {
            viewHolder.tvMsg.setText(Utils.getString(R.string.him_voice));
        } else {
            String s = message.getContent();
            if (keyword != null) {
                // Matches of the keyword are coloured red2 in a Spannable, then
                // AndroidEmoji.ensure runs on that same span before it is set, so the highlighting
                // and emoji handling end up in one text.
                Spannable span = Utils.highlightedSpanned(s, keyword, Utils.getColor(R.color.red2));
                AndroidEmoji.ensure(span);
                viewHolder.tvMsg.setText(span);
            } else {
                viewHolder.tvMsg.setText(s);
            }
        }

        // The separator is hidden only on row 0, so lines appear between rows and never above the
        // first one.
        viewHolder.borderView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // The listener field is read at click time, so a listener set after binding still receives
        // taps, with the position captured when the row was bound.
        viewHolder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView  tvName;
        TextView  tvTime;
        TextView  tvMsg;
        View      borderView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            borderView = itemView.findViewById(R.id.view_border);
        }
    }
}
