/*
 * Base class for application-page fragments that pairs each fragment with a
 * BaseApplicationPresenter and acts as that presenter's view. Binding the view starts the
 * presenter's data load. Subclasses choose which organization's list is loaded with
 * setMasterOrganization and reload it with refresh. The banner and unread-count callbacks are left
 * empty here for subclasses to override.
 */
package com.zennomex.applicationsb.fragment;

import android.os.Bundle;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.presenter.BaseApplicationPresenter;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.fragment.BaseAppFragment;

import java.util.ArrayList;

/**
 * 应用页基础Fragment
 */
public abstract class BaseApplicationFragment extends BaseAppFragment<BaseApplicationPresenter, IBaseApplicationFragment> implements IBaseApplicationFragment {

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // getPresenter() must already return the presenter from createPresenter by the time the
        // view is bound.
        getPresenter().initData();
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    @Override
    public void onBannerList(ArrayList<Banner> bannerList) {

    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {

    }

    /**
     * 设置主体机构，不同的主体机构获取不同的应用列表
     *
     * @param orgId 组织Id
     */
    protected void setMasterOrganization(String orgId) {
        getPresenter().setOrgId(orgId);
    }

    /**
     * 刷新应用列表
     */
    protected void refresh() {
        getPresenter().refreshData();
    }

    @Override
    protected BaseApplicationPresenter createPresenter() {
        return new BaseApplicationPresenter();
    }

    @Override
    protected IBaseApplicationFragment createView() {
        // The fragment itself is the view interface the presenter reports back to.
        return this;
    }
}
