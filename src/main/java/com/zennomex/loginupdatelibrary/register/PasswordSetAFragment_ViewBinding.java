/*
 * Connects PasswordSetAFragment to its inflated layout. The constructor looks up each required
 * view by id and casts it into the fragment's fields. It attaches a click listener that calls
 * onRegister and a text watcher on the password field that calls onPhoneChanged. unbind reverses
 * this by nulling the fragment's view fields and detaching both listeners, and it may run only
 * once per binding.
 */
package com.zennomex.loginupdatelibrary.register;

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

public class PasswordSetAFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a non-null value means the bindings are live.
     */
    private PasswordSetAFragment target;

    /**
     * view2 and view3 keep the register button and the password field so that unbind can detach
     * their listeners after the fragment's own fields are nulled.
     */
    private View view2;

    private View view3;
    private TextWatcher view3TextWatcher;

    public PasswordSetAFragment_ViewBinding(final PasswordSetAFragment target, View source) {
        this.target = target;

        View view;
        target.rltTip = Utils.findRequiredViewAsType(source, R.id.rlt_tip, "field 'rltTip'", RelativeLayout.class);
        target.rltPassword = Utils.findRequiredViewAsType(source, R.id.rlt_password, "field 'rltPassword'", RelativeLayout.class);
        // A single lookup serves both the field and the click listener, so a missing view fails
        // here with a message naming both.
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onRegister'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        view2 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so fast
        // taps do not call onRegister twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegister(p0);
            }
        });
        target.warnView = Utils.findRequiredViewAsType(source, R.id.warn_view, "field 'warnView'", WarnView.class);
        target.tvPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_tip, "field 'tvPasswordTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onPhoneChanged'");
        target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
        view3 = view;
        // Only afterTextChanged forwards, passing the Editable so that onPhoneChanged sees the
        // complete new text.
        view3TextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(view3TextWatcher);
        target.tvCurrentAccount = Utils.findRequiredViewAsType(source, R.id.tv_current_account, "field 'tvCurrentAccount'", TextView.class);
    }

    @Override
    public void unbind() {
        PasswordSetAFragment target = this.target;
        // A second unbind throws instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rltTip = null;
        target.rltPassword = null;
        target.tvRegister = null;
        target.warnView = null;
        target.tvPasswordTip = null;
        target.edtPassword = null;
        target.tvCurrentAccount = null;

        // Listeners are removed through the held views because the fragment's fields were just
        // cleared.
        view2.setOnClickListener(null);
        view2 = null;
        ((TextView) view3).removeTextChangedListener(view3TextWatcher);
        view3TextWatcher = null;
        view3 = null;
    }
}
