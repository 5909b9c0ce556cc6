/*
 * Binds AssemblyDialogFragment's flWeb field to the fl_web view of the inflated layout, in the
 * form ButterKnife generates. The constructor looks up the view and fails if it is missing. unbind
 * clears the field and the target reference, and a second call throws.
 */
package com.zennomex.baselibrary.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class AssemblyDialogFragment_ViewBinding implements Unbinder {
    private AssemblyDialogFragment target;

    @UiThread
    public AssemblyDialogFragment_ViewBinding(AssemblyDialogFragment target, View source) {
        this.target = target;

        target.flWeb = Utils.findRequiredViewAsType(source, R.id.fl_web, "field 'flWeb'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssemblyDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flWeb = null;
    }
}
