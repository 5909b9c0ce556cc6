/*
 * Binds HomeActivity's view pager, bottom tab layout and tab background card to views found by id
 * in a source view, which defaults to the window's decor view. Each lookup goes through
 * findRequiredViewAsType, so a missing or mistyped view fails at bind time. unbind clears the
 * fields and the target.
 */
package com.zennomex.mainlibrary.activity;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.widget.NoScrollViewPager;
import com.zennomex.mainlibrary.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'viewPager'", NoScrollViewPager.class);
    target.tbNavigation = Utils.findRequiredViewAsType(source, R.id.tb_navigation, "field 'tbNavigation'", TabLayout.class);
    target.cardBg = Utils.findRequiredViewAsType(source, R.id.card_tab_bg, "field 'cardBg'", CardView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tbNavigation = null;
    target.cardBg = null;
  }
}
