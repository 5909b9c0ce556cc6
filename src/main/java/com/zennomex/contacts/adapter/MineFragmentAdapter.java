/*
 * Renders the "Mine" page menu from a caller-owned list of Application items, picking a blank
 * divider row or a menu row by menuType. Two extra inputs feed every menu row: the unread counts
 * set through onMenuUnReadInfos and the single latest download event set through updateStatus.
 * Each of these replaces the earlier state and redraws the whole list. A row's status text is its
 * unread count, unless the download event matches the row's menuResource and is in progress; then
 * the percentage is shown instead. Taps report the adapter position to the package-level
 * OnItemClickListener.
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

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;

import java.util.ArrayList;

/**
 * "我的"页的菜单列表：每项图标、名字、未读数、新版本红点和下载进度；menuType 为
 * "application_blank" 的项是一段空白分隔。图标 menuIcon 为数字时是本地 drawable，否则是图片地址。
 */
public class MineFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any other view type (0) is a menu row.
     */
    private static final int TYPE_BLANK = 1;
    private final Context mContext;
    private final ArrayList<Application> mData;
    /**
     * The adapter's own copy. onMenuUnReadInfos replaces its contents, so later changes to the
     * caller's list do not reach the rows.
     */
    private final ArrayList<MenuUnReadInfo> unReadInfos = new ArrayList<>();
    /**
     * Only one event is kept. A newer event for another app replaces it, so at most one row shows
     * progress.
     */
    private AppDownloadEvent downloadEvent;
    private OnItemClickListener onItemClickListener;

    public MineFragmentAdapter(Context context, ArrayList<Application> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> infos) {
        unReadInfos.clear();
        if (infos != null) unReadInfos.addAll(infos);
        notifyDataSetChanged();
    }

    public void updateStatus(AppDownloadEvent event) {
        downloadEvent = event;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return "application_blank".equals(mData.get(position).getMenuType()) ? TYPE_BLANK : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BLANK) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_gray_divider, parent, false)) {
            };
        }
        return new MenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof MenuViewHolder)) return;
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        Application application = mData.get(position);
        String icon = application.getMenuIcon();
        // A numeric icon string is parsed as a local resource id. Anything else goes to the image
        // loader with base_default_icon.
        if (Utils.isInteger(icon)) {
            holder.ivIcon.setImageResource(Integer.parseInt(icon));
        } else {
            ImageLoadUtils.loadImage(holder.ivIcon, icon, "public", R.drawable.base_default_icon);
        }
        holder.tvName.setText(application.getMenuName());
        // Both visibilities are set on every bind because holders are recycled between rows.
        holder.ivPoint.setVisibility(application.getHotMenuFlag() == 1 ? View.VISIBLE : View.GONE);
        int unread = 0;
        // There is no break, so if several infos share this menuId, the last one's count is shown.
        for (MenuUnReadInfo info : unReadInfos) {
            if (info.getMenuId() != null && info.getMenuId().equals(application.getMenuId())) {
                unread = info.getUnreadMessageCount();
            }
        }
        String status = unread > 0 ? String.valueOf(unread) : "";
        // Example: unread 3 and a progress event at 45 for this row's menuResource shows "45%".
        // Once the event's status is no longer STATUS_PROGRESS, the row goes back to "3". A count
        // of 0 shows empty text.
        if (downloadEvent != null && downloadEvent.getUrl() != null && downloadEvent.getUrl().equals(application.getMenuResource())
                && downloadEvent.getStatus() == AppDownloadEvent.STATUS_PROGRESS) {
            status = downloadEvent.getProgress() + "%";
        }
        holder.tvStatus.setText(status);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so it stays correct after items move.
            if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvStatus;
        View ivPoint;

        MenuViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivPoint = itemView.findViewById(R.id.iv_point);
        }
    }
}
