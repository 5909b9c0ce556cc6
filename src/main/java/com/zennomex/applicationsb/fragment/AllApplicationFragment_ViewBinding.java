/*
 * Fills AllApplicationFragment's view fields from an inflated root using ButterKnife. The
 * constructor looks up each required id, stores the view on the fragment, and attaches a debounced
 * click handler to the more icon. unbind reverses all of this once: it nulls every field and
 * detaches the click view. The constructor must run on the UI thread before the fragment uses
 * those fields, and unbind may be called only once.
 */
package com.zennomex.applicationsb.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SwitchView;

/**
 * Binds AllApplicationFragment's search bar, tabs, app grids and multi-page switch.
 */
public class AllApplicationFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is how a second unbind call is detected.
   */
  private AllApplicationFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's ivMore
   * field has been cleared.
   */
  private View viewIvMore;

  @UiThread
  public AllApplicationFragment_ViewBinding(final AllApplicationFragment target, View source) {
    this.target = target;

    View view;
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    // findRequiredView throws if the id is missing from the root, and its description string names
    // the field and method in that error. castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onTabMoreClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    // The debouncing listener drops clicks that come in quick succession, so rapid taps call
    // onTabMoreClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabMoreClick();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.ctllBar = Utils.findRequiredViewAsType(source, R.id.ctl_bar, "field 'ctllBar'", CollapsingToolbarLayout.class);
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'tabMenu'", TabLayout.class);
    target.rcvApps = Utils.findRequiredViewAsType(source, R.id.rcv_apps, "field 'rcvApps'", RecyclerView.class);
    target.rltSwitch = Utils.findRequiredViewAsType(source, R.id.rlt_switch, "field 'rltSwitch'", RelativeLayout.class);
    target.rcvCommonApps = Utils.findRequiredViewAsType(source, R.id.rcv_common_apps, "field 'rcvCommonApps'", RecyclerView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.multiPageSwitch = Utils.findRequiredViewAsType(source, R.id.multi_page_switch, "field 'multiPageSwitch'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllApplicationFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so an exception later in this method still leaves the binding marked as
    // unbound.
    this.target = null;

    target.llSearch = null;
    target.ivMore = null;
    target.appBarLayout = null;
    target.ctllBar = null;
    target.tabMenu = null;
    target.rcvApps = null;
    target.rltSwitch = null;
    target.rcvCommonApps = null;
    target.border = null;
    target.emptyView = null;
    target.multiPageSwitch = null;

    // The anonymous listener captures target, so removing it releases that reference to the
    // fragment.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
  }
}
