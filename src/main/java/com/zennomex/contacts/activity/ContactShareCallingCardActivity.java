/*
 * Shows a contact's calling card and lets the user pick which of phone, email and company to
 * share. The screen is filled from the launching intent's extras. Pressing the share button sends
 * a ShareRequest through ShareCallingCardPresenter, which answers on getShareInfoSuccess or
 * getShareInfoError. On success a share board opens with several social platforms, SMS, email and
 * an extra send-to-friend button. Each choice builds its link and preview from the same
 * ShareResponse in getUMWeb.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ShareRequest;
import com.zennomex.baselibrary.bean.ShareResponse;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.RoundAngleImageView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.presenter.ShareCallingCardPresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 分享名片页面
 */
public class ContactShareCallingCardActivity extends BaseActivity<
        ShareCallingCardPresenter,
        IShareCallingCardActivity>
        implements IShareCallingCardActivity {

    private final static String TAG = ContactShareCallingCardActivity.class.getSimpleName();
    /**
     * Extra keys written by startActivity and read back by initParams; the two sides must use the
     * same constants.
     */
    private final static String EXTRA_USER_INFO = "EXTRA_USER_INFO";
    private final static String EXTRA_TENANT_USER_INFO = "EXTRA_TENANT_USER_INFO";
    private final static String EXTRA_EMPLOYEE_ID = "EXTRA_EMPLOYEE_ID";
    private final static String EXTRA_TENANT_ID = "EXTRA_TENANT_ID";


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_avatar)
    RoundAngleImageView ivAvatar;
    @BindView(R.id.ckb_company)
    CheckBox ckbCompany;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.ckb_phone)
    CheckBox ckbPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ckb_email)
    CheckBox ckbEmail;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    /**
     * Copied from the extras in initParams; mEmployeeId goes into the share request and mTenantId
     * is forwarded with the send-to-friend message.
     */
    private String mEmployeeId;
    private String mTenantId;
    private UserInfo mUserInfo;
    private TenantUserInfo mTenantUserInfo;
    /**
     * Refilled on every getUMWeb call with the cover URL, link, title and summary that
     * onMessageFord forwards.
     */
    private ArrayMap<String, String> shareData;

    /**
     * start the activity
     * @param activity activity
     * @param employeeId employeeId
     * @param tenantId tenantId
     */

    public static void startActivity(Activity activity, UserInfo userInfo, TenantUserInfo mTenantUserInfo,
                                     String employeeId, String tenantId) {
        // All four values travel in one Bundle; if userInfo is null the screen stays empty and the
        // share button does nothing.
        Intent intent = new Intent(activity, ContactShareCallingCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_USER_INFO, userInfo);
        bundle.putParcelable(EXTRA_TENANT_USER_INFO, mTenantUserInfo);
        bundle.putString(EXTRA_EMPLOYEE_ID, employeeId);
        bundle.putString(EXTRA_TENANT_ID, tenantId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     * Chosen once in init and read again in getShareInfo, so the request carries the same values
     * the screen shows.
     */
    private String phone;
    private String email;
    private String company;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_share_calling_card;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // initParams must run first because init reads the fields it fills.
        initParams();
        init();
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        mUserInfo = bundle.getParcelable(EXTRA_USER_INFO);
        mTenantUserInfo = bundle.getParcelable(EXTRA_TENANT_USER_INFO);
        mEmployeeId = bundle.getString(EXTRA_EMPLOYEE_ID);
        mTenantId = bundle.getString(EXTRA_TENANT_ID);
    }

    private void init() {
        // With no user there is nothing to show, and the checkboxes keep their layout defaults.
        if (mUserInfo == null) {
            return;
        }
        ImageLoadUtils.loadImage(ivAvatar, mUserInfo.getImageUrl(),
                "public", R.drawable.base_default_icon);
        tvName.setText(mUserInfo.getNickName());
        // Tenant data, when present, replaces the user's phone even if it is empty: tenant info
        // with a null mobile leaves phone null, so that row is never checked here.
        phone = mUserInfo.getPhone();
        if (mTenantUserInfo != null) {
            phone = mTenantUserInfo.getMobile();
            email = mTenantUserInfo.getEmail();
            company = mTenantUserInfo.getTenantName();
        }
        // A row is pre-checked and filled only when it has a value; the user can still untick it
        // before sharing.
        if (!StringUtils.isEmpty(phone)) {
            ckbPhone.setChecked(true);
            tvPhone.setText(phone);
        }
        if (!StringUtils.isEmpty(email)) {
            ckbEmail.setChecked(true);
            tvEmail.setText(email);
        }
        if (!StringUtils.isEmpty(company)) {
            ckbCompany.setChecked(true);
            tvCompany.setText(company);
        }
    }

    @Override
    protected ShareCallingCardPresenter createPresenter() {
        return new ShareCallingCardPresenter();
    }

    @OnClick(R.id.btn_share)
    public void getShareInfo() {
        // Same guard as init, because getUMWeb later reads mUserInfo without checking it.
        if (mUserInfo == null) {
            return;
        }
        // The loading indicator is dismissed in getShareInfoSuccess or getShareInfoError,
        // whichever the presenter calls.
        showLoading();
        ShareRequest shareRequest = new ShareRequest();
        shareRequest.setEmployeeId(mEmployeeId);
        shareRequest.setName(mUserInfo.getNickName());
        // Unticked fields are left unset on the request, so they are not sent at all rather than
        // sent empty.
        if (ckbPhone.isChecked()) {
            shareRequest.setMobile(phone);
        }
        if (ckbEmail.isChecked()) {
            shareRequest.setEmail(email);
        }
        if (ckbCompany.isChecked()) {
            shareRequest.setTenantName(company);
        }
        shareRequest.setAppName(DeviceUtil.getAppName());
        getPresenter().doShare(shareRequest);
    }

    @Override
    public void getShareInfoSuccess(ShareResponse shareResponse) {
        dismissLoading();
        share(shareResponse);
    }

    @Override
    public void getShareInfoError(String message) {
        dismissLoading();
        Toast(message);
    }

    /**
     * Passed to each platform share; every callback is left empty, so share results are not
     * reported to the user.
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


    private void share(final ShareResponse shareResponse) {
        // Circular item backgrounds apply only to this board; the board itself is opened by the
        // last call in the chain.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        new ShareAction(ContactShareCallingCardActivity.this)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                        SHARE_MEDIA.DINGTALK, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)
                .addButton(Utils.getString(R.string.base_send_to_friend),"hippius","base_send_card_to_friend",
                        "base_send_card_to_friend")
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    // A null platform is taken as the added send-to-friend button, which forwards
                    // the card inside the app instead of through the share library.
                    if (share_media == null) {
                        // 发消息给好友
                        onMessageFord(shareResponse);
                    } else {
                        // A separate ShareAction sends to the chosen platform, with a link built
                        // fresh from the response.
                        new ShareAction(this).setPlatform(share_media).setCallback(umShareListener)
                                .withMedia(getUMWeb(shareResponse)).share();
                    }
                }).open(config);
    }


    private void onMessageFord(ShareResponse shareResponse) {
        // Called for its side effect of filling shareData; the returned link object is not needed
        // here.
        getUMWeb(shareResponse);
        if (shareData == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("coverUrl", shareData.get("coverUrl"));
        bundle.putString("msgUrl", shareData.get("msgUrl"));
        bundle.putString("title", shareData.get("title"));
        bundle.putString("summary", shareData.get("summary"));
        bundle.putString("tenantId", mTenantId);
        bundle.putString("bucketName", "public");
        // Sends the cover, link, title, summary and tenant through the router to the in-app
        // message path.
        ARouter.getInstance().build("/him/msgresend").with(bundle).navigation();
    }


    private UMWeb getUMWeb(ShareResponse shareResponse) {
        // A new map each call, so data from an earlier share never leaks into this one.
        shareData = new ArrayMap<>();
        UMImage thumb;
        // With no avatar URL the bundled default icon becomes the preview image.
        if (StringUtils.isEmpty(mUserInfo.getImageUrl())) {
            thumb = new UMImage(ContactShareCallingCardActivity.this, R.drawable.base_default_icon);
        } else {
            thumb = new UMImage(ContactShareCallingCardActivity.this, mUserInfo.getImageUrl());
        }

        // The card token is appended as a query parameter, e.g. htmlUrl "H" and token "T" give
        // "H?cardToken=T".
        String msgUrl = shareResponse.getHtmlUrl() + "?cardToken=" + shareResponse.getCardToken();
        UMWeb umWeb = new UMWeb(msgUrl,
                shareResponse.getName() + getResources().getString(R.string.electronic_business_card),
                getResources().getString(R.string.calling_card_share_summary), thumb);
        String coverUrl = mUserInfo.getImageUrl();
        // A non-empty avatar URL gets bucketName=public appended through Uri.Builder, which keeps
        // any existing query; an empty URL passes through unchanged.
        if (!StringUtils.isEmpty(mUserInfo.getImageUrl())) {
            Uri uri = Uri.parse(mUserInfo.getImageUrl());
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("bucketName", "public");
            coverUrl = builder.toString();
        }
        // Title and summary repeat the strings given to the link object, so in-app forwarding and
        // platform shares show the same text.
        shareData.put("coverUrl", coverUrl);
        shareData.put("msgUrl", msgUrl);
        shareData.put("title", shareResponse.getName() + getResources().getString(R.string.electronic_business_card));
        shareData.put("summary", getResources().getString(R.string.calling_card_share_summary));
        return umWeb;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the share library drop what it holds for this activity once the screen is gone.
        UMShareAPI.get(this).release();
    }

    @Override
    protected IShareCallingCardActivity createView() {
        return this;
    }


}
