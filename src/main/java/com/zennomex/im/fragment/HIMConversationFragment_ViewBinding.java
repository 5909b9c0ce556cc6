/*
 * Connects three click targets in HIMConversationFragment's layout, forward, collection and
 * delete, to its onForward, onCollection and onDelete methods through debouncing listeners. No
 * fields are assigned. unbind removes the three listeners and drops the view references, and it
 * throws if called a second time.
 */
package com.zennomex.im.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class HIMConversationFragment_ViewBinding implements Unbinder {
  private HIMConversationFragment target;

  /**
   * These view references exist only so that unbind can remove their listeners.
   */
  private View ivForwardView;

  private View ivCollectionView;

  private View ivDeleteView;

  public HIMConversationFragment_ViewBinding(final HIMConversationFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_forward, "method 'onForward'");
    ivForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForward(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "method 'onCollection'");
    ivCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onDelete'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the null check above before touching
    // the views.
    target = null;


    ivForwardView.setOnClickListener(null);
    ivForwardView = null;
    ivCollectionView.setOnClickListener(null);
    ivCollectionView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
