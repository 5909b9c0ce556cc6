/*
 * Butter Knife binding for SelectInternationalCodeActivity. It fills recyclerView, letterListView
 * and editText from the layout and wires the back icon to the activity's back method. Every view
 * is required, so a missing id or a wrong type throws while binding. unbind nulls those fields and
 * removes the back listener.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.LetterListView;

public class SelectInternationalCodeActivity_ViewBinding implements Unbinder {
  private SelectInternationalCodeActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back icon.
   */
  private View ivBackView;

  @UiThread
  public SelectInternationalCodeActivity_ViewBinding(SelectInternationalCodeActivity target) {
    // The window's decor view is the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectInternationalCodeActivity_ViewBinding(final SelectInternationalCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_code, "field 'recyclerView'", RecyclerView.class);
    target.letterListView = Utils.findRequiredViewAsType(source, R.id.letterListView, "field 'letterListView'", LetterListView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // The back icon is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    // Because the listener is debounced, a rapid double tap calls back, and so onBackPressed,
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectInternationalCodeActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.letterListView = null;
    target.editText = null;

    // The listener is cleared before the view reference is dropped, so the icon no longer holds
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
