/*
 * Binds the reset-password layout to PasswordResetAFragment: seven views are looked up and stored
 * in the fragment's fields, the reset button gets a debounced click listener that calls
 * onPasswordReset, and the password input gets a watcher whose afterTextChanged calls
 * onPhoneChanged with the current text. The two views with listeners, and the watcher, are kept
 * here so unbind can detach them; unbind also nulls the fragment's fields.
 */
package com.zennomex.loginupdatelibrary.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.loginupdatelibrary.R;

public class PasswordResetAFragment_ViewBinding implements Unbinder {
  private PasswordResetAFragment target;

  private View view2131427952;

  private View view2131427547;

  private TextWatcher view2131427547TextWatcher;

  public PasswordResetAFragment_ViewBinding(final PasswordResetAFragment target, View source) {
    this.target = target;

    View view;
    target.rltTip = Utils.findRequiredViewAsType(source, R.id.rlt_tip, "field 'rltTip'", RelativeLayout.class);
    target.rltPassword = Utils.findRequiredViewAsType(source, R.id.rlt_password, "field 'rltPassword'", RelativeLayout.class);
    // One lookup feeds both the tvPasswordReset field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "field 'tvPasswordReset' and method 'onPasswordReset'");
    target.tvPasswordReset = Utils.castView(view, R.id.tv_reset_password, "field 'tvPasswordReset'", TextView.class);
    view2131427952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordReset(p0);
      }
    });
    target.warnView = Utils.findRequiredViewAsType(source, R.id.warn_view, "field 'warnView'", WarnView.class);
    target.tvPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_tip, "field 'tvPasswordTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onPhoneChanged'");
    target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view2131427547 = view;
    // Only afterTextChanged forwards, so the fragment re-checks the full password after each edit.
    view2131427547TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427547TextWatcher);
    target.tvCurrentAccount = Utils.findRequiredViewAsType(source, R.id.tv_current_account, "field 'tvCurrentAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local copy because the field is nulled before the fragment's view fields are
    // cleared through it.
    PasswordResetAFragment target = this.target;
    // A second unbind throws here instead of failing on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltTip = null;
    target.rltPassword = null;
    target.tvPasswordReset = null;
    target.warnView = null;
    target.tvPasswordTip = null;
    target.edtPassword = null;
    target.tvCurrentAccount = null;

    // Detaching the listeners stops the views from calling back into the fragment after unbind.
    view2131427952.setOnClickListener(null);
    view2131427952 = null;
    ((TextView) view2131427547).removeTextChangedListener(view2131427547TextWatcher);
    view2131427547TextWatcher = null;
    view2131427547 = null;
  }
}
