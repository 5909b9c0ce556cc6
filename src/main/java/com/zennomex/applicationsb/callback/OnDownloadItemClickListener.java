/*
 * One method per row button; each receives the row position and that row's Application, so the
 * listener needs no lookup of its own.
 */
package com.zennomex.applicationsb.callback;

import com.zennomex.baselibrary.bean.Application;

/**
 * 离线应用列表的按钮回调
 */
public interface OnDownloadItemClickListener {
    void onUpdateClick(int position, Application application);

    void onOpenClick(int position, Application application);

    void onPauseClick(int position, Application application);

    void onUninstallClick(int position, Application application);

    void onViewVersionDetailUrl(int position, Application application);
}
