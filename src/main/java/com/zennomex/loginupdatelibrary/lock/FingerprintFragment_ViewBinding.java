/*
 * Binds FingerprintFragment's five view fields to views found by id in the inflated layout, and
 * unbind clears them again. The constructor must run on the UI thread after inflation.
 * findRequiredViewAsType fails at once if a view is absent or of another type, and its message
 * names the field.
 */
package com.zennomex.loginupdatelibrary.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.loginupdatelibrary.R;

public class FingerprintFragment_ViewBinding implements Unbinder {

    private FingerprintFragment target;

    @UiThread
    public FingerprintFragment_ViewBinding(FingerprintFragment target, View source) {
        this.target = target;

        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imageAvatar'", ImageView.class);
        target.tvToggleMethod = Utils.findRequiredViewAsType(source, R.id.tv_toggle_method, "field 'tvToggleMethod'", TextView.class);
        target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
        target.tvFingerprint = Utils.findRequiredViewAsType(source, R.id.txt_fingerprint_tip, "field 'tvFingerprint'", TextView.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    }

    @Override
    public void unbind() {
        FingerprintFragment target = this.target;
        // A second unbind throws because the first one nulled target. Nulling the fields
        // afterwards drops the fragment's references to the destroyed views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageAvatar = null;
        target.tvToggleMethod = null;
        target.tvPass = null;
        target.tvFingerprint = null;
        target.headerBar = null;
    }
}
