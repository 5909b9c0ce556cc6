/*
 * Connects ContactSearchActivity's annotated fields and handlers to the views under a given root,
 * which by default is the window's decor view. The constructor looks up each required view by id
 * and assigns it to the activity. It also adds a TextWatcher whose afterTextChanged calls
 * onSearchChanged, and sets debounced click listeners that call onDeleteClick and onCancelClick.
 * unbind reverses all of this and can run only once.
 */
package com.zennomex.contacts.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.contacts.R;

public class ContactSearchActivity_ViewBinding implements Unbinder {
  private ContactSearchActivity target;

  /**
   * The search box, kept so that unbind removes the same watcher instance that was added.
   */
  private View view2131427591;

  private TextWatcher view2131427591TextWatcher;

  /**
   * The delete and cancel views, kept so that unbind can clear their click listeners.
   */
  private View view2131428071;

  private View view2131428056;

  public ContactSearchActivity_ViewBinding(ContactSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactSearchActivity_ViewBinding(final ContactSearchActivity target, View source) {
    this.target = target;

    target.rltBar = Utils.findRequiredViewAsType(source, R.id.rlt_bar, "field 'rltBar'", RelativeLayout.class);
    View view;
    // The search box is looked up once and serves both the edtSearch field and the text watcher.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onSearchChanged'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view2131427591 = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks do nothing.
    view2131427591TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131427591TextWatcher);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.borderTop = Utils.findRequiredView(source, R.id.border_top, "field 'borderTop'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onDeleteClick'");
    view2131428071 = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so rapid taps run
    // onDeleteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    view2131428056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Throws if the bindings were already cleared. It drops the target first, nulls every bound
   * field, then detaches the watcher and listeners so the views no longer reach the activity.
   */
  @Override
  public void unbind() {
    ContactSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltBar = null;
    target.edtSearch = null;
    target.llHistory = null;
    target.rcvSearchHistory = null;
    target.rcvList = null;
    target.borderTop = null;
    target.progressBar = null;
    target.ivSearch = null;
    target.emptyView = null;

    ((TextView) view2131427591).removeTextChangedListener(view2131427591TextWatcher);
    view2131427591TextWatcher = null;
    view2131427591 = null;

    view2131428071.setOnClickListener(null);
    view2131428071 = null;
    view2131428056.setOnClickListener(null);
    view2131428056 = null;
  }
}
