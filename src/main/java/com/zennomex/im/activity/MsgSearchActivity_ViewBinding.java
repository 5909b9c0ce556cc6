/*
 * Connects MsgSearchActivity's layout to its fields and click handlers using ButterKnife. The
 * constructor finds each required view under a root view, assigns the seven bound fields and
 * installs debouncing listeners that forward taps to the activity's click methods. References to
 * the five clickable views are kept so that unbind can detach their listeners, and unbind then
 * nulls every field it set. A binding can be released only once; a second unbind throws.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgSearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how the binding knows it has already been released.
   */
  private MsgSearchActivity target;

  private View viewGroupMember;

  private View viewDate;

  private View viewPicVideo;

  private View viewFile;

  private View viewLink;

  @UiThread
  public MsgSearchActivity_ViewBinding(MsgSearchActivity target) {
    // Uses the window's decor view as the root for lookups, so the content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgSearchActivity_ViewBinding(final MsgSearchActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a bound field and a click target, so one lookup serves both. Its
    // description names both, for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.lyt_group_member, "field 'lytGroupMember' and method 'onGroupMemberClick'");
    target.lytGroupMember = Utils.castView(view, R.id.lyt_group_member, "field 'lytGroupMember'", LinearLayout.class);
    viewGroupMember = view;
    // The debouncing listener ignores taps that arrive while an earlier one is still pending, so a
    // quick double tap forwards a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupMemberClick(p0);
      }
    });
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
    target.rltQuickSearch = Utils.findRequiredViewAsType(source, R.id.rlt_quick_search, "field 'rltQuickSearch'", RelativeLayout.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    // The remaining ids only carry click handlers, so their views go into the listener fields and
    // are not assigned to the activity.
    view = Utils.findRequiredView(source, R.id.lyt_date, "method 'onDateSelectClick'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateSelectClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_pic_video, "method 'onPicVideoClick'");
    viewPicVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPicVideoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_file, "method 'onFileClick'");
    viewFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFileClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_link, "method 'onLinkClick'");
    viewLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSearchActivity target = this.target;
    // Copying target into a local before nulling the field lets the rest of the method still reach
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytGroupMember = null;
    target.searchBar = null;
    target.rltQuickSearch = null;
    target.rcvList = null;
    target.border = null;
    target.refreshLayout = null;
    target.emptyView = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep the activity reachable.
    viewGroupMember.setOnClickListener(null);
    viewGroupMember = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewPicVideo.setOnClickListener(null);
    viewPicVideo = null;
    viewFile.setOnClickListener(null);
    viewFile = null;
    viewLink.setOnClickListener(null);
    viewLink = null;
  }
}
