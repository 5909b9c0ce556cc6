/*
 * Connects MsgResendActivity's annotated view fields and two listeners to views found under a root
 * view, and undoes this in unbind. Clicks on rlt_new reach onNewClick through a debouncing
 * listener. Text edits in edt_search reach onTextChanged after each change. Bindings can be
 * cleared once; a second unbind throws.
 */
package com.zennomex.im.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.im.R;

public class MsgResendActivity_ViewBinding implements Unbinder {
  private MsgResendActivity target;

  private View viewRltNew;

  private View viewEdtSearch;

  private TextWatcher edtSearchTextWatcher;

  /**
   * Uses the activity's window decor view as the root, so IDs are looked up across the whole
   * window.
   */
  @UiThread
  public MsgResendActivity_ViewBinding(MsgResendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgResendActivity_ViewBinding(final MsgResendActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field or method, if the ID is missing or its
    // view has a different type.
    target.rcyList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcyList'", RecyclerView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
    target.lytMulSearch = Utils.findRequiredViewAsType(source, R.id.rlt_mul_search, "field 'lytMulSearch'", LinearLayout.class);
    target.lytOutContainer = Utils.findRequiredViewAsType(source, R.id.lyt_out_container, "field 'lytOutContainer'", LinearLayout.class);
    target.lytHeaderContainer = Utils.findRequiredViewAsType(source, R.id.lyt_header_container, "field 'lytHeaderContainer'", LinearLayout.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlt_new, "method 'onNewClick'");
    // The view and watcher are kept in fields so unbind can detach exactly these listeners.
    viewRltNew = view;
    // The debouncing listener suppresses rapid repeated clicks before calling onNewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "method 'onTextChanged'");
    viewEdtSearch = view;
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only afterTextChanged forwards, matching the activity's AFTER_TEXT_CHANGED binding.
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
  }

  @Override
  public void unbind() {
    MsgResendActivity target = this.target;
    // target is cleared before the fields, which is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyList = null;
    target.headerBar = null;
    target.searchBar = null;
    target.lytMulSearch = null;
    target.lytOutContainer = null;
    target.lytHeaderContainer = null;
    target.hsv = null;
    target.ivSearch = null;

    viewRltNew.setOnClickListener(null);
    viewRltNew = null;
    ((TextView) viewEdtSearch).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    viewEdtSearch = null;
  }
}
