/*
 * Connects ContactFragment's layout to its fields and hooks the search row to onSearchClick. The
 * constructor looks up each required view by id and assigns it to the target. unbind nulls those
 * fields and detaches the click listener, and it may run only once.
 */
package com.zennomex.contacts.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.widget.ContactFragmentCardItem;
import com.zennomex.contacts.widget.ContactFragmentListItem;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  private View rltSearchView;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type, and the message
    // names the field.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.listItem = Utils.findRequiredViewAsType(source, R.id.contact_list_item, "field 'listItem'", ContactFragmentListItem.class);
    target.cardItem = Utils.findRequiredViewAsType(source, R.id.contact_card_item, "field 'cardItem'", ContactFragmentCardItem.class);
    view = Utils.findRequiredView(source, R.id.rlt_search, "method 'onSearchClick'");
    rltSearchView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.listItem = null;
    target.cardItem = null;

    rltSearchView.setOnClickListener(null);
    rltSearchView = null;
  }
}
