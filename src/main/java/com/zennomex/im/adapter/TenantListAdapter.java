/*
 * Shows tenants as rows with an organisation logo and a tenant name, and reports taps by position
 * through OnItemClickListener. The list is held by reference, so the caller changes it and then
 * notifies the adapter. A top border separates the rows but is left off the first row.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;

import java.util.ArrayList;

public class TenantListAdapter extends RecyclerView.Adapter {

    private Context                     mContext;
    /**
     * Held by reference from the constructor; getItemCount calls size() on it directly.
     */
    private ArrayList<TenantUserInfo>   mData;
    private OnItemClickListener         mOnItemClickListener;

    public TenantListAdapter(Context mContext, ArrayList<TenantUserInfo> data) {
        this.mContext = mContext;
        this.mData = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TenantViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_tenant2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TenantViewHolder viewHolder = (TenantViewHolder) holder;
        // The fallback drawable comes from the baselibrary R class, not this module's R, which is
        // why it is fully qualified.
        ImageLoadUtils.loadImage(viewHolder.ivImage, mData.get(position).getOrgLogoUrl(), "public",
                com.zennomex.baselibrary.R.drawable.base_company_default);
        viewHolder.tvTitle.setText(mData.get(position).getTenantName());
        // With two tenants, only row 1 shows its top border, which draws a single line between the
        // two rows.
        viewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up on each tap and the position captured at bind is
                // passed along unchanged.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class TenantViewHolder extends RecyclerView.ViewHolder {

        View        borderTop;
        ImageView   ivImage;
        TextView    tvTitle;

        public TenantViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.border_top);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
