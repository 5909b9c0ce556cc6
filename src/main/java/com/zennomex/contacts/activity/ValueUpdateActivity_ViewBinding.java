/*
 * Connects ValueUpdateActivity's annotated fields to views found by id. Taps on the clear icon go
 * to onClear, and each finished text change in the edit field goes to onValueChanged. The clear
 * icon, the edit field and the text watcher are kept so unbind can detach both listeners. unbind
 * clears all fields once and throws if called again.
 */
package com.zennomex.contacts.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class ValueUpdateActivity_ViewBinding implements Unbinder {
  private ValueUpdateActivity target;

  private View view2131427692;

  private View view2131427592;

  /**
   * Watcher kept so this exact instance can be removed from the edit field in unbind.
   */
  private TextWatcher view2131427592TextWatcher;

  /**
   * Searches the whole window through its decor view.
   */
  public ValueUpdateActivity_ViewBinding(ValueUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValueUpdateActivity_ViewBinding(final ValueUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClear'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view2131427692 = view;
    // Debounced listener that drops rapid repeat taps before calling onClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_update_value, "field 'edtValue' and method 'onValueChanged'");
    target.edtValue = Utils.castView(view, R.id.edt_update_value, "field 'edtValue'", EditText.class);
    view2131427592 = view;
    // Only afterTextChanged forwards, passing the resulting Editable; the other two callbacks do
    // nothing.
    view2131427592TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onValueChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427592TextWatcher);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  public void unbind() {
    ValueUpdateActivity target = this.target;
    // The target is cleared right after this check, so a second unbind throws here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKey = null;
    target.ivClear = null;
    target.edtValue = null;
    target.headerBar = null;

    view2131427692.setOnClickListener(null);
    view2131427692 = null;
    ((TextView) view2131427592).removeTextChangedListener(view2131427592TextWatcher);
    view2131427592TextWatcher = null;
    view2131427592 = null;
  }
}
