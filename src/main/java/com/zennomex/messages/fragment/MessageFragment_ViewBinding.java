/*
 * Wires a MessageFragment to its inflated layout. The constructor looks up four views and stores
 * them in the fragment's fields. It then attaches click listeners to five more views, and each
 * listener forwards to one of the fragment's handlers. unbind reverses this: it nulls the fragment
 * fields and detaches the listeners, and it may run only once for each binding.
 */
package com.zennomex.messages.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * The click-only views are held here rather than on the fragment, so that unbind can later
   * remove their listeners.
   */
  private View rltSearch;

  private View ivChannel;

  private View ivMore;

  private View ivCleanUnreadIcon;

  private View tvCleanUnread;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has a different type, and the
    // quoted name appears in the error. The layout must therefore contain every id used here.
    target.rcvMsgList = Utils.findRequiredViewAsType(source, R.id.rcv_msg_list, "field 'rcvMsgList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.rltCleanUnread = Utils.findRequiredViewAsType(source, R.id.rlt_clean_unread, "field 'rltCleanUnread'", RelativeLayout.class);
    target.tvUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_message_num, "field 'tvUnreadNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlt_search, "method 'onMsgSearch'");
    rltSearch = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onMsgSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMsgSearch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_channel, "method 'onChannelClick'");
    ivChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChannelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMoreClick'");
    ivMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick(v);
      }
    });
    // The unread-clear icon and its text label both call cleanUnreadMessage, which takes no View,
    // so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.iv_clean_unread_icon, "method 'cleanUnreadMessage'");
    ivCleanUnreadIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanUnreadMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_unread, "method 'cleanUnreadMessage'");
    tvCleanUnread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanUnreadMessage();
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvMsgList = null;
    target.emptyView = null;
    target.rltCleanUnread = null;
    target.tvUnreadNum = null;

    // Each listener is cleared before its reference is dropped, so the views no longer reach the
    // fragment through the anonymous listener objects.
    rltSearch.setOnClickListener(null);
    rltSearch = null;
    ivChannel.setOnClickListener(null);
    ivChannel = null;
    ivMore.setOnClickListener(null);
    ivMore = null;
    ivCleanUnreadIcon.setOnClickListener(null);
    ivCleanUnreadIcon = null;
    tvCleanUnread.setOnClickListener(null);
    tvCleanUnread = null;
  }
}
