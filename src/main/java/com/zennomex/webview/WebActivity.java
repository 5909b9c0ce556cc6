/*
 * Hosts a WebViewFragment in an activity that is configured entirely from Intent extras. The
 * static launchers pack the URL, header flag, title, menu data and message into an Intent.
 * onCreate picks the screen orientation before the base class builds the screen, and onBindView
 * reads the remaining extras, resolves the tenant through IAppsProvider for menu launches, loads
 * the fragment and may show an ad dialog. share and onMessageFord build link data from the current
 * Message. finish and back set a result first, and onActivityResult passes results on to
 * registered fragments and to UMShareAPI.
 */
package com.zennomex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.AdsDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

public class WebActivity extends BaseActivity {

    private static final String TAG = WebActivity.class.getSimpleName();


    /**
     * Extra keys: HEADER_ENABLE, TITLE and URL are public so other classes can build the Intent
     * themselves, while the private ones are written only by the launchers in this class.
     */
    public static final String HEADER_ENABLE = "headerEnable";
    public static final String TITLE = "title";
    public static final String URL = "url";

    private static final String MENU_ID = "menuId";
    private static final String MENU_NAME = "menuName";
    private static final String TENANT_ID = "tenantId";
    private static final String PUSH_EXTRAS = "push_extras";
    private static final String ARGS_EXTRAS = "args_extras";
    private static final String BANNER_SPLASH_EXTRAS = "banner_splash_extras";
    private static final String MESSAGE = "message";


    private static final String ORIENTATION = "orientation";
    private static final String RIGHT_IV_ENABLE = "rightIvEnable";
    private static final String SKELETON_SCREEN = "skeleton_screen";
    private static final String START_APPLICATION_FOR_RESULT = "startApplicationForResult";

    /**
     * Key of the string extra in the result Intent, which onCallBackResult adds only when the
     * launch used request code 8.
     */
    public static final String INTENT_APPLICATION_RESULT = "intent_application_result";


    /**
     * Plain launch with the header off, an empty title and no message or tenant; it ends in the
     * seven-argument startActivity with a null skeleton screen.
     */
    public static void startActivity(Activity activity, String url) {
        startActivity(activity, url, false, "", null, null);
    }

    public static void startActivity(Activity activity, String url, boolean headerEnable) {
        startActivity(activity, url, headerEnable, "", null, null);
    }

    /**
     * Always shows the header and sets only the URL, title and header flag, so onBindView sees no
     * menu id and skips its menu branch.
     */
    public static void startActivityForResult(Activity activity, String url, String
            title, int requestCode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.URL, url);
        intent.putExtra(WebActivity.TITLE, title);
        intent.putExtra(WebActivity.HEADER_ENABLE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Despite its name this starts for a result with request code 1, so the caller's
     * onActivityResult receives code 1.
     */
    public static void startActivity(Activity activity, String url, Application application, int displayType) {
        startActivityForResult(activity, url, application, displayType, 1);
    }

    /**
     * Accepts an Activity or an androidx Fragment as the caller; any other object returns without
     * starting anything. application must be non-null because its getters are called
     * unconditionally.
     */
    public static void startActivityForResult(Object object, String url, Application application, int displayType, int requestCode) {
        Activity activity = null;
        Fragment fragment = null;
        boolean isActivity = false;
        if (object instanceof Activity) {
            isActivity = true;
            activity = (Activity) object;
        } else {
            if (!(object instanceof Fragment))
                return;
            fragment = (Fragment) object;
        }

        // For a Fragment caller the Context comes from getContext, which is null when the fragment
        // is not attached.
        Context context = isActivity ? activity : fragment.getContext();

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.URL, url);
        // The header is hidden only when the cover flag equals "1"; for example "1" gives false,
        // while "0" or null gives true.
        intent.putExtra(WebActivity.HEADER_ENABLE, "1".equals(application.getCoverNavBarFlag()) ? false : true);
        intent.putExtra(WebActivity.TITLE, application.getMenuName());
        intent.putExtra(WebActivity.PUSH_EXTRAS, application.getPushExtra());
        intent.putExtra(WebActivity.ARGS_EXTRAS, application.getArgsExtra());
        intent.putExtra(WebActivity.BANNER_SPLASH_EXTRAS, application.getBannerSplashExtra());
        // A non-null MENU_ID is what switches onBindView into the branch that reads the push, args
        // and banner extras and the result flag.
        intent.putExtra(WebActivity.MENU_ID, application.getMenuId());
        intent.putExtra(WebActivity.ORIENTATION, application.getDisplayDirection());
        intent.putExtra(WebActivity.MENU_NAME, application.getMenuName());
        intent.putExtra(WebActivity.SKELETON_SCREEN, application.getSkeletonScreen());

        // Code 8 is the only request code that makes finish return INTENT_APPLICATION_RESULT;
        // every other code gets a bare RESULT_OK.
        if (requestCode == 8) {
            intent.putExtra(WebActivity.START_APPLICATION_FOR_RESULT, true);
        }

        // Starting through the fragment sends the result to that fragment's own onActivityResult
        // rather than to the host activity's.
        if (isActivity) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }


    public static void startActivity(Activity activity, String url, boolean headerEnable, String
            title, Message message, String tenantId) {
        startActivity(activity, url, headerEnable, title, message, tenantId, null);
    }

    /**
     * Used for message and ad links: it carries a Message parcelable and a tenant id but no menu
     * id, and a null skeletonScreen leaves skeleton loading off.
     */
    public static void startActivity(Activity activity, String url, boolean headerEnable, String
            title, Message message, String tenantId, String skeletonScreen) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.URL, url);
        intent.putExtra(WebActivity.HEADER_ENABLE, headerEnable);
        intent.putExtra(WebActivity.TITLE, title);
        intent.putExtra(WebActivity.MESSAGE, message);
        intent.putExtra(WebActivity.TENANT_ID, tenantId);
        intent.putExtra(WebActivity.SKELETON_SCREEN, skeletonScreen);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_webview;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置默认竖屏
        String orientation = getIntent().getStringExtra(ORIENTATION);
        // The orientation is requested before super.onCreate. With no extra, phones are locked to
        // portrait and tablets keep the system default. "vertical" forces portrait and
        // "horizontal" forces landscape on any device, and any other value changes nothing.
        if (orientation == null && !Utils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation != null && orientation.equals("vertical")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation != null && orientation.equals("horizontal")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Created in onBindView; both ad dialog callbacks call into it, so the dialog is shown only
     * after loadRootFragment.
     */
    private WebViewFragment fragment;

    private String url;
    /**
     * Non-null only for menu launches; it is also the key passed to getAppAdsInfo2.
     */
    private String menuId;
    /**
     * First read from the intent. On menu launches with a provider it is replaced by the
     * organization id, which can set it to null.
     */
    private String tenantId;
    private String skeletonScreen;


    private String menuName;
    private String pushExtras;
    private String argsExtras;
    private String bannerSplashExtras;
    private Message message;
    private String mUserId;
    private boolean startApplicationForResult;

    /**
     * "hipsmsg" by default, switched to "hippius-submenu" for menu launches; exposed through
     * getBuckName.
     */
    private String bucketName;
    private Organization organization;
    /**
     * Holds coverUrl, msgUrl, title and summary of the selected message item. It stays null until
     * getUMWeb first finds a shareable item.
     */
    private androidx.collection.ArrayMap<String, String> shareData;

    public String getBuckName() {
        return bucketName;
    }

    /**
     * Package-visible so the ARouter injector can write it. It is set only by the inject call in
     * onBindView's menu branch and otherwise stays null.
     */
    IAppsProvider iAppsProvider;

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Stored user id, appended to an ad's uuid to key that user's "no show again" flag.
        mUserId = SPConfig.getString("sp_userid", "");
        bucketName = "hipsmsg";
        url = getIntent().getStringExtra(URL);
        menuId = getIntent().getStringExtra(MENU_ID);
        tenantId = getIntent().getStringExtra(TENANT_ID);
        skeletonScreen = getIntent().getStringExtra(SKELETON_SCREEN);

        // Menu-only work: injection, tenant lookup and the extra strings happen here, so non-menu
        // launches leave those fields null and startApplicationForResult false.
        if (menuId != null) {
            bucketName = "hippius-submenu";
            ARouter.getInstance().inject(this);
            menuName = getIntent().getStringExtra(MENU_NAME);
            if(iAppsProvider != null) {
                organization = iAppsProvider.getTenantInfoByMenuId(menuId);
                // A menu id that the provider does not know gives a null organization, and so a
                // null tenantId that overrides any TENANT_ID extra.
                tenantId = organization == null ? null : organization.getOrganizationId();
            }
            pushExtras = getIntent().getStringExtra(PUSH_EXTRAS);
            argsExtras = getIntent().getStringExtra(ARGS_EXTRAS);
            bannerSplashExtras = getIntent().getStringExtra(BANNER_SPLASH_EXTRAS);

            startApplicationForResult = getIntent().getBooleanExtra(START_APPLICATION_FOR_RESULT, false);

        }

        // Defaults to false when the extra is missing; every launcher in this class writes it as a
        // boolean.
        boolean headerEnable = getIntent().getBooleanExtra(WebActivity.HEADER_ENABLE, false);
        String title = getIntent().getStringExtra(WebActivity.TITLE);
        message = getIntent().getParcelableExtra(WebActivity.MESSAGE);
        // The share menu is shown only for a message whose shareTo is exactly "ALL".
        boolean showMenu = (message != null && "ALL".equals(message.getShareTo()));
        String previewTime = "";
        // Preview messages get their expiry formatted into base_preview_time; all other launches
        // pass an empty previewTime.
        if (message != null && message.isPreview() == true) {
            previewTime = String.format(Utils.getString(R.string.base_preview_time), message.getExpire());
        }
        fragment = WebViewFragment.newInstance(url, headerEnable, title, showMenu, previewTime);
        // Menu and skeleton settings are applied after newInstance and before loadRootFragment, so
        // the fragment already has them when it is attached.
        if (menuId != null) {
            fragment.setMenuInfo(menuId, menuName);
            fragment.setShowGifLoading(true);
        }
        if (skeletonScreen != null) {
            fragment.setShowSkeletonLoading(true, skeletonScreen);
        }
        loadRootFragment(R.id.flt_container, fragment);

        // In this class the provider is injected only in the menu branch, so ads are looked up
        // only for menu launches.
        if (iAppsProvider != null) {
            final AppAdsInfo2 appAdsInfo = iAppsProvider.getAppAdsInfo2(menuId);
            if (appAdsInfo != null) {
                // The ad is skipped once this user has opted out of it. The key is the uuid
                // followed by the user id; for example uuid "a1" and user "u9" give "a1u9".
                if (!SPConfig.getBoolean(appAdsInfo.getAdUuid() + mUserId, false)) {//显示
                    showAdsDialog(appAdsInfo);
                }

            }
        }
    }

    /**
     * Both buttons store the dialog's no-show-again choice under the same uuid+user key that
     * onBindView reads. Unless the user opted out, the small ad is then shown inside the fragment.
     */
    private void showAdsDialog(final AppAdsInfo2 appAdsInfo2) {
        new AdsDialog.Builder()
                .setAppAdsInfo(appAdsInfo2)
                .setOnDetailListener((dialog, which) -> {
                    // Detail opens any non-empty redirect URL in a new WebActivity with the header
                    // shown, then dismisses the dialog. The small ad is posted 200 ms later,
                    // unlike the cancel path, which shows it at once.
                    AdsDialog dialog1 = (AdsDialog) dialog;
                    boolean isNoShow = dialog1.noShowAgain();
                    SPConfig.putBoolean(appAdsInfo2.getAdUuid() + mUserId, isNoShow);
                    if (!StringUtils.isEmpty(appAdsInfo2.getRedirectUrl())) {
                        startActivity(this, appAdsInfo2.getRedirectUrl(), true, appAdsInfo2.getTitle(), null, null);
                    }
                    dialog.dismiss();
                    if (!isNoShow) {
                        new Handler().postDelayed(() -> fragment.showSmallAdsInfo(appAdsInfo2), 200);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdsDialog dialog1 = (AdsDialog) dialog;
                        boolean isNoShow = dialog1.noShowAgain();
                        SPConfig.putBoolean(appAdsInfo2.getAdUuid() + mUserId, isNoShow);
                        if (!isNoShow) {
                            fragment.showSmallAdsInfo(appAdsInfo2);
                        }
                        dialog.dismiss();
                    }
                })
                .build(this)
                .show();
    }

    /**
     * These getters return null until onBindView has run; apart from tenantId, the menu values
     * stay null for non-menu launches.
     */
    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Organization getOrganization() {
        return organization;
    }

    public String getPushExtras() {
        return pushExtras;
    }

    public String getArgsExtras() {
        return argsExtras;
    }

    public String getBannerSplashExtras() {
        return bannerSplashExtras;
    }


    /**
     * Empty callbacks: the start, result, error and cancel of a platform share are all ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Returns false only if either WeChat credential string is empty; share uses it to decide
     * whether the WeChat targets appear.
     */
    private boolean isWeixinShareEnable() {
        if (StringUtils.isEmpty("YOUR_WECHAT_APP_ID") || StringUtils.isEmpty("YOUR_WECHAT_APP_SECRET")) {
            return false;
        }
        return true;

    }

    /**
     * Returns false only if either QQ credential string is empty; share uses it to decide whether
     * the QQ targets appear.
     */
    private boolean isQQShareEnable() {
        if (StringUtils.isEmpty("YOUR_QQ_APP_ID") || StringUtils.isEmpty("YOUR_QQ_APP_KEY")) {
            return false;
        }
        return true;
    }


    /**
     * message must be set, because both board actions read it. A null platform in the callback is
     * treated as the custom send-to-friend button and forwards the message inside the app; any
     * other platform shares the current item's web link.
     */
    public void share() {
        SHARE_MEDIA[] shareMedias;
        // Four cases. For example, QQ alone gives QQ, QZone, SMS and email, and neither platform
        // gives only SMS and email.
        if (isQQShareEnable() && isWeixinShareEnable()) {
            shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                    SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        } else if (isQQShareEnable()) {
            shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        } else if (isWeixinShareEnable()) {
            shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                    SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        } else {
            shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        }

        new ShareAction(this)
                .setDisplayList(shareMedias)
                .addButton(Utils.getString(R.string.base_send_to_friend), "hippius", "base_send_friend", "base_send_friend")
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    if (share_media == null) {
                        onMessageFord(message);
                    } else {
                        new ShareAction(this)
                                .setPlatform(share_media)
                                .setCallback(umShareListener)
                                .withMedia(getUMWeb())
                                .share();
                    }
                })
                .open();
    }


    private void onMessageFord(Message message) {
        // Called only to fill shareData; its return value is ignored. If no shareable item was
        // ever found, shareData is null and nothing is forwarded.
        getUMWeb();

        if (shareData == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("coverUrl", shareData.get("coverUrl"));
        bundle.putString("msgUrl", shareData.get("msgUrl"));
        bundle.putString("title", shareData.get("title"));
        bundle.putString("summary", shareData.get("summary"));
        bundle.putString("tenantId", tenantId);
        bundle.putString("forward", message.getForward());
        // Only CURRENT_ENTERPRISE opens the same-enterprise contact picker; any other forward
        // value, null included, opens the general resend screen.
        if ("CURRENT_ENTERPRISE".equals(message.getForward())) {//当前企业内转发
            ARouter.getInstance().build("/him/msgresendcontactact")
                    .with(bundle)
                    .navigation();
        } else {//多组织转发（选择会话转发、跨企业转发）
            ARouter.getInstance().build("/him/msgresend")
                    .with(bundle)
                    .navigation();
        }

    }

    private UMWeb getUMWeb() {
        UMImage thumb;
        UMWeb web;
        // Builds a link only for UI type 3 with rich-text items or type 4 with URL items. Any
        // other message returns null and leaves shareData as it was.
        if (message.getUIType() == 3 && message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
            shareData = new androidx.collection.ArrayMap<>();
            int position = getPosition();
            // getPosition returns -1 when nothing matches, which is clamped to the first item. A
            // url matching the third item gives index 2.
            position = position > 0 ? position : 0;
            Message.RichTextMsg msg = message.getRtMsgs().get(position);
            thumb = new UMImage(this, msg.getCoverUrl());
            web = new UMWeb(msg.getRtMsgUrl(), msg.getTitle(), msg.getSummary(), thumb);
            shareData.put("coverUrl", msg.getCoverUrl());
            shareData.put("msgUrl", msg.getRtMsgUrl());
            shareData.put("title", msg.getTitle());
            shareData.put("summary", msg.getSummary());
            return web;
        } else if (message.getUIType() == 4 && message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
            shareData = new androidx.collection.ArrayMap<>();
            int position = getPosition();
            position = position > 0 ? position : 0;
            Message.UrlMsg msg = message.getUrlMsgs().get(position);
            thumb = new UMImage(this, msg.getCoverUrl());
            // URL items share their redirect link, which is stored under msgUrl just as rich-text
            // items store their own link.
            web = new UMWeb(msg.getRedirectUrll(), msg.getTitle(), msg.getSummary(), thumb);
            shareData.put("coverUrl", msg.getCoverUrl());
            shareData.put("msgUrl", msg.getRedirectUrll());
            shareData.put("title", msg.getTitle());
            shareData.put("summary", msg.getSummary());
            return web;
        }
        return null;
    }


    /**
     * 分享角标
     */
    private int getPosition() {
        // Linear search comparing url with each item's link, where the first match wins. A null
        // url, no match or another UI type returns -1.
        if (message.getUIType() == 3) {
            ArrayList<Message.RichTextMsg> msgs = message.getRtMsgs();
            for (int i = 0; i < msgs.size(); i++) {
                Message.RichTextMsg msg = msgs.get(i);
                if (url != null && url.equals(msg.getRtMsgUrl())) {
                    return i;
                }
            }
        }
        if (message.getUIType() == 4) {
            ArrayList<Message.UrlMsg> msgs = message.getUrlMsgs();
            for (int i = 0; i < msgs.size(); i++) {
                Message.UrlMsg msg = msgs.get(i);
                if (url != null && url.equals(msg.getRedirectUrll())) {
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * Sent back in INTENT_APPLICATION_RESULT; a null value becomes an empty string.
     */
    private String callBackResult;

    public void setCallBackResult(String callBackResult) {
        this.callBackResult = callBackResult;
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish, because Android does not deliver a result
        // set after finishing.
        onCallBackResult();
        super.finish();
    }


    private void onCallBackResult() {
        // True only for menu launches started with request code 8, because the flag is read inside
        // onBindView's menu branch.
        if (startApplicationForResult) {
            Intent intent = new Intent();
            String result = null != callBackResult ? callBackResult : "";
            intent.putExtra(WebActivity.INTENT_APPLICATION_RESULT, result);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back sets the result before the support library handles it, so the result is already in
        // place if that press closes the activity.
        onCallBackResult();
        super.onBackPressedSupport();
    }

    /**
     * Maps each pending request code to the fragment that asked for it. A second registration for
     * the same code replaces the first, and the entry is removed once the result is delivered.
     */
    private ArrayMap<Integer, Fragment> requestFragmentMap = new ArrayMap<>();

    public void requestResult(int requestCode, Fragment fragment) {
        requestFragmentMap.put(requestCode, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no registered fragment are handled only by the base class and the share
        // SDK.
        Fragment fragment = requestFragmentMap.get(requestCode);
        if (fragment != null) {
            requestFragmentMap.remove(requestCode);
            fragment.onActivityResult(requestCode, resultCode, data);

        }
        // Every result also goes to UMShareAPI so the share SDK sees the results of its platform
        // flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity after the base teardown.
        UMShareAPI.get(this).release();
    }
}
