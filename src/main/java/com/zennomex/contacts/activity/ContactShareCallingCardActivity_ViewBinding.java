/*
 * Connects ContactShareCallingCardActivity's annotated fields and its share button to the views in
 * its layout, and undoes that in unbind. The constructor looks up each view by id and stores it in
 * the activity's field. The share button gets a click listener that calls getShareInfo.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.RoundAngleImageView;
import com.zennomex.contacts.R;

public class ContactShareCallingCardActivity_ViewBinding implements Unbinder {
    private ContactShareCallingCardActivity target;

    private View viewBtnShare;

    public ContactShareCallingCardActivity_ViewBinding(ContactShareCallingCardActivity target) {
        // With only an activity, the window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public ContactShareCallingCardActivity_ViewBinding(final ContactShareCallingCardActivity target,
            View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once if the id is missing or the view is not the declared
        // type, so a layout change shows up when the screen opens.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundAngleImageView.class);
        target.ckbCompany = Utils.findRequiredViewAsType(source, R.id.ckb_company, "field 'ckbCompany'", CheckBox.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.ckbPhone = Utils.findRequiredViewAsType(source, R.id.ckb_phone, "field 'ckbPhone'", CheckBox.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.ckbEmail = Utils.findRequiredViewAsType(source, R.id.ckb_email, "field 'ckbEmail'", CheckBox.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        // The button is kept only so unbind can remove its listener; the activity has no field for
        // it.
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'getShareInfo'");
        viewBtnShare = view;
        // The debouncing listener drops clicks that come right after a handled one, so a double
        // tap does not send two share requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getShareInfo();
            }
        });
    }

    @Override
    public void unbind() {
        ContactShareCallingCardActivity target = this.target;
        // A second unbind throws rather than silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.ivAvatar = null;
        target.ckbCompany = null;
        target.tvCompany = null;
        target.ckbPhone = null;
        target.tvPhone = null;
        target.ckbEmail = null;
        target.tvEmail = null;

        // Clearing the listener drops its reference to the activity held through the target.
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
    }
}
