/*
 * Connects NewContactRequestActivity's four view fields to their views under the given root and
 * sends rlt_tag clicks to onTagClick. unbind clears those fields and that listener, and it throws
 * if called a second time. The header bar's right-button click is not bound here; the activity
 * sets it in init.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class NewContactRequestActivity_ViewBinding implements Unbinder {
  private NewContactRequestActivity target;

  /**
   * The one view with a click listener, kept so unbind can remove that listener.
   */
  private View view603;

  public NewContactRequestActivity_ViewBinding(NewContactRequestActivity target) {
    // The window's decor view is the root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public NewContactRequestActivity_ViewBinding(final NewContactRequestActivity target,
      View source) {
    this.target = target;

    View view;
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.edtInfo = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'edtInfo'", EditText.class);
    target.edtRemark = Utils.findRequiredViewAsType(source, R.id.edt_remark, "field 'edtRemark'", EditText.class);
    target.llTagContainer = Utils.findRequiredViewAsType(source, R.id.ll_tag_container, "field 'llTagContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlt_tag, "method 'onTagClick'");
    view603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewContactRequestActivity target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.edtInfo = null;
    target.edtRemark = null;
    target.llTagContainer = null;

    view603.setOnClickListener(null);
    view603 = null;
  }
}
