/*
 * Wires CheckAccountFragment's three views and its two handlers. A TextWatcher forwards only
 * afterTextChanged to onTextChanged, and a debounced click listener on the next-step view calls
 * onNextStepClick. The watcher and both views are kept so unbind can detach them; unbind then
 * nulls the fields and throws if called a second time.
 */
package com.zennomex.contacts.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class CheckAccountFragment_ViewBinding implements Unbinder {
  private CheckAccountFragment target;

  private View passwordView;
  private TextWatcher passwordTextWatcher;
  private View nextStepView;

  public CheckAccountFragment_ViewBinding(final CheckAccountFragment target, View source) {
    this.target = target;

    View view;
    target.tvLoginAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_account, "field 'tvLoginAccount'", TextView.class);
    // The description names both the field and the text handler for the error thrown when the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onTextChanged'");
    target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
    passwordView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback the fragment asked
    // for; the other two callbacks stay empty.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStepClick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    // Kept so unbind can remove the click listener.
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStepClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckAccountFragment target = this.target;
    // The first unbind nulls target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginAccount = null;
    target.edtPassword = null;
    target.tvNextStep = null;

    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    // The same watcher instance that was added has just been removed, and the reference is then
    // dropped.
    passwordTextWatcher = null;
    passwordView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
