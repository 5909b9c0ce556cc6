/*
 * Lists people found by an external search, with one fixed row layout per ContactOtherSearch in
 * the caller's list. Each row shows an avatar loaded from the image URL with base_default_icon,
 * the user name and the tenant name. A tap reports the row's position to the package-level
 * OnItemClickListener, and the caller maps it back to its own list.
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

import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.contacts.R;

import java.util.ArrayList;

/**
 * 按手机号或邮箱找到的人：头像、名字和所在公司
 */
public class NewContactSearchAdapter extends RecyclerView.Adapter<NewContactSearchAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<ContactOtherSearch> mData;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public NewContactSearchAdapter(Context context, ArrayList<ContactOtherSearch> data) {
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
        ContactOtherSearch search = mData.get(position);
        ImageLoadUtils.loadImage(holder.ivHead, search.getImageUrl(), "public", R.drawable.base_default_icon);
        holder.tvName.setText(search.getUserName());
        holder.tvCompany.setText(search.getTenantName());
        holder.itemView.setOnClickListener(v -> {
            // Read at click time rather than taken from the bound position, so the index stays
            // current after the list changes without a full rebind.
            if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the three views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvCompany;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCompany = itemView.findViewById(R.id.tv_company);
        }
    }
}
