/*
 * Binds ScanToLoginActivity's confirm label and connects its login and cancel buttons to doLogin
 * and cancel through debounced click listeners. The button views are kept so unbind can detach
 * their listeners. The one-argument constructor searches the window's decor view.
 */
package com.zennomex.messages.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.messages.R;

public class ScanToLoginActivity_ViewBinding implements Unbinder {
    private ScanToLoginActivity target;

    private View view2131427453;
    private View view2131427452;

    public ScanToLoginActivity_ViewBinding(ScanToLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanToLoginActivity_ViewBinding(final ScanToLoginActivity target, View source) {
        this.target = target;

        View view;
        target.tvLoginConfirm = Utils.findRequiredViewAsType(source, R.id.tv_login_confirm, "field 'tvLoginConfirm'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_msg_scan_login, "method 'doLogin'");
        view2131427453 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_msg_scan_cancel, "method 'cancel'");
        view2131427452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        ScanToLoginActivity target = this.target;
        // target is nulled here, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLoginConfirm = null;

        // Detaches the listeners, whose anonymous classes capture target, and then drops the view
        // references.
        view2131427453.setOnClickListener(null);
        view2131427453 = null;
        view2131427452.setOnClickListener(null);
        view2131427452 = null;
    }
}
