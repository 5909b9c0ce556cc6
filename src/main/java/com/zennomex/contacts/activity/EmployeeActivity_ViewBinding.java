/*
 * Binds the views of an EmployeeActivity layout to the activity's fields, wires their clicks to
 * its methods, and undoes all of it in unbind. The constructor looks up each view by id under a
 * root view and stores it on the target. For each clickable view it also keeps the view in a
 * private field, so unbind can detach the listener later. The target's view fields are usable only
 * after construction, and unbind may run only once.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.zennomex.contacts.R;

public class EmployeeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private EmployeeActivity target;

  /**
   * Each ...Click field holds a view that got a click listener and is kept so unbind can clear
   * that listener. For iv_back, iv_back_bar and tv_dial these fields are the only references,
   * since the activity has no field for them.
   */
  private View ivHeadClick;
  private View ivHeadBarClick;
  private View rltStartConversationClick;
  private View ivShareClick;
  private View ivShareBarClick;
  private View ivBackClick;
  private View ivBackBarClick;
  private View tvDialClick;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set;
   * otherwise the first required lookup throws IllegalStateException.
   */
  public EmployeeActivity_ViewBinding(EmployeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmployeeActivity_ViewBinding(final EmployeeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the given field if the id is
    // missing or the view has another type. A layout change therefore fails here rather than later
    // through a null field.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    // The header image and its bar counterpart both open previewPhoto, so the view is fetched
    // once, cast for the field and reused as the click source.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'previewPhoto'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadClick = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, which keeps a
    // double tap from running previewPhoto twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPhoto();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_head_bar, "field 'ivHeadBar' and method 'previewPhoto'");
    target.ivHeadBar = Utils.castView(view, R.id.iv_head_bar, "field 'ivHeadBar'", ImageView.class);
    ivHeadBarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPhoto();
      }
    });
    target.tvNameBar = Utils.findRequiredViewAsType(source, R.id.tv_name_bar, "field 'tvNameBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_start_conversation, "field 'rltStartConversation' and method 'onStartConversation'");
    target.rltStartConversation = Utils.castView(view, R.id.rlt_start_conversation, "field 'rltStartConversation'", RelativeLayout.class);
    rltStartConversationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler passes the clicked view on; the other handlers call methods that take
        // no argument.
        target.onStartConversation(p0);
      }
    });
    // rltDial is bound as a field only; dialing is wired to tv_dial further down.
    target.rltDial = Utils.findRequiredViewAsType(source, R.id.rlt_dial, "field 'rltDial'", RelativeLayout.class);
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    // Assigned without a cast, so the activity field holds a plain View.
    target.ivShare = view;
    ivShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_bar, "field 'ivShareBar' and method 'share'");
    target.ivShareBar = view;
    ivShareBarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.rltTopContainer = Utils.findRequiredViewAsType(source, R.id.rlt_top_container, "field 'rltTopContainer'", RelativeLayout.class);
    // Bound for its click only; no activity field receives this view, and the bar version below
    // calls the same onBackClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_bar, "method 'onBackClick'");
    ivBackBarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dial, "method 'onDialClick'");
    tvDialClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes a repeat call throw instead of touching views that
    // were already released.
    EmployeeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.ivGender = null;
    target.ivHeadBg = null;
    target.ivHead = null;
    target.tvName = null;
    target.rcvList = null;
    target.toolbar = null;
    target.ivHeadBar = null;
    target.tvNameBar = null;
    target.rltStartConversation = null;
    target.rltDial = null;
    target.vBottom = null;
    target.ivShare = null;
    target.ivShareBar = null;
    target.rltTopContainer = null;

    // Each anonymous listener holds the activity, so clearing them keeps a view that outlives the
    // activity from keeping it in memory.
    ivHeadClick.setOnClickListener(null);
    ivHeadClick = null;
    ivHeadBarClick.setOnClickListener(null);
    ivHeadBarClick = null;
    rltStartConversationClick.setOnClickListener(null);
    rltStartConversationClick = null;
    ivShareClick.setOnClickListener(null);
    ivShareClick = null;
    ivShareBarClick.setOnClickListener(null);
    ivShareBarClick = null;
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    ivBackBarClick.setOnClickListener(null);
    ivBackBarClick = null;
    tvDialClick.setOnClickListener(null);
    tvDialClick = null;
  }
}
