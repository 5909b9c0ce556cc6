/*
 * Butter Knife binding for PdfViewerActivity: it fills mPdfView from the layout and nulls it again
 * on unbind. findRequiredViewAsType throws if R.id.pdfview is missing or is not a PDFViewPager.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public class PdfViewerActivity_ViewBinding implements Unbinder {
  private PdfViewerActivity target;

  @UiThread
  public PdfViewerActivity_ViewBinding(PdfViewerActivity target) {
    // With no root view given, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfViewerActivity_ViewBinding(PdfViewerActivity target, View source) {
    this.target = target;

    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfview, "field 'mPdfView'", PDFViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfViewerActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPdfView = null;
  }
}
