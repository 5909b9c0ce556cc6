/*
 * Binds GroupInfoActivity's view fields and click handlers to the views of a layout, and later
 * clears them. The constructor looks up each required view by id. Where the activity has a
 * matching field, it casts the view into that field. For each clickable view it attaches a
 * DebouncingOnClickListener that forwards to the activity's handler. The ten clickable views are
 * also kept in private fields so that unbind() can detach their listeners. unbind() empties the
 * binding, so a second call throws IllegalStateException.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.R;

public class GroupInfoActivity_ViewBinding implements Unbinder {
    private GroupInfoActivity target;

    /**
     * These hold the ten views that got a click listener, so unbind() can remove the listeners.
     * For ll_bullet, lyt_search, rlt_complaint, rlt_group_members and rlt_quit, these are the only
     * references, because the activity has no field for them.
     */
    private View ivImageView;
    private View tvGroupNameView;
    private View rltReGroupView;
    private View lytBarcodeView;
    private View rltBannedView;
    private View llBulletView;
    private View lytSearchView;
    private View rltComplaintView;
    private View rltGroupMembersView;
    private View rltQuitView;

    public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity window. The content view must already be set when this runs, or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, so the exception raised for
        // a missing required view says which binding could not be made.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onAvatarClick'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        ivImageView = view;
        // The debouncing listener drops rapid repeat clicks. Only then does it call doClick, which
        // passes the clicked view to the activity handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName' and method 'onGroupNameClick'");
        target.tvGroupName = Utils.castView(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        tvGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGroupNameClick(p0);
            }
        });
        // Views that need a field but no click handler use findRequiredViewAsType, which does the
        // lookup and the cast in a single call.
        target.tvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_number, "field 'tvGroupNum'", TextView.class);
        target.llGroupMemberContainer = Utils.findRequiredViewAsType(source, R.id.ll_group_member_container, "field 'llGroupMemberContainer'", LinearLayout.class);
        target.tvQuitGroup = Utils.findRequiredViewAsType(source, R.id.tv_quit_group, "field 'tvQuitGroup'", TextView.class);
        target.rltOpenInvite = Utils.findRequiredViewAsType(source, R.id.rlt_open_invite, "field 'rltOpenInvite'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rlt_re_group, "field 'rltReGroup' and method 'onGroupTransferClick'");
        target.rltReGroup = Utils.castView(view, R.id.rlt_re_group, "field 'rltReGroup'", RelativeLayout.class);
        rltReGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGroupTransferClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lyt_barcode, "field 'lytBarcode' and method 'onBarCodeClick'");
        target.lytBarcode = Utils.castView(view, R.id.lyt_barcode, "field 'lytBarcode'", LinearLayout.class);
        lytBarcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBarCodeClick(p0);
            }
        });
        target.switchNoDisturb = Utils.findRequiredViewAsType(source, R.id.switch_no_disturb, "field 'switchNoDisturb'", SwitchView.class);
        target.switchOpenInvite = Utils.findRequiredViewAsType(source, R.id.switch_open_invite, "field 'switchOpenInvite'", SwitchView.class);
        target.switchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'switchTop'", SwitchView.class);
        target.switchToContact = Utils.findRequiredViewAsType(source, R.id.switch_to_contact, "field 'switchToContact'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.rlt_banned, "field 'rltBanned' and method 'onBannedClick'");
        target.rltBanned = Utils.castView(view, R.id.rlt_banned, "field 'rltBanned'", RelativeLayout.class);
        rltBannedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBannedClick(p0);
            }
        });
        target.rltPermissionHistory = Utils.findRequiredViewAsType(source, R.id.rlt_permission_history, "field 'rltPermissionHistory'", RelativeLayout.class);
        target.switchPermissionHistory = Utils.findRequiredViewAsType(source, R.id.switch_permission_history, "field 'switchPermissionHistory'", SwitchView.class);
        // This view is bound only for its click method; no activity field is assigned, so only
        // llBulletView refers to it here.
        view = Utils.findRequiredView(source, R.id.ll_bullet, "method 'onBulletClick'");
        llBulletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBulletClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lyt_search, "method 'onSearchClick'");
        lytSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onSearchClick takes no argument, so the clicked view p0 is not passed on;
                // doComplaint below is called the same way.
                target.onSearchClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlt_complaint, "method 'doComplaint'");
        rltComplaintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doComplaint();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlt_group_members, "method 'onGroupMembers'");
        rltGroupMembersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGroupMembers(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlt_quit, "method 'onRltQuit'");
        rltQuitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRltQuit(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and nulled before anything else, so a repeated unbind() hits
        // the null check and throws instead of running twice.
        GroupInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields stops the activity from keeping views it no longer
        // owns after unbinding.
        target.ivImage = null;
        target.tvGroupName = null;
        target.tvGroupNum = null;
        target.llGroupMemberContainer = null;
        target.tvQuitGroup = null;
        target.rltOpenInvite = null;
        target.rltReGroup = null;
        target.lytBarcode = null;
        target.switchNoDisturb = null;
        target.switchOpenInvite = null;
        target.switchTop = null;
        target.switchToContact = null;
        target.rltBanned = null;
        target.rltPermissionHistory = null;
        target.switchPermissionHistory = null;

        // Each anonymous listener captures the final target, so clearing the listeners releases
        // those references to the activity. Nulling the stored views then drops the binding's own
        // references to them.
        ivImageView.setOnClickListener(null);
        ivImageView = null;
        tvGroupNameView.setOnClickListener(null);
        tvGroupNameView = null;
        rltReGroupView.setOnClickListener(null);
        rltReGroupView = null;
        lytBarcodeView.setOnClickListener(null);
        lytBarcodeView = null;
        rltBannedView.setOnClickListener(null);
        rltBannedView = null;
        llBulletView.setOnClickListener(null);
        llBulletView = null;
        lytSearchView.setOnClickListener(null);
        lytSearchView = null;
        rltComplaintView.setOnClickListener(null);
        rltComplaintView = null;
        rltGroupMembersView.setOnClickListener(null);
        rltGroupMembersView = null;
        rltQuitView.setOnClickListener(null);
        rltQuitView = null;
    }
}
