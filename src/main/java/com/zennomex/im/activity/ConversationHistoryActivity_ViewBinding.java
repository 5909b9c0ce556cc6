/*
 * Binds the views of a ConversationHistoryActivity layout into the activity's fields and routes
 * the search box's edits, the clear icon's clicks and the back icon's clicks to the activity's
 * handlers. The constructor looks up each view by id under a root view, which is the window's
 * decor view by default. The views that get listeners are kept in fields so that unbind can detach
 * those listeners and null every bound field. unbind may run only once.
 */
package com.zennomex.im.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConversationHistoryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ConversationHistoryActivity target;

  /**
   * The search view and its watcher are both kept so that unbind removes exactly the watcher added
   * here.
   */
  private View edtSearchView;

  private TextWatcher edtSearchTextWatcher;

  private View ivClearView;

  private View ivBackView;

  @UiThread
  public ConversationHistoryActivity_ViewBinding(ConversationHistoryActivity target) {
    // Searches from the decor view, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationHistoryActivity_ViewBinding(final ConversationHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired* helpers throw if the id is absent from the layout. The quoted
    // text names the member in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The view is looked up once and then cast, because the same view feeds both the edtSearch
    // field and the text watcher.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onEditSearch'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only afterTextChanged forwards anything. It passes the updated Editable to onEditSearch once
    // per edit, and the other two callbacks do nothing.
    edtSearchTextWatcher = new TextWatcher() {
      @CallSuper
      @Override
      public void afterTextChanged(Editable editable) {
        target.onEditSearch(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    target.tvSBHistory = Utils.findRequiredViewAsType(source, R.id.tv_sb_history, "field 'tvSBHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClearClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // The debouncing listener ignores a second click that arrives while an earlier one is still
    // being handled, so rapid taps on the clear icon reach onClearClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    // The back icon gets no field, only its click handler. The view is kept so that unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call hits the guard above instead of
    // touching released views.
    this.target = null;

    target.tvName = null;
    target.edtSearch = null;
    target.tvSBHistory = null;
    target.ivClear = null;
    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
    // Detaching the click listeners stops these views from calling back into the activity after
    // unbind.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
