/*
 * Looks up each view that TagEditActivity marks with @BindView inside the given root view and
 * assigns it to the matching field, then clears those fields on unbind. The one-argument
 * constructor uses the activity window's decor view as the root.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.ColorSelector2;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;

public class TagEditActivity_ViewBinding implements Unbinder {
  private TagEditActivity target;

  public TagEditActivity_ViewBinding(TagEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagEditActivity_ViewBinding(TagEditActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted field name is used in
    // the error message when it does not.
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.rltAllTag = Utils.findRequiredViewAsType(source, R.id.rlt_all_tag, "field 'rltAllTag'", RelativeLayout.class);
    target.rcvList1 = Utils.findRequiredViewAsType(source, R.id.rcv_list1, "field 'rcvList1'", RecyclerView.class);
    target.rcvList2 = Utils.findRequiredViewAsType(source, R.id.rcv_list2, "field 'rcvList2'", RecyclerView.class);
    target.editItemInput = Utils.findRequiredViewAsType(source, R.id.edt_item_input, "field 'editItemInput'", EditText.class);
    target.colorSelector2 = Utils.findRequiredViewAsType(source, R.id.color_selector_2, "field 'colorSelector2'", ColorSelector2.class);
    target.edtGroupInput = Utils.findRequiredViewAsType(source, R.id.edt_group_input, "field 'edtGroupInput'", EditText.class);
  }

  @Override
  public void unbind() {
    TagEditActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.rltAllTag = null;
    target.rcvList1 = null;
    target.rcvList2 = null;
    target.editItemInput = null;
    target.colorSelector2 = null;
    target.edtGroupInput = null;
  }
}
