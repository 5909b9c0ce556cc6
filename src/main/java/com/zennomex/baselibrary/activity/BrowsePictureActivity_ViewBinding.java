/*
 * Binds BrowsePictureActivity's mViewPager field to the ViewPager with id him_view_pager found
 * under a root view, and sets that field back to null on unbind.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class BrowsePictureActivity_ViewBinding implements Unbinder {
  private BrowsePictureActivity target;

  public BrowsePictureActivity_ViewBinding(BrowsePictureActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; a missing view
    // makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public BrowsePictureActivity_ViewBinding(BrowsePictureActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.him_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BrowsePictureActivity target = this.target;
    // Each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
