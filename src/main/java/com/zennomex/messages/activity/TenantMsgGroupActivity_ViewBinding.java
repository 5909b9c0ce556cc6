/*
 * Connects TenantMsgGroupActivity's rcvMsgGroup field to the R.id.rcv_msg_groups view and clears
 * the field again on unbind.
 */
package com.zennomex.messages.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.messages.R;

public class TenantMsgGroupActivity_ViewBinding implements Unbinder {
    private TenantMsgGroupActivity target;

    public TenantMsgGroupActivity_ViewBinding(TenantMsgGroupActivity target) {
        // Uses the window's decor view as the root in which the view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public TenantMsgGroupActivity_ViewBinding(TenantMsgGroupActivity target, View source) {
        this.target = target;

        // Fails at bind time if the view is missing or is not a RecyclerView.
        target.rcvMsgGroup = Utils.findRequiredViewAsType(source, R.id.rcv_msg_groups, "field 'rcvMsgGroup'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TenantMsgGroupActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvMsgGroup = null;
    }
}
