/*
 * Connects GroupMembersListFragment's annotated view fields and its two click methods to views in
 * its inflated layout, and unbind undoes that. The constructor looks up each view by id and fails
 * with a message naming the field or method when one is missing. It wraps both click handlers in
 * debouncing listeners. unbind clears the fields and listeners, and it can run only once.
 */
package com.zennomex.im.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.baselibrary.widget.SideBarView;
import com.zennomex.im.R;

public class GroupMembersListFragment_ViewBinding implements Unbinder {
  private GroupMembersListFragment target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners; tv_ok has no
   * field of its own in the fragment.
   */
  private View rltAllView;

  private View tvOkView;

  public GroupMembersListFragment_ViewBinding(final GroupMembersListFragment target,
      View source) {
    this.target = target;

    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'sideBarView'", SideBarView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.rltBottom = Utils.findRequiredViewAsType(source, R.id.rlt_bottom, "field 'rltBottom'", RelativeLayout.class);
    target.tvHasSelected = Utils.findRequiredViewAsType(source, R.id.tv_has_selected, "field 'tvHasSelected'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
    View view;
    // rlt_all is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.rlt_all, "field 'rltAll' and method 'onRltAllClick'");
    target.rltAll = Utils.castView(view, R.id.rlt_all, "field 'rltAll'", RelativeLayout.class);
    rltAllView = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap calls
    // onRltAllClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRltAllClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOKClick'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOKClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupMembersListFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBarView = null;
    target.tvTip = null;
    target.rcvList = null;
    target.rltBottom = null;
    target.tvHasSelected = null;
    target.searchBar = null;
    target.rltAll = null;

    // Listeners are removed so the detached views no longer call back into the fragment.
    rltAllView.setOnClickListener(null);
    rltAllView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
