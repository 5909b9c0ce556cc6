/*
 * Connects a MonitorDialog to its inflated view. The constructor stores the list, service label
 * and search box in the dialog's fields, then attaches listeners that call onServiceSelect,
 * onClear and onMore on click and onFilterChanged after each text change. Each view that gets a
 * listener is kept in a field, so unbind can detach that listener. unbind also nulls the dialog's
 * fields and works only once: a second call throws IllegalStateException. Clicks go through
 * ButterKnife's DebouncingOnClickListener.
 */
package com.zennomex.baselibrary.request_monitor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class MonitorDialog_ViewBinding implements Unbinder {
  private MonitorDialog target;

  private View view7f0b0236;

  private View view7f0b00d2;

  /**
   * Kept so unbind can remove this exact watcher from the search box.
   */
  private TextWatcher view7f0b00d2TextWatcher;

  private View view7f0b0129;

  private View view7f0b0134;

  public MonitorDialog_ViewBinding(MonitorDialog target, View source) {
    this.target = target;

    // If the id is absent from the layout, this throws, and the quoted description appears in the
    // message.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_service_select, "field 'tvServiceSelect' and method 'onServiceSelect'");
    target.tvServiceSelect = Utils.castView(view, R.id.tv_service_select, "field 'tvServiceSelect'", TextView.class);
    view7f0b0236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServiceSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'editSearch' and method 'onFilterChanged'");
    target.editSearch = Utils.castView(view, R.id.edt_search, "field 'editSearch'", EditText.class);
    view7f0b00d2 = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback requested on
    // onFilterChanged.
    view7f0b00d2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onFilterChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b00d2TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClear'");
    view7f0b0129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMore'");
    view7f0b0134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MonitorDialog target = this.target;
    // this.target is cleared right after this check, which is what makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.tvServiceSelect = null;
    target.editSearch = null;

    view7f0b0236.setOnClickListener(null);
    view7f0b0236 = null;
    ((TextView) view7f0b00d2).removeTextChangedListener(view7f0b00d2TextWatcher);
    view7f0b00d2TextWatcher = null;
    view7f0b00d2 = null;
    view7f0b0129.setOnClickListener(null);
    view7f0b0129 = null;
    view7f0b0134.setOnClickListener(null);
    view7f0b0134 = null;
  }
}
