/*
 * Connects BannedActivity's annotated fields to views found by id under a root view, and routes
 * clicks on the add-member row, debounced, to onAddBannedMember. unbind clears every field and the
 * listener. A second unbind throws IllegalStateException, because target is nulled on the first
 * call.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.R;

public class BannedActivity_ViewBinding implements Unbinder {
    private BannedActivity target;

    /**
     * Keeps the add-member row so that unbind can detach its click listener after the activity
     * field has been cleared.
     */
    private View view7f0b0222;

    public BannedActivity_ViewBinding(BannedActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public BannedActivity_ViewBinding(final BannedActivity target, View source) {
        this.target = target;

        View view;
        target.switchBan = Utils.findRequiredViewAsType(source, R.id.switch_ban, "field 'switchBan'", SwitchView.class);
        // One lookup serves both the field and the click method, so the failure description names
        // both.
        view = Utils.findRequiredView(source, R.id.rlt_add_member, "field 'rltAddMember' and method 'onAddBannedMember'");
        target.rltAddMember = Utils.castView(view, R.id.rlt_add_member, "field 'rltAddMember'", RelativeLayout.class);
        view7f0b0222 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddBannedMember(clickedView);
            }
        });
        target.tvBanned = Utils.findRequiredViewAsType(source, R.id.tv_banned, "field 'tvBanned'", TextView.class);
        target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BannedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchBan = null;
        target.rltAddMember = null;
        target.tvBanned = null;
        target.rcvList = null;

        view7f0b0222.setOnClickListener(null);
        view7f0b0222 = null;
    }
}
