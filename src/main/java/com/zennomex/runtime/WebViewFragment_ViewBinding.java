/*
 * Wires WebViewFragment's annotated fields and click handlers to views in its inflated layout, and
 * unbind reverses every assignment.
 */
package com.zennomex.runtime;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.AdsDragView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  private View appDragView;

  private View btnView;

  /**
   * Required lookups fail immediately if an id is missing or has the wrong type. The drag view
   * serves both as the adsDragView field and as the click source for onAdsDetail. The debouncing
   * listeners drop rapid repeat clicks.
   */
  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    target.llContainer0 = Utils.findRequiredViewAsType(source, R.id.ll_container_0, "field 'llContainer0'", LinearLayout.class);
    target.llContainer1 = Utils.findRequiredViewAsType(source, R.id.ll_container_1, "field 'llContainer1'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.app_drag_view, "field 'adsDragView' and method 'onAdsDetail'");
    target.adsDragView = Utils.castView(view, R.id.app_drag_view, "field 'adsDragView'", AdsDragView.class);
    appDragView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAdsDetail(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "method 'onTestClick'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTestClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // A second unbind call is rejected. The listeners are removed so the released views no longer
    // call into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer0 = null;
    target.llContainer1 = null;
    target.adsDragView = null;

    appDragView.setOnClickListener(null);
    appDragView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
