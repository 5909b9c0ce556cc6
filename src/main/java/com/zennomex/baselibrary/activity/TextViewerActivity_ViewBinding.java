/*
 * Butter Knife binding that fills TextViewerActivity.mTextView from the layout and nulls it on
 * unbind. findRequiredViewAsType throws if the id is missing or is not a TextView.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class TextViewerActivity_ViewBinding implements Unbinder {
  private TextViewerActivity target;

  @UiThread
  public TextViewerActivity_ViewBinding(TextViewerActivity target) {
    // With no root given, the lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextViewerActivity_ViewBinding(TextViewerActivity target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.base_library_tv_show_text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextViewerActivity target = this.target;
    // After the first unbind, target is null, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
