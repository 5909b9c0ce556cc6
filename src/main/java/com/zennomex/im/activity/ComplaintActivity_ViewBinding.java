/*
 * Binds the complaint activity's options RecyclerView and releases it again. The one-argument
 * constructor looks the view up in the window's decor view. unbind clears both the field and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class ComplaintActivity_ViewBinding implements Unbinder {
  private ComplaintActivity target;

  public ComplaintActivity_ViewBinding(ComplaintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintActivity_ViewBinding(ComplaintActivity target, View source) {
    this.target = target;

    // ButterKnife throws here if the layout has no view with this id or the view is not a
    // RecyclerView.
    target.rcvComplaintOptions = Utils.findRequiredViewAsType(source, R.id.rcv_complaint_options, "field 'rcvComplaintOptions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ComplaintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvComplaintOptions = null;
  }
}
