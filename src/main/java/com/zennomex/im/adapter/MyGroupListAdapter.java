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

/**
 * Rows of the my-groups list: the group's avatar and name; a tap hands on the row's position.
 */
public class MyGroupListAdapter extends RecyclerView.Adapter {

    private Context                mContext;
    private ArrayList<IMGroupInfo> mData;
    private OnItemClickListener    mOnItemClickListener;

    public MyGroupListAdapter(Context mContext, ArrayList<IMGroupInfo> data) {
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_tenant2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupViewHolder viewHolder = (GroupViewHolder) holder;
        ImageLoadUtils.loadImage(viewHolder.ivImage, mData.get(position).getAvatar(), "public", R.drawable.him_group);
        viewHolder.tvTitle.setText(mData.get(position).getName());
        viewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        viewHolder.itemView.setOnClickListener(view -> {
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
        return mData.size();
    }

    private final class GroupViewHolder extends RecyclerView.ViewHolder {

        View      borderTop;
        ImageView ivImage;
        TextView  tvTitle;

        public GroupViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.border_top);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
