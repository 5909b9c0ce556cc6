/*
 * Binds WebViewFragment's view fields to views found by id in the source view. Each lookup fails
 * with an exception if the view is missing or has the wrong type. A debounced listener routes
 * clicks on the ad drag view to onAdsDetail. unbind nulls every bound field and removes that
 * listener so the fragment no longer holds views, and calling it a second time throws.
 */
package com.zennomex.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.AdsDragView;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.MyProgressBar;
import com.zennomex.baselibrary.widget.PreLoadView;
import com.zennomex.baselibrary.widget.SkeletonView;
import com.zennomex.baselibrary.widget.WarnView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  /**
   * Kept so unbind can remove the click listener even though target.adsDragView is cleared first.
   */
  private View appDragView;

  @UiThread
  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    // The quoted field text is used only in the exception message when a lookup fails.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_webView, "field 'mProgressBar'", MyProgressBar.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.warnView = Utils.findRequiredViewAsType(source, R.id.warn_view, "field 'warnView'", WarnView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBar'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.card_loading, "field 'loadingView'", CardView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivImage'", ImageView.class);
    target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
    target.vPreLoad = Utils.findRequiredViewAsType(source, R.id.v_pre_load, "field 'vPreLoad'", PreLoadView.class);
    target.ivSkeleton = Utils.findRequiredViewAsType(source, R.id.iv_skeleton, "field 'ivSkeleton'", SkeletonView.class);
    target.emptyHttpError = Utils.findRequiredViewAsType(source, R.id.empty_view_http_error, "field 'emptyHttpError'", EmptyView.class);
    // Looked up once as a plain View, so the same instance serves both as the cast field and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.app_drag_view, "field 'adsDragView' and method 'onAdsDetail'");
    target.adsDragView = Utils.castView(view, R.id.app_drag_view, "field 'adsDragView'", AdsDragView.class);
    appDragView = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps calls onAdsDetail
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdsDetail(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // Nulling target first makes any later unbind fail with IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.mProgressBar = null;
    target.headerBar = null;
    target.warnView = null;
    target.statusBar = null;
    target.loadingView = null;
    target.ivImage = null;
    target.darkLayer = null;
    target.vPreLoad = null;
    target.ivSkeleton = null;
    target.emptyHttpError = null;
    target.adsDragView = null;

    appDragView.setOnClickListener(null);
    appDragView = null;
  }
}
