/*
 * Butter Knife binding for ProtocolActivity. It assigns the bottom layout, the checkbox and the
 * agree text view, and routes the agree and disagree clicks to their handler methods. Each view
 * that gets a listener is kept in a field so unbind can detach the listener before dropping the
 * reference.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
  private ProtocolActivity target;

  /**
   * Held only so unbind can remove the listener set on the agree view.
   */
  private View tvAgreeView;

  /**
   * The disagree view has no field on the activity, so this is the binding's only reference to it.
   */
  private View tvDisAgreeView;

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    target.lytBottom = Utils.findRequiredViewAsType(source, R.id.rlt_bottom, "field 'lytBottom'", LinearLayout.class);
    target.cbkProtocol = Utils.findRequiredViewAsType(source, R.id.ckb_protocol, "field 'cbkProtocol'", CheckBox.class);
    View view;
    // The description string appears in the exception findRequiredView throws when R.id.tv_agree
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onAgreeClick'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    tvAgreeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap calls onAgreeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAgreeClick(clicked);
      }
    });
    // This view is bound only for its click, so there is no castView and no activity field.
    view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onDisAgreeClick'");
    tvDisAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDisAgreeClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytBottom = null;
    target.cbkProtocol = null;
    target.tvAgree = null;

    // The listeners are removed before the references are dropped, so a late click cannot reach an
    // activity whose bindings were cleared.
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    tvDisAgreeView.setOnClickListener(null);
    tvDisAgreeView = null;
  }
}
