/*
 * Lists the tenants a user belongs to, with a checkbox marking the master organization, where
 * getMasterOrganization equals 1. Rows whose haveJoin is "N" stay in the data but are collapsed to
 * zero height, so positions still match the backing list. Taps on rows are reported by position
 * through the listener.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class TenantSetAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<TenantUserInfo> mData;

    public TenantSetAdapter(Context context, ArrayList<TenantUserInfo> datas) {
        mContext = context;
        mData = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TenantSetViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_tenant, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TenantSetViewHolder tenantUserViewHolder = (TenantSetViewHolder) holder;
        tenantUserViewHolder.tvCompany.setText(mData.get(position).getTenantName());
        // Only the first row drops its top border, so the list does not open with a divider line.
        tenantUserViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        boolean isMaster = mData.get(position).getMasterOrganization() == 1;
        // The checkbox is set on every bind, whether true or false, because holders are reused
        // across tenants.
        tenantUserViewHolder.checkBox.setChecked(isMaster);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // Rows with haveJoin "N" collapse to zero height. Other rows get their inflated height back,
        // so a recycled holder does not stay at 0 when it is later bound to a joined tenant.
        if ("N".equals(mData.get(position).getHaveJoin())) {
            holder.itemView.getLayoutParams().height = 0;
        } else {
            holder.itemView.getLayoutParams().height = tenantUserViewHolder.originalHeight;
        }
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class TenantSetViewHolder extends RecyclerView.ViewHolder {
        TextView tvCompany;
        CheckBox checkBox;
        View borderTop;
        /**
         * Holds the height from the inflated layout params, which can be a pixel size or a
         * constant such as WRAP_CONTENT. The bind step writes it back for joined tenants.
         */
        int originalHeight;

        public TenantSetViewHolder(View itemView) {
            super(itemView);
            // Read here, before any bind can set it to 0. The layout params exist at this point
            // because the row was inflated with its parent passed in.
            originalHeight = itemView.getLayoutParams().height;
            tvCompany = itemView.findViewById(R.id.tv_company);
            checkBox=itemView.findViewById(R.id.ckb);
            borderTop = itemView.findViewById(R.id.border_top);
        }
    }

}
