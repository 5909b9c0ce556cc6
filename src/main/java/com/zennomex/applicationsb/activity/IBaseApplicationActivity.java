/*
 * Callbacks through which a presenter hands an application screen its menu unread counts, menu
 * lists, application lists, sort result and errors.
 */
package com.zennomex.applicationsb.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;

import java.util.ArrayList;

/**
 * 公共调用方法
 */

public interface IBaseApplicationActivity extends IBaseActivity {
    void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos);

    /**
     * Category menus arrive together with the main application list in one call.
     */
    void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> mainList);

    void onCommonApplications(ArrayList<Application> commonApplications);

    void onMainApplications(ArrayList<Application> mainApplications);

    void onSortMenuSuccess(String msg);

    /**
     * Failures carry a numeric code and a message.
     */
    void onError(int code, String msg);
}
