/*
 * RecyclerView adapter over a caller-owned list of external contacts, one row each. Binding fills
 * image, name and company, then rebuilds the tag strip from scratch. Clicks report the holder's
 * current adapter position to the registered listener.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.ExternalContact;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TagView;
import com.zennomex.contacts.R;

import java.util.ArrayList;

/**
 * 我的外部联系人：头像、备注（没有备注时为名字）、公司和标签
 */
public class ExternalContactAdapter extends RecyclerView.Adapter<ExternalContactAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, so the caller's later edits show after a notify call; null gives zero
     * rows.
     */
    private final ArrayList<ExternalContact> mData;
    private OnItemClickListener onItemClickListener;

    public ExternalContactAdapter(Context context, ArrayList<ExternalContact> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_search_external, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExternalContact contact = mData.get(position);
        ImageLoadUtils.loadImage(holder.ivHead, contact.getImageUrl(), R.drawable.base_default_icon);
        // Remarks win when present; otherwise the user name is shown.
        holder.tvName.setText(StringUtils.isEmpty(contact.getRemarks()) ? contact.getUserName() : contact.getRemarks());
        holder.tvCompany.setText(contact.getTenantName());
        // Recycled rows still hold the previous contact's tags, so they are cleared first.
        holder.llTagContainer.removeAllViews();
        if (contact.getTags() != null) {
            for (TagGroup.Tag tag : contact.getTags()) {
                TagView tagView = new TagView(mContext);
                // Each tag gets its own params: wrap size, a 5dp start margin and 8dp by 4dp
                // padding.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagView.setTextSize(14);
                tagView.setGravity(Gravity.CENTER);
                tagView.setText(tag.getTagName());
                tagView.setMainColor(tag.getGroupColor());
                tagView.setSelected(true);
                layoutParams.setMarginStart(Utils.getDimen(R.dimen.dp_5));
                tagView.setPadding(Utils.getDimen(R.dimen.dp_8), Utils.getDimen(R.dimen.dp_4),
                        Utils.getDimen(R.dimen.dp_8), Utils.getDimen(R.dimen.dp_4));
                holder.llTagContainer.addView(tagView, layoutParams);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            // Position is read at click time rather than captured at bind, so moved items report
            // their current index; a detached holder gives RecyclerView.NO_POSITION (−1).
            if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as empty.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvCompany;
        LinearLayout llTagContainer;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCompany = itemView.findViewById(R.id.tv_company);
            llTagContainer = itemView.findViewById(R.id.ll_tag_container);
        }
    }
}
