/*
 * Shows a grid of application cards from the list given at construction, holding it by reference.
 * An entry whose menu type is "application_type_more" becomes a fixed "more" tile with a built-in
 * label and icon. Any other entry shows its menu name and an icon loaded through ImageLoadUtils,
 * using the tenant id that AppCenter returns for its menu id. Taps on application tiles go to
 * OnItemClickListener with the bound position, and the "more" tile gets no click handler.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Description：常用应用卡片的Adapter，用于展示应用以及处理其点击事件
 * <br>
 */
public class CommonAppCardAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private ArrayList<Application> mData;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TYPE_APPLICATION = 0;
    private final int TYPE_MORE = 1;

    private OnItemClickListener mOnItemClickListener;

    public CommonAppCardAdapter(Context context, ArrayList<Application> applications){
        mContext = context;
        mData = applications;
    }

    @Override
    public int getItemViewType(int position) {
        // The constant comes first, so a null menu type counts as an ordinary application instead
        // of throwing.
        if("application_type_more".equals(mData.get(position).getMenuType())){
            return TYPE_MORE;
        } else {
            return TYPE_APPLICATION;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // 下载状态暂不处理
    public void updateStatus(AppDownloadEvent event){
        event.getStatus();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType == TYPE_MORE){
            // Both types inflate the same layout. They differ only in how onBindViewHolder fills
            // tv_name and iv_icon.
            return new MoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_common_app_card,viewGroup,false));
        } else {
            return new AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_common_app_card,viewGroup,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof AppViewHolder){
            AppViewHolder vh = (AppViewHolder) holder;
            Application data = mData.get(position);
            vh.tvName.setText(data.getMenuName());
            String orgId = AppCenter.getInstance().getTenantIdByMenuId(data.getMenuId());
            // The icon view is tagged with its position under glide_image_tag before loading, and
            // the loader receives the same position.
            vh.ivIcon.setTag(R.id.glide_image_tag,position);
            ImageLoadUtils.loadImageWithOrgId(vh.ivIcon, data.getMenuIcon(), "hippius-submenu", orgId, R.drawable.app_default_app_icon,position);

            vh.itemView.setOnClickListener(v -> {
                // A null listener makes the tap do nothing. The position used is the one captured
                // at bind time.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position);
            });
        } else if(holder instanceof MoreViewHolder){
            MoreViewHolder vh = (MoreViewHolder) holder;
            vh.tvName.setText(Utils.getString(R.string.base_more_application));
            vh.ivIcon.setImageResource(R.drawable.app_more_2);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private static final class AppViewHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private ImageView ivIcon;

        public AppViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Uses the same view ids as AppViewHolder. As a separate class, it lets onBindViewHolder tell
     * the two kinds apart with instanceof.
     */
    private static final class MoreViewHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private ImageView ivIcon;

        public MoreViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }


}
