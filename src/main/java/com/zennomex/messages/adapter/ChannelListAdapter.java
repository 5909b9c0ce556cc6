/*
 * Feeds a RecyclerView with a flat list of MsgGroupInfo entries, where entries with a null group
 * id act as letter section headers and all others as channel rows. getItemViewType decides the row
 * kind from the group id, and both onCreateViewHolder and onBindViewHolder branch on it, so the
 * list must already be ordered with each header placed before its channels. getLetterPosition lets
 * a caller jump to a header. One OnLongItemClickListener receives both taps and long presses on
 * channel rows, and the action value given at construction only decides whether the subscribe flag
 * may show.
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

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.messages.R;

import java.util.ArrayList;

public class ChannelListAdapter extends RecyclerView.Adapter {
    private final int TYPE_LETTER = 0;
    private final int TYPE_CHANNEL = 1;
    /**
     * Mode passed in by the caller; only the value 1 is checked, in onBindChannelViewHolder, where
     * it enables the subscribe flag.
     */
    private int mAction;
    private Context mContext;
    /**
     * The caller's list is stored by reference, so a caller that changes it must notify the
     * adapter itself.
     */
    private ArrayList<MsgGroupInfo> mData;
    private OnLongItemClickListener onItemLongClickListener;

    public ChannelListAdapter(Context context, ArrayList<MsgGroupInfo> data, int action) {
        mContext = context;
        mData = data;
        mAction = action;
    }

    @Override
    public int getItemViewType(int position) {
        // Entries without a group id are letter headers
        if (mData.get(position).getGroupId() == null) {
            return TYPE_LETTER;
        } else {
            return TYPE_CHANNEL;
        }
    }

    public void setOnItemLongClickListener(OnLongItemClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Scans from the start and returns the index of the first header whose letter equals the given
     * one, or -1 if there is none; channel rows are skipped even when their letter matches. For a
     * list of A-header, channel, B-header, asking for "B" gives 2. The letter must not be null,
     * since equals is called on it.
     */
    public int getLetterPosition(String letter) {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getGroupId() == null && letter.equals(mData.get(i).getLetter())) {
                position = i;
                break;
            }
        }
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            return new LetterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_letter, parent, false));
        } else {
            return new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_channel, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LETTER) {
            onBindLetterViewHolder(holder, position);
        } else if (getItemViewType(position) == TYPE_CHANNEL) {
            onBindChannelViewHolder(holder, position);
        }
    }

    private void onBindLetterViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LetterViewHolder letterViewHolder = (LetterViewHolder) holder;
        letterViewHolder.tvLetter.setText(mData.get(position).getLetter());
    }

    private void onBindChannelViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MsgGroupInfo itemData = mData.get(position);
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        channelViewHolder.tvName.setText(itemData.getGroupName());
        ImageLoadUtils.loadImageWithOrgId(channelViewHolder.ivIcon, itemData.getGroupIconUrl(), "hipsmsg", itemData.getTenantId(), R.drawable.base_default_icon);
        // The top border is hidden when the row just above is a letter header, so the first
        // channel under each header draws no top divider.
        channelViewHolder.viewTop.setVisibility(getItemViewType(position - 1) == TYPE_LETTER ? View.GONE : View.VISIBLE);
        // The bottom border is shown only when the next row is a header, which closes off each
        // section; on the last row of the list the border's visibility is not changed.
        if (position < mData.size() - 1) {
            channelViewHolder.viewBottom.setVisibility(getItemViewType(position + 1) == TYPE_LETTER ? View.VISIBLE : View.GONE);

        }
        // Taps go to onItemClick on the same listener that handles long presses, and report the
        // position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                    return true;
                }

                // Without a listener, returning false leaves the long press unconsumed, so a click
                // may still follow it.
                return false;
            }
        });

        // In action 1 the flag marks channels that are compulsory or already subscribed
        boolean isShow = false;
        if (mAction == 1) {
            // Compulsory subscription is read as a primitive boolean, while subscribed may be
            // null, and a null there counts as not subscribed.
            if (itemData.getCompelSubscribe()
                    || (itemData.getSubscribed() != null && itemData.getSubscribed())) {
                isShow = true;
            }
        }
        channelViewHolder.ivSubscribeFlag.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holder for channel rows; it looks up the icon, name, subscribe flag and the two border views
     * once for each inflated layout.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView ivSubscribeFlag;
        TextView tvName;
        View viewBottom;
        View viewTop;

        public ChannelViewHolder(View view) {
            super(view);
            ivSubscribeFlag = view.findViewById(R.id.tv_subscribe_flag);
            ivIcon = view.findViewById(R.id.iv_logo);
            tvName = view.findViewById(R.id.tv_name);
            viewTop = view.findViewById(R.id.border_top);
            viewBottom = view.findViewById(R.id.border_bottom);
        }
    }

    public final class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;

        public LetterViewHolder(View view) {
            super(view);
            tvLetter = view.findViewById(R.id.tv_letter);
        }
    }
}
