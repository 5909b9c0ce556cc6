/*
 * Binds a list of Application rows to a RecyclerView grid, choosing a title, blank or app cell
 * from each row's menu type. App cells combine state held in the adapter (edit mode, unread counts
 * by menu id, download progress by resource address) with the AppCenter singleton for the icon's
 * organization and the optional IApp for update and new tags. Callers push new state through
 * setEditEnable, onMenuUnReadInfos and updateStatus, and each of these refreshes the cells it
 * affects. Clicks are reported as adapter positions.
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
import com.zennomex.applicationsb.callback.IApp;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.applicationsb.widget.CommonAppView;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description：应用网格的Adapter：分类标题行、底部空白行和应用（编辑时显示添加/移除标记，
 * 未读数、新应用/可更新标记、下载进度）
 */
public class ApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TYPE_APP = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_BLANK = 2;

    private Context mContext;
    /**
     * The caller's list itself is held, so any change the caller makes to it must be followed by a
     * notify call.
     */
    protected ArrayList<Application> mApplications;
    protected boolean isSelected;
    private IApp mAppManager;
    private OnItemClickListener mOnItemClickListener;
    private boolean editEnable;
    // 编辑时置顶应用不可移除
    private boolean topFixed;
    /**
     * Height in pixels given to every blank row in onBindViewHolder; zero until it is set.
     */
    private int blankHeight;
    /**
     * Menu id to unread count, rebuilt in full by onMenuUnReadInfos.
     */
    private HashMap<String, Integer> unReadNums = new HashMap<>();
    // 下载中的资源地址 -> 进度
    private HashMap<String, Integer> progress = new HashMap<>();

    public ApplicationAdapter(Context context, ArrayList<Application> applications, IAppsProvider appsProvider) {
        mContext = context;
        mApplications = applications;
    }

    public ApplicationAdapter(Context context, ArrayList<Application> applications, CommonAppView.LayoutConfig layoutConfig) {
        mContext = context;
        mApplications = applications;
    }

    public void setAppManager(IApp appManager) {
        mAppManager = appManager;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setEditEnable(boolean editEnable) {
        setEditEnable(editEnable, false);
    }

    public void setEditEnable(boolean editEnable, boolean topFixed) {
        this.editEnable = editEnable;
        this.topFixed = topFixed;
        // Every row is bound again, since each app cell's status icon depends on these flags.
        notifyDataSetChanged();
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setBlankHeight(int blankHeight) {
        // No refresh is requested, so the height applies only to blank rows bound after this call.
        this.blankHeight = blankHeight;
    }

    public void updateStatus(AppDownloadEvent event) {
        // A progress event stores the percentage; any other status removes the entry, so the cell
        // falls back to the update or new tag.
        if (event.getStatus() == AppDownloadEvent.STATUS_PROGRESS) {
            progress.put(event.getUrl(), event.getProgress());
        } else {
            progress.remove(event.getUrl());
        }
        for (int i = 0; i < mApplications.size(); i++) {
            // Every row with the event's resource address is refreshed, since several rows can
            // share one address.
            if (event.getUrl() != null && event.getUrl().equals(mApplications.get(i).getMenuResource())) {
                notifyItemChanged(i);
            }
        }
    }

    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // Old counts are dropped first, so a menu that is missing from the new list loses its
        // badge.
        unReadNums.clear();
        for (MenuUnReadInfo info : menuUnReadInfos) {
            unReadNums.put(info.getMenuId(), info.getUnreadMessageCount());
        }
        notifyDataSetChanged();
    }

    /**
     * @return 应用在列表中的位置，不在列表中返回 -1
     */
    public int getPositionByMenuId(String menuId) {
        for (int i = 0; i < mApplications.size(); i++) {
            if (menuId != null && menuId.equals(mApplications.get(i).getMenuId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any other menu type, null included, makes the row an app cell.
        String menuType = mApplications.get(position).getMenuType();
        if ("application_category_title".equals(menuType)) {
            return TYPE_TITLE;
        } else if ("application_blank".equals(menuType)) {
            return TYPE_BLANK;
        }
        return TYPE_APP;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_category_title, parent, false));
        } else if (viewType == TYPE_BLANK) {
            return new BlankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_empty, parent, false));
        }
        return new AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_application, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Application application = mApplications.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).tvTitle.setText(application.getMenuName());
            return;
        }
        if (holder instanceof BlankViewHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = blankHeight;
            holder.itemView.setLayoutParams(params);
            return;
        }
        AppViewHolder vh = (AppViewHolder) holder;
        // The "more" entry shows a fixed label and icon instead of its own name and icon.
        if ("application_type_more".equals(application.getMenuType())) {
            vh.tvName.setText(Utils.getString(R.string.base_more_application));
            vh.ivIcon.setImageResource(R.drawable.app_more_2);
        } else {
            vh.tvName.setText(application.getMenuName());
            // The icon is loaded with the id of the organization that AppCenter finds holding this
            // menu, and the position is stored on the view under glide_image_tag.
            String orgId = AppCenter.getInstance().getTenantIdByMenuId(application.getMenuId());
            vh.ivIcon.setTag(R.id.glide_image_tag, position);
            ImageLoadUtils.loadImageWithOrgId(vh.ivIcon, application.getMenuIcon(), "hippius-submenu", orgId, R.drawable.app_default_app_icon, position);
        }
        // 编辑状态：可添加 / 可移除 / 已添加
        vh.ivStatus.setVisibility(View.GONE);
        // Outside edit mode, and for statuses other than add and sub, the icon stays hidden by the
        // reset just above.
        if (editEnable) {
            if ("application_status_add".equals(application.getStatus())) {
                vh.ivStatus.setImageResource(R.drawable.app_ic_add_16);
                vh.ivStatus.setVisibility(View.VISIBLE);
            } else if ("application_status_sub".equals(application.getStatus())) {
                // With topFixed, a pinned app (getTopFlag "1") shows the disabled remove icon;
                // without topFixed, every sub status shows the active icon.
                boolean fixed = topFixed && "1".equals(application.getTopFlag());
                vh.ivStatus.setImageResource(fixed ? R.drawable.app_ic_delete_16_disable : R.drawable.app_ic_delete_16);
                vh.ivStatus.setVisibility(View.VISIBLE);
            }
        }
        Integer unRead = unReadNums.get(application.getMenuId());
        // The badge shows only for a positive count; a count of 0 hides it while its text is still
        // set.
        vh.tvUnread.setVisibility(unRead != null && unRead > 0 ? View.VISIBLE : View.GONE);
        vh.tvUnread.setText(unRead == null ? "" : String.valueOf(unRead));
        String tag = "";
        // Tag order: the "more" cell never has one, then download progress such as "45%", then the
        // update label, then the new label. Without an IApp, only progress can show.
        Integer percent = progress.get(application.getMenuResource());
        if ("application_type_more".equals(application.getMenuType())) {
            tag = "";
        } else if (percent != null) {
            tag = percent + "%";
        } else if (mAppManager != null && mAppManager.needUpdate(application)) {
            tag = Utils.getString(R.string.base_update);
        } else if (mAppManager != null && mAppManager.isNewApp(application)) {
            tag = Utils.getString(R.string.base_new);
        }
        vh.tvTag.setText(tag);
        vh.tvTag.setVisibility(tag.isEmpty() ? View.GONE : View.VISIBLE);
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // getAdapterPosition is read when the click happens, so the listener gets the
                // row's current place even after items move; during a pending layout it can be
                // RecyclerView.NO_POSITION.
                mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApplications.size();
    }

    /**
     * Holds the views of an app cell, looked up once when the holder is created.
     */
    private static final class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageView ivStatus;
        TextView tvName;
        TextView tvUnread;
        TextView tvTag;

        AppViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivStatus = itemView.findViewById(R.id.iv_status);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUnread = itemView.findViewById(R.id.tv_unread);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    private static final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    private static final class BlankViewHolder extends RecyclerView.ViewHolder {
        BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
