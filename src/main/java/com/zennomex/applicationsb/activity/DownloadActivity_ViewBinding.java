/*
 * Looks up DownloadActivity's tab layout, view pager and header bar by id, assigns them to its
 * fields, and sets them back to null on unbind.
 */
package com.zennomex.applicationsb.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.HeaderBar;

public class DownloadActivity_ViewBinding implements Unbinder {
    private DownloadActivity target;

    public DownloadActivity_ViewBinding(DownloadActivity target) {
        // The decor view is the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'tabMenu'", TabLayout.class);
        target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    }

    @Override
    public void unbind() {
        DownloadActivity target = this.target;
        // A second unbind throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabMenu = null;
        target.vpPager = null;
        target.headerBar = null;
    }
}
