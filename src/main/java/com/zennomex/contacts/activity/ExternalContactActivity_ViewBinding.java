/*
 * Connects ExternalContactActivity to its layout. It looks up the bound views, routes the search
 * box's text changes to onSearch and the filter row's clicks to onFilterClick, and takes all of it
 * apart in unbind, which may run only once.
 */
package com.zennomex.contacts.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExternalContactActivity_ViewBinding implements Unbinder {
  private ExternalContactActivity target;

  /**
   * The search field and its watcher are kept together so unbind can remove exactly the listener
   * added here.
   */
  private View edtSearchView;
  private TextWatcher edtSearchTextWatcher;
  private View rltFilterClick;

  public ExternalContactActivity_ViewBinding(ExternalContactActivity target) {
    // The decor view is the lookup root, so the activity's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ExternalContactActivity_ViewBinding(final ExternalContactActivity target, View source) {
    this.target = target;

    View view;
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onSearch'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only afterTextChanged forwards to onSearch, once per edit with the final text; the other two
    // callbacks do nothing.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onSearch(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    // The filter row is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.rlt_filter, "method 'onFilterClick'");
    rltFilterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExternalContactActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.refreshLayout = null;
    target.rcvList = null;
    target.edtSearch = null;
    target.emptyView = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;

    rltFilterClick.setOnClickListener(null);
    rltFilterClick = null;
  }
}
