/*
 * Contract for the download screen: the presenter delivers page groups and resolves tab titles
 * through it.
 */
package com.zennomex.applicationsb.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.PageApplications;

import java.util.ArrayList;

/**
 * 离线下载
 */

public interface IDownloadActivity extends IBaseActivity {
    void onPageApplications(ArrayList<PageApplications> pageApplications);

    /**
     * Turns a prompt code into display text.
     */
    String getTabName(String prompt_code);
}
