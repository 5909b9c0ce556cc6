/*
 * Connects AboutActivity's annotated fields and click handlers to views found under a root view,
 * and undoes this in unbind. Each required view is looked up by id and cast to its field type.
 * Four views also get a debouncing click listener that forwards to the matching activity method.
 * Those four views are kept so that unbind can detach their listeners.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; a null value marks the binding as already
     * cleared.
     */
    private AboutActivity target;

    /**
     * Kept only so that unbind can remove the click listeners; the activity's own fields are
     * cleared separately.
     */
    private View rltServiceView;
    private View rltPrivaceView;
    private View llICPView;
    private View rltVersionView;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the search root, so each id is looked up across the
        // whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so a layout mismatch fails at bind time.
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        target.tvICP = Utils.findRequiredViewAsType(source, R.id.tv_icp, "field 'tvICP'", TextView.class);
        // Found once as a plain View, then cast for the field and reused for the listener. The
        // description text names both the field and the method for the error message.
        View rltService = Utils.findRequiredView(source, R.id.rlt_service, "field 'rltService' and method 'onServiceProtocol'");
        target.rltService = Utils.castView(rltService, R.id.rlt_service, "field 'rltService'", RelativeLayout.class);
        this.rltServiceView = rltService;
        // DebouncingOnClickListener drops rapid repeat taps before calling onServiceProtocol on
        // the activity.
        rltService.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServiceProtocol(p0);
            }
        });
        View rltPrivace = Utils.findRequiredView(source, R.id.rlt_privace, "field 'rltPrivace' and method 'onPrivacy'");
        target.rltPrivace = Utils.castView(rltPrivace, R.id.rlt_privace, "field 'rltPrivace'", RelativeLayout.class);
        this.rltPrivaceView = rltPrivace;
        rltPrivace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacy(p0);
            }
        });
        target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
        target.tvNewFlag = Utils.findRequiredViewAsType(source, R.id.tv_new_flag, "field 'tvNewFlag'", TextView.class);
        target.tvVersionNum = Utils.findRequiredViewAsType(source, R.id.tv_version_num, "field 'tvVersionNum'", TextView.class);
        View llICP = Utils.findRequiredView(source, R.id.ll_icp, "field 'llICP' and method 'onICPClicked'");
        target.llICP = Utils.castView(llICP, R.id.ll_icp, "field 'llICP'", LinearLayout.class);
        this.llICPView = llICP;
        llICP.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onICPClicked(p0);
            }
        });
        // The version row has no field in the activity, only the onRltVersion handler, so it is
        // looked up without a cast and kept just for unbind.
        View rltVersion = Utils.findRequiredView(source, R.id.rlt_version, "method 'onRltVersion'");
        this.rltVersionView = rltVersion;
        rltVersion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRltVersion(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind call throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.headerBar = null;
        target.ivImage = null;
        target.appName = null;
        target.appVersion = null;
        target.tvICP = null;
        target.rltService = null;
        target.rltPrivace = null;
        target.darkLayer = null;
        target.tvNewFlag = null;
        target.tvVersionNum = null;
        target.llICP = null;

        // Removing the listeners stops the views from referencing the anonymous classes, which
        // hold the activity.
        rltServiceView.setOnClickListener(null);
        rltServiceView = null;
        rltPrivaceView.setOnClickListener(null);
        rltPrivaceView = null;
        llICPView.setOnClickListener(null);
        llICPView = null;
        rltVersionView.setOnClickListener(null);
        rltVersionView = null;
    }
}
