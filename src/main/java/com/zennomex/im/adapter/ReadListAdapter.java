/*
 * Shows IMGroupInfo.User rows with avatar and name, and reports taps by position through
 * OnItemClickListener. The user list is taken by reference in the constructor. A null list yields
 * zero rows, and the bottom separator is left off the last row so lines only sit between users.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;

import java.util.ArrayList;

public class ReadListAdapter extends RecyclerView.Adapter {
    private Context          mContext;
    /**
     * May be null; getItemCount treats null as an empty list, so onBindViewHolder is never reached
     * in that case.
     */
    private ArrayList<IMGroupInfo.User> mUsers;
    private OnItemClickListener onItemClickListener;

    public ReadListAdapter(Context context, ArrayList<IMGroupInfo.User> users) {
        this.mContext = context;
        this.mUsers = users;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_group_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final IMGroupInfo.User user = mUsers.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Uses the same "public" argument and base_default_icon drawable that the other adapters
        // here pass to ImageLoadUtils.
        ImageLoadUtils.loadImage(viewHolder.ivIcon, user.getImageUrl(), "public", R.drawable.base_default_icon);
        viewHolder.tvName.setText(user.getName());
        // Hides the bottom separator on the last row only. With 3 users, position 2 hides it while
        // positions 0 and 1 show it.
        viewHolder.borderBottom.setVisibility(position == mUsers.size() - 1 ? View.GONE : View.VISIBLE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so one set after binding still gets
                // the position captured at bind time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, unlike the other adapters here, which call size() directly.
        return mUsers != null ? mUsers.size() : 0;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView  tvName;
        View      borderBottom;

        public ViewHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            borderBottom = itemView.findViewById(R.id.view_border);
        }
    }
}
