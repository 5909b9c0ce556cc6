/*
 * Stand-in for pdfviewpager (es.voghdev.pdfviewpager:library), which no registry serves:
 * a ViewPager showing one PDF page per item (pages from PDFPagerAdapter).
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Unlike the library's pager, it takes no PDF path and builds no adapter, so the caller sets one.
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
