/*
 * Attaches TenantUserActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the join button to joinTenant. unbind reverses this once: it clears the fields
 * and the click listener, and a second call throws.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class TenantUserActivity_ViewBinding implements Unbinder {
  private TenantUserActivity target;

  /**
   * Join button kept so unbind can remove its click listener.
   */
  private View view2131428098;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole screen.
   */
  public TenantUserActivity_ViewBinding(TenantUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TenantUserActivity_ViewBinding(final TenantUserActivity target, View source) {
    this.target = target;

    View view;
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvMasterFlag = Utils.findRequiredViewAsType(source, R.id.tv_master_flag, "field 'tvMasterFlag'", TextView.class);
    target.rcvTenantUser = Utils.findRequiredViewAsType(source, R.id.rcv_tenant_user, "field 'rcvTenantUser'", RecyclerView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    // Each lookup fails if the id is missing. The debounced listener drops rapid repeat taps, so
    // one burst calls joinTenant once.
    view = Utils.findRequiredView(source, R.id.tv_join_tenant, "field 'tvJoinTenant' and method 'joinTenant'");
    target.tvJoinTenant = Utils.castView(view, R.id.tv_join_tenant, "field 'tvJoinTenant'", TextView.class);
    view2131428098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinTenant(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TenantUserActivity target = this.target;
    // The target is cleared right after this check, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompany = null;
    target.tvMasterFlag = null;
    target.rcvTenantUser = null;
    target.headerBar = null;
    target.tvJoinTenant = null;

    view2131428098.setOnClickListener(null);
    view2131428098 = null;
  }
}
