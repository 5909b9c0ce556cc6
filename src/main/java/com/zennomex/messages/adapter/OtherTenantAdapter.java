/*
 * Lists the other tenants, one row per TenantMsgGroup, reusing MsgGroupAdapter's row holder and
 * layout. Each row shows the tenant name and logo, the name and relative time of that tenant's
 * most recent group, and the tenant's unread total. The mute icon is always hidden, and taps are
 * reported by adapter position.
 */
package com.zennomex.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.R;

import java.util.ArrayList;

/**
 * 其它租户列表：每行一个租户，显示租户名、其最新消息的组名和未读总数
 */
public class OtherTenantAdapter extends RecyclerView.Adapter<MsgGroupAdapter.MsgGroupViewHolder> {
    private Context mContext;
    private ArrayList<TenantMsgGroup> mData;
    private OnItemClickListener onItemClickListener;

    public OtherTenantAdapter(Context context, ArrayList<TenantMsgGroup> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MsgGroupAdapter.MsgGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MsgGroupAdapter.MsgGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_msg_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgGroupAdapter.MsgGroupViewHolder holder, int position) {
        TenantMsgGroup tenantMsgGroup = mData.get(position);
        holder.tvName.setText(tenantMsgGroup.getTenantName());
        MsgGroupInfo latest = null;
        // Keeps the group with the largest latest time; on a tie the earlier one stays, so times
        // 100, 300, 300 pick the second group. An empty group list leaves latest null, which
        // blanks the content and time.
        for (MsgGroupInfo groupInfo : tenantMsgGroup.getGroups()) {
            if (latest == null || groupInfo.getLatestTime() > latest.getLatestTime()) {
                latest = groupInfo;
            }
        }
        holder.tvContent.setText(latest == null ? "" : latest.getGroupName());
        // A latest time of 0 counts as no time and shows nothing.
        holder.tvTime.setText(latest == null || latest.getLatestTime() == 0 ? "" : Utils.getTimeRecentDescribe(latest.getLatestTime()));
        int unread = tenantMsgGroup.getUnReadNum();
        holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Unlike the main list, this count is not capped at 99+, so 120 shows as 120.
        holder.tvUnread.setText(String.valueOf(unread));
        holder.ivDnd.setVisibility(View.GONE);
        ImageLoadUtils.loadImage(holder.ivIcon, tenantMsgGroup.getOrgLogoUrl(), R.drawable.base_default_icon);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
