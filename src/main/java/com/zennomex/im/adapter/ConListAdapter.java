/*
 * Lists conversations, each with a name, an optional member count and an icon. It supports two
 * ways of choosing: a multi-select mode with check boxes, and a plain row tap. A check-box tap
 * adds or removes the conversation in selectedList and reports the change to the IMsgResendAct. A
 * row tap replaces singleSelectedList with that one conversation before calling the item listener.
 * getSelectedList returns the multi-select list when it has entries and otherwise the conversation
 * from the last row tap, so callers always get one list.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;
import com.zennomex.im.activity.IMsgResendAct;
import com.zennomex.im.model.ConversationInfo;

import java.util.ArrayList;

public class ConListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<ConversationInfo> mData;
    /**
     * Entries are matched by object identity, not equals; see isSelected.
     */
    private ArrayList<ConversationInfo> selectedList = new ArrayList<>();
    /**
     * Holds at most one conversation, the one from the latest row tap made while a listener was
     * set.
     */
    private ArrayList<ConversationInfo> singleSelectedList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean selectAble;
    private IMsgResendAct iMsgResendAct;

    public ConListAdapter(Context mContext, ArrayList<ConversationInfo> mData, IMsgResendAct iMsgResendAct) {
        this.mContext = mContext;
        this.mData = mData;
        this.iMsgResendAct = iMsgResendAct;
    }

    /**
     * Every row must be rebound because check-box visibility is set row by row in
     * onBindViewHolder.
     */
    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        notifyDataSetChanged();
    }

    public boolean isSelectAble() {
        return selectAble;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_item_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConversationInfo conInfo = mData.get(position);
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;

        String userName = conInfo.getName();
        // Example: a conversation named Team with a count of 5 shows as Team(5); a count of zero
        // or less shows the name alone.
        if (conInfo.getGroupCount() > 0) userName += "(" + conInfo.getGroupCount() + ")";
        viewHolder.tvName.setText(userName);
        // Conversation type 2 loads its icon with the hipsmsg argument; every other type uses
        // public.
        if (conInfo.getConversationType() == 2) {
            ImageLoadUtils.loadImage(viewHolder.ivIcon, conInfo.getIconUrl(), "hipsmsg", R.drawable.base_default_icon);
        } else {
            ImageLoadUtils.loadImage(viewHolder.ivIcon, conInfo.getIconUrl(), "public", R.drawable.base_default_icon);
        }

        // Hides the top divider on the first row only.
        viewHolder.borderView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        viewHolder.ckbBox.setVisibility(selectAble ? View.VISIBLE : View.GONE);
        // The checked state is taken from selectedList, so it is restored correctly on recycled
        // rows and after a mode change.
        viewHolder.ckbBox.setChecked(isSelected(conInfo));

        // The box toggles itself on a tap; this listener copies that change into selectedList and
        // tells iMsgResendAct whether the conversation is now chosen.
        viewHolder.ckbBox.setOnClickListener(v -> {
            if (isSelected(conInfo)) {
                selectedList.remove(conInfo);
                iMsgResendAct.onCheck(conInfo, false);
            } else {
                selectedList.add(conInfo);
                iMsgResendAct.onCheck(conInfo, true);
            }
        });
        // Nothing is recorded when no listener is set, so singleSelectedList stays as it was.
        viewHolder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                singleSelectedList.clear();
                singleSelectedList.add(mData.get(position));
                onItemClickListener.onItemClick(position);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reference comparison: a different ConversationInfo object with equal data does not count as
     * selected.
     */
    private boolean isSelected(ConversationInfo conversationInfo) {
        for (ConversationInfo selectInfo : selectedList) {
            if (selectInfo != null && selectInfo == conversationInfo) return true;
        }
        return false;
    }

    /**
     * Returns the adapter's own list object, so a caller that changes it also changes the
     * adapter's selection.
     */
    public ArrayList<ConversationInfo> getSelectedList() {
        if (selectedList.size() > 0) {
            return selectedList;
        } else {
            return singleSelectedList;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class ConversationViewHolder extends RecyclerView.ViewHolder {
        CheckBox ckbBox;
        ImageView ivIcon;
        TextView tvName;
        View borderView;

        public ConversationViewHolder(@NonNull View itemView) {
            super(itemView);
            ckbBox = itemView.findViewById(R.id.ckb);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            borderView = itemView.findViewById(R.id.v_top);
        }
    }
}
