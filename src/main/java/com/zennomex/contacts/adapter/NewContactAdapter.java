/*
 * Shows contact invitations as a flat list in which each NewContactInfo's own type picks the row:
 * a section title, an invitation, or a gray divider for any other type. The caller owns the list
 * and must fill it in display order, titles and dividers included. Invitation rows show the agree
 * button only while the status is INVITE, and otherwise show the text mapped from the status. Taps
 * on the row and on the button go to the nested listener with the current position.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.contacts.R;

import java.util.ArrayList;

/**
 * 联系人邀请列表：标题行（近三天 / 更早）、分隔行和邀请行。待处理的邀请行显示"同意"按钮，
 * 已处理的显示处理结果。
 */
public class NewContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ArrayList<NewContactInfo> mData;
    private OnItemClickListener onItemClickListener;

    public NewContactAdapter(Context context, ArrayList<NewContactInfo> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type value is used directly as the RecyclerView view type, so it must equal
        // NewContactInfo.Type.title or normal to get those layouts.
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == NewContactInfo.Type.title) {
            return new TitleViewHolder(inflater.inflate(R.layout.contact_item_search_title, parent, false));
        } else if (viewType == NewContactInfo.Type.normal) {
            return new InviteViewHolder(inflater.inflate(R.layout.contact_item_new_contact, parent, false));
        }
        // Divider rows get nothing bound in onBindViewHolder.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.contact_item_gray_divider, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This is read for every row, dividers included, so the position must lie within mData.
        NewContactInfo info = mData.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).tvTitle.setText(info.getTitle());
        } else if (holder instanceof InviteViewHolder) {
            InviteViewHolder h = (InviteViewHolder) holder;
            ImageLoadUtils.loadImage(h.ivHead, info.getImageUrl(), "public", R.drawable.base_default_icon);
            h.tvName.setText(info.getUserName());
            h.tvMessage.setText(info.getInviteMessage());
            // pending drives both the button's visibility and the status text. Both are set on
            // every bind because a recycled holder keeps the previous row's state.
            boolean pending = NewContactInfo.STATUS.INVITE.equals(info.getStatus());
            h.tvAgree.setVisibility(pending ? View.VISIBLE : View.GONE);
            // A status missing from statusMap yields null, which leaves the text empty.
            h.tvStatus.setText(pending ? null : NewContactInfo.statusMap.get(info.getStatus()));
            h.tvAgree.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onAgreeClick(h.getAdapterPosition());
            });
            h.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(h.getAdapterPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Separate from the package-level OnItemClickListener. It adds onAgreeClick for the agree
     * button, and both callbacks receive the adapter position at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onAgreeClick(int position);
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    static class InviteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvMessage;
        TextView tvStatus;
        TextView tvAgree;

        InviteViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvAgree = itemView.findViewById(R.id.tv_agree);
        }
    }
}
