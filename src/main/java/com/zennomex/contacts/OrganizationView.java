/*
 * A row showing one tenant's name, created only from code with a TenantUserInfo. The master flag
 * shows when getMasterOrganization() is 1. A haveJoin of "N" shows the join prompt and hides the
 * point icon, and any other value, null included, does the reverse.
 */
package com.zennomex.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.TenantUserInfo;

public class OrganizationView extends RelativeLayout {
    public OrganizationView(Context context, TenantUserInfo info) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.contact_item_organization, this);
        TextView textView = view.findViewById(R.id.tv_company);
        textView.setText(info.getTenantName());
        view.findViewById(R.id.tv_master_flag).setVisibility(info.getMasterOrganization() == 1 ? VISIBLE : GONE);
        view.findViewById(R.id.tv_need_join).setVisibility("N".equals(info.getHaveJoin()) ? VISIBLE : GONE);
        view.findViewById(R.id.iv_point).setVisibility("N".equals(info.getHaveJoin()) ? GONE : VISIBLE);
    }

    /**
     * Toggles the separator view with id border, so a caller can hide it.
     */
    public void setBorderVisible(boolean isVisible) {
        findViewById(R.id.border).setVisibility(isVisible ? VISIBLE : GONE);
    }

}
