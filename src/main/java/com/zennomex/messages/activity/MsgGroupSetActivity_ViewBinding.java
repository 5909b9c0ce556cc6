/*
 * Butter Knife binding for MsgGroupSetActivity. It finds both switches by id and wires the
 * clear-messages row to onMessagesClear through a debouncing click listener. It keeps the row's
 * view so that unbind can detach that listener as well as null the switch fields.
 */
package com.zennomex.messages.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.messages.R;

public class MsgGroupSetActivity_ViewBinding implements Unbinder {
  private MsgGroupSetActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View rltClearMessagesClickView;

  @UiThread
  public MsgGroupSetActivity_ViewBinding(MsgGroupSetActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgGroupSetActivity_ViewBinding(final MsgGroupSetActivity target, View source) {
    this.target = target;

    View view;
    target.switchNoDisturb = Utils.findRequiredViewAsType(source, R.id.switch_no_disturb, "field 'switchNoDisturb'", SwitchView.class);
    target.switchToTop = Utils.findRequiredViewAsType(source, R.id.switch_to_top, "field 'switchToTop'", SwitchView.class);
    // The row is needed only for its click, so it is fetched as a plain View and never stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.rlt_clear_messages, "method 'onMessagesClear'");
    rltClearMessagesClickView = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a double tap calls onMessagesClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessagesClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgGroupSetActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchNoDisturb = null;
    target.switchToTop = null;

    // Detaching the listener drops its reference to the activity before the stored view is
    // released.
    rltClearMessagesClickView.setOnClickListener(null);
    rltClearMessagesClickView = null;
  }
}
