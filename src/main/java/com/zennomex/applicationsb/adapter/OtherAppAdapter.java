/*
 * Shows applications as rows of icon and name, with each icon loaded using a tenant id that
 * AppCenter gives for the app's menuId. A click on a row sends only its position to the
 * OnItemClickListener, so the listener has to look up the Application in the same list it handed
 * in.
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
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class OtherAppAdapter extends RecyclerView.Adapter {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private ArrayList<Application> mApplications;

    public OtherAppAdapter(Context mContext, ArrayList<Application> mApplications) {
        this.mContext = mContext;
        this.mApplications = mApplications;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new OtherAppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_other_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position1) {
        // Final copy captured by the click listener; if no listener is set, clicks do nothing.
        final int position = position1;
        OtherAppViewHolder otherAppViewHolder = (OtherAppViewHolder) holder;
        Application application = mApplications.get(position);
        otherAppViewHolder.tvName.setText(application.getMenuName());
        // Unlike DownloadAdapter, the tenant id here comes from the AppCenter singleton, not from
        // an injected provider.
        String tenantIdWithMenuId = AppCenter.getInstance().getTenantIdByMenuId(application.getMenuId());
        //needed for recycle glide images
        otherAppViewHolder.ivIcon.setTag(R.id.glide_image_tag, position);
        ImageLoadUtils.loadImageWithOrgId(otherAppViewHolder.ivIcon, application.getMenuIcon(), "hippius-submenu", tenantIdWithMenuId, R.drawable.app_default_app_icon, position);
        otherAppViewHolder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per application, with no footer row.
        return mApplications.size();
    }

    /**
     * Static because it needs nothing from the adapter; it looks up the icon and name views once
     * per inflated row.
     */
    private static class OtherAppViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;

        public OtherAppViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_app_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

}
