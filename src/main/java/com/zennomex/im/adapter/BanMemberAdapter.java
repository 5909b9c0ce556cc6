/*
 * Shows banned group members in a RecyclerView, each row with an avatar, a name and an unban
 * control. Rows read entries straight from the list passed to the constructor, so callers change
 * that list and then notify the adapter. A tap on the unban control is reported by position to the
 * listener set through setOnItemClickListener, and nothing happens while that listener is null.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;
import com.zennomex.im.model.GroupBanInfo;

import java.util.ArrayList;

public class BanMemberAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<GroupBanInfo.User> mUsers;
    private OnItemClickListener mOnItemClickListener;

    public BanMemberAdapter(Context mContext, ArrayList<GroupBanInfo.User> users) {
        this.mContext = mContext;
        mUsers = users;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.him_item_ban_member, parent, false);
        return new BanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BanViewHolder banViewHolder = (BanViewHolder) holder;

        // The position indexes mUsers directly, so the list and the adapter's notifications must
        // stay in step.
        GroupBanInfo.User user = mUsers.get(position);
        ImageLoadUtils.loadImage(banViewHolder.ivIcon, user.getImageUrl(), "public", R.drawable.base_default_icon);
        banViewHolder.tvName.setText(user.getRealName());
        // The position is captured when the row is bound, so rows must be rebound after the list
        // changes for taps to report the current index. The listener field is read at tap time, so
        // setting it after binding still works.
        banViewHolder.tvUnBan.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * Holds the three child views, looked up once for each inflated row.
     */
    public final class BanViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;
        TextView tvUnBan;

        public BanViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUnBan = itemView.findViewById(R.id.tv_un_ban);
        }
    }
}
