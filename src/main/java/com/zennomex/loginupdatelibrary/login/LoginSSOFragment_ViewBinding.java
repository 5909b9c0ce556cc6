/*
 * Binds LoginSSOFragment's container and progress bar to its layout; both lookups throw if the id
 * is missing, and unbind nulls them once, throwing on a second call.
 */
package com.zennomex.loginupdatelibrary.login;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.MyProgressBar;
import com.zennomex.loginupdatelibrary.R;

public class LoginSSOFragment_ViewBinding implements Unbinder {
  private LoginSSOFragment target;

  public LoginSSOFragment_ViewBinding(LoginSSOFragment target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_webView, "field 'mProgressBar'", MyProgressBar.class);
  }

  @Override
  public void unbind() {
    LoginSSOFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only the fragment's fields are cleared; no listeners were attached here, so there is nothing
    // else to detach.
    target.llContainer = null;
    target.mProgressBar = null;
  }
}
