/*
 * Finds the header bar, pager and tab layout by id and stores them in IMFileSelectActivity's
 * fields, starting from the window's decor view. A lookup throws if a view is missing or has the
 * wrong type. unbind clears the fields again.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class IMFileSelectActivity_ViewBinding implements Unbinder {
  private IMFileSelectActivity target;

  public IMFileSelectActivity_ViewBinding(IMFileSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IMFileSelectActivity_ViewBinding(IMFileSelectActivity target, View source) {
    this.target = target;

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'viewPager'", ViewPager.class);
    target.tabNavigation = Utils.findRequiredViewAsType(source, R.id.tb_navigation, "field 'tabNavigation'", TabLayout.class);
  }

  @Override
  public void unbind() {
    IMFileSelectActivity target = this.target;
    // target is nulled on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.viewPager = null;
    target.tabNavigation = null;
  }
}
