/*
 * Connects an AppSearchActivity to its layout. The constructor looks up each required view under
 * the source view, stores it in the activity's fields, and wires the delete and cancel views to
 * click handlers and the search box to a text watcher. Views that carry a listener are also kept
 * in this object's own fields, because unbind must detach those same listeners later. Binding
 * happens once in the constructor; unbind may run once afterwards and clears both the activity's
 * fields and the listeners.
 */
package com.zennomex.applicationsb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.EmptyView;

public class AppSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind uses a null value to detect a second call.
   */
  private AppSearchActivity target;

  private View view2131427789;

  /**
   * Held so unbind can pass this exact watcher instance to removeTextChangedListener; a newly
   * built watcher would not match the registered one.
   */
  private TextWatcher view2131427684TextWatcher;

  private View view2131427684;

  private View view2131427359;

  /**
   * Binds against the activity window's decor view, so every id is searched in the whole window
   * content.
   */
  public AppSearchActivity_ViewBinding(AppSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppSearchActivity_ViewBinding(final AppSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source hierarchy or has the wrong
    // type. A layout missing one of these views therefore fails at bind time instead of leaving a
    // null field.
    target.rltBar = Utils.findRequiredViewAsType(source, R.id.rlt_bar, "field 'rltBar'", RelativeLayout.class);
    target.tvHotSearch = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'tvHotSearch'", TextView.class);
    target.tvSearchHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_history, "field 'tvSearchHistory'", TextView.class);
    // The delete view is fetched once as a plain View so it can both fill tvDelete and receive the
    // click listener; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onHistoryClean'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view2131427789 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onHistoryClean runs once per distinct
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClean();
      }
    });
    target.rcvHotHistory = Utils.findRequiredViewAsType(source, R.id.rcv_hot_search, "field 'rcvHotHistory'", RecyclerView.class);
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onSearchChanged'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view2131427684 = view;
    // Only afterTextChanged forwards, handing onSearchChanged the full Editable after each edit;
    // the other two callbacks do nothing.
    view2131427684TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onSearchChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427684TextWatcher);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.rcvApps = Utils.findRequiredViewAsType(source, R.id.rcv_apps, "field 'rcvApps'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    // The cancel view is bound only for its click, so no activity field receives it; onCancelClick
    // is given the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    view2131427359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppSearchActivity target = this.target;
    // The first unbind nulls target, so a second call throws IllegalStateException instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltBar = null;
    target.tvHotSearch = null;
    target.tvSearchHistory = null;
    target.tvDelete = null;
    target.rcvHotHistory = null;
    target.rcvSearchHistory = null;
    target.edtSearch = null;
    target.llHistory = null;
    target.rcvApps = null;
    target.emptyView = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // callbacks that point into the activity.
    view2131427789.setOnClickListener(null);
    view2131427789 = null;
    ((TextView) view2131427684).removeTextChangedListener(view2131427684TextWatcher);
    view2131427684TextWatcher = null;
    view2131427684 = null;
    view2131427359.setOnClickListener(null);
    view2131427359 = null;
  }
}
