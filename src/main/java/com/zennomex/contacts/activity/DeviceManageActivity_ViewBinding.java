/*
 * Connects DeviceManageActivity's annotated fields and click handlers to the views in its layout,
 * and undoes that in unbind. The constructor finds each view by id and stores it in the activity's
 * field. Cancel, done and the dimming layer each get a click listener that calls the matching
 * handler with the clicked view. unbind clears every field and removes those three listeners.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class DeviceManageActivity_ViewBinding implements Unbinder {
    private DeviceManageActivity target;

    private View viewTvCancel;
    private View viewTvDone;
    private View viewVLayer;

    public DeviceManageActivity_ViewBinding(DeviceManageActivity target) {
        // With only an activity, lookups start at its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceManageActivity_ViewBinding(final DeviceManageActivity target,
            View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type throws here, so a layout change breaks the screen as
        // soon as it opens.
        target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
        target.rltOperator = Utils.findRequiredViewAsType(source, R.id.rlt_operator, "field 'rltOperator'", RelativeLayout.class);
        target.rltEdit = Utils.findRequiredViewAsType(source, R.id.rlt_edit, "field 'rltEdit'", RelativeLayout.class);
        // Views that are both a field and a click target are found once, cast for the field, and
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        // The debouncing listener drops a tap that comes right after a handled one, so one press
        // of cancel runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onDoneClick'");
        target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
        viewTvDone = view;
        // Debounced as well, so a double tap on done sends only one rename request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClick(p0);
            }
        });
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.v_layer, "field 'vLayer' and method 'onLayerClick'");
        // The layer is stored as a plain View, so no cast is needed.
        target.vLayer = view;
        viewVLayer = view;
        // A tap on the dimming layer outside the panel closes the editor through onLayerClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayerClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceManageActivity target = this.target;
        // Unbinding twice throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvList = null;
        target.headerBar = null;
        target.rltOperator = null;
        target.rltEdit = null;
        target.tvCancel = null;
        target.tvDone = null;
        target.edtContent = null;
        target.vLayer = null;

        // Each listener is removed before its reference is dropped, so none of the three views
        // keeps the activity alive.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvDone.setOnClickListener(null);
        viewTvDone = null;
        viewVLayer.setOnClickListener(null);
        viewVLayer = null;
    }
}
