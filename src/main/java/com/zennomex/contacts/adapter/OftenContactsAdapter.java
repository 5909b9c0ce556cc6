/*
 * Shows every frequent contact from the caller's list as a row with an avatar and nickname. Unlike
 * the position-based listeners, a tap hands the OftenContact object itself to a typed
 * RecyclerViewItemClickListener, looked up in mData at click time.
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

import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.widget.RecyclerViewItemClickListener;

import java.util.ArrayList;

/**
 * 常用联系人的完整列表：头像和名字，点击交出该联系人
 */
public class OftenContactsAdapter extends RecyclerView.Adapter<OftenContactsAdapter.ViewHolder> {

    private final ArrayList<OftenContact> mData;
    private final Context mContext;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private RecyclerViewItemClickListener<OftenContact> itemClickListener;

    public OftenContactsAdapter(ArrayList<OftenContact> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setItemClickListener(RecyclerViewItemClickListener<OftenContact> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OftenContact contact = mData.get(position);
        ImageLoadUtils.loadImage(holder.ivHead, contact.getImageUrl(), "public", R.drawable.base_default_icon);
        holder.tvName.setText(contact.getNickName());
        holder.itemView.setOnClickListener(v -> {
            // Looks up the item at the holder's current position, so it matches the list as it is
            // when tapped. The caller must keep mData in step with the notify calls.
            if (itemClickListener != null) itemClickListener.onItemClick(mData.get(holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
