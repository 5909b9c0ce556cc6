/*
 * Connects ClipPictureActivity to its layout by finding the srcPic image and the srcLayout frame
 * under a root view. Touches on srcPic go to onViewTouched, and clicks on tv_cancel and tv_done go
 * to onCancelClick and onDoneClick. The three views with listeners are kept in fields so that
 * unbind can clear the activity's fields and then detach those listeners.
 */
package com.zennomex.baselibrary.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class ClipPictureActivity_ViewBinding implements Unbinder {
  private ClipPictureActivity target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View srcPicView;
  private View tvCancelView;
  private View tvDoneView;

  public ClipPictureActivity_ViewBinding(ClipPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClipPictureActivity_ViewBinding(final ClipPictureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.src_pic, "field 'srcPic' and method 'onViewTouched'");
    target.srcPic = Utils.castView(view, R.id.src_pic, "field 'srcPic'", ImageView.class);
    srcPicView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // Whatever onViewTouched returns decides whether the touch event counts as consumed.
        return target.onViewTouched(touchedView, event);
      }
    });
    target.srcLayout = Utils.findRequiredViewAsType(source, R.id.src_layout, "field 'srcLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    tvCancelView = view;
    // DebouncingOnClickListener ignores quick repeat clicks, so one double tap triggers
    // onCancelClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onDoneClick'");
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClipPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srcPic = null;
    target.srcLayout = null;

    // The anonymous listeners keep a reference to the activity, so removing them lets go of it
    // after unbind.
    srcPicView.setOnTouchListener(null);
    srcPicView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
