/*
 * Connects NewContactTagActivity's header bar and list fields to their views and routes clicks on
 * the add-tags row to onAddTags; unbind undoes both. The one-argument constructor looks the views
 * up from the window's decor view, so the activity's layout must already be set.
 */
package com.zennomex.contacts.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class NewContactTagActivity_ViewBinding implements Unbinder {
  private NewContactTagActivity target;

  private View rltAddTagsView;

  public NewContactTagActivity_ViewBinding(NewContactTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewContactTagActivity_ViewBinding(final NewContactTagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch shows up at bind time.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    view = Utils.findRequiredView(source, R.id.rlt_add_tags, "method 'onAddTags'");
    rltAddTagsView = view;
    // The debouncing listener drops clicks that repeat in quick succession, which keeps a double
    // tap from opening TagManageActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTags(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewContactTagActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.headerBar = null;

    // The anonymous listener holds a reference to the activity, so it is detached to release that
    // reference.
    rltAddTagsView.setOnClickListener(null);
    rltAddTagsView = null;
  }
}
