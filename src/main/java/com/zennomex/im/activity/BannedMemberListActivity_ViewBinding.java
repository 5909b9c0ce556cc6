/*
 * Connects BannedMemberListActivity's headerBar field to the view with that id. unbind nulls it,
 * and a second unbind throws IllegalStateException.
 */
package com.zennomex.im.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class BannedMemberListActivity_ViewBinding implements Unbinder {
    private BannedMemberListActivity target;

    public BannedMemberListActivity_ViewBinding(BannedMemberListActivity target) {
        // Looks the view up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BannedMemberListActivity_ViewBinding(BannedMemberListActivity target, View source) {
        this.target = target;

        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    }

    @Override
    public void unbind() {
        BannedMemberListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerBar = null;
    }
}
