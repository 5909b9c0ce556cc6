/*
 * Shows four tiles, each holding a web view child fragment, and lets the first two tiles be
 * expanded to fill the screen. onViewCreated finds the four WebViewFragment children and loads a
 * fixed page into each one. A click on tile 0 or tile 1 collapses the app bar to zero height,
 * hides the other tiles, and stretches the clicked tile and the scroll view to the root view's
 * measured height. The height field records that a tile is expanded. onBackPressedSupport first
 * walks back through the expanded tile's web history, then undoes the expansion, and only after
 * that passes the press to the base class.
 */
package com.zennomex.applicationsb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.R2;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.widget.EventLinearLayout;
import com.zennomex.baselibrary.widget.MyNestedScrollView;
import com.zennomex.webview.WebViewFragment;

public class ApplicationFragment extends BaseFragment {
    private static final String TAG = "ApplicationFragment";
    private Context mContext;
    @BindView(R2.id.app_bar)
    public AppBarLayout appBarLayout;
    @BindView(R2.id.ell_0)
    public EventLinearLayout ell0;
    @BindView(R2.id.ell_1)
    public EventLinearLayout ell1;
    @BindView(R2.id.ell_2)
    public EventLinearLayout ell2;
    @BindView(R2.id.ell_3)
    public EventLinearLayout ell3;
    @BindView(R2.id.rlt_bar)
    public RelativeLayout rltBar;
    @BindView(R2.id.ctb_header)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R2.id.nsv)
    MyNestedScrollView nsv;


    /**
     * These child fragments are found by id in onViewCreated and are null until then, so the click
     * and back handlers depend on that method having run first.
     */
    public WebViewFragment fragment0, fragment1, fragment2, fragment3;

    public static ApplicationFragment newInstance() {
        return new ApplicationFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        mContext = getContext();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        // Each cast needs the layout to hold a WebViewFragment under this id. If one is missing,
        // the lookup gives null and the loadUrl call below throws.
        fragment0 = (com.zennomex.webview.WebViewFragment) manager.findFragmentById(R.id.ft_0);
        fragment1 = (com.zennomex.webview.WebViewFragment) manager.findFragmentById(R.id.ft_1);
        fragment2 = (com.zennomex.webview.WebViewFragment) manager.findFragmentById(R.id.ft_2);
        fragment3 = (com.zennomex.webview.WebViewFragment) manager.findFragmentById(R.id.ft_3);
        // Loads one fixed page into each of the four tiles.
        fragment0.loadUrl("http://www.jd.com");
        fragment1.loadUrl("http://www.baidu.com");
        fragment2.loadUrl("http://www.qq.com");
        fragment3.loadUrl("http://www.company.example");
    }

    @OnClick(R2.id.ell_0)
    public void onEll0Click(View view) {
        rltBar.setVisibility(View.GONE);

        // Expands the app bar and moves the scroll view to its top before any sizes change, so
        // resizing starts from the top position.
        appBarLayout.setExpanded(true);
        nsv.fullScroll(ScrollView.FOCUS_UP);
        // This is read before any layout params change. It is the height that both the expanded
        // tile and the scroll view are given below.
        int screenHeight = getRootView().getMeasuredHeight();

        // height also serves as the expanded flag, with zero meaning the grid is shown. The app
        // bar's current layout height is stored here before it is set to 0. For a bar sized
        // WRAP_CONTENT (-2), height becomes -2, so a second click does nothing until the back
        // handler resets it.
        if (height == 0) {
            ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
            height = lp.height;
            lp.height = 0;
            appBarLayout.setLayoutParams(lp);

            ell1.setVisibility(View.GONE);
            ell2.setVisibility(View.GONE);
            ell3.setVisibility(View.GONE);

            // This is switched on only in expanded mode; onBackPressedSupport switches it off
            // again.
            nsv.setFrameLayout(true);

            ViewGroup.LayoutParams m = ell0.getLayoutParams();
            m.height = screenHeight;
            ell0.setLayoutParams(m);//使设置好的布局参数应用到控件
            ell0.requestLayout();


            // The scroll view gets the same fixed height as the tile, so the expanded tile fills
            // exactly one root-view height.
            ViewGroup.LayoutParams a = nsv.getLayoutParams();
            a.height = screenHeight;
            if (a instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) a;
            }

            nsv.setLayoutParams(a);//使设置好的布局参数应用到控件
            nsv.requestLayout();
        }
    }

    /**
     * Shared by both click handlers and the back handler; onEll0Click shows how it tracks expanded
     * mode.
     */
    int height = 0;

    /**
     * Runs the same steps as onEll0Click, but keeps tile 1 and hides tiles 0, 2 and 3.
     * onBackPressedSupport relies on tile 0 being GONE here to pick fragment1.
     */
    @OnClick(R2.id.ell_1)
    public void onEll1Click(View view) {

        rltBar.setVisibility(View.GONE);

        appBarLayout.setExpanded(true);
        nsv.fullScroll(ScrollView.FOCUS_UP);
        int screenHeight = getRootView().getMeasuredHeight();

        if (height == 0) {
            ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
            height = lp.height;
            lp.height = 0;
            appBarLayout.setLayoutParams(lp);

            ell0.setVisibility(View.GONE);
            ell2.setVisibility(View.GONE);
            ell3.setVisibility(View.GONE);

            nsv.setFrameLayout(true);

            ViewGroup.LayoutParams m = ell1.getLayoutParams();
            m.height = screenHeight;
            ell1.requestLayout();

            ViewGroup.LayoutParams a = nsv.getLayoutParams();
            a.height = screenHeight;
            if (a instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) a;
            }

            nsv.requestLayout();

        }


    }

    @Override
    protected Object setLayout() {
        // This layout resource must contain every id bound in this class and the four child
        // fragment ids.
        return R.layout.app_fragment_apps_a;
    }

    /**
     * This fragment uses no presenter and no view interface.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    /**
     * Back first navigates history in the expanded tile (fragment1 when tile 1 is expanded,
     * otherwise fragment0), then leaves expanded mode, and only then
     * falls through to the default handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        // Tile 0 is GONE only while tile 1 is expanded, so fragment1 is chosen then. In grid mode,
        // fragment0's history is still checked first.
        WebViewFragment current = ell0.getVisibility() == View.GONE ? fragment1 : fragment0;
        if (current.canGoBack()) {
            current.goBack();
            return true;
        }
        // A non-zero height means a tile is expanded. Reading lp.height here gives the 0 set
        // during expansion, so height returns to 0 and the next tile click can expand again.
        if (height != 0) {
            rltBar.setVisibility(View.VISIBLE);
            nsv.fullScroll(ScrollView.FOCUS_DOWN);
            nsv.setFrameLayout(false);

            ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
            height = lp.height;
            // The app bar is restored as WRAP_CONTENT, not from a saved size.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            appBarLayout.setLayoutParams(lp);

            ell0.setVisibility(View.VISIBLE);
            ell1.setVisibility(View.VISIBLE);
            ell2.setVisibility(View.VISIBLE);
            ell3.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams a = nsv.getLayoutParams();
            // Returns the scroll view to MATCH_PARENT in place of the fixed root-view height.
            a.height = ViewGroup.LayoutParams.MATCH_PARENT;

            nsv.requestLayout();

            // The host activity must be a BaseActivity; any other host throws ClassCastException
            // here.
            BaseActivity b = (BaseActivity) getActivity();
            b.showTabLayout(true);

            // Clears tile 0's margins and sets its height back to 600, a pixel value like all
            // layout param heights.
            ViewGroup.LayoutParams m = ell0.getLayoutParams();
            if (m instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) m;
                p.setMargins(0, 0, 0, 0);
            }
            m.height = 600;
            ell0.requestLayout();

            // Applies the same margin and height reset to tile 1.
            ViewGroup.LayoutParams m1 = ell1.getLayoutParams();
            if (m1 instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) m1;
                p.setMargins(0, 0, 0, 0);
            }
            m1.height = 600;
            ell1.requestLayout();

            // Tiles 2 and 3 have their margins cleared and a layout pass requested.
            ViewGroup.LayoutParams m2 = ell2.getLayoutParams();
            if (m2 instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) m2;
                p.setMargins(0, 0, 0, 0);
            }
            m1.height = 600;
            ell2.requestLayout();

            ViewGroup.LayoutParams m3 = ell3.getLayoutParams();
            if (m3 instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) m3;
                p.setMargins(0, 0, 0, 0);
            }
            m1.height = 600;
            ell3.requestLayout();


            // Consumes the back press, so the base handling does not run while leaving expanded
            // mode.
            return true;
        }
        // Reached only in grid mode, when fragment0 has no history to go back through.
        return super.onBackPressedSupport();
    }
}
