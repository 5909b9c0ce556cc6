/*
 * Connects ApplicationFragment's annotated fields to views in its layout and routes clicks on
 * tiles 0 and 1 to its handlers. The constructor looks up each view by id and throws an exception
 * naming the field if a view is absent or has the wrong type. unbind reverses this by clearing the
 * fragment's fields and the two click listeners. It may be called only once.
 */
package com.zennomex.applicationsb.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.EventLinearLayout;
import com.zennomex.baselibrary.widget.MyNestedScrollView;

public class ApplicationFragment_ViewBinding implements Unbinder {
  private ApplicationFragment target;

  /**
   * Held only so unbind can remove the listener from tile 0's view; view7f0b00e2 does the same for
   * tile 1.
   */
  private View view7f0b00e1;

  private View view7f0b00e2;

  @UiThread
  public ApplicationFragment_ViewBinding(final ApplicationFragment target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    // One lookup serves both the field and the click handler, which is why the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.ell_0, "field 'ell0' and method 'onEll0Click'");
    target.ell0 = Utils.castView(view, R.id.ell_0, "field 'ell0'", EventLinearLayout.class);
    view7f0b00e1 = view;
    // Butter Knife's debouncing listener drops a click that follows another too quickly, then
    // forwards the click to onEll0Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEll0Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ell_1, "field 'ell1' and method 'onEll1Click'");
    target.ell1 = Utils.castView(view, R.id.ell_1, "field 'ell1'", EventLinearLayout.class);
    view7f0b00e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEll1Click(p0);
      }
    });
    target.ell2 = Utils.findRequiredViewAsType(source, R.id.ell_2, "field 'ell2'", EventLinearLayout.class);
    target.ell3 = Utils.findRequiredViewAsType(source, R.id.ell_3, "field 'ell3'", EventLinearLayout.class);
    target.rltBar = Utils.findRequiredViewAsType(source, R.id.rlt_bar, "field 'rltBar'", RelativeLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctb_header, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", MyNestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationFragment target = this.target;
    // target is nulled first, so a second unbind fails here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.ell0 = null;
    target.ell1 = null;
    target.ell2 = null;
    target.ell3 = null;
    target.rltBar = null;
    target.collapsingToolbarLayout = null;
    target.nsv = null;

    // Removing the listeners means the views no longer hold references back to the fragment.
    view7f0b00e1.setOnClickListener(null);
    view7f0b00e1 = null;
    view7f0b00e2.setOnClickListener(null);
    view7f0b00e2 = null;
  }
}
