/*
 * Hosts a WebView in a fragment and connects it to native features. It loads a URL or HTML string
 * from its arguments or setters, and it catches links with custom schemes and payment links. It
 * serves hippiusfile requests from disk and shows loading, skeleton and error views while a page
 * loads. A long press on an image can save it, share it or scan it for a QR code. Page downloads
 * are fetched and opened in a matching viewer. File-chooser, permission and activity results are
 * sent by request code to the waiting WebView callback, to JavaScript through toJS, or to plugin
 * callbacks registered with addFragmentCallBackListener.
 */
package com.zennomex.webview;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.activity.BrowsePictureActivity;
import com.zennomex.baselibrary.activity.PdfViewerActivity;
import com.zennomex.baselibrary.activity.TextViewerActivity;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.communication.IQRCodeProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.decode.IQRCodeProcessor;
import com.zennomex.baselibrary.decode.QRCodeFactory;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.net.SSLHandlerProxy;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.network_monitor.NetworkUtils;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.ShareUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.AdsDragView;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.JSDialog;
import com.zennomex.baselibrary.widget.MyProgressBar;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.baselibrary.widget.PreLoadView;
import com.zennomex.baselibrary.widget.SkeletonView;
import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.baselibrary.widget.dialog.AssemblyDialogFragment;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself to HippiusBridge in initWebView. The IWebViewFragment methods below
 * (toJS, openApplication, fullScreen, closeWebView, setHeaderEnable and others) post to the main
 * thread or pass to the host where they need it.
 */
public class WebViewFragment extends BaseAppFragment implements IWebViewFragment {
    private static final String TAG = "WebViewFragment";
    @Autowired
    IAppsProvider appsProvider;
    @Autowired
    IQRCodeProvider qrCodeProvider;
    /**
     * Request code for the chooser started by take(). onActivityResult uses it to return the
     * picked or captured file to the upload callback that is waiting.
     */
    private static final int FILECHOOSER_RESULTCODE = 8193;

    private boolean immersionBarEnabled = true;
    @BindView(R2.id.ll_container)
    LinearLayout llContainer;
    @BindView(R2.id.card_loading)
    CardView loadingView;
    @BindView(R2.id.iv_loading)
    ImageView ivImage;

    @BindView(R2.id.iv_skeleton)
    SkeletonView ivSkeleton;
    @BindView(R2.id.pb_webView)
    MyProgressBar mProgressBar;
    /**
     * Created in code by initWebView and added to llContainer, not bound from the layout. It is
     * null before onBindView and after onDestroy, and loadUrl, loadData and toJS check for that.
     */
    FixCancelWebView webView;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.status_bar_view)
    View statusBar;
    @BindView(R2.id.warn_view)
    WarnView warnView;
    @BindView(R2.id.empty_view_http_error)
    EmptyView emptyHttpError;
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;
    @BindView(R2.id.v_pre_load)
    PreLoadView vPreLoad;
    @BindView(R2.id.app_drag_view)
    AdsDragView adsDragView;
    private boolean mHideStatusBar = false;
    private static Map<String, String> typeMap = new ArrayMap<>();

    static {
        typeMap.put(".doc", "application/msword");
        typeMap.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        typeMap.put(".xls", "application/vnd.ms-excel");
        typeMap.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        typeMap.put(".pdf", "application/pdf");
        typeMap.put(".ppt", "application/vnd.ms-powerpoint");
        typeMap.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        typeMap.put(".zip", "application/zip");
        typeMap.put(".rar", "application/rar");
    }

    /**
     * Holds the MIME type the WebView reported for each download URL, keyed by that URL, as
     * MyDownloadListener starts each download.
     */
    private Map<String, String> urlMimeType = new HashMap<>();
    /**
     * 广告信息
     */
    private AppAdsInfo2 mAdsInfo;
    /**
     * Read once in onBindView to show or hide darkLayer, so setEnableDarkLayer must be called
     * before the view is bound. disableDarkLayer hides the layer later.
     */
    private boolean enableDarkLayer = true;

    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    /**
     * Passes an empty title rather than null. The title then counts as set, so onReceivedTitle
     * never replaces the header text with the page's own title.
     */
    public static WebViewFragment newInstance(String url) {
        return newInstance(url, false, "", false, null);
    }

    public static WebViewFragment newInstance(String url, boolean hideStatusBar) {
        return newInstance(url, false, "", false, null, hideStatusBar);
    }

    /**
     * Packs the options into the arguments bundle that initArguments reads in onBindView. There is
     * no hideStatusBar key here, so it reads as false and the status bar view stays visible.
     */
    public static WebViewFragment newInstance(String url, boolean headerEnable, String title, boolean rightIconEnable, String tipContent) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("headerEnable", headerEnable);
        args.putString("title", title);
        args.putBoolean("rightIconEnable", rightIconEnable);
        args.putString("tipContent", tipContent);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    //显示广告
    public void showSmallAdsInfo(AppAdsInfo2 adsInfo) {
        // Keeps the ad for onAdsDetail and passes it to the drag view. A null ad hides the view
        // instead. adsDragView is bound from the layout, so this needs the view to exist.
        if (adsInfo != null) {
            mAdsInfo = adsInfo;
            adsDragView.showSmallAdsInfo(adsInfo);
        } else {
            adsDragView.setVisibility(View.GONE);
        }
    }


    @OnClick(R2.id.app_drag_view)
    public void onAdsDetail(View view) {
        // Opens the ad's redirect URL in a new WebActivity with the header shown and the ad title.
        // When the redirect URL is empty, nothing happens.
        if (!StringUtils.isEmpty(mAdsInfo.getRedirectUrl())) {
            WebActivity.startActivity(getActivity(), mAdsInfo.getRedirectUrl(), true, mAdsInfo.getTitle(), null, null);
        }
    }

    private String menuId;
    private String menuName;

    /**
     * Stores the menu id and name that getMenuId and getMenuName report through IWebViewFragment.
     */
    public void setMenuInfo(String menuId, String menuName) {
        this.menuId = menuId;
        this.menuName = menuName;
    }

    public void setEnableDarkLayer(boolean enableDarkLayer) {
        this.enableDarkLayer = enableDarkLayer;
    }

    @Override
    public void disableDarkLayer() {
        darkLayer.setVisibility(View.GONE);
    }

    private String args;

    /**
     * Holds a free-form argument string that getArgs returns unchanged.
     */
    public void setArgs(String args) {
        this.args = args;
    }

    @Override
    public String getArgs() {
        return args;
    }

    @Override
    public String getMenuId() {
        return menuId;
    }

    @Override
    public String getMenuName() {
        return menuName;
    }



    /**
     * Same bundle as the five-argument factory plus hideStatusBar, which onBindView turns into
     * hiding statusBar.
     */
    public static WebViewFragment newInstance(String url, boolean headerEnable, String title, boolean rightIconEnable, String tipContent, boolean hideStatusBar) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("headerEnable", headerEnable);
        args.putString("title", title);
        args.putBoolean("rightIconEnable", rightIconEnable);
        args.putString("tipContent", tipContent);
        args.putBoolean("hideStatusBar", hideStatusBar);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * url and data are filled by initArguments, or by loadUrl and loadData before the WebView
     * exists. onBindView loads url when it is set and falls back to data only when url is null.
     */
    private String url;
    private String data;
    private boolean headerEnable = false;
    private String title = "";
    private boolean rightIconEnable = false;
    private String tipContent = "";

    @Override
    protected void onBindView(Bundle bundle) {
        ARouter.getInstance().inject(this);
        dialogsHelper = new CordovaDialogsHelper(getActivity());
        initWebView();
        initArguments();
        headerBar.setVisibility(headerEnable ? View.VISIBLE : View.GONE);
        headerBar.setTitle(title);
        headerBar.setIvRightIconEnable(rightIconEnable);

        // The tip banner shows only for a non-empty tipContent. A missing key reads as "" through
        // the default in initArguments.
        warnView.setVisibility(!StringUtils.isEmpty(tipContent) ? View.VISIBLE : View.GONE);
        statusBar.setVisibility(mHideStatusBar ? View.GONE : View.VISIBLE);
        warnView.setTipText(tipContent);

        headerBar.setIvRightClickListener(this::onRightIvClick);

        headerBar.setOnBackClickListener(this::onBackClickListener);


        darkLayer.setVisibility(enableDarkLayer ? View.VISIBLE : View.GONE);

        // A URL containing the OAuth authorize path is loaded with a bearer Authorization header
        // and the current Date. Any other URL gets no extra headers on this first load, unlike the
        // public loadUrl, which always adds the token.
        if (url != null) {
            if (url.contains("oauth/oauth/authorize")) {
                Map<String, String> tokenMap = new HashMap<>();
                tokenMap.put("Authorization", "bearer" + " " + Hippius.getAccessToken());
                tokenMap.put("Date", (new Date()).toString());
                LogUtils.d(TAG, "Loading url with authorization: " + url);
                webView.loadUrl(url, tokenMap);
            } else {
                LogUtils.d(TAG, "Loading url: " + url);
                webView.loadUrl(url);
            }
        } else if (data != null) {
            LogUtils.d(TAG, "Loading data: " + data);
            loadData(data);
        }

        // The GIF comes from the theme's web_loading attribute. The card is hidden again in
        // onPageFinished after its fade.
        if (showGifLoading) {
            ImageLoadUtils.loadLocalGif(ivImage, Utils.getResIdAttr(getContext(), R.attr.web_loading, false));
            showHomeLoading();
        }

        if (showSkeletonLoading) {
            //加载GIF
            if (skeletonImg.endsWith("gif")) {
                ImageLoadUtils.loadGifWithOrgId(ivSkeleton.getImageView(), skeletonImg, getBucketName(), getTenantId(), 0, ivSkeleton);
            } else {
                //加载图片
                ImageLoadUtils.loadImageWithOrgId(ivSkeleton.getImageView(), skeletonImg, getBucketName(), getTenantId(), 0, ivSkeleton);
            }
            showSkeletonLoading();
        }

        // Shortcut pages cover the content with vPreLoad until onPageFinished fades it out.
        if (shortCutPage) {
            vPreLoad.setVisibility(View.VISIBLE);
        }

        // The thin progress bar is used only when neither the GIF loader nor the shortcut preload
        // view is showing. onProgressChanged applies the same test before it updates the bar.
        if (!(showGifLoading || shortCutPage)) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Makes a long press on the WebView call onCreateContextMenu below, which opens the image
        // options.
        registerForContextMenu(webView);
    }

    @Override
    public void setNativeTitle(String newTitle) {
        if (headerBar != null) {
            headerBar.setTitle(newTitle);
        }
    }

    /**
     * Reads from the hosting WebActivity and returns null once the fragment is detached.
     * getBucketName below works the same way.
     */
    public String getTenantId() {
        WebActivity activity = (WebActivity) getActivity();
        if (activity != null) {
            return activity.getTenantId();
        }
        return null;
    }

    public String getBucketName() {
        WebActivity activity = (WebActivity) getActivity();
        if (activity != null) {
            return activity.getBuckName();
        }
        return null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result) {
                return;
            }
            int type = result.getType();
            if (type == 5 || type == 8) {
                String url = result.getExtra();
                showOptions(url);
            }
        }
    }

    /**
     * Option positions map to actions in order: 0 saves, 1 shares and 2 scans for a QR code. Each
     * one starts with preDownloadImgFor, so storage permission is checked first.
     */
    private void showOptions(final String url) {
        OptionsPopupDialog optionsPopupDialog = OptionsPopupDialog.newInstance(getContext(),
                new String[]{Utils.getString(R.string.base_save_to_local), Utils.getString(R.string.base_share), Utils.getString(R.string.base_rec_qrcode)});
        optionsPopupDialog.show();
        optionsPopupDialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                optionsPopupDialog.dismiss();
                if (which == 0) { //保存至本地
                    preDownloadImgFor(url, ACTION_FOR_SAVE);
                } else if (which == 1) { //分享
                    preDownloadImgFor(url, ACTION_FOR_SHARE);
                } else if (which == 2) { //识别图中二维码
                    preDownloadImgFor(url, ACTION_FOR_QRCODE);
                }
            }
        });
    }

    /**
     * Action codes carried from the options sheet through preDownloadImgFor, the permission result
     * and downloadImgFor to shareFile, which picks the handler.
     */
    private final int ACTION_FOR_SAVE = 0, ACTION_FOR_SHARE = 1, ACTION_FOR_QRCODE = 2;

    /**
     * If either storage permission is missing, the URL and action wait in urlForDownload and
     * actionForDownload, and code 1452 is requested. onRequestPermissionsResult resumes
     * downloadImgFor from those fields only when all were granted.
     */
    private void preDownloadImgFor(String url, int action) {
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downloadImgFor(url, action);
        } else {
            this.urlForDownload = url;
            this.actionForDownload = action;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1452);
        }
    }

    /**
     * The loading indicator shown here is dismissed by shareImage, saveImage, the QR handlers or a
     * download error. The target folder is worked out once and cached in tempCacheDir. It is the
     * public Downloads directory plus the app's label, for example Downloads/<label>, created if
     * it is missing.
     */
    private void downloadImgFor(final String url, final int action) {
        showLoading();
        if (tempCacheDir == null) {
            Context context = Hippius.getApplicationContext();
            if (context == null) {
                dismissLoading();
                return;
            }
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appName);
            tempCacheDir = file.toString();
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (url != null) {
            if (url.startsWith("file:")) { //本地图片
                String imagePath = url.substring(7);
                String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                File newFile = FileUtils.copyFile(new File(imagePath), tempCacheDir + File.separator, fileName);
                shareFile(action, newFile.toString());
            } else if (url.toLowerCase().startsWith("http")) { //网络图片
                RetrofitDownload2Client.getInstance().downloadFile(url, System.currentTimeMillis() + ".jpg", tempCacheDir, new DownloadCallback() {
                    @Override
                    public void onProgress(String downloadUrl, int progress) {

                    }

                    @Override
                    public void onCompleted(String url, String path) {
                        // The path is the downloaded file. The save and share handlers post their
                        // UI work to the root view themselves, so this callback does not have to
                        // run on the main thread.
                        shareFile(action, path);
                    }

                    @Override
                    public void onPause(String url) {

                    }

                    @Override
                    public void onError(String url, String error) {
                        dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * Cached folder for downloaded or copied images. It is filled on the first downloadImgFor and
     * reused after that.
     */
    private String tempCacheDir;

    /**
     * Dispatches on the action code. QR decoding runs on an RxJava IO thread, while saving and
     * sharing post their work to the main thread.
     */
    private void shareFile(int action, String filePath) {
        if (action == ACTION_FOR_QRCODE) {
            decode(filePath);
        } else if (action == ACTION_FOR_SAVE) {
            saveImage(filePath);
        } else if (action == ACTION_FOR_SHARE) {
            shareImage(filePath);
        }
    }

    /**
     * Runs on the root view's thread so dismissLoading and the share sheet start from the UI
     * thread, whatever thread delivered the file.
     */
    private void shareImage(final String filePath) {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ShareUtil.shareLocalImage(getActivity(), filePath);
            }
        });
    }

    /**
     * Asks the media scanner to index the file so gallery apps list it, then tells the user it is
     * in Downloads. The same post to the root view keeps the toast on the UI thread.
     */
    private void saveImage(final String filePath) {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                MediaScannerConnection.scanFile(getContext(), new String[]{filePath}, new String[]{"image/*"}, null);
                Toast(String.format(Utils.getString("him_save_picture_at", getContext()), "Downloads"));
            }
        });
    }

    /**
     * The file is decoded to a bitmap and scanned on an IO thread. An OutOfMemoryError from
     * decoding is wrapped as an Exception so RxJava sends it to the error consumer instead of
     * rethrowing it as fatal. The temporary image is deleted after its result is emitted, and
     * results and errors are observed on the main thread.
     */
    private void decode(final String filePath) {
        if (filePath != null) {
            final WebViewFragment self = this;
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    File file = new File(filePath);
                    if (file.exists()) {
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeFile(filePath);
                        } catch (OutOfMemoryError e) {
                            throw new Exception(e);
                        }
                        String result = qrCodeProvider.syncDecodeQRCode(bitmap);
                        emitter.onNext(result);
                        file.delete();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    self.onQRCodeResult(s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    self.onQRCodeError(throwable);
                }
            });
        }
    }

    /**
     * QRCodeFactory picks a processor from the decoded text. When none matches, the result is
     * dropped after the loading indicator is dismissed.
     */
    private void onQRCodeResult(String result) {
        dismissLoading();
        IQRCodeProcessor processor = QRCodeFactory.getQRCodeProcessor(result);
        if (processor != null) {
            processor.process(getActivity(), result);
        }
    }

    /**
     * Reached on decode failures, including an out-of-memory bitmap. It shows the no-result
     * message and dismisses the loading indicator.
     */
    private void onQRCodeError(Throwable e) {
        Toast(Utils.getString("zbar_no_result", getContext()));
        dismissLoading();
    }

    private boolean homePage = false;
    private boolean shortCutPage = false;

    /**
     * Also turns on the GIF loader. A later setShowSkeletonLoading turns it off again, so the last
     * of the two calls decides which loader shows.
     */
    public void setHomePage(boolean isHomePage) {
        this.homePage = isHomePage;
        this.showGifLoading = true;
    }

    /**
     * Shortcut pages show vPreLoad instead of the progress bar, and progress updates are not drawn
     * for them.
     */
    public void setShortCutPag(boolean shortCutPage) {
        this.shortCutPage = shortCutPage;
    }

    private boolean showGifLoading = false;

    public void setShowGifLoading(boolean showGifLoading) {
        this.showGifLoading = showGifLoading;
    }

    private boolean showSkeletonLoading = false;

    /**
     * Turns the GIF loader off, so only the skeleton shows. The image name is used in onBindView,
     * so this must be called before the view is bound.
     */
    public void setShowSkeletonLoading(boolean showSkeletonLoading, String skeletonImg) {
        this.showSkeletonLoading = showSkeletonLoading;
        this.showGifLoading = false;
        this.skeletonImg = skeletonImg;
    }

    private String skeletonImg;

    /**
     * Inside a shortcut-app parent, the parent handles back. Otherwise this fragment's
     * onBackPressedSupport steps back in history or closes the activity.
     */
    public void onBackClickListener(View view) {
        if (getParentFragment() instanceof IShortCutAppFragment) {
            IShortCutAppFragment shortCutAppFragment = (IShortCutAppFragment) getParentFragment();
            shortCutAppFragment.onBackPressedSupport();
        } else {
            onBackPressedSupport();
        }

    }

    /**
     * 分享
     */
    public void onRightIvClick(View view) {
        // Sharing is delegated to the host WebActivity. Under any other host the icon does
        // nothing.
        if (getActivity() instanceof WebActivity) {
            ((WebActivity) getActivity()).share();
        }
    }

    public void setImmersionBarEnabled(boolean immersionBarEnabled) {
        this.immersionBarEnabled = immersionBarEnabled;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return immersionBarEnabled;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Only runs when arguments exist. title may come back null, and a null title is what lets
     * onReceivedTitle show the page's own title.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            headerEnable = arguments.getBoolean("headerEnable", false);
            title = arguments.getString("title");
            rightIconEnable = arguments.getBoolean("rightIconEnable", false);
            tipContent = arguments.getString("tipContent", "");
            mHideStatusBar = arguments.getBoolean("hideStatusBar", false);
        }
    }

    private void showHomeLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void dismissHomeLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showSkeletonLoading() {
        ivSkeleton.setVisibility(View.VISIBLE);
    }

    private void dismissSkeletonLoading() {
        ivSkeleton.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Posted to the main looper so that download callbacks and RxJava threads can call it, and
        // the base implementation still runs on the UI thread. dismissLoading below does the same.
        new Handler(Looper.getMainLooper()).post(() -> WebViewFragment.super.showLoading());
    }

    @Override
    public void dismissLoading() {
        new Handler(Looper.getMainLooper()).post(() -> WebViewFragment.super.dismissLoading());
    }

    /**
     * Every load through here carries the bearer token header, including the javascript: URL built
     * by the payment callback. With no WebView yet, or with a null url, the value is only stored
     * in url for onBindView to load.
     */
    public void loadUrl(String url) {
        if (url != null && webView != null) {
            Map<String, String> tokenMap = new HashMap<>();
            tokenMap.put("Authorization", "bearer" + " " + Hippius.getAccessToken());
            webView.loadUrl(url, tokenMap);

        } else {
            this.url = url;
        }
    }

    /**
     * Loads the HTML string as UTF-8 text. Before the WebView exists it is stored in data, which
     * onBindView loads only when url is null.
     */
    public void loadData(String data) {
        if (data != null && webView != null) {
            webView.loadData(data, "text/html; charset=UTF-8", null);
        } else {
            this.data = data;
        }
    }

    private JSDialog dialog;
    private ProgressDialog progressDialog;

    /**
     * Creates the JSDialog on first use and returns the same instance after that.
     */
    private JSDialog getDialog() {
        if (dialog == null) {
            dialog = JSDialog.newInstance(getActivity());
        }
        return dialog;
    }

    private void downloadFile(String url) {
        // Downloads into the external cache directory. Each callback that touches the UI moves to
        // the main thread. A progress value below zero means the size is unknown and shows a
        // spinner with a loading message; otherwise a horizontal bar is set to that percentage.
        // One dialog instance is reused across downloads.
        RetrofitDownload2Client.getInstance().downloadFile(url, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {

            @Override
            public void onProgress(String url, int progress) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(getActivity());
                    }
                    if (progress < 0) {
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setMessage(Utils.getString(R.string.base_loading));
                    } else {
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setProgress(progress);
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onCompleted(String url, String path) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    progressDialog.dismiss();
                    openFile(path, url);
                });
            }

            @Override
            public void onPause(String url) {

            }

            @Override
            public void onError(String url, String error) {
                // The dialog is dismissed on the UI thread, and it is skipped if progress never
                // created it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
                Toast(Utils.getString(R.string.base_download_fail));
            }
        });
    }

    private void openFile(String path, String url) {
        // Tries viewers in a fixed order, matching by substring anywhere in the lower-cased path.
        // A path containing "pdf" goes to the PDF viewer, and one containing "html" is loaded back
        // into this WebView as a file URL. Next, the URL's probed content type sends images to the
        // picture browser and text to the text viewer. Anything else goes to an external
        // ACTION_VIEW activity.
        if (path.toLowerCase().contains("pdf")) {
            PdfViewerActivity.startActivity(getActivity(), path);
            return;
        } else if (path.toLowerCase().contains("html")) {
            //h5预览
            loadUrl("file://" + path);
            return;
        }
        String contentType = getContentType(url);
        if (contentType != null && contentType.contains("image")) {
            BrowsePictureActivity.startActivity(getActivity(), 0, path);
            return;
        } else if (contentType != null && contentType.contains("text")) {
            TextViewerActivity.startActivity(getActivity(), path);
            return;
        }
        File file = new File(path);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = getMIMEType(url);
        if ("*/*".equals(type)) {
            type = getMIMEType(path);
        }

        Uri finalUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            finalUri = FileProvider.getUriForFile(Hippius.getApplicationContext(), Hippius.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            finalUri = Uri.fromFile(file);
        }
        intent.setDataAndType(finalUri, type);
        // When no activity handles the type, starting it throws. The exception is caught and a
        // not-supported toast is shown.
        try {
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            Toast(Utils.getString(R.string.base_not_support_file));
        }
    }

    /**
     * Set before a reload or a history step, and cleared in onProgressChanged when a page reaches
     * 100, which then hides the network error view. refreshWebView sets it only while the network
     * is available, so an offline retry leaves the error view in place.
     */
    private boolean isBackPage = false;

    public void refreshWebView(View view) {
        // Reloads when the WebView still shows the fragment's url. After navigating elsewhere it
        // loads url again through loadUrl, which adds the token header.
        String webUrl = webView.getUrl();
        if (webUrl != null && webUrl.equals(url)) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                isBackPage = true;
            }
            webView.reload();
        } else {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                isBackPage = true;
            }
            loadUrl(url);
        }
    }

    private void initWebView() {
        // The WebView is created here, not inflated, and fills llContainer. All settings and
        // clients below must be in place before onBindView loads the first page.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new FixCancelWebView(getActivity());
        clearCache();
        webView.setLayoutParams(params);
        llContainer.addView(webView);

        webView.requestFocus();

        // Cookies are accepted, including third-party cookies for this WebView from Lollipop on.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        cookieManager.acceptCookie();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setTextZoom(100);

        // Appends " DarkMode/Y" or " DarkMode/N" to the user agent, following the system dark
        // mode. It is left as is when the fragment has no context.
        String userAgent = webSettings.getUserAgentString();
        if (getContext() != null) {
            webSettings.setUserAgentString(userAgent + " DarkMode/" + (Utils.isDarkModeStatus(getContext()) ? "Y" : "N"));
        }
        webView.setDownloadListener(new MyDownloadListener());
        webView.setLongClickable(false);

        // HippiusBridge is exposed to page scripts as the global HandBridge object and holds this
        // fragment for its calls.
        webView.addJavascriptInterface(new HippiusBridge(this), "HandBridge");
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebView.setWebContentsDebuggingEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (url.startsWith("hippius://openmenu")) {
                    Uri parsedUri = Uri.parse(url);
                    Set<String> params = parsedUri.getQueryParameterNames();
                    String menuCode = parsedUri.getQueryParameter("menucode");

                    Application application = appsProvider.getApplicationByCode(menuCode);
                    JSONObject argsJson = new JSONObject();
                    for (String key : params) {
                        String value = parsedUri.getQueryParameter(key);
                        try {
                            argsJson.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (application != null) {
                        openApplication(application, argsJson);
                    }
                    return true;
                }
                if (getActivity() != null) {
                    // payInterceptorWithUrl returns true when it takes over the URL. When the
                    // payment later reports a non-empty result code, the page's AliPayBackAction
                    // function is called with that code and the return URL, through loadUrl on the
                    // UI thread.
                    final PayTask task = new PayTask(getActivity());
                    if (task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(H5PayResultModel result) {
                            final String url = result.getReturnUrl();
                            final String resultCode = result.getResultCode();
                            if (!TextUtils.isEmpty(resultCode)) {
                                final String result2 = String.format("javascript:AliPayBackAction('%s','%s')", resultCode, url);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadUrl(result2);
                                    }
                                });
                            }
                        }
                    })) {
                        return true;
                    }
                }
                // Web and file URLs are normally left to the WebView by returning false. Those
                // containing "bcebos.com" are loaded with loadUrl here instead, and the original
                // navigation is consumed.
                if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("file://")) {
                    if (url != null && url.contains("bcebos.com")) {
                        webView.loadUrl(url);
                        return true;
                    }
                    return false;
                } else {
                    // Other schemes, such as tel:, are offered to the system with ACTION_VIEW.
                    // When nothing handles one, the exception is ignored and the link is still
                    // consumed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (description != null && description.contains("ERR_FILE_NOT_FOUND") && failingUrl.equals(url)) {
                    emptyHttpError.setVisibility(View.VISIBLE);
                    //需要判断是在快应用中还是在普通容器中
                    if (getParentFragment() instanceof IShortCutAppFragment) {
                        emptyHttpError.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
                        IShortCutAppFragment shortCutAppFragment = (IShortCutAppFragment) getParentFragment();
                        new Handler(Looper.getMainLooper()).post(() -> {
                            shortCutAppFragment.setScreenWebHeight(index, Utils.getDimen(R.dimen.dp_230));
                        });
                    }
                } else if (description != null && description.contains("ERR_INTERNET_DISCONNECTED")) {
                    // The offline picture follows the global empty-state style. The view's refresh
                    // action calls refreshWebView. In a non-fullscreen shortcut slot the picture
                    // is hidden.
                    if (GlobalConfigUtils.isEmptyStateConfigDefault()) {
                        emptyHttpError.setSrc(R.drawable.base_no_net);
                    } else {
                        emptyHttpError.setSrc(R.drawable.base_no_net_style1);
                    }

                    emptyHttpError.setMainTitle(Utils.getString(R.string.base_net_error), 0);
                    emptyHttpError.setText(Utils.getString(R.string.base_check_and_try_later));
                    emptyHttpError.setVisibility(View.VISIBLE);
                    if (getParentFragment() instanceof IShortCutAppFragment) {//在快应用中非全屏时隐藏图片
                        IShortCutAppFragment shortCutAppFragment = (IShortCutAppFragment) getParentFragment();
                        boolean isFullScreen = shortCutAppFragment.isFullScreenWeb();
                        if (!isFullScreen) {
                            emptyHttpError.setImageVisibility(View.GONE);
                        }
                    }

                    emptyHttpError.setOnRefreshListener(WebViewFragment.this::refreshWebView);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.e(TAG, "WebView onReceivedSslError: " + error.getUrl());
                SSLHandlerProxy sslHandlerProxy = new SSLHandlerProxy();
                if (!sslHandlerProxy.onWebViewSSLError(handler, error)) {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.trim().startsWith("hippiusfile")) {
                    try {
                        String filePath = new File(url.replace("hippiusfile://","")).getCanonicalPath();
                        // Only the app's files and shared storage are served, not its other data.
                        if (!filePath.startsWith(view.getContext().getFilesDir().getCanonicalPath() + File.separator)
                                && !filePath.startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator)) {
                            return super.shouldInterceptRequest(view, url);
                        }
                        FileInputStream stream = new FileInputStream(filePath);
                        String mimeType = getMimeTypeFromPath(filePath);
                        return new WebResourceResponse(mimeType,"UTF-8", stream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldInterceptRequest(view, url);
                    }
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:console.log('android print:onPageFinished')");

                loadingView.animate().alpha(0).setDuration(200).start();
                if (showGifLoading || showSkeletonLoading) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissHomeLoading();
                            dismissSkeletonLoading();
                        }
                    }, 200);

                }

                vPreLoad.animate().alpha(0).setDuration(200).start();
                if (shortCutPage) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vPreLoad.setVisibility(View.GONE);
                        }
                    }, 200);
                }
                if (headerEnable) {
                    headerBar.setCloseVisibility(view.canGoBack());
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // Makes the skeleton fade in onProgressChanged run only for the first page that
            // reaches 100 percent.
            private boolean firstDismiss = true;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Bundle arguments = getArguments();
                if (arguments != null) {
                    String mTitle = arguments.getString("title");

                    if (mTitle == null) {
                        headerBar.setTitle(title);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                ViewGroup parent = ((ViewGroup) webView.getParent());
                parent.removeView(webView);
                view.setBackgroundColor(getContext().getResources().getColor(R.color.black));
                parent.addView(view);
                this.myView = view;
                setFullScreen();
                headerBar.setVisibility(View.GONE);
            }

            private void setFullScreen() {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // The custom view currently shown in place of the WebView, or null when none is.
            View myView;

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (myView != null) {
                    ViewGroup parent = ((ViewGroup) myView.getParent());
                    parent.removeView(myView);
                    parent.addView(webView);
                    myView = null;
                    headerBar.setVisibility(headerEnable ? View.VISIBLE : View.GONE);
                    quitFullScreen();
                }
            }

            private void quitFullScreen() {
                // Clears the fullscreen flag in the window attributes, then also clears the
                // no-limits layout flag.
                final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                String permissions[] = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                if (hasPermissions(permissions)) {
                    callback.invoke(origin, true, true);
                } else {
                    locationCallBack = callback;
                    locationOrigin = origin;
                    requestPermissions(permissions, REQUEST_LOCATION);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                dialogsHelper.showAlert(message, new CordovaDialogsHelper.Result() {
                    @Override
                    public void gotResult(boolean success, String value) {
                        if (success) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                dialogsHelper.showConfirm(message, new CordovaDialogsHelper.Result() {
                    @Override
                    public void gotResult(boolean success, String value) {
                        if (success) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String origin, String message, String defaultValue, final JsPromptResult result) {
                if (defaultValue.startsWith("gap")) {
                    result.confirm("");
                } else {
                    dialogsHelper.showPrompt(message, defaultValue, new CordovaDialogsHelper.Result() {
                        @Override
                        public void gotResult(boolean success, String value) {
                            if (success) {
                                result.confirm(value);
                            } else {
                                result.cancel();
                            }
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                preTake();
                return true;
            }


            // These overloads carry no @Override and use the single-URI callback. All three store
            // it in mUploadMessage and go through preTake, like the newer path.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {

                mUploadMessage = uploadMsgs;
                preTake();

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                preTake();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                mUploadMessage = uploadMsg;
                preTake();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100 && isBackPage) {
                    isBackPage = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emptyHttpError.setVisibility(View.GONE);
                        }
                    }, 100);
                }
                if (!(showGifLoading || shortCutPage)) {
                    mProgressBar.setAnimateProgress(newProgress);
                }
                if (newProgress == 100 && firstDismiss) {
                    firstDismiss = false;
                    ivSkeleton.animate().alpha(0).setDuration(350);
                    new Handler().postDelayed(() -> {
                        dismissSkeletonLoading();
                    }, 350);
                }
            }

        });


    }

    /**
     * Takes the text after the last dot, lower-cased, and asks MimeTypeMap, except that "3ga" and
     * "js" are answered directly. For "/x/Main.JS" this gives "text/javascript". With no dot the
     * whole string is looked up, and an unknown extension gives null.
     */
    private String getMimeTypeFromPath(String url) {
        String extension = url;
        int lastDot = extension.lastIndexOf('.');
        if (lastDot != -1) {
            extension = extension.substring(lastDot + 1);
        }
        extension = extension.toLowerCase(Locale.getDefault());
        if (extension.equals("3ga")) {
            return "audio/3gpp";
        } else if (extension.equals("js")) {
            return "text/javascript";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Below Marshmallow there are no runtime permissions, so the chooser opens at once. Otherwise
     * only the missing ones of camera and write storage are requested under REQUEST_CAMERA, and
     * take() runs from onRequestPermissionsResult when all are granted.
     */
    private void preTake() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            boolean hasCameraPermission2 = hasCameraPermission == PackageManager.PERMISSION_GRANTED;
            int hasStoragePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasStoragePermission2 = hasStoragePermission == PackageManager.PERMISSION_GRANTED;

            String[] permissions = new String[0];
            if (!hasCameraPermission2 && !hasStoragePermission2) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (!hasCameraPermission2) {
                permissions = new String[]{Manifest.permission.CAMERA};
            } else if (!hasStoragePermission2) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            if (!hasCameraPermission2 || !hasStoragePermission2) {
                requestPermissions(permissions, REQUEST_CAMERA);
            } else {
                take();
            }
        } else {
            take();
        }
    }

    /**
     * File URI the camera apps are told to write to. onActivityResult falls back to it when the
     * chooser returns OK without data.
     */
    private Uri imageUri;

    private void take() {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        // Each capture gets a new name built from the current time in milliseconds,
        // IMG_<millis>.jpg, inside Pictures/MyApp.
        imageUri = Uri.fromFile(new File(imageStorageDir + File.separator + "IMG_" +
                String.valueOf(System.currentTimeMillis()) + ".jpg"));

        // One capture intent is made for each installed camera activity. Each is pinned to that
        // activity and told to save to imageUri.
        List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getContext().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);
        }

        // The chooser lists document pickers for any type, with the camera intents added as extra
        // entries, and reports to FILECHOOSER_RESULTCODE.
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent chooserIntent = Intent.createChooser(i, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_START_APPLICATION && resultCode == Activity.RESULT_OK) {
            onApplicationResult(intent);
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if ((null == mUploadMessage) && (null == mUploadCallbackAboveL)) {
                return;
            }
            Uri result;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            } else {
                result = null;
            }
            // The multi-file callback comes first. The single-URI callback gets the returned data,
            // or the camera file when the result is OK without data, or null on cancel. It is
            // cleared in each case, so it is answered once.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                if (null != mUploadMessage) {
                    if (result != null) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    } else if (resultCode == Activity.RESULT_OK) {
                        mUploadMessage.onReceiveValue(imageUri);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
            }
        } else {
            for (HippiusPlugin.FragmentCallback callback : callbacks) {
                callback.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    private void onApplicationResult(Intent intent) {
        // Without an intent the callback receives an empty string. The name stored by
        // openApplicationForResult is used, and it stays set for later results.
        String applicationResult = intent == null ? "" : intent.getStringExtra("intent_application_result");
        if (resultCallback != null) {
            toJS(resultCallback, applicationResult);
        }
    }

    @Override
    public void toJS(String methodName, String param) {
        final String result = String.format("javascript:%s('%s')", methodName, param != null ? param.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") : param);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (webView == null) {
                return;
            }
            webView.loadUrl(result);
        });
    }

    /**
     * On OK with no intent, a camera app took the photo, so imageUri is turned into a media
     * content URI. With an intent, the clip data items are collected, but a non-null data string
     * replaces them with one URI. That URI is the file path found by Utils.getPath when possible,
     * or else the raw data URI.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                imageUri = Utils.getImageContentUri(getContext(), imageUri.getPath());
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    String uri = null;
                    try {
                        uri = Utils.getPath(getContext(), Uri.parse(dataString));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (uri != null) {
                        results = new Uri[]{Uri.fromFile(new File(uri))};
                    } else {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // When an OK result gave neither clip data nor a data string, the camera file is used.
            if (results == null) {
                imageUri = Utils.getImageContentUri(getContext(), imageUri.getPath());
                results = new Uri[]{imageUri};
            }
        }
        // A cancelled or failed pick gets an empty array, because the WebView expects each chooser
        // callback to be answered. The field is cleared so the next chooser starts fresh.
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            results = new Uri[]{};
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1452) {
            if (Utils.isAllPermissionGranted(grantResults)) {
                downloadImgFor(urlForDownload, actionForDownload);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (Utils.isAllPermissionGranted(grantResults)) {
                take();
            } else {
                Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.hd_permission_camera_storage), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_LOCATION) {
            if (hasPermissions(permissions)) {
                if (locationCallBack != null) {
                    locationCallBack.invoke(locationOrigin, true, true);
                }
            }
        } else {
            for (HippiusPlugin.FragmentCallback callback : callbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onDestroyView() {
        clearCache();
        super.onDestroyView();
        for (HippiusPlugin.FragmentCallback callback : callbacks) {
            callback.onDestroyView();
        }
    }

    /**
     * Called when the page starts a download. It records the URL and its MIME type, then downloads
     * at once if storage access is granted, or else requests the permissions under code 402.
     */
    private class MyDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            WebViewFragment.this.downloadUrl = url;
            WebViewFragment.this.urlMimeType.put(url, mimetype);
            if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                downloadFile(url);
            } else {
                WebViewFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 402);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webView.canGoBack()) {
            isBackPage = true;
            webView.goBack();
            return true;
        }

        if (getParentFragment() instanceof IShortCutAppFragment) {
            return super.onBackPressedSupport();
        } else {
            getActivity().finish();
            return true;
        }

    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_fragment_webview;
    }

    @Override
    public void initImmersionBar() {
        // keyboardEnable lets the bar library adjust for the soft keyboard, and
        // statusBarDarkFont(false) keeps light status bar text.
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(false).init();  //初始化状态栏样式
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String code) {
        // Maintenance status for a menu id is looked up through the injected apps provider.
        return appsProvider.getMaintenanceInfoByMenuId(code);
    }

    private String resultCallback;

    /**
     * 打开应用，传入回调名时等待返回结果
     */
    @Override
    public void openApplicationForResult(Application application, JSONObject args, String callback) {
        if (args != null) {
            application.setArgsExtra(args.toString());
        }
        if (callback != null) {
            this.resultCallback = callback;
            openApplicationForResult(application, REQUEST_START_APPLICATION, this, true);
        } else {
            openApplication(application, true);
        }
    }

    @Override
    public void openApplication(Application application, JSONObject args) {
        openApplicationForResult(application, args, null);
    }

    /**
     * 原生跳转给H5的返回值
     */
    @Override
    public void setBackResult(String backResult) {
        if (getActivity() != null) {
            ((WebActivity) getActivity()).setCallBackResult(backResult);
        }
    }

    @Override
    public void closeWebView() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AssemblyDialogFragment) {
            ((AssemblyDialogFragment) parentFragment).dismiss();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public String getOriginUrl() {
        return webView.getOriginalUrl();
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    /**
     * Plugins registered here receive activity results, permission results and onDestroyView for
     * the codes this fragment does not handle, in the order they were added.
     */
    private ArrayList<HippiusPlugin.FragmentCallback> callbacks = new ArrayList<>();

    @Override
    public void addFragmentCallBackListener(HippiusPlugin.FragmentCallback callback) {
        callbacks.add(callback);

    }

    /**
     * Upload callbacks from the file chooser, one for single-URI and one for multi-URI. At most
     * one of them is answered per chooser result, and each is cleared after it is answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private CordovaDialogsHelper dialogsHelper;

    /**
     * Image URL and action held while storage permission is requested under code 1452.
     */
    private String urlForDownload;
    private int actionForDownload;
    private String downloadUrl;

    /**
     * Geolocation callback and origin held while location permission is requested under
     * REQUEST_LOCATION.
     */
    private GeolocationPermissions.Callback locationCallBack;
    private String locationOrigin;

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                if (isAdded()) {
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                }
                clearCache();
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
                webView = null;
            }

        } catch (Exception e) {
            //忽略销毁过程中的异常
        }
        super.onDestroy();
    }

    /**
     * This fragment's slot in a shortcut-app parent. It is sent with fullScreenWeb and
     * setScreenWebHeight so the parent resizes the right page.
     */
    int index = 0;

    public void setIndex(int index) {//设置索引
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void fullScreen() {
        // Posted to the main thread. It only has an effect inside a shortcut-app parent, which
        // enlarges the slot given by index. smallScreen below restores it the same way.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getParentFragment() instanceof IShortCutAppFragment) {
                IShortCutAppFragment shortCutAppFragment = (IShortCutAppFragment) getParentFragment();
                shortCutAppFragment.fullScreenWeb(index);
            }
        });
    }

    @Override
    public void smallScreen() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getParentFragment() instanceof IShortCutAppFragment) {
                IShortCutAppFragment shortCutAppFragment = (IShortCutAppFragment) getParentFragment();
                shortCutAppFragment.smallScreenWeb();
            }
        });
    }

    @Override
    public void setHeaderEnable(final boolean flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                headerEnable = flag;
                headerBar.setVisibility(headerEnable ? View.VISIBLE : View.GONE);
                getRootView().invalidate();
            }
        });
    }

    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult. Each must differ
     * from the others and from the literal codes 1452 and 402 used for storage.
     */
    public static final int REQUEST_START_APPLICATION = 8;
    private static final int REQUEST_CAMERA = 8192;
    private static final int REQUEST_LOCATION = 16386;

    private void clearCache() {
    }

    private String getMIMEType(String file) {
        int dotIndex = file.lastIndexOf(".");
        if (dotIndex < 0) {
            return "*/*";
        }
        String end = (file.substring(dotIndex, file.length())).toLowerCase();
        if (end == "") return "*/*";
        String type = typeMap.get(end);
        if (type == null) return "*/*";
        return type;
    }

    /**
     * Probes the content type through java.nio from Android O on. It returns null on older
     * versions, when the probe fails with an IOException, or when no type is found.
     */
    public static String getContentType(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path source = Paths.get(filePath);
            String type = null;
            try {
                type = Files.probeContentType(source);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return type;
        }
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
