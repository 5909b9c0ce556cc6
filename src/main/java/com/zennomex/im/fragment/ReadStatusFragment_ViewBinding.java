/*
 * Binds a ReadStatusFragment's tab strip and pager fields to views found under a given root view,
 * and nulls them again on unbind.
 */
package com.zennomex.im.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.im.R;

public class ReadStatusFragment_ViewBinding implements Unbinder {
  private ReadStatusFragment target;

  public ReadStatusFragment_ViewBinding(ReadStatusFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view has another type, naming this field in the
    // error.
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'tabMenu'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ReadStatusFragment target = this.target;
    // A second unbind fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMenu = null;
    target.viewPager = null;
  }
}
