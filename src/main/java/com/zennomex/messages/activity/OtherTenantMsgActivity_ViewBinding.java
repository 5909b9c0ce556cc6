/*
 * Binds OtherTenantMsgActivity's header bar and tenant list fields to views under a source view,
 * by default the window's decor view, and nulls them again in unbind. Each lookup fails through
 * Utils if the view is absent or has the wrong type.
 */
package com.zennomex.messages.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.messages.R;

public class OtherTenantMsgActivity_ViewBinding implements Unbinder {
    private OtherTenantMsgActivity target;

    public OtherTenantMsgActivity_ViewBinding(OtherTenantMsgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OtherTenantMsgActivity_ViewBinding(OtherTenantMsgActivity target, View source) {
        this.target = target;

        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
        target.rcvTenantsMsg = Utils.findRequiredViewAsType(source, R.id.rcv_tenants_msg, "field 'rcvTenantsMsg'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OtherTenantMsgActivity target = this.target;
        // target was cleared on the first call, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerBar = null;
        target.rcvTenantsMsg = null;
    }
}
