/*
 * Looks up the contact-application screen's name, company, source, content and avatar views in a
 * given root view and stores them on the activity. It also attaches debounced click listeners to
 * the deny and agree views, which call the activity's onDenyAdd and onAgreeAdd. All lookups happen
 * at construction. unbind reverses them by clearing the fields and detaching both listeners, and
 * it may be called only once.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class NewContactApplyInfoActivity_ViewBinding implements Unbinder {
  private NewContactApplyInfoActivity target;

  /**
   * Kept here so unbind can still detach the deny listener after the activity's own field has been
   * nulled.
   */
  private View viewTvDenyAdd;

  private View viewTvAgreeAdd;

  /**
   * Binds against the window's decor view, so any view in the activity's whole layout can be
   * found.
   */
  public NewContactApplyInfoActivity_ViewBinding(NewContactApplyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewContactApplyInfoActivity_ViewBinding(final NewContactApplyInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvSourceContent = Utils.findRequiredViewAsType(source, R.id.tv_source_content, "field 'tvSourceContent'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // The deny view is both a field and a click target. It is looked up once as a plain View and
    // then cast, and the same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_deny_add, "field 'tvDenyAdd' and method 'onDenyAdd'");
    target.tvDenyAdd = Utils.castView(view, R.id.tv_deny_add, "field 'tvDenyAdd'", TextView.class);
    viewTvDenyAdd = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call onDenyAdd
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDenyAdd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_add, "field 'tvAgreeAdd' and method 'onAgreeAdd'");
    target.tvAgreeAdd = Utils.castView(view, R.id.tv_agree_add, "field 'tvAgreeAdd'", TextView.class);
    viewTvAgreeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreeAdd(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewContactApplyInfoActivity target = this.target;
    // A second unbind fails here rather than reaching the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCompany = null;
    target.tvSourceContent = null;
    target.tvContent = null;
    target.ivAvatar = null;
    target.tvDenyAdd = null;
    target.tvAgreeAdd = null;

    viewTvDenyAdd.setOnClickListener(null);
    viewTvDenyAdd = null;
    viewTvAgreeAdd.setOnClickListener(null);
    viewTvAgreeAdd = null;
  }
}
