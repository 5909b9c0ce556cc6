/*
 * Two per-application checks that DownloadFragment implements before passing itself to
 * DownloadAdapter.
 */
package com.zennomex.applicationsb.fragment;

import com.zennomex.baselibrary.bean.Application;

public interface IDownloadFragment {
    boolean hasOldVersion(String menuId);

    boolean needUpdate(Application application);
}
