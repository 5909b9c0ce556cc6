/*
 * Looks up CardManageActivity's two RecyclerViews and header bar by id, assigns them to its
 * fields, and sets them back to null on unbind.
 */
package com.zennomex.applicationsb.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.HeaderBar2;

public class CardManageActivity_ViewBinding implements Unbinder {
    private CardManageActivity target;

    public CardManageActivity_ViewBinding(CardManageActivity target) {
        // With no source view given, the search starts from the window's decor view, so binding
        // must happen after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public CardManageActivity_ViewBinding(CardManageActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type, so a layout change shows up at bind time.
        target.rcvShowCard = Utils.findRequiredViewAsType(source, R.id.rcv_show_card, "field 'rcvShowCard'", RecyclerView.class);
        target.rcvUnShowCard = Utils.findRequiredViewAsType(source, R.id.rcv_unshow_card, "field 'rcvUnShowCard'", RecyclerView.class);
        target.headerBar2 = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar2'", HeaderBar2.class);
    }

    @Override
    public void unbind() {
        CardManageActivity target = this.target;
        // Unbinding twice throws. target is cleared first so that a second call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvShowCard = null;
        target.rcvUnShowCard = null;
        target.headerBar2 = null;
    }
}
