/*
 * Connects ChannelDetailActivity's fields and click handlers to its layout. The constructor looks
 * up each required view by id in the source view and stores it, cast to its type, in the
 * activity's field. Clicks on the subscribe and search rows go to onSubscribe and onSearchClick
 * through debouncing listeners. unbind clears the fields and listeners again, and it may be called
 * only once.
 */
package com.zennomex.messages.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.messages.R;

public class ChannelDetailActivity_ViewBinding implements Unbinder {
  private ChannelDetailActivity target;

  private View rltSubscribeView;

  private View rltSearchView;

  public ChannelDetailActivity_ViewBinding(ChannelDetailActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelDetailActivity_ViewBinding(final ChannelDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in the error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // The subscribe row is both a field and a click target, so it is looked up once, then cast for
    // the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.rlt_subscribe, "field 'rltSubscribe' and method 'onSubscribe'");
    target.rltSubscribe = Utils.castView(view, R.id.rlt_subscribe, "field 'rltSubscribe'", RelativeLayout.class);
    rltSubscribeView = view;
    // The debouncing listener ignores rapid repeat clicks before handing the view to onSubscribe.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribe(p0);
      }
    });
    target.tvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'tvSubscribe'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.switchToTop = Utils.findRequiredViewAsType(source, R.id.switch_to_top, "field 'switchToTop'", SwitchView.class);
    target.switchNoDisturb = Utils.findRequiredViewAsType(source, R.id.switch_no_disturb, "field 'switchNoDisturb'", SwitchView.class);
    target.tvMsgFlag = Utils.findRequiredViewAsType(source, R.id.tv_msg_flag, "field 'tvMsgFlag'", TextView.class);
    target.llMsgContainer = Utils.findRequiredViewAsType(source, R.id.ll_msg_container, "field 'llMsgContainer'", LinearLayout.class);
    // The search row is bound for its click only and has no field; the view is kept so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.rlt_search, "method 'onSearchClick'");
    rltSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelDetailActivity target = this.target;
    // The first call nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvDescription = null;
    target.rltSubscribe = null;
    target.tvSubscribe = null;
    target.ivBackground = null;
    target.switchToTop = null;
    target.switchNoDisturb = null;
    target.tvMsgFlag = null;
    target.llMsgContainer = null;

    // Removing the listeners drops the anonymous handlers that hold the activity, so the views no
    // longer keep it reachable.
    rltSubscribeView.setOnClickListener(null);
    rltSubscribeView = null;
    rltSearchView.setOnClickListener(null);
    rltSearchView = null;
  }
}
