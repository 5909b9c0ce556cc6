/*
 * Wires a ValueUpdateActivity's views into its fields and forwards edits in the value box to the
 * activity, then undoes that wiring on unbind. The constructor looks up each required view under
 * the given root and assigns it to the activity's matching field. It keeps the edit-text view and
 * its watcher so that unbind can later detach that same watcher. unbind must come after
 * construction and can run only once, because a second call throws.
 */
package com.zennomex.im.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class ValueUpdateActivity_ViewBinding implements Unbinder {
  private ValueUpdateActivity target;

  private View edtValueView;
  private TextWatcher edtValueTextWatcher;

  public ValueUpdateActivity_ViewBinding(ValueUpdateActivity target) {
    // Uses the window's decor view as the search root, so every bound view must be somewhere in
    // the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public ValueUpdateActivity_ViewBinding(final ValueUpdateActivity target, View source) {
    this.target = target;

    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edt_update_value, "field 'edtValue' and method 'onTextChanged'");
    target.edtValue = Utils.castView(view, R.id.edt_update_value, "field 'edtValue'", EditText.class);
    // Kept next to the watcher because unbind needs this exact view and listener instance to
    // remove it.
    edtValueView = view;
    edtValueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only afterTextChanged forwards to the activity, so the activity gets the full edited
        // text after each change; the other two callbacks do nothing.
        target.onTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(edtValueTextWatcher);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  public void unbind() {
    ValueUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the check above and throw.
    this.target = null;

    target.tvKey = null;
    target.ivClear = null;
    target.edtValue = null;
    target.headerBar = null;

    ((TextView) edtValueView).removeTextChangedListener(edtValueTextWatcher);
    edtValueTextWatcher = null;
    edtValueView = null;
  }
}
