/*
 * Connects ChannelMsgSearchActivity's search bar, result list, refresh layout and empty view to
 * views found by id under a root, defaulting to the window's decor view. Each lookup is required
 * and type-checked, so a missing or mismatched view fails as soon as binding runs. unbind clears
 * the four fields, and calling it a second time throws IllegalStateException.
 */
package com.zennomex.messages.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.messages.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChannelMsgSearchActivity_ViewBinding implements Unbinder {
  private ChannelMsgSearchActivity target;

  public ChannelMsgSearchActivity_ViewBinding(ChannelMsgSearchActivity target) {
    // The decor view can only be searched after the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelMsgSearchActivity_ViewBinding(ChannelMsgSearchActivity target, View source) {
    this.target = target;

    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
    target.rcvChannelList = Utils.findRequiredViewAsType(source, R.id.rcv_channel_list, "field 'rcvChannelList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    ChannelMsgSearchActivity target = this.target;
    // target doubles as the already-unbound marker; it is nulled before the fields so a repeated
    // call cannot clear them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.rcvChannelList = null;
    target.refresh = null;
    target.emptyView = null;
  }
}
