/*
 * Binds an ApplicationActivity to its layout. The constructor wires four clickable views (close
 * icon, close text, edit icon, finish text) to onCloseClick, onEditClick and onFinishClick,
 * keeping each one in its own field. It then looks up eleven further views that have no handlers:
 * title, app bar, collapsing toolbar, tabs, two recycler views, empty view, border, search bar,
 * switch row and multi-page switch. unbind may be called once; it nulls every activity field it
 * filled and removes the four listeners.
 */
package com.zennomex.applicationsb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ApplicationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on a null value to detect a repeat call.
   */
  private ApplicationActivity target;

  private View view2131427665;

  private View view2131427944;

  private View view2131427671;

  private View view2131427963;

  public ApplicationActivity_ViewBinding(ApplicationActivity target) {
    // Convenience constructor that searches the whole window content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ApplicationActivity_ViewBinding(final ApplicationActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is fetched once as a plain View, then cast for the field and given a
    // listener, so the field and the listener refer to the same object.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131427665 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls onCloseClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // The text close button shares onCloseClick with the close icon.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onCloseClick'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    view2131427944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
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
    // Views without handlers are looked up and cast in one call; a missing id or a mismatched type
    // throws IllegalStateException during binding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.ctllBar = Utils.findRequiredViewAsType(source, R.id.ctll_bar, "field 'ctllBar'", CollapsingToolbarLayout.class);
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'tabMenu'", TabLayout.class);
    target.rcvApps = Utils.findRequiredViewAsType(source, R.id.rcv_apps, "field 'rcvApps'", RecyclerView.class);
    target.rcvCommonApps = Utils.findRequiredViewAsType(source, R.id.rcv_common_app, "field 'rcvCommonApps'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    // border is bound without a cast, as a plain View.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.rltSwitch = Utils.findRequiredViewAsType(source, R.id.rlt_switch, "field 'rltSwitch'", RelativeLayout.class);
    target.multiPageSwitch = Utils.findRequiredViewAsType(source, R.id.switch_multi_page, "field 'multiPageSwitch'", SwitchView.class);
  }

  @Override
  public void unbind() {
    ApplicationActivity target = this.target;
    // Repeat protection: once target has been cleared, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first and the listeners detached after. Together these drop the
    // links between the views and the activity.
    target.ivClose = null;
    target.tvClose = null;
    target.ivEdit = null;
    target.tvFinish = null;
    target.tvTitle = null;
    target.appBarLayout = null;
    target.ctllBar = null;
    target.tabMenu = null;
    target.rcvApps = null;
    target.rcvCommonApps = null;
    target.emptyView = null;
    target.border = null;
    target.llSearch = null;
    target.rltSwitch = null;
    target.multiPageSwitch = null;

    // Only the four clickable views are held here, so only they need their listeners removed.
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
