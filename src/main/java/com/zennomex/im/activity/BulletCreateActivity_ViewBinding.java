/*
 * Connects BulletCreateActivity's header_bar, edt_bullet and tv_num fields to views under a root
 * view, and forwards the editor's after-text-changed event to the activity's onTextChanged. The
 * constructor does all the lookups and attaches the watcher, and unbind undoes both and clears the
 * fields. unbind may run only once.
 */
package com.zennomex.im.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class BulletCreateActivity_ViewBinding implements Unbinder {
  private BulletCreateActivity target;

  /**
   * Kept so that unbind removes the watcher from the same view it was added to.
   */
  private View edtBulletView;

  private TextWatcher edtBulletTextWatcher;

  @UiThread
  public BulletCreateActivity_ViewBinding(BulletCreateActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BulletCreateActivity_ViewBinding(final BulletCreateActivity target, View source) {
    this.target = target;

    View view;
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    // The editor is looked up once and used both for the field and for the watcher. The
    // description string names both uses in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.edt_bullet, "field 'edtBullet' and method 'onTextChanged'");
    target.edtBullet = Utils.castView(view, R.id.edt_bullet, "field 'edtBullet'", EditText.class);
    edtBulletView = view;
    // Only afterTextChanged forwards to the activity. The other two callbacks do nothing, so the
    // 500-character limit runs after each edit is applied.
    edtBulletTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtBulletTextWatcher);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletCreateActivity target = this.target;
    // this.target is cleared first, so a second unbind fails here instead of touching views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.edtBullet = null;
    target.tvNum = null;

    ((TextView) edtBulletView).removeTextChangedListener(edtBulletTextWatcher);
    // Removing the watcher before dropping the references stops later edits on a retained view
    // from calling into the activity.
    edtBulletTextWatcher = null;
    edtBulletView = null;
  }
}
