/*
 * Binds ContactActivity's list, breadcrumb and header views and wires the search area's click to
 * onSearchClick. The constructor looks up five views by id in the window decor view, or in a given
 * source view, and stores the search view so its listener can be removed later. unbind() nulls the
 * target's fields, detaches that listener and clears the stored target, so it works only once.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View rltSearchView;

  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    target.horizontalScrollView = Utils.findRequiredViewAsType(source,
        R.id.hscrollview_contact_nav, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.headerBar =
        Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.lytNavContainer =
        Utils.findRequiredViewAsType(source, R.id.lyt_nav_container, "field 'lytNavContainer'",
            LinearLayout.class);
    target.rcvList =
        Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.emptyView =
        Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    View view;
    // The search area is looked up as a plain View, since only its click is needed and it is never
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.rlt_search, "method 'onSearchClick'");
    rltSearchView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one tap does
    // not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // A second call finds target already null and throws, because the fields and the listener were
    // cleared by the first call.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horizontalScrollView = null;
    target.headerBar = null;
    target.lytNavContainer = null;
    target.rcvList = null;
    target.emptyView = null;

    // Detaching the listener drops the anonymous listener's reference to the activity, so the
    // search view no longer points back to it.
    rltSearchView.setOnClickListener(null);
    rltSearchView = null;
  }
}
