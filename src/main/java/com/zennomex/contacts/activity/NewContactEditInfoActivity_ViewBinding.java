/*
 * Connects the views of NewContactEditInfoActivity to its fields and sends their clicks to its
 * handlers, and unbind undoes both. The constructor looks up each id under source and puts the
 * typed views into the target's fields. Every view that gets a click listener is also kept in a
 * private field, so unbind can detach it later. Three different views send their clicks to
 * onTagClick: the tag container, the horizontal scroll view and rlt_tag. unbind may run only once:
 * a second call throws, and after the first the activity's bound fields are null.
 */
package com.zennomex.contacts.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class NewContactEditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; its null value marks the binding as released.
   */
  private NewContactEditInfoActivity target;

  /**
   * Views that carry a click listener. They are kept only so unbind can remove that listener.
   */
  private View view339;

  private View view1072;

  private View view1017;

  private View view112;

  private View view113;

  private View view603;

  private View view1021;

  public NewContactEditInfoActivity_ViewBinding(NewContactEditInfoActivity target) {
    // The window's decor view is the root, so every id must exist somewhere in the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public NewContactEditInfoActivity_ViewBinding(final NewContactEditInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent under source or the view has another type,
    // and the error names the field from the description string. Binding stops at the first
    // failure.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'ivAvatarBg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.edtCompany = Utils.findRequiredViewAsType(source, R.id.edt_company, "field 'edtCompany'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPosition = Utils.findRequiredViewAsType(source, R.id.edt_position, "field 'edtPosition'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    target.edtRemark = Utils.findRequiredViewAsType(source, R.id.edt_remark, "field 'edtRemark'", EditText.class);
    target.edtDescribe = Utils.findRequiredViewAsType(source, R.id.edt_describe, "field 'edtDescribe'", EditText.class);
    // The view is fetched once as a plain View because it is both a field and a click source;
    // castView then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.ll_tag_container, "field 'llTagContainer' and method 'onTagClick'");
    target.llTagContainer = Utils.castView(view, R.id.ll_tag_container, "field 'llTagContainer'", LinearLayout.class);
    view1072 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous bound click
    // has been re-enabled on the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'rltSave' and method 'onSaveClick'");
    target.rltSave = Utils.castView(view, R.id.ll_save, "field 'rltSave'", RelativeLayout.class);
    view1017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onMenuClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    view339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // The scroll view is also bound to onTagClick, so a tap on it acts like a tap on the tag
    // container.
    view = Utils.findRequiredView(source, R.id.scrollView, "field 'nsv' and method 'onTagClick'");
    target.nsv = Utils.castView(view, R.id.scrollView, "field 'nsv'", HorizontalScrollView.class);
    view1021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClick(p0);
      }
    });
    // Views bound only to a method have no field on the target; the private reference is the only
    // thing that keeps them for unbind.
    view = Utils.findRequiredView(source, R.id.tv_start_conversation, "method 'startConversation'");
    view112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startConversation(p0);
      }
    });
    // The back icon goes to the activity's general onClick handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_tag, "method 'onTagClick'");
    view603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewContactEditInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach view references that are already
    // null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard trips on any later call.
    this.target = null;

    // Nulling the fields stops the activity from reaching views of a torn-down layout through
    // them.
    target.ivHead = null;
    target.ivAvatarBg = null;
    target.tvName = null;
    target.edtCompany = null;
    target.edtPhone = null;
    target.edtEmail = null;
    target.edtPosition = null;
    target.edtAddress = null;
    target.edtRemark = null;
    target.edtDescribe = null;
    target.llTagContainer = null;
    target.rltSave = null;
    target.ivArrow = null;
    target.ivMenu = null;
    target.nsv = null;

    // Each listener holds the target. Removing the listener and dropping the view reference
    // releases that hold.
    view1072.setOnClickListener(null);
    view1072 = null;
    view1017.setOnClickListener(null);
    view1017 = null;
    view339.setOnClickListener(null);
    view339 = null;
    view1021.setOnClickListener(null);
    view1021 = null;
    view112.setOnClickListener(null);
    view112 = null;
    view113.setOnClickListener(null);
    view113 = null;
    view603.setOnClickListener(null);
    view603 = null;
  }
}
