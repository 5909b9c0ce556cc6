/*
 * Binds the background-image screen's views to BackGroundImageSetActivity fields and clears them
 * again. The constructor looks up nine views by id in a source view, by default the window's decor
 * view, and assigns each one to a field on the target activity. unbind() nulls the same fields and
 * the stored target, so the binding can be cleared only once.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.ImagePikerView;
import com.zennomex.contacts.R;

public class BackGroundImageSetActivity_ViewBinding implements Unbinder {
  private BackGroundImageSetActivity target;

  /**
   * Uses the activity's whole window decor view as the search root, so every id below must be
   * present somewhere in the inflated window.
   */
  public BackGroundImageSetActivity_ViewBinding(BackGroundImageSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackGroundImageSetActivity_ViewBinding(BackGroundImageSetActivity target, View source) {
    this.target = target;

    // Each lookup fails straight away if the id is absent or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.mIpvHippius = Utils.findRequiredViewAsType(source, R.id.ipv_hippius, "field 'mIpvHippius'", ImagePikerView.class);
    target.ipv_default = Utils.findRequiredViewAsType(source, R.id.ipv_default, "field 'ipv_default'", ImagePikerView.class);
    target.mBackGroundImg = Utils.findRequiredViewAsType(source, R.id.iv_backgroumd, "field 'mBackGroundImg'", ImageView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.contact_headBar, "field 'headerBar'", HeaderBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar_photo, "field 'ivAvatar'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_other_bg, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copies the target locally before clearing this.target, so a second call to unbind sees null
    // and throws instead of repeating the work.
    BackGroundImageSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIpvHippius = null;
    target.ipv_default = null;
    target.mBackGroundImg = null;
    target.headerBar = null;
    target.tvName = null;
    target.tvCompany = null;
    target.tvPosition = null;
    target.ivAvatar = null;
    target.recyclerView = null;
  }
}
