/*
 * Connects DownloadFragment's two view fields and its update-all click handler to the views in the
 * inflated layout, and releases them again in unbind. The constructor looks up both views by id
 * and keeps the clickable view so that unbind can detach its listener.
 */
package com.zennomex.applicationsb.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.applicationsb.R;

public class DownloadFragment_ViewBinding implements Unbinder {
    private DownloadFragment target;

    private View updateAllView;

    public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.tv_update_all, "field 'tvUpdateAll' and method 'onUpdateAll'");
        target.tvUpdateAll = Utils.castView(view, R.id.tv_update_all, "field 'tvUpdateAll'", TextView.class);
        updateAllView = view;
        // DebouncingOnClickListener ignores clicks that come too soon after one it has handled, so
        // a fast double tap calls onUpdateAll only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateAll();
            }
        });
        target.rcvApps = Utils.findRequiredViewAsType(source, R.id.rcv_apps, "field 'rcvApps'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DownloadFragment target = this.target;
        // A second unbind throws instead of silently clearing again. Setting target to null first
        // marks this binding as used up.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUpdateAll = null;
        target.rcvApps = null;

        // Removing the listener also removes the view's reference to the fragment, which the
        // anonymous listener holds.
        updateAllView.setOnClickListener(null);
        updateAllView = null;
    }
}
