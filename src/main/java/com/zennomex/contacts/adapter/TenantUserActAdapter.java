/*
 * Lists a tenant member's properties as key and value rows. The list draws its own frame: the top
 * border is hidden only on the first row, and the bottom border is shown only on the last. A right
 * arrow marks rows that can be edited, and taps on any row are reported by position through the
 * listener.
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

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class TenantUserActAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<TenantUserInfo.Property> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Whether the user has joined the tenant. When this is false, no row shows the edit arrow.
     */
    private boolean mHasJoin;

    public TenantUserActAdapter(Context context, ArrayList<TenantUserInfo.Property> datas,boolean hasJoin) {
        mContext = context;
        mData = datas;
        mHasJoin=hasJoin;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TenantUserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_tenant_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TenantUserViewHolder tenantUserViewHolder = (TenantUserViewHolder) holder;
        tenantUserViewHolder.tvPropertyKey.setText(mData.get(position).getPropertyKey());
        tenantUserViewHolder.tvPropertyValue.setText(mData.get(position).getPropertyValue());
        tenantUserViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // For a list of 3, row 0 has no top border, rows 0 and 1 have no bottom border, and row 2
        // shows both. A single row shows only the bottom border.
        tenantUserViewHolder.borderBottom.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
        // The arrow shows only when mHasJoin is true and the property's editable flag is 1; any
        // other flag hides it. Taps are still reported for rows without the arrow.
        tenantUserViewHolder.ivRightArrow.setVisibility(mHasJoin&&1==mData.get(position).getEditableFlag()?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // A null list yields zero rows, so no bind ever reads from mData.
        return mData == null ? 0 : mData.size();
    }

    public class TenantUserViewHolder extends RecyclerView.ViewHolder {
        private View borderTop;
        private View borderBottom;
        private ImageView ivRightArrow;
        private TextView tvPropertyKey;
        private TextView tvPropertyValue;

        public TenantUserViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.border_top);
            borderBottom = itemView.findViewById(R.id.border_bottom);
            tvPropertyKey = itemView.findViewById(R.id.tv_property_key);
            tvPropertyValue = itemView.findViewById(R.id.tv_property_value);
            ivRightArrow = itemView.findViewById(R.id.iv_right_arrow);
        }

    }

}
