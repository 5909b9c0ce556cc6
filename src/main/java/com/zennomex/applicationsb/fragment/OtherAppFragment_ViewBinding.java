/*
 * Attaches OtherAppFragment's RecyclerView field to the view with id rcv_apps in the given layout.
 * unbind sets the field back to null and throws if it is called a second time.
 */
package com.zennomex.applicationsb.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.applicationsb.R;

public class OtherAppFragment_ViewBinding implements Unbinder {
    private OtherAppFragment target;


    public OtherAppFragment_ViewBinding(OtherAppFragment target, View source) {
        this.target = target;

        target.rcvApps = Utils.findRequiredViewAsType(source, R.id.rcv_apps, "field 'rcvApps'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OtherAppFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvApps = null;
    }
}
