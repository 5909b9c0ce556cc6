/*
 * Wires ThirdAuthorizationActivity's view fields to views in its layout and routes login button
 * clicks to onLoginClick; unbind reverses that. Binding happens once, in a constructor, and unbind
 * may be called only once afterward.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.HeaderBar;

public class ThirdAuthorizationActivity_ViewBinding implements Unbinder {
    private ThirdAuthorizationActivity target;

    private View btnLoginView;

    public ThirdAuthorizationActivity_ViewBinding(ThirdAuthorizationActivity target) {
        // Without an explicit root, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ThirdAuthorizationActivity_ViewBinding(final ThirdAuthorizationActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and names the
        // field in the message.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivThirdParty = Utils.findRequiredViewAsType(source, R.id.iv_third_party, "field 'ivThirdParty'", ImageView.class);
        target.tvThirdName = Utils.findRequiredViewAsType(source, R.id.tv_third_name, "field 'tvThirdName'", TextView.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        // The raw button view is kept so unbind can remove its click listener after target is
        // cleared.
        btnLoginView = view;
        // The debouncing listener drops repeat clicks that arrive before the next frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLoginClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ThirdAuthorizationActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.ivThirdParty = null;
        target.tvThirdName = null;
        target.headerBar = null;
        target.tvAccount = null;
        target.btnLogin = null;

        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
    }
}
