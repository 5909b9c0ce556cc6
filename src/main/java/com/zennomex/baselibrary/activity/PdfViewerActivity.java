/*
 * Opens the PDF at the "URL" extra in a swipeable page viewer. onBindView reads the extra and
 * builds a PDFPagerAdapter only when it is non-empty, and onDestroy closes that adapter.
 */
package com.zennomex.baselibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.utils.StringUtils;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

public class PdfViewerActivity extends BaseActivity {

    public static String PDF = "pdf";

    public static String TEXT = "text";

    @BindView(R2.id.pdfview)
    PDFViewPager mPdfView;

    PDFPagerAdapter pdfPagerAdapter;

    private String url;

    /**
     * The extra key "URL" must match the one readIntent reads, or the viewer opens with a null url
     * and shows nothing.
     */
    public static void startActivity(Context context, String url){
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.pdf_vier_activity;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // This uses a light status bar font and ties the bar to the status_bar_view returned by
        // setStatusBarView.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        readIntent();
        // With an empty url the pager gets no adapter, and pdfPagerAdapter stays null until
        // onDestroy.
        if (!StringUtils.isEmpty(url)) {
            pdfPagerAdapter =new PDFPagerAdapter(this, url);
            mPdfView.setAdapter(pdfPagerAdapter);
        }

    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    private void readIntent() {
        url = getIntent().getStringExtra("URL");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only when a url was given, so the null check keeps onDestroy from
        // failing after an empty launch.
        if (pdfPagerAdapter != null) {
            pdfPagerAdapter.close();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
