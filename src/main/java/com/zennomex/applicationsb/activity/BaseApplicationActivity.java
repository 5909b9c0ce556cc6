/*
 * Supplies the shared wiring for application activities. A BaseAppActivityPresenter is created as
 * the presenter with this activity as its view, data loading starts on bind, and sort requests are
 * passed to the presenter. The menu and unread-info callbacks do nothing here, and subclasses
 * override them to act on the data. Sort success and errors are shown as a toast of their message.
 */
package com.zennomex.applicationsb.activity;

import android.os.Bundle;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.presenter.BaseAppActivityPresenter;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;

import java.util.ArrayList;

/**
 * 基类，增加菜单排序的通信操作，其他继承父类
 */
public abstract class BaseApplicationActivity extends BaseAppActivity<BaseAppActivityPresenter, IBaseApplicationActivity> implements IBaseApplicationActivity {

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Starts the presenter load as soon as views are bound; a subclass that overrides this
        // without calling super skips the load.
        getPresenter().initData();
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    @Override
    protected BaseAppActivityPresenter createPresenter() {
        return new BaseAppActivityPresenter();
    }

    @Override
    protected IBaseApplicationActivity createView() {
        // Returning this makes the activity the receiver of the presenter callbacks below.
        return this;
    }

    protected void sortMenuList(ArrayList<Application> menus) {
        getPresenter().sortMenuList(menus);
    }

    //排序 主导航栏
    protected void sortMainMenu(ArrayList<Application> menus) {
        // Main navigation sorting goes to the presenter's sortAreaMenuList.
        getPresenter().sortAreaMenuList(menus);
    }

    @Override
    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> menuList) {

    }

    @Override
    public void onCommonApplications(ArrayList<Application> menuList) {

    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menus) {

    }

    @Override
    public void onSortMenuSuccess(String message) {
        Toast(message);
    }

    @Override
    public void onError(int status, String message) {
        // Errors are shown the same way as sort success, as a toast of the message.
        Toast(message);
    }
}
