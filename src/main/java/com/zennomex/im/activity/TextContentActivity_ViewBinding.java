/*
 * Binds TextContentActivity's content TextView from the source view, or from the window decor view
 * when only the activity is given. unbind clears the field and throws if it is called a second
 * time.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class TextContentActivity_ViewBinding implements Unbinder {
  private TextContentActivity target;

  @UiThread
  public TextContentActivity_ViewBinding(TextContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextContentActivity_ViewBinding(TextContentActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    TextContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
