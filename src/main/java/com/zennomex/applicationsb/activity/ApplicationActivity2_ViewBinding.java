/*
 * Binds an ApplicationActivity2 to its layout. The constructor finds the close, edit, finish, tab,
 * pager and title views, stores them in the activity's @BindView fields, and routes clicks on four
 * of them to the activity's handlers. Those four clickable views are also kept here so unbind can
 * remove their listeners. unbind may be called once; a second call throws.
 */
package com.zennomex.applicationsb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.NoScrollViewPager;

public class ApplicationActivity2_ViewBinding implements Unbinder {
  private ApplicationActivity2 target;

  private View view2131427665;

  private View view2131427944;

  private View view2131427671;

  private View view2131427963;

  public ApplicationActivity2_ViewBinding(ApplicationActivity2 target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ApplicationActivity2_ViewBinding(final ApplicationActivity2 target, View source) {
    this.target = target;

    View view;
    // iv_close and tv_close both call onCloseClick, so the icon and the edit-mode text button
    // close the screen the same way.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131427665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onCloseClick'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    view2131427944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // Edit and finish clicks drive the activity's mode switch; each listener drops rapid repeat
    // taps.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onEditClick'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view2131427671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onFinishClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view2131427963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    // These three views have no handlers, so they are only looked up and cast; a missing id or a
    // wrong type throws at bind time.
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'tabMenu'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", NoScrollViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplicationActivity2 target = this.target;
    // target becomes null on the first unbind, so this check makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvClose = null;
    target.ivEdit = null;
    target.tvFinish = null;
    target.tabMenu = null;
    target.vpPager = null;
    target.tvTitle = null;

    // Each stored clickable view has its listener cleared before its reference is dropped.
    view2131427665.setOnClickListener(null);
    view2131427665 = null;
    view2131427944.setOnClickListener(null);
    view2131427944 = null;
    view2131427671.setOnClickListener(null);
    view2131427671 = null;
    view2131427963.setOnClickListener(null);
    view2131427963 = null;
  }
}
