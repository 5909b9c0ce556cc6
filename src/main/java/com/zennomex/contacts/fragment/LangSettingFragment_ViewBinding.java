/*
 * Connects LangSettingFragment's three check boxes to its fields and hooks the Chinese, English
 * and Japanese rows to their click methods. Each row is kept in a field so unbind can detach its
 * listener. The constructor requires every id to exist with the right type. unbind nulls the
 * fields, removes all three listeners, and throws if it is called a second time.
 */
package com.zennomex.contacts.fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class LangSettingFragment_ViewBinding implements Unbinder {
  private LangSettingFragment target;

  private View rltZhView;

  private View rltEnView;

  private View rltJaView;

  public LangSettingFragment_ViewBinding(final LangSettingFragment target, View source) {
    this.target = target;

    View view;
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.ckb, "field 'checkBox'", CheckBox.class);
    target.checkBox2 = Utils.findRequiredViewAsType(source, R.id.ckb2, "field 'checkBox2'", CheckBox.class);
    target.checkBox3 = Utils.findRequiredViewAsType(source, R.id.ckb3, "field 'checkBox3'", CheckBox.class);
    // The local view variable is reused for each row, so each row is saved in its own field before
    // the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.rlt_zh, "method 'onZhClick'");
    rltZhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed straight through to the fragment's handler; the same holds
        // for the English and Japanese rows.
        target.onZhClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_en, "method 'onEnClick'");
    rltEnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_ja, "method 'onJaClick'");
    rltJaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJaClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LangSettingFragment target = this.target;
    // target is nulled on the first unbind, so calling it again throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.checkBox2 = null;
    target.checkBox3 = null;

    rltZhView.setOnClickListener(null);
    rltZhView = null;
    rltEnView.setOnClickListener(null);
    rltEnView = null;
    rltJaView.setOnClickListener(null);
    rltJaView = null;
  }
}
