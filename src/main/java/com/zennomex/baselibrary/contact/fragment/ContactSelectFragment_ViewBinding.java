/*
 * ButterKnife binding for ContactSelectFragment: it looks up the selected-count label and routes
 * clicks on the "has selected" row and the OK button to onHasSelected and onOKClick. unbind clears
 * the label field, detaches both listeners and may run only once.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class ContactSelectFragment_ViewBinding implements Unbinder {
    private ContactSelectFragment target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View hasSelectView;
    private View okView;

    public ContactSelectFragment_ViewBinding(final ContactSelectFragment target, View source) {
        this.target = target;

        target.tvHasSelected = Utils.findRequiredViewAsType(source, R.id.tv_has_selected, "field 'tvHasSelected'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rlt_has_select, "method 'onHasSelected'");
        hasSelectView = view;
        // Debouncing drops rapid repeat taps, so the selected-list screen is not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHasSelected(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOKClick'");
        okView = view;
        // Debouncing here also keeps a double tap on OK from sending two requests for the selected
        // user list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOKClick();
            }
        });
    }

    @Override
    public void unbind() {
        ContactSelectFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHasSelected = null;

        // Listeners are detached so the views no longer refer to the fragment after unbinding.
        hasSelectView.setOnClickListener(null);
        hasSelectView = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
