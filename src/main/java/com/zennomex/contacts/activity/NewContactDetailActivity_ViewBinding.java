/*
 * Finds the search-detail screen's background, avatar, company and two name views in a root view
 * and assigns them to the activity. It then wires the back and add views to the activity's
 * onBackClick and onAddClick through debounced click listeners. The back and add views are not
 * stored on the activity; they are held here only so unbind can remove their listeners. unbind
 * clears every assignment and may run once.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class NewContactDetailActivity_ViewBinding implements Unbinder {
  private NewContactDetailActivity target;

  private View viewIvBack;

  private View viewRltAdd;

  /**
   * Uses the decor view as the root, covering the whole window.
   */
  public NewContactDetailActivity_ViewBinding(NewContactDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewContactDetailActivity_ViewBinding(final NewContactDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'ivAvatarBg'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name_2, "field 'tvName2'", TextView.class);
    // Only the click is bound for back and add, so these views need no cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_add, "method 'onAddClick'");
    viewRltAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewContactDetailActivity target = this.target;
    // Throws on a repeat call, because the target and the two held views have already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatarBg = null;
    target.ivHead = null;
    target.tvCompany = null;
    target.tvName = null;
    target.tvName2 = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRltAdd.setOnClickListener(null);
    viewRltAdd = null;
  }
}
