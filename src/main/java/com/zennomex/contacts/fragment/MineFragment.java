/*
 * Runs the "me" tab: a header card with the avatar, tenant and background, plus an app list drawn
 * in a list or a card style. MineFragmentConfig chooses both the avatar side and the list style,
 * and every update goes only to the view that init made visible. Theme, unread, version and simple
 * events arrive on the main thread through RxBus. The card background comes first from HttpCache,
 * then from the network, and otherwise falls back to a local drawable. All subscriptions live in
 * one CompositeDisposable that is cleared when the view is destroyed.
 */
package com.zennomex.contacts.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.AppUnReadUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.SimpleEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.PointView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.activity.AboutActivity;
import com.zennomex.contacts.activity.BackGroundImageSetActivity;
import com.zennomex.contacts.activity.MineActivity;
import com.zennomex.contacts.activity.MyQRCodeActivity;
import com.zennomex.contacts.activity.PrivacySettingActivity;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.contacts.net.ApiService;
import com.zennomex.contacts.presenter.MineFragmentPresenter;
import com.zennomex.contacts.widget.AvatarLeftView;
import com.zennomex.contacts.widget.AvatarRightView;
import com.zennomex.contacts.widget.IMineAvatarCardEventListener;
import com.zennomex.contacts.widget.IMineStyleEventListener;
import com.zennomex.contacts.widget.MineCardStyleView;
import com.zennomex.contacts.widget.MineFragmentConfig;
import com.zennomex.contacts.widget.MineListStyleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Implements both the avatar-card and the app-list listener interfaces, so it serves whichever
 * style views init wires up.
 */
@Route(path = "/contacts/minefragment")
public class MineFragment extends BaseAppFragment<MineFragmentPresenter, IMineFragment> implements IMineFragment, IMineAvatarCardEventListener, IMineStyleEventListener {
    private static final String TAG = "MineFragment";
    @BindView(R2.id.rl_mine_bg)
    RelativeLayout rlMineBg;
    @BindView(R2.id.status_bar_view)
    View statusBarView;
    @BindView(R2.id.card_style_view)
    MineCardStyleView cardStyleView;
    @BindView(R2.id.list_style_view)
    MineListStyleView listStyleView;
    @BindView(R2.id.avatar_left_view)
    AvatarLeftView avatarLeftView;
    @BindView(R2.id.avatar_right_view)
    AvatarRightView avatarRightView;
    @BindView(R2.id.text_view_point)
    PointView pointView;
    @BindView(R2.id.ivBusinesscardBg)
    ImageView ivBusinesscardBg;
    @BindView(R2.id.rltNewVersions)
    RelativeLayout rltNewVersions;
    @BindView(R2.id.tvNewVersions)
    TextView tvNewVersions;
    @Autowired
    IAppsProvider iAppsProvider;
    private UserInfo userInfo;
    private TenantUserInfo masterTenantUserInfo;
    /**
     * Last value received from RxBus; it is passed to the style view on the next onSupportVisible,
     * not when it arrives.
     */
    private AppVersionResponse appVersionResponse;

    /**
     * Created once and only cleared, never disposed, in onDestroyView, so a recreated view can add
     * new subscriptions to it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Read once in init and used as the key suffix when the user's head image is cached in
     * setUserInfo.
     */
    private String mOwnerId;

    // 基础默认 原生功能 id 是固定的
    //设置
    private static final String NATIVE_ID_SETTING = "native_id_setting";
    //收藏
    private static final String NATIVE_ID_COLLECT = "native_id_collect";
    //应用管理
    private static final String NATIVE_ID_APP_MANAGE = "native_id_app_manage";
    //关于
    public static final String NATIVE_ID_ABOUT = "native_id_about";
    //拨打电话
    public static final String NATIVE_ID_CONTACT_CALL = "native_id_contact_call";
    private static final String PAGE_NAME_LANGUAGE = "language";
    private static final String PAGE_NAME_SAFE = "safe";

    @Override
    protected IMineFragment createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection runs first so iAppsProvider is set before any handler or visibility callback
        // can read it; init must also run before the subscriptions, because the handlers write to
        // views whose visibility init decides.
        ARouter.getInstance().inject(this);
        init();

        compositeDisposable.add(RxBus.get().registerSticky(AppTheme.class, AndroidSchedulers.mainThread(),
                this::onAppTheme));
        compositeDisposable.add(RxBus.get().registerSticky(AppUnReadUpdateEvent.class, AndroidSchedulers.mainThread(),
                this::onAppUnReadUpdate));
        compositeDisposable.add(RxBus.get().registerSticky(AppVersionResponse.class, AndroidSchedulers.mainThread(),
                this::onAppVersionResponse));

        compositeDisposable.add(RxBus.get().registerSticky(SimpleEvent.class, AndroidSchedulers.mainThread(),
                this::onSimpleEvent));

        // 初始化背景 拿到本地bg结果
        getPresenter().getBgResult();

    }

    /**
     * Only the business-card-changed action is handled. A BusinessCards extra is shown and stored
     * under "BUSINESS_CARD", the key onRefreshBackground reads. Any other extra, null included,
     * since instanceof is false for null, resets the card to the local drawable.
     */
    private void onSimpleEvent(SimpleEvent simpleEvent) {
        Object object = simpleEvent.getExtra();
        if (simpleEvent.getAction() == SimpleEvent.Event.ACTION_BUSINESS_CARD_CHANGED) {
            if (object instanceof BusinessCards) {
                BusinessCards businessCards = (BusinessCards) object;

                showBusinessCard(businessCards);

                // 更新缓存
                HttpCache.getInstance().put("BUSINESS_CARD", businessCards);
            } else {
                showLocalDrawableRes();
            }
        }
    }

    private void onAppVersionResponse(AppVersionResponse appVersionResponse) {
        this.appVersionResponse = appVersionResponse;
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    /**
     * When the theme succeeds the image view is made visible. A URL whose lowercase form ends in
     * "gif", such as "a.GIF", loads as an animation; other non-null URLs load as still images. A
     * null URL leaves the view visible with nothing loaded. The border goes only to the active
     * avatar view.
     */
    private void onAppTheme(AppTheme appTheme) {
        if (appTheme.isSuccess()) {
            ivBusinesscardBg.setVisibility(View.VISIBLE);
            if (appTheme.getMyImage() != null && appTheme.getMyImage().toLowerCase().endsWith("gif"))
                ImageLoadUtils.loadGif(ivBusinesscardBg, appTheme.getMyImage(), 0);
            else if (appTheme.getMyImage() != null)
                ImageLoadUtils.loadImage(ivBusinesscardBg, appTheme.getMyImage(), 0);

            if (MineFragmentConfig.isAvatarRight()) {
                avatarRightView.onAppThemeRefreshIvAvatarBorder(appTheme);
            } else {
                avatarLeftView.onAppThemeRefreshIvAvatarBorder(appTheme);
            }
        } else {
            ivBusinesscardBg.setVisibility(View.GONE);
        }
    }

    /**
     * A null menuUnReadInfos list is ignored; otherwise it goes only to the style view that is in
     * use.
     */
    private void onAppUnReadUpdate(AppUnReadUpdateEvent unReadUpdateEvent) {
        if (unReadUpdateEvent.menuUnReadInfos != null) {
            if (MineFragmentConfig.isMinePageStylList()) {
                listStyleView.doAppUnReadUpdate(unReadUpdateEvent.menuUnReadInfos);
            } else {
                cardStyleView.doAppUnReadUpdate(unReadUpdateEvent.menuUnReadInfos);
            }
        }
    }

    /**
     * 重置更新角标
     */
    @Override
    protected void refreshUnReadNum() {
        // Base-class handling runs first; the provider refresh is skipped when injection produced
        // nothing.
        super.refreshUnReadNum();
        if (iAppsProvider != null) {
            iAppsProvider.refreshUnReadNum();
        }
    }

    @OnClick(R2.id.rltNewVersions)
    public void onDownloadClick() {
        // Opens the same route with the same extras as the app-management native menu item in
        // onItemClick.
        ARouter.getInstance().build("/apps/downloadactivity")
                .withInt("PAGE_COLOR", R.color.global_system_color)
                .withString("PAGE_CODE", "me")
                .navigation();
    }

    /**
     * The update banner is shown only for a positive count. The text is set in every case, so with
     * no provider it reads a count of 0 while the banner stays hidden.
     */
    private void setUpdateAbleNum() {
        ArrayList<Application> applications = null;
        if (iAppsProvider != null && iAppsProvider.getMineApplications() != null) {
            applications = iAppsProvider.getMineApplications();
        }
        int updateAbleNum = applications == null ? 0 : getUpdateAbleNum(applications, null);
        rltNewVersions.setVisibility(updateAbleNum > 0 ? View.VISIBLE : View.GONE);
        tvNewVersions.setText(String.format(Utils.getString(R.string.base_num_update_app), updateAbleNum));
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        // Download progress goes to the active style view. Only statuses 2 and 4 recount updatable
        // apps, but the point view restarts on every event.
        if (MineFragmentConfig.isMinePageStylList()) {
            listStyleView.doDownloadUpdate(event);
        } else {
            cardStyleView.doDownloadUpdate(event);
        }
        if (event.getStatus() == 2 || event.getStatus() == 4)
            setUpdateAbleNum();

        // 跟新小红点
        pointView.start();
    }

    /**
     * Only the visible avatar view and the visible style view get this fragment as their listener,
     * so events from the hidden ones never arrive. The list style uses second_bg_color for the
     * background and status bar, and the card style uses global_background_color.
     */
    private void init() {
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setVisibility(View.VISIBLE);
            avatarRightView.setEventListener(this);

            avatarLeftView.setVisibility(View.GONE);
        } else {
            avatarRightView.setVisibility(View.GONE);

            avatarLeftView.setVisibility(View.VISIBLE);
            avatarLeftView.setEventListener(this);
        }

        // 通过userId创建不同的sp
        mOwnerId = SPConfig.getString("sp_userid", "");

        if (MineFragmentConfig.isMinePageStylList()) {

            rlMineBg.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
            statusBarView.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));

            listStyleView.setVisibility(View.VISIBLE);
            listStyleView.setEventListener(this);

            cardStyleView.setVisibility(View.GONE);
        } else {
            rlMineBg.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.global_background_color, false));
            statusBarView.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.global_background_color, false));

            listStyleView.setVisibility(View.GONE);

            cardStyleView.setVisibility(View.VISIBLE);
            cardStyleView.setEventListener(this);

        }
    }

    @Override
    public void onItemClick(Application application) {
        // The menu type is compared in lowercase, so "Native" counts as native. A native id that
        // matches none of the five constants does nothing; every other type goes to
        // openApplication.
        if ("native".equals(application.getMenuType().toLowerCase())) { // 基础默认
            if (NATIVE_ID_SETTING.equals(application.getMenuId())) {
                // Passes the userInfo field, which stays null until onUserInfo or onActivityResult
                // has supplied one.
                SettingActivity.startActivity(MineFragment.this, userInfo);
            } else if (NATIVE_ID_ABOUT.equals(application.getMenuId())) {
                AboutActivity.startActivity(getActivity());
            } else if (NATIVE_ID_COLLECT.equals(application.getMenuId())) {
                ARouter.getInstance().build("/msg/collection")
                        .navigation();
            } else if (NATIVE_ID_APP_MANAGE.equals(application.getMenuId())) {
                ARouter.getInstance().build("/apps/downloadactivity")
                        .withInt("PAGE_COLOR", R.color.global_system_color)
                        .withString("PAGE_CODE", "me")
                        .navigation();
            } else if (NATIVE_ID_CONTACT_CALL.equals(application.getMenuId())) {
                ARouter.getInstance().build("/settings/call").navigation();
            }
        } else {
            openApplication(application);
        }
    }

    @Override
    public void startSafeFragment() {
        SettingActivity.startActivity(this, PAGE_NAME_SAFE);
    }

    /**
     * Opens the system app-details screen for this package. resolveActivity checks that some
     * activity can take the intent, and only then is it started; each branch shows its own toast.
     */
    @Override
    public void onInformationClick() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            Toast(Utils.getString(R.string.base_notice_open_tip));
            startActivity(intent);
        } else {
            // handle the case where there is no application to handle this sort of intent
            Toast(Utils.getString(R.string.base_notice_open_tip2));
        }
    }

    @Override
    public void onPrivacyClick() {
        PrivacySettingActivity.startActivity(getContext());
    }

    @Override
    public void onLanguageChange() {
        SettingActivity.startActivity(this, PAGE_NAME_LANGUAGE);
    }

    @Override
    public void onAboutClick() {
        AboutActivity.startActivity(getActivity());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The background is refreshed only when checkFirstIn() returns true. The application list
        // and the updatable count are refreshed on every visible call, even with null applications
        // or no version response yet.
        if (checkFirstIn()) {
            onRefreshBackground();
        }

        ArrayList<Application> applications = null;
        if (iAppsProvider != null && iAppsProvider.getMineApplications() != null) {
            applications = iAppsProvider.getMineApplications();
        }
        if (MineFragmentConfig.isMinePageStylList()) {
            listStyleView.refreshApplicationData(applications, appVersionResponse);
        } else {
            cardStyleView.refreshApplicationData(applications, appVersionResponse);
        }

        // 更新应用可升级的数量
        setUpdateAbleNum();
    }

    @OnClick(R2.id.rl_card_business)
    public void onCardBusinessClick() {
        // Nothing opens unless the presenter has both a user and a tenant list.
        if (getPresenter().getUser() != null && getPresenter().getTenantUserInfos() != null) {
            MineActivity.startActivity(this, getPresenter().getUser(), getPresenter().getTenantUserInfos());
        }
    }

    @OnClick(R2.id.iv_qr_code)
    void onQRCodeClick(View view) {
        // Does nothing until setMasterTenantInfo has found a master organisation; the no-argument
        // overload below behaves the same way.
        if (masterTenantUserInfo != null) {
            MyQRCodeActivity.startActivity(getActivity(), masterTenantUserInfo.getTenantId());
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_mine;
    }

    @Override
    protected MineFragmentPresenter createPresenter() {
        // The presenter gets the application context, not the Activity; getActivity() must be
        // attached when this is called.
        return new MineFragmentPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        // The user and the tenant list are applied separately, so either one can update without
        // the other.
        if (userInfo != null) {
            setUserInfo(userInfo);
        }
        if (tenantUserInfos != null) {
            setMasterTenantInfo(tenantUserInfos);
        }
    }


    // 拉取动态背景 名片
    @Override
    public void onRefreshBackground() {

        // A cached card is shown without a request. On a cache miss the card is fetched on the io
        // scheduler and delivered on the main thread.
        BusinessCards businessCards = HttpCache.getInstance().getCacheSpanDay("BUSINESS_CARD", BusinessCards.class);
        if (businessCards != null) {
            showBusinessCard(businessCards);
        } else {
            //请求RX
            RetrofitClient.getInstance().getService(ApiService.class)
                    .getSaveCard()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BusinessCards>() {
                        String mUrl;

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Adding the disposable lets onDestroyView cancel a request still in
                            // flight, so the callbacks below do not touch a destroyed view.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(BusinessCards businessCard) {
                            // 更新缓存
                            HttpCache.getInstance().put("BUSINESS_CARD", businessCard);

                            showBusinessCard(businessCard);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure removes the cached entry and shows the local drawable, so
                            // the next refresh requests again instead of reusing old data.
                            HttpCache.getInstance().remove("BUSINESS_CARD");
                            showLocalDrawableRes();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * 展示名片背景
     *
     * @param businessCards
     */
    private void showBusinessCard(BusinessCards businessCards) {
        // A card that is null or has an empty image URL falls back to the local drawable.
        // Otherwise the URL is saved through the presenter before the view is updated.
        if (businessCards != null && !StringUtils.isEmpty(businessCards.getCardImage())) {
            String url = businessCards.getCardImage();

            //保存bg网络地址
            getPresenter().saveBgResultUrl(url);

            // The background image updates only while the fragment is attached, but the text
            // colour below updates either way.
            if (getActivity() != null) {
                if (MineFragmentConfig.isAvatarRight()) {
                    avatarRightView.onRefreshCardBgByUrl(url);
                } else {
                    avatarLeftView.onRefreshCardBgByUrl(url);
                }
            }

            // Only the exact string "white" gives white text; "White" or null gives dark text.
            boolean white = "white".equals(businessCards.getTextColor());
            if (MineFragmentConfig.isAvatarRight()) {
                avatarRightView.onRefreshTextColor(white);
            } else {
                avatarLeftView.onRefreshTextColor(white);
            }
        } else {
            showLocalDrawableRes();
        }
    }

    @Override
    public void onExternalSysConfig(boolean success, ExternalSysConfig config, String msg) {
        // The list style has no place for external-system config, so only the card style receives
        // it.
        if (!MineFragmentConfig.isMinePageStylList()) {
            cardStyleView.onExternalSysConfig(success, config, msg);
        }
    }


    /**
     * 本地图片
     */
    private void showLocalDrawableRes() {
        // The presenter returns -1 when it has no stored drawable; for example, -1 becomes
        // contact_business_card_bg. The chosen drawable always uses dark text and is then saved.
        int mMyPageBgResource = getPresenter().getBgResult();
        if (mMyPageBgResource == -1) {
            mMyPageBgResource = R.drawable.contact_business_card_bg;
        }
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.onRefreshCardBg(mMyPageBgResource);
            // 暗色
            avatarRightView.onRefreshTextColor(false);
        } else {
            avatarLeftView.onRefreshCardBg(mMyPageBgResource);
            // 暗色
            avatarLeftView.onRefreshTextColor(false);
        }
        saveBgResultDrawable(mMyPageBgResource);
    }

    /**
     * 保存默认背景
     *
     * @param res 本地 res id
     */
    private void saveBgResultDrawable(int res) {
        // The preferences file is named by appending "bg_resource" to the user id, so a user "42"
        // writes "42bg_resource". The stored url is set to empty next to the drawable id.
        // getActivity() must be non-null here.
        SharedPreferences preferences = getActivity().getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("bg_drawable", res);
        editor.putString("bg_url", "");
        editor.apply();
    }

    private String getUserId() {
        // Reads the same key as mOwnerId, but fresh on each call instead of using the value cached
        // in init.
        return SPConfig.getString("sp_userid", "");
    }

    private void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setUserInfo(userInfo);
        } else {
            avatarLeftView.setUserInfo(userInfo);
        }

        //缓存userHead
        SPConfig.putString("sp_contact_user_head" + mOwnerId, userInfo.getImageUrl());
    }

    private void setMasterTenantInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
        // If no tenant is the master organisation, null is stored and passed to the avatar view,
        // and the QR code clicks then do nothing.
        masterTenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);

        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setMasterTenantInfo(masterTenantUserInfo);
        } else {
            avatarLeftView.setMasterTenantInfo(masterTenantUserInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches read from data with no null check, so a RESULT_OK result must carry an
        // Intent. Request 1 can update tenants and the user; request 2 updates only the user.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<TenantUserInfo> tenantUserInfos = data.getParcelableArrayListExtra("tenant_user_infos");
            UserInfo userInfo = data.getParcelableExtra("userInfo");

            if (tenantUserInfos != null) {
                // Tenants are written to the presenter, to the Hippius config and to the header,
                // so all three agree.
                getPresenter().setTenantUserInfos(tenantUserInfos);
                Hippius.putConfig("tenant_user_info", tenantUserInfos);
                setMasterTenantInfo(tenantUserInfos);
            }
            if (userInfo != null) {
                getPresenter().setUserInfo(userInfo);
                setUserInfo(userInfo);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            UserInfo userInfo = data.getParcelableExtra("userInfo");

            if (userInfo != null) {
                getPresenter().setUserInfo(userInfo);
                setUserInfo(userInfo);
            }
        }
    }

    /**
     * Returns the first tenant whose getMasterOrganization() is 1, and null for an empty list or
     * no match. For flags [0, 1, 1] it returns the second element.
     */
    private TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
        TenantUserInfo tenantUserInfo = null;
        for (TenantUserInfo userInfo : tenantUserInfos) {
            if (userInfo.getMasterOrganization() == 1) { // 1是主组织
                tenantUserInfo = userInfo;
                break;
            }
        }
        return tenantUserInfo;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // With no injected provider, every menu id is reported as having no maintenance info.
        if (iAppsProvider != null) {
            return iAppsProvider.getMaintenanceInfoByMenuId(menuId);
        }
        return null;
    }


    @Override
    public void onDestroyView() {
        // Clearing before super.onDestroyView stops RxBus and network callbacks from reaching
        // views that are being torn down.
        if (compositeDisposable != null)
            compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onQRCodeClick() {
        if (masterTenantUserInfo != null) {
            MyQRCodeActivity.startActivity(getActivity(), masterTenantUserInfo.getTenantId());
        }
    }

    @Override
    public void onEditAvatarBgClick() {
        // Each extra defaults to an empty string when the tenant or user is not loaded yet, so the
        // activity never receives null for these four keys.
        String company = "";
        String position = "";
        if (masterTenantUserInfo != null) {
            company = masterTenantUserInfo.getTenantName();
            position = masterTenantUserInfo.getMasterPosition();
        }
        String name = "";
        String userPhotoImgUrl = "";
        if (userInfo != null) {
            name = userInfo.getNickName();
            userPhotoImgUrl = userInfo.getImageUrl();
        }

        Intent intent = new Intent(getActivity(), BackGroundImageSetActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("userPhotoImgUrl", userPhotoImgUrl);
        intent.putExtra("company", company);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
