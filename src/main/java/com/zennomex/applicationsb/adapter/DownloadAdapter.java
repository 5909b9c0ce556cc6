/*
 * Shows a list of applications with per-row download controls, plus one footer row after the last
 * app. Each row's status comes from getStatus: an online app has a fixed status, otherwise a
 * status stored by updateStatus from an AppDownloadEvent wins, and failing that the fragment
 * decides through needUpdate and hasOldVersion. updateStatus stores status and progress by
 * position and redraws a row at once through setDownloadStatus when a bound holder carries that
 * app's menuId. Clicks go to an OnDownloadItemClickListener with the row position and its
 * Application.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.callback.OnDownloadItemClickListener;
import com.zennomex.applicationsb.fragment.IDownloadFragment;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DownloadProgressView;
import com.zennomex.baselibrary.widget.ExpandableTextView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadAdapter extends RecyclerView.Adapter {

    private static final String TAG = "DownloadAdapter";

    /**
     * Row states returned by getStatus; setDownloadStatus shows exactly one of the update, open,
     * progress or download views for each state, with the open view covering both 3 and 4.
     */
    private static final int STATUS_NEED_INIT_DOWNLOAD = 0;//未下载
    private static final int STATUS_NEED_UPDATE = 1;//需要更新
    private static final int STATUS_DOWNLOADING = 2;//正在下载
    private static final int STATUS_COMPLETE = 3;//下载完成
    private static final int STATUS_ONLINE = 4;//线上应用不需要下载

    private Context mContext;
    private ArrayList<Application> mData;
    private int pageColor;
    private IDownloadFragment mFragment;
    /**
     * Status and progress stored by updateStatus, keyed by list position rather than menuId; a
     * missing entry makes getStatus fall back to the fragment and getProgress fall back to 0.
     */
    private ArrayMap<Integer, Integer> statusMap = new ArrayMap<>();
    private ArrayMap<Integer, Integer> progressMap = new ArrayMap<>();
    /**
     * Holders that have been bound, searched by menuId in getViewHolder so a download event can
     * redraw a visible row; the set keeps one entry per holder however often it is rebound.
     */
    private Set<DownloadViewHolder> viewHolderSet = new ArraySet<>();
    private OnDownloadItemClickListener mOnDownloadItemClickListener;

    /**
     * The row at index mData.size() is the footer (TYPE_EMPTY); every other row is TYPE_NORMAL.
     */
    private int TYPE_EMPTY = 0;
    private int TYPE_NORMAL = 1;

    /**
     * Filled by the ARouter inject call in the constructor; it may stay null, and onBindViewHolder
     * then loads icons without a tenant id.
     */
    @Autowired
    IAppsProvider iAppsProvider;

    public DownloadAdapter(Context mContext, ArrayList<Application> mData, IDownloadFragment fragment, int pageColor) {
        // Injection runs first so iAppsProvider is set before any row is bound.
        ARouter.getInstance().inject(this);
        this.mContext = mContext;
        this.mData = mData;
        mFragment = fragment;
        this.pageColor = pageColor;
    }

    //获取可以更新的列表
    public ArrayList<Application> getUpdateAbleAppList() {
        // Collects apps in the not-downloaded or needs-update state, in list order; downloading,
        // complete and online apps are left out, and an empty list gives an empty result.
        ArrayList<Application> updateList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (getStatus(i) == STATUS_NEED_INIT_DOWNLOAD
                    || getStatus(i) == STATUS_NEED_UPDATE) {
                updateList.add(mData.get(i));
            }
        }
        return updateList;
    }

    //应用列表中是否应该显示更新全部按钮，只有所有的应用都不可以更新时才返回false
    public boolean shouldShowUpdateAllButton() {
        // Stops at the first app that can be downloaded or updated; an empty list returns false.
        for (int i = 0; i < mData.size(); i++) {
            if (getStatus(i) == STATUS_NEED_INIT_DOWNLOAD
                    || getStatus(i) == STATUS_NEED_UPDATE) {
                return true;
            }
        }
        return false;
    }

    public void setOnDownloadItemClickListener(OnDownloadItemClickListener onDownloadItemClickListener) {
        mOnDownloadItemClickListener = onDownloadItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 apps getItemCount is 4, so position 3 is the footer.
        if (position == mData.size()) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_empty, parent, false));
        }
        return new DownloadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_download, parent, false));
    }

    /**
     * The operation row is shown if there is a version detail URL or the app needs an update or is
     * complete, which are the cases where setDownloadStatus makes the detail or remove button
     * visible.
     */
    private void onDescExpand(DownloadViewHolder holder, int position) {
        if (!StringUtils.isEmpty(mData.get(position).getVersionDescUrl())
                || getStatus(position) == STATUS_NEED_UPDATE
                || getStatus(position) == STATUS_COMPLETE) {
            holder.lytOperation.setVisibility(View.VISIBLE);
        } else {
            holder.lytOperation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position1) {
        //当Holder是DownloadViewHolder时才去尝试绑定数据
        if(position1==mData.size()){
            return;
        }
        // Final copy captured by the listeners below; they read mData at this index when clicked,
        // not when bound.
        final int position = position1;
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
        Application application = mData.get(position);
        // Without the provider the tenant id is null and the icon is loaded without one.
        String tenantIdWithMenuId = iAppsProvider != null ? iAppsProvider.getTenantIdByMenuId(application.getMenuId()) : null;
        //needed for recycle glide images
        downloadViewHolder.ivAppIcon.setTag(R.id.glide_image_tag, position);
        ImageLoadUtils.loadImageWithOrgId(downloadViewHolder.ivAppIcon, application.getMenuIcon(), "hippius-submenu", tenantIdWithMenuId, R.drawable.app_default_app_icon, position);
        downloadViewHolder.tvAppName.setText(application.getMenuName());
        downloadViewHolder.tvVersion.setText(application.getMenuVersion() + "");
        // The trailing newline is added under the same test that setDownloadStatus uses, so
        // binding and later status updates set the same text.
        if (getStatus(position) == STATUS_NEED_UPDATE || getStatus(position) == STATUS_COMPLETE || !StringUtils.isEmpty(application.getVersionDescUrl())) {
            downloadViewHolder.tvUpdateContent.setText(application.getVersionDesc() + "\n");
        } else {
            downloadViewHolder.tvUpdateContent.setText(application.getVersionDesc());
        }
        // The last app row has no bottom border; the footer does not count as a row here.
        downloadViewHolder.borderBottom.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
        setDownloadStatus(downloadViewHolder, position);
        // Expanding reopens the operation row through onDescExpand; collapsing always hides it.
        downloadViewHolder.tvUpdateContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    onDescExpand(downloadViewHolder, position);
                } else {
                    downloadViewHolder.lytOperation.setVisibility(View.GONE);
                }
            }
        });
        //点击打开
        downloadViewHolder.tvOpen.setOnClickListener(view -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onOpenClick(position, mData.get(position));
            }
        });
        //点击更新
        downloadViewHolder.tvUpdate.setOnClickListener(view -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onUpdateClick(position, mData.get(position));
            }
        });
        //点击下载按钮
        downloadViewHolder.ivDownload.setOnClickListener(view -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onUpdateClick(position, mData.get(position));
            }
        });
        //点击暂停进度条
        downloadViewHolder.vProgress.setOnClickListener(view -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onPauseClick(position, mData.get(position));
            }
        });
        //点击卸载
        downloadViewHolder.tvUnInstall.setOnClickListener(view -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onUninstallClick(position, mData.get(position));
            }
        });
        //点击移除按钮
        downloadViewHolder.tvOpRemove.setOnClickListener(view -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onUninstallClick(position, mData.get(position));
            }
        });
        //点击查看更新详情按钮
        downloadViewHolder.tvOpViewDetail.setOnClickListener(view -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onViewVersionDetailUrl(position, mData.get(position));
            }
        });
        // Records the app on the holder and registers the holder so updateStatus can find this row
        // by menuId.
        downloadViewHolder.menuId = mData.get(position).getMenuId();
        viewHolderSet.add(downloadViewHolder);
    }

    //设置下载状态，展示特定的icon等
    private void setDownloadStatus(DownloadViewHolder holder, int position) {
        // Called on bind and again from updateStatus. Needs-update shows tvUpdate, complete or
        // online shows tvOpen, downloading shows the progress view and not-downloaded shows the
        // download icon; progress is set even while its view is hidden.
        Application application = mData.get(position);
        holder.tvUpdate.setVisibility(getStatus(position) == STATUS_NEED_UPDATE ? View.VISIBLE : View.GONE);
        holder.tvOpen.setVisibility(getStatus(position) == STATUS_COMPLETE | getStatus(position) == STATUS_ONLINE? View.VISIBLE : View.GONE);
        holder.vProgress.setVisibility(getStatus(position) == STATUS_DOWNLOADING ? View.VISIBLE : View.GONE);
        holder.vProgress.setProgress(getProgress(position));
        holder.ivDownload.setVisibility(getStatus(position) == STATUS_NEED_INIT_DOWNLOAD ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(mData.get(position).getVersionDescUrl())) {
            holder.tvOpViewDetail.setVisibility(View.VISIBLE);
        } else {
            holder.tvOpViewDetail.setVisibility(View.GONE);
        }
        // The remove button and its spacer appear only in the needs-update and complete states,
        // matching onDescExpand.
        if (getStatus(position) == STATUS_NEED_UPDATE || getStatus(position) == STATUS_COMPLETE) {
            holder.tvOpRemove.setVisibility(View.VISIBLE);
            holder.vOpEmpty.setVisibility(View.VISIBLE);
        } else {
            holder.tvOpRemove.setVisibility(View.GONE);
            holder.vOpEmpty.setVisibility(View.GONE);
        }
        if (getStatus(position) == STATUS_NEED_UPDATE || getStatus(position) == STATUS_COMPLETE || !StringUtils.isEmpty(application.getVersionDescUrl())) {
            holder.tvUpdateContent.setText(application.getVersionDesc() + "\n");
        } else {
            holder.tvUpdateContent.setText(application.getVersionDesc());
        }
    }

    /**
     * Order matters: an online menu type is checked first so no stored event status can override
     * it, then any status stored by updateStatus, then the fragment. Example: needUpdate true with
     * an old version gives 1, needUpdate true without one gives 0, and needUpdate false gives 3.
     */
    private int getStatus(int position) {
        Application application = mData.get(position);
        if ("online".equals(application.getMenuType().toLowerCase())) {
            return STATUS_ONLINE;
        }
        Integer status = statusMap.get(position);
        if (status != null) return status;
        if (needDownload(application) && hasOldVersion(application.getMenuId())) {
            return STATUS_NEED_UPDATE;
        } else if (needDownload(application)) {
            return STATUS_NEED_INIT_DOWNLOAD;
        } else {
            return STATUS_COMPLETE;
        }
    }

    /**
     * Returns 0 for positions that never received a progress event.
     */
    private int getProgress(int position) {
        Integer progress = progressMap.get(position);
        if (progress == null) return 0;
        return progress;
    }

    private final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    //收到下载事件后更新某个下载状态
    public void updateStatus(AppDownloadEvent event) {
        // Several rows can share the event URL; each row whose getMenuResource equals it is
        // updated.
        List<Integer> positionList = getPositionsByUrl(event.getUrl());
        for (int position : positionList) {
            statusMap.put(position, convertEventStatus2AdapterStatus(event.getStatus(), mData.get(position).getMenuId()));
            // Progress is stored only for event status 0, which maps to downloading; other
            // statuses keep the last stored progress.
            if (event.getStatus() == 0)
                progressMap.put(position, event.getProgress());
            // If no bound holder has this menuId, the row is off screen and picks up the stored
            // status at its next bind.
            DownloadViewHolder viewHolder = getViewHolder(mData.get(position).getMenuId());
            if (viewHolder != null) setDownloadStatus(viewHolder, position);
        }
    }

    @Override
    public void onViewRecycled(@NotNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing menuId keeps getViewHolder from matching a holder that no longer shows that
        // app.
        if (holder instanceof DownloadViewHolder) {
            ((DownloadViewHolder) holder).menuId = null;
        }
    }

    private DownloadViewHolder getViewHolder(String menuId) {
        for (DownloadViewHolder viewHolder : viewHolderSet) {
            // A null menuId never matches; the first holder with an equal menuId is returned.
            if (menuId == null || !menuId.equals(viewHolder.menuId)) continue;
            return viewHolder;
        }
        return null;
    }

    private ArrayList<Integer> getPositionsByUrl(String url) {
        ArrayList<Integer> selectedPosition = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            Application application = mData.get(i);
            // A null URL matches nothing, which gives an empty list.
            if (url != null && url.equals(application.getMenuResource())) {
                selectedPosition.add(i);
            }
        }
        return selectedPosition;
    }

    //下载manager携带的状态和adapter中的状态码的转换
    private int convertEventStatus2AdapterStatus(int eventStatus, String menuId) {
        // Example: event status 1 or 3 gives needs-update (1) if the fragment reports an old
        // version, else not-downloaded (0); 0 gives downloading, 4 gives not-downloaded, and any
        // other value gives complete.
        switch (eventStatus) {
            case 1:
            case 3:
                return hasOldVersion(menuId) ? STATUS_NEED_UPDATE : STATUS_NEED_INIT_DOWNLOAD;
            case 0:
                return STATUS_DOWNLOADING;
            case 4:
                return STATUS_NEED_INIT_DOWNLOAD;
            default:
                return STATUS_COMPLETE;
        }
    }

    //根据appId判断是否有个旧版本的存在
    private boolean hasOldVersion(String appId) {
        return mFragment.hasOldVersion(appId);
    }

    private boolean needDownload(Application application) {
        return mFragment.needUpdate(application);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows one row.
        return mData.size() + 1;
    }

    /**
     * Looks up each row view once and tints the open, uninstall and update texts and the download
     * icon from pageColor through Utils.getColor.
     */
    private final class DownloadViewHolder extends RecyclerView.ViewHolder {

        ExpandableTextView tvUpdateContent;
        ImageView ivAppIcon;
        TextView tvAppName;
        TextView tvVersion;

        DownloadProgressView vProgress;
        View borderBottom;
        TextView tvUpdate;
        TextView tvOpen;
        TextView tvUnInstall;
        ImageView ivDownload;

        LinearLayout lytOperation;
        TextView tvOpRemove;//移除按钮
        TextView tvOpViewDetail;//查看详情
        View vOpEmpty;//空白View

        /**
         * Set on bind and cleared on recycle; getViewHolder matches on it.
         */
        String menuId;

        public DownloadViewHolder(View view) {
            super(view);
            tvUpdateContent = view.findViewById(R.id.expand_text_view);
            ivAppIcon = view.findViewById(R.id.iv_app_icon);
            tvAppName = view.findViewById(R.id.tv_app_name);
            tvVersion = view.findViewById(R.id.tv_version);

            vProgress = view.findViewById(R.id.pv_progress);
            borderBottom = view.findViewById(R.id.v_bottom);
            tvUpdate = view.findViewById(R.id.tv_update);
            tvOpen = view.findViewById(R.id.tv_open);
            tvUnInstall = view.findViewById(R.id.tv_remove);
            ivDownload = view.findViewById(R.id.iv_download);

            lytOperation = view.findViewById(R.id.lyt_operation);
            tvOpRemove = view.findViewById(R.id.tv_op_remove);
            tvOpViewDetail = view.findViewById(R.id.tv_op_view_detail);
            vOpEmpty = view.findViewById(R.id.tv_op_empty);

            tvOpen.setTextColor(Utils.getColor(pageColor));
            tvUnInstall.setTextColor(Utils.getColor(pageColor));
            tvUpdate.setTextColor(Utils.getColor(pageColor));
            ivDownload.setColorFilter(Utils.getColor(pageColor));
        }
    }

}
