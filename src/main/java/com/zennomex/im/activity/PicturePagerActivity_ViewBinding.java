/*
 * Binds PicturePagerActivity's view pager field to its layout view and clears it on unbind. The
 * lookup is required, so a layout without that id fails right away, and a second unbind throws.
 */
package com.zennomex.im.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;
import com.zennomex.im.plugin.HackyViewPager;

public class PicturePagerActivity_ViewBinding implements Unbinder {
  private PicturePagerActivity target;

  public PicturePagerActivity_ViewBinding(PicturePagerActivity target) {
    // With no view given, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PicturePagerActivity_ViewBinding(PicturePagerActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.him_view_pager, "field 'mViewPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    PicturePagerActivity target = this.target;
    // A null target means bindings were already cleared, so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
