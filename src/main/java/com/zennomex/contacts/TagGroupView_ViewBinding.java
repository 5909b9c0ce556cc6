/*
 * ButterKnife binding for TagGroupView. The constructor finds tvTitle and rcvTagList in the source
 * view and wires ll_edit and ll_delete to onEditClick and onDeleteClick through debouncing click
 * listeners. It keeps those two clicked views so that unbind can remove their listeners. unbind
 * clears every bound reference, and calling it a second time throws IllegalStateException.
 */
package com.zennomex.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TagGroupView_ViewBinding implements Unbinder {
  private TagGroupView target;

  private View view7f0b01b1;

  private View view7f0b01af;

  public TagGroupView_ViewBinding(TagGroupView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  public TagGroupView_ViewBinding(final TagGroupView target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown if the view is missing or has the
    // wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvTagList = Utils.findRequiredViewAsType(source, R.id.rcv_tag_list, "field 'rcvTagList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_edit, "method 'onEditClick'");
    view7f0b01b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onDeleteClick'");
    view7f0b01af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TagGroupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rcvTagList = null;

    view7f0b01b1.setOnClickListener(null);
    view7f0b01b1 = null;
    view7f0b01af.setOnClickListener(null);
    view7f0b01af = null;
  }
}
