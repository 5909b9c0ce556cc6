/*
 * Wires MineFragment's fields to views in the given source view and routes three clicks to the
 * fragment: the new-version row, the business card row and the QR code image. The constructor does
 * every lookup at once and fails on the first missing id. unbind reverses this by nulling the
 * fields and removing the listeners, and it can run only once per binding.
 */
package com.zennomex.contacts.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.PointView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.widget.AvatarLeftView;
import com.zennomex.contacts.widget.AvatarRightView;
import com.zennomex.contacts.widget.MineCardStyleView;
import com.zennomex.contacts.widget.MineListStyleView;

/**
 * Binds MineFragment's views and its three click handlers (new version, business card, QR code),
 * and releases them in unbind().
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to detect a second call.
     */
    private MineFragment target;

    /**
     * Kept so unbind can detach the listeners. Two of these views have no fragment field at all.
     */
    private View viewNewVersions;
    private View viewCardBusiness;
    private View viewQRCode;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent, and the quoted description names the
        // field or method in that error.
        target.rlMineBg = Utils.findRequiredViewAsType(source, R.id.rl_mine_bg, "field 'rlMineBg'", RelativeLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
        target.cardStyleView = Utils.findRequiredViewAsType(source, R.id.card_style_view, "field 'cardStyleView'", MineCardStyleView.class);
        target.listStyleView = Utils.findRequiredViewAsType(source, R.id.list_style_view, "field 'listStyleView'", MineListStyleView.class);
        target.avatarLeftView = Utils.findRequiredViewAsType(source, R.id.avatar_left_view, "field 'avatarLeftView'", AvatarLeftView.class);
        target.avatarRightView = Utils.findRequiredViewAsType(source, R.id.avatar_right_view, "field 'avatarRightView'", AvatarRightView.class);
        target.pointView = Utils.findRequiredViewAsType(source, R.id.text_view_point, "field 'pointView'", PointView.class);
        target.ivBusinesscardBg = Utils.findRequiredViewAsType(source, R.id.ivBusinesscardBg, "field 'ivBusinesscardBg'", ImageView.class);
        // One view serves both as the rltNewVersions field and as the onDownloadClick target, so
        // it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.rltNewVersions, "field 'rltNewVersions' and method 'onDownloadClick'");
        target.rltNewVersions = Utils.castView(view, R.id.rltNewVersions, "field 'rltNewVersions'", RelativeLayout.class);
        viewNewVersions = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap starts the action
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadClick();
            }
        });
        target.tvNewVersions = Utils.findRequiredViewAsType(source, R.id.tvNewVersions, "field 'tvNewVersions'", TextView.class);
        // A click-only view: there is no fragment field, only the listener.
        view = Utils.findRequiredView(source, R.id.rl_card_business, "method 'onCardBusinessClick'");
        viewCardBusiness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardBusinessClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qr_code, "method 'onQRCodeClick'");
        viewQRCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This is the only handler that receives the clicked view.
                target.onQRCodeClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Calling unbind twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlMineBg = null;
        target.statusBarView = null;
        target.cardStyleView = null;
        target.listStyleView = null;
        target.avatarLeftView = null;
        target.avatarRightView = null;
        target.pointView = null;
        target.ivBusinesscardBg = null;
        target.rltNewVersions = null;
        target.tvNewVersions = null;

        // The listeners capture the fragment, so removing them stops the views from holding it
        // after unbind.
        viewNewVersions.setOnClickListener(null);
        viewNewVersions = null;
        viewCardBusiness.setOnClickListener(null);
        viewCardBusiness = null;
        viewQRCode.setOnClickListener(null);
        viewQRCode = null;
    }
}
