/*
 * Wires PrivateInfoActivity's views in ButterKnife style. The constructor looks up each required
 * view in the source view, assigns the four bound fields and attaches debouncing click listeners
 * that forward to onUserClick, onGroupAdd, onRltSearchHistory and doComplaint. Views that only
 * carry listeners are kept in fields so unbind can detach them. unbind may run once; a second call
 * throws.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.R;

public class PrivateInfoActivity_ViewBinding implements Unbinder {
  private PrivateInfoActivity target;

  private View ivImageView;

  private View ivGroupAddView;

  private View rltSearchHistoryView;

  private View rltComplaintView;

  @UiThread
  public PrivateInfoActivity_ViewBinding(PrivateInfoActivity target) {
    // When no source is given, views are searched in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateInfoActivity_ViewBinding(final PrivateInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onUserClick'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // The image is both a bound field and a click target, so it is also kept here for unbind.
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.switchNoDisturb = Utils.findRequiredViewAsType(source, R.id.switch_no_disturb, "field 'switchNoDisturb'", SwitchView.class);
    target.switchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'switchTop'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.iv_group_add, "method 'onGroupAdd'");
    ivGroupAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_search_history, "method 'onRltSearchHistory'");
    rltSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRltSearchHistory(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_complaint, "method 'doComplaint'");
    rltComplaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doComplaint();
      }
    });
  }

  @Override
  public void unbind() {
    PrivateInfoActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.switchNoDisturb = null;
    target.switchTop = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    ivGroupAddView.setOnClickListener(null);
    ivGroupAddView = null;
    rltSearchHistoryView.setOnClickListener(null);
    rltSearchHistoryView = null;
    rltComplaintView.setOnClickListener(null);
    rltComplaintView = null;
  }
}
