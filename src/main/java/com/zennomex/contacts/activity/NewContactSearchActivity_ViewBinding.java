/*
 * Connects NewContactSearchActivity's fields and listeners. The search box gets both a field and a
 * TextWatcher that forwards afterTextChanged to onSearchChanged, and the cancel and delete views
 * send clicks to onCancelClick and onDeleteHistory. The watcher and the clickable views are kept
 * in fields so unbind can detach them. unbind throws when called a second time.
 */
package com.zennomex.contacts.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.contacts.R;

public class NewContactSearchActivity_ViewBinding implements Unbinder {
  private NewContactSearchActivity target;

  /**
   * The search box is kept together with its watcher, so unbind removes exactly that watcher.
   */
  private View view1073;

  private TextWatcher view1073TextWatcher;

  private View view295;

  private View view106;

  public NewContactSearchActivity_ViewBinding(NewContactSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewContactSearchActivity_ViewBinding(final NewContactSearchActivity target, View source) {
    this.target = target;

    View view;
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    // The description names both the field and the method, and a failed lookup reports it.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'mSearchEditText' and method 'onSearchChanged'");
    target.mSearchEditText = Utils.castView(view, R.id.edt_search, "field 'mSearchEditText'", EditText.class);
    view1073 = view;
    // Only afterTextChanged is forwarded and the other two callbacks do nothing, so the handler
    // receives the finished Editable once per edit.
    view1073TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view1073TextWatcher);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    view106 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onDeleteHistory'");
    view295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteHistory(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewContactSearchActivity target = this.target;
    // The guard stops a second unbind before it reaches references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHistory = null;
    target.mSearchEditText = null;
    target.rcvList = null;
    target.rcvSearchHistory = null;
    target.emptyView = null;

    ((TextView) view1073).removeTextChangedListener(view1073TextWatcher);
    // The watcher has been removed above; dropping both references afterwards releases this
    // binding's hold on it and on the view.
    view1073TextWatcher = null;
    view1073 = null;

    // Removing the listeners releases their hold on the target activity.
    view106.setOnClickListener(null);
    view106 = null;
    view295.setOnClickListener(null);
    view295 = null;
  }
}
