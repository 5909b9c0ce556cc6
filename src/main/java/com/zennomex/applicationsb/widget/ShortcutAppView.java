/*
 * A card-style tile that hosts a WebViewFragment in its own container and layers download-progress
 * and maintenance overlays on top of the page. The constructor inflates the layout, binds the
 * child views and commits a fragment into the container whose id the caller supplies. loadUrl
 * records the address so that fullScreen(false) can swap in a fresh fragment and reload it. The
 * download methods share two pieces of state: mChildApplication, which is set when a download
 * starts and cleared at 100, and the progress value of cpProgress. Both decide whether the click
 * listeners get attached and whether they fire.
 */
package com.zennomex.applicationsb.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView2;
import com.zennomex.baselibrary.widget.EventCardView;
import com.zennomex.baselibrary.widget.refresh.CircleProgressView;
import com.zennomex.webview.WebViewFragment;

/**
 * 快捷应用自定义view
 */

public class ShortcutAppView extends FrameLayout {

    private static final String TAG = ShortcutAppView.class.getSimpleName();

    private FragmentManager mFragmentManager;
    /**
     * The caller's container id is given to flContainer and used as the target of every fragment
     * replace, so each tile needs a distinct id.
     */
    private int mContainerId = 0;
    private String resUrl;
    public String getResUrl() {
        return resUrl;
    }

    /**
     * This does nothing until the fragment has a WebView. Any exception from stopping, clearing or
     * destroying it is swallowed.
     */
    public void stopLoading() {
        if (mWebViewFragment != null) {
            if (mWebViewFragment.getWebView() != null) {
                try {
                    mWebViewFragment.getWebView().stopLoading();
                    mWebViewFragment.getWebView().clearCache(true);
                    mWebViewFragment.getWebView().destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * This is non-null while a child download is in progress. setChildAppProgress sets it,
     * setProgress(100) clears it, and while it is set taps on forceView are ignored.
     */
    private Application mChildApplication;

    public ShortcutAppView(Context context, int containerId, FragmentManager fragmentManager) {
        super(context);
        init(context, containerId, fragmentManager);
    }

    /**
     * Returns null when no child download has been recorded.
     */
    public String getChildResUrl() {
        if (mChildApplication != null) {
            return mChildApplication.getMenuResource();
        }
        return null;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    //--------------------------------------------public method--------------------------------------------------

    public String getUrl() {
        return mUrl;
    }

    /**
     * The name is kept because setInitDownloadView formats it into its title, so this should be
     * called before that method.
     */
    public void setMenuInfo(String sourceMenuId, String menuName) {
        this.mMenuName = menuName;
        if (mWebViewFragment != null) {
            mWebViewFragment.setMenuInfo(sourceMenuId, menuName);
        }
    }

    @Override
    public void setId(@IdRes int id) {
        // Keeps the hosted fragment's index equal to this view's id. fullScreen does the same for
        // the fragment it creates.
        super.setId(id);
        if (mWebViewFragment != null) {
            mWebViewFragment.setIndex(id);
        }
    }

    private String mUrl;
    private String mMenuName;
    private WebViewFragment mWebViewFragment;
    private EventCardView cardView;
    private EmptyView2 emptyView;
    private ImageView ivInstallableStyle1;
    private CardView shadowEmpty;
    private FrameLayout flContainer;
    private CircleProgressView cpProgress;
    private TextView tvProgressTitle;
    private RelativeLayout forceView, rltDownloadView;
    private TextView tvTitle, tvDown;
    private CardView shadowLayout;
    private int dp7;
    private int dp8;
    private int dp4;
    private int dp10;
    private int dp5;

    private void init(Context context, int containerId, FragmentManager fragmentManager) {
        // Dimensions are read once here and reused by fullScreen.
        dp7 = Utils.getDimen(R.dimen.dp_7);
        dp8 = Utils.getDimen(R.dimen.dp_8);
        dp4 = Utils.getDimen(R.dimen.dp_4);
        dp10 = Utils.getDimen(R.dimen.dp_10);
        dp5 = Utils.getDimen(R.dimen.dp_5);

        this.mContainerId = containerId;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.app_item_shortcut_application, this);
        this.mFragmentManager = fragmentManager;

        forceView = (RelativeLayout) view.findViewById(R.id.force_view);
        cardView = view.findViewById(R.id.cardview);
        emptyView = view.findViewById(R.id.empty_view);
        ivInstallableStyle1 = view.findViewById(R.id.iv_image1);
        shadowEmpty = view.findViewById(R.id.shadow_empty);
        flContainer = view.findViewById(R.id.ft_web_container);
        cpProgress = view.findViewById(R.id.cp_progress);
        tvProgressTitle = view.findViewById(R.id.tv_progress_title);
        rltDownloadView = view.findViewById(R.id.rlt_download_view);
        tvTitle = view.findViewById(R.id.tv_short_app_title);
        tvDown = view.findViewById(R.id.tv_down);
        shadowLayout = view.findViewById(R.id.layout_shadow);
        // The container gets its id before the transaction is committed, because replace looks up
        // its container by this id when the transaction runs.
        flContainer.setId(mContainerId);

        mWebViewFragment = WebViewFragment.newInstance();

        // The default loading config uses the GIF loader without the shortcut page mode; any other
        // config reverses both flags.
        if (GlobalConfigUtils.isLoadingConfigDefault()) {
            mWebViewFragment.setShowGifLoading(true);
            mWebViewFragment.setShortCutPag(false);
        } else {
            mWebViewFragment.setShowGifLoading(false);
            mWebViewFragment.setShortCutPag(true);
        }
        mWebViewFragment.setImmersionBarEnabled(false);
        mFragmentManager.beginTransaction().replace(mContainerId, mWebViewFragment).commit();

        // The default empty-state config takes the installable image from a theme attribute.
        // Otherwise fixed drawables are used for both the empty view and the image.
        if (GlobalConfigUtils.isEmptyStateConfigDefault()) {
            ivInstallableStyle1.setImageResource(Utils.getResIdAttr(getContext(), R.attr.app_installable, false));
        } else {
            emptyView.setSrc(R.drawable.base_empty_app_main_style1);
            ivInstallableStyle1.setImageResource(R.drawable.app_application_installed_style1);
        }
    }

    public Application getChildApplication() {
        return mChildApplication;
    }

    /**
     * Only the first call takes effect; later calls return early until setProgress(100) clears
     * mChildApplication. The call shows the overlay, the progress ring and a title with the
     * child's menu name formatted in.
     */
    public void setChildAppProgress(Application childApplication) {
        if (mChildApplication != null) {
            return;
        }
        mChildApplication = childApplication;
        tvProgressTitle.setText(String.format(Utils.getString(R.string.base_some_app_down), childApplication.getMenuName()));
        forceView.setVisibility(VISIBLE);
        cpProgress.setVisibility(VISIBLE);
        tvProgressTitle.setVisibility(VISIBLE);

    }

    /**
     * The title text is updated even when the view is being hidden.
     */
    public void setInitDownloadView(boolean show) {
        rltDownloadView.setVisibility(show ? VISIBLE : GONE);
        tvTitle.setText(String.format(Utils.getString(R.string.base_shortcut_app_install), mMenuName));
    }

    public void setForceView(boolean show) {
        forceView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * For example, setProgress(40) shows the overlay, hides the install prompt and sets the ring
     * to 40. setProgress(100) hides the ring and title, resets the title text, forgets the child
     * app and hides the overlay again.
     */
    public void setProgress(int progress) {
        forceView.setVisibility(VISIBLE);
        forceView.setBackgroundColor(Color.parseColor("#D8FAFAFA"));
        if (rltDownloadView.getVisibility() == VISIBLE) {
            rltDownloadView.setVisibility(GONE);
        }


        if (progress == 100) {
            cpProgress.setVisibility(GONE);
            tvProgressTitle.setVisibility(GONE);
            tvProgressTitle.setText(Utils.getString(R.string.base_shortcut_app_down));
            mChildApplication = null;
            forceView.setVisibility(GONE);
        } else {
            // The ring and title come back if an earlier 100 hid them.
            if (cpProgress.getVisibility() == GONE) {
                cpProgress.setVisibility(VISIBLE);
                tvProgressTitle.setVisibility(VISIBLE);
            }
            cpProgress.setProgress(progress);
        }
    }

    public void setDownloadPause(boolean isPause) {
        cpProgress.setPause(isPause);
    }

    public void setProgressViewOnClickListener(OnClickListener listener) {
        // The pause flag is flipped before the caller's listener runs, so the listener sees the
        // new state through getPause.
        cpProgress.setOnClickListener(v -> {
            cpProgress.setPause(!cpProgress.getPause());
            listener.onClick(v);
        });
    }

    public void setInitDownViewOnClickListener(OnClickListener listener) {
        // The check runs only at registration time. For example, a progress of 50 returns without
        // attaching anything, while 0 or 100 attaches the listener.
        if (cpProgress.getProgress() > 0 && cpProgress.getProgress() < 100) {
            return;
        }
        tvDown.setOnClickListener(v -> listener.onClick(v));
    }

    public void setForceViewOnClickListener(OnClickListener listener) {
        // Uses the same registration-time check as above. The tap is also ignored whenever a child
        // download is recorded.
        if (cpProgress.getProgress() > 0 && cpProgress.getProgress() < 100) {
            return;
        }
        forceView.setOnClickListener(l ->
        {
            if (mChildApplication == null) {
                listener.onClick(l);
            }
        });
    }

    public void setMaintenance(boolean isMaintenance) {
        // The shadow and the empty view are always shown or hidden together.
        if (isMaintenance) {
            shadowEmpty.setVisibility(VISIBLE);
            emptyView.setVisibility(VISIBLE);
        } else {
            shadowEmpty.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * 加载Url
     *
     * @param url
     */
    public void loadUrl(String url) {
        // The address is stored so that fullScreen(false) can reload it in a new fragment.
        mUrl = url;
        mWebViewFragment.loadUrl(url);
    }


    public void setOnClickListener(OnClickListener listener) {
        // The listener goes on the inner card, not on this frame, and it receives this tile rather
        // than the card as its view.
        cardView.setOnClickListener((v) -> listener.onClick(ShortcutAppView.this));
    }

    /**
     * Both navigation calls go to whichever fragment is current, including one created by
     * fullScreen.
     */
    public boolean canGoBack() {
        return mWebViewFragment.canGoBack();
    }

    public void goBack() {
        mWebViewFragment.goBack();
    }

    public void fullScreen(boolean isFullScreen) {
        // Leaving full screen builds a new fragment, puts it in the same container, syncs its
        // index with the view id and reloads mUrl. Entering full screen keeps the current
        // fragment.
        if (!isFullScreen) {
            mWebViewFragment = WebViewFragment.newInstance();
            mWebViewFragment.setImmersionBarEnabled(false);
            mFragmentManager.beginTransaction().replace(mContainerId, mWebViewFragment).commit();
            if (mWebViewFragment != null) {
                mWebViewFragment.setIndex(getId());
            }
            loadUrl(mUrl);
        }

        // A factor of 0 sets margins, padding and corner radii to zero for full screen, and 1
        // restores them. For example, the left margin becomes dp10 × 0 = 0.
        int factor = isFullScreen ? 0 : 1;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shadowLayout.getLayoutParams();

        layoutParams.leftMargin = dp10 * factor;
        layoutParams.rightMargin = dp10 * factor;
        layoutParams.topMargin = dp10 * factor;

        shadowLayout.setPadding(Utils.getDimen(R.dimen.dp_3) * factor, Utils.getDimen(R.dimen.dp_3) * factor, Utils.getDimen(R.dimen.dp_3) * factor, Utils.getDimen(R.dimen.dp_3) * factor);

        shadowLayout.setRadius(dp4 * factor);
        cardView.setRadius(dp4 * factor);
    }
}
