/*
 * Binds the message home list: each MsgGroupInfo in the shared list becomes one row. A row shows
 * an icon, name, latest text, relative time, unread badge and mute icon, and pinned rows get a
 * different background. The list is held by reference, so the caller changes it and then calls a
 * notify method. The two public notifyItemChanged overloads let IM user or group updates redraw
 * only the rows whose group id matches. Taps and long presses are reported as adapter positions
 * through one OnLongItemClickListener.
 */
package com.zennomex.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.messages.R;

import java.util.ArrayList;

/**
 * 消息首页列表：频道消息组、其它租户行和 IM 会话，显示图标、名称、最新消息、时间、未读数，置顶的行底色不同
 */
public class MsgGroupAdapter extends RecyclerView.Adapter<MsgGroupAdapter.MsgGroupViewHolder> {
    private Context mContext;
    /**
     * This is the same list object the caller passed in, not a copy, so every change to it must be
     * followed by a notify call or RecyclerView will see a stale count.
     */
    private ArrayList<MsgGroupInfo> mData;
    private OnLongItemClickListener onItemClickListener;

    public MsgGroupAdapter(Context context, ArrayList<MsgGroupInfo> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnLongItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * IM 人员信息更新后刷新该人员的会话行
     */
    public void notifyItemChanged(SimpleUserInfo simpleUserInfo) {
        notifyItemChanged(simpleUserInfo.getUserId());
    }

    /**
     * IM 群信息更新后刷新该群的会话行
     */
    public void notifyItemChanged(IMGroupInfo imGroupInfo) {
        notifyItemChanged(imGroupInfo.getId());
    }

    /**
     * Scans every row and redraws each one whose group id equals targetId, so duplicate rows all
     * refresh. A null id matches nothing.
     */
    private void notifyItemChanged(String targetId) {
        for (int i = 0; i < mData.size(); i++) {
            if (targetId != null && targetId.equals(mData.get(i).getGroupId())) {
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public MsgGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MsgGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_msg_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgGroupViewHolder holder, int position) {
        // Every view is set in both directions (shown or hidden, pinned or normal background)
        // because holders are recycled and would otherwise keep the previous row's state.
        MsgGroupInfo info = mData.get(position);
        holder.tvName.setText(info.getGroupName());
        holder.tvContent.setText(getLatestText(info));
        // A latest time of 0 or less means there is no time, so the label is cleared rather than
        // formatted.
        holder.tvTime.setText(info.getLatestTime() > 0 ? Utils.getTimeRecentDescribe(info.getLatestTime()) : "");
        holder.tvUnread.setVisibility(info.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped, so 100 shows as 99+ and 42 shows as 42. The text is still
        // set while the badge is hidden.
        holder.tvUnread.setText(info.getUnreadMessageCount() > 99 ? "99+" : String.valueOf(info.getUnreadMessageCount()));
        holder.ivDnd.setVisibility(info.isDnd() ? View.VISIBLE : View.GONE);
        // Status 1 marks a pinned row; any other value uses the normal background.
        holder.itemView.setBackgroundResource(info.getStatus() == 1 ? R.color.msg_top_background : R.color.msg_item_background);
        ImageLoadUtils.loadImage(holder.ivIcon, info.getGroupIconUrl(), R.drawable.base_default_icon);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the row is tapped, not captured at bind time, so it
                // follows later inserts and moves in the list.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(holder.getAdapterPosition());
            }
            // Returning true consumes the long press so no tap follows it, even when no listener
            // is set.
            return true;
        });
    }

    /**
     * Picks the preview text. It is empty when there is no latest message, the fixed revert string
     * when that message has the REVERT type, and otherwise its title. When StringUtils.isEmpty
     * reports the title empty it falls back to the summary, then to empty. Example: an empty title
     * with summary "hi" gives "hi".
     */
    private String getLatestText(MsgGroupInfo info) {
        MsgGroupInfo.LatestMessage latest = info.getLatestMessage();
        if (latest == null) return "";
        if (Message.MessageType.REVERT.equals(latest.getMessageTypeCode())) {
            return Utils.getString(R.string.msg_message_revert);
        }
        return StringUtils.isEmpty(latest.getTitle()) ? (latest.getSummary() == null ? "" : latest.getSummary()) : latest.getTitle();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MsgGroupViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageView ivDnd;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnread;

        MsgGroupViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            ivDnd = view.findViewById(R.id.iv_dnd);
            tvName = view.findViewById(R.id.tv_name);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            tvUnread = view.findViewById(R.id.tv_unread);
        }
    }
}
