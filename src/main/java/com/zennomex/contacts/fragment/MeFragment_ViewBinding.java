/*
 * Connects five buttons in the source view to click handlers on a MeFragment and later removes
 * them. The constructor finds each button, keeps it in a field and sets a debouncing listener that
 * forwards to the target; unbind undoes this. Each instance is built for one target and can be
 * unbound only once.
 */
package com.zennomex.contacts.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment that receives clicks; unbind sets it to null, and unbind uses that null
     * to detect a second call.
     */
    private MeFragment target;

    private View view2131427431;
    private View view2131427435;
    private View view2131427419;
    private View view2131427436;
    private View view2131427420;

    /**
     * Utils.findRequiredView fails if a button is absent from source, and its message names the
     * handler that needed it. Only btn_logout passes the clicked view on to its handler.
     */
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
        view2131427431 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_fingerprint, "method 'onOpenFingerprint'");
        view2131427435 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenFingerprint();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_fingerprint, "method 'onClearFingerprint'");
        view2131427419 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearFingerprint();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_pattern, "method 'onOpenPattern'");
        view2131427436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenPattern();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_pattern, "method 'onClearPattern'");
        view2131427420 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearPattern();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws here, before any listener fields are touched, so the null view
        // fields below are never dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing each listener drops the anonymous class's hold on the target fragment, and
        // nulling the field releases the view.
        view2131427431.setOnClickListener(null);
        view2131427431 = null;
        view2131427435.setOnClickListener(null);
        view2131427435 = null;
        view2131427419.setOnClickListener(null);
        view2131427419 = null;
        view2131427436.setOnClickListener(null);
        view2131427436 = null;
        view2131427420.setOnClickListener(null);
        view2131427420 = null;
    }
}
