/*
 * Connects BulletDetailActivity's seven view fields to views under a root view. It routes clicks
 * on tv_read_num to onReadNumClick and clicks on rlt_re_edit to onReEditClick. Both listeners are
 * DebouncingOnClickListener, which drops a second click that comes before the first one has been
 * handled, so a quick double tap does not open a screen twice. unbind removes both listeners and
 * clears all fields, and may run only once.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class BulletDetailActivity_ViewBinding implements Unbinder {
  private BulletDetailActivity target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View tvReadNumView;

  private View rltReEditView;

  @UiThread
  public BulletDetailActivity_ViewBinding(BulletDetailActivity target) {
    // The one-argument form uses the window's decor view as the root, so it needs the activity's
    // layout already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BulletDetailActivity_ViewBinding(final BulletDetailActivity target, View source) {
    this.target = target;

    View view;
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // This lookup fails with an error naming both the field and the click method when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_read_num, "field 'tvReadNum' and method 'onReadNumClick'");
    target.tvReadNum = Utils.castView(view, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    tvReadNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadNumClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_re_edit, "field 'rltReEdit' and method 'onReEditClick'");
    target.rltReEdit = Utils.castView(view, R.id.rlt_re_edit, "field 'rltReEdit'", RelativeLayout.class);
    rltReEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReEditClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletDetailActivity target = this.target;
    // The binding clears this.target before it releases anything, so calling unbind twice fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvReadNum = null;
    target.tvContent = null;
    target.rltReEdit = null;

    // Detaching the listeners stops clicks on a retained view from reaching an activity whose
    // fields are now null.
    tvReadNumView.setOnClickListener(null);
    tvReadNumView = null;
    rltReEditView.setOnClickListener(null);
    rltReEditView = null;
  }
}
