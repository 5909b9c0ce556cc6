/*
 * Wires ImgVideoActivity's view fields and click handlers from a root view, and undoes that wiring
 * in unbind. The single-argument constructor uses the activity window's decor view as the root.
 * Each field is looked up by id and cast, and the tv_send and tv_save_to_local views get debounced
 * listeners that call send and saveToLocal. The views that carry listeners are kept here so unbind
 * can detach them after the activity's fields are nulled.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImgVideoActivity_ViewBinding implements Unbinder {
  private ImgVideoActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity also holds this view as tvSend.
   */
  private View tvSendView;

  private View tvSaveToLocalView;

  public ImgVideoActivity_ViewBinding(ImgVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImgVideoActivity_ViewBinding(final ImgVideoActivity target, View source) {
    this.target = target;

    // Required lookups: a missing id or wrong type raises an exception instead of leaving the
    // field null.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    View view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'send'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // Debounced, so rapid repeat taps don't trigger several sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.send(clicked);
      }
    });
    target.rltBottom = Utils.findRequiredViewAsType(source, R.id.rlt_bottom, "field 'rltBottom'", RelativeLayout.class);
    // Bound only to a method, so no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_save_to_local, "method 'saveToLocal'");
    tvSaveToLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.saveToLocal(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ImgVideoActivity target = this.target;
    // A second unbind is rejected because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.headerBar = null;
    target.tvSend = null;
    target.rltBottom = null;

    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvSaveToLocalView.setOnClickListener(null);
    tvSaveToLocalView = null;
  }
}
