/*
 * Shows the about screen with the app name, launcher icon, installed version and a filing number.
 * It also has rows that open the service and privacy protocol pages and a web page. A sticky
 * AppVersionResponse from RxBus is stored when it arrives. Tapping the version row then either
 * opens an update dialog or shows a "current is newest" toast. The dark overlay follows the
 * dark-mode check, and the single subscription in compositeDisposable is cleared in onDestroy.
 */
package com.zennomex.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.Image2Dialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.app_name)
    TextView appName;
    @BindView(R2.id.app_version)
    TextView appVersion;
    @BindView(R2.id.tv_icp)
    TextView tvICP;
    @BindView(R2.id.rlt_service)
    RelativeLayout rltService;
    @BindView(R2.id.rlt_privace)
    RelativeLayout rltPrivace;
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;
    @BindView(R2.id.tv_new_flag)
    TextView tvNewFlag;
    @BindView(R2.id.tv_version_num)
    TextView tvVersionNum;
    @BindView(R2.id.ll_icp)
    LinearLayout llICP;
    /**
     * 更新信息
     */
    private AppVersionResponse appVersionResponse;
    /**
     * Holds the RxBus subscription made in onBindView so that onDestroy can drop it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_about;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The overlay is set explicitly both ways, so it always matches what
        // Utils.isDarkModeStatus reports when the view is bound.
        if(Utils.isDarkModeStatus(this)){
            darkLayer.setVisibility(View.VISIBLE);
        }else {
            darkLayer.setVisibility(View.GONE);
        }
        // Events are delivered on the main thread, so onAppVersionResponse can touch views
        // directly. If no version event was posted, appVersionResponse stays null and the version
        // row falls back to the toast.
        compositeDisposable.add(RxBus.get().registerSticky(AppVersionResponse.class, AndroidSchedulers.mainThread(), this::onAppVersionResponse));
        init();
    }

    private void onAppVersionResponse(AppVersionResponse appVersionResponse) {
        this.appVersionResponse = appVersionResponse;

        // The new-version badge is only ever made visible here and is never hidden again.
        if (Utils.versionBigThan(appVersionResponse.getEdition(), DeviceUtil.getAppVersion())) {
            tvNewFlag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getThemeStyle() {
        return R.style.main_theme_light;
    }

    @OnClick(R2.id.rlt_version)
    void onRltVersion(View view) {
        // The null check covers the case where the sticky event has not arrived yet. Force is true
        // only for the exact string "Y"; any other value, null included, gives an optional update.
        if (appVersionResponse != null && Utils.versionBigThan(appVersionResponse.getEdition(), DeviceUtil.getAppVersion())) {
            onAppUpdate(appVersionResponse, "Y".equals(appVersionResponse.getForce()));
        } else {
            Toast(Utils.getString(R.string.base_current_newest_tip));
        }
    }

    /**
     * When isFoce is true the dialog cannot be cancelled and shows an exit button and the
     * forced-update image. Otherwise it has no cancel text and can be dismissed. The title is the
     * found-version text plus " V" and the edition.
     */
    public void onAppUpdate(AppVersionResponse appVersionResponse, boolean isFoce) {
        String title = isFoce ? Utils.getString(R.string.base_find_force_version) : Utils.getString(R.string.base_find_new_version);
        Image2Dialog.Builder builder = new Image2Dialog.Builder()
                .setMainImage(isFoce ? R.drawable.base_force_update_version : R.drawable.base_update_version)
                .setContent(appVersionResponse.getMessage()).setTitle(title + " V" + appVersionResponse.getEdition())
                .setCancelable(!isFoce)
                .setCancelText(isFoce ? Utils.getString(R.string.base_exit_app) : null)
                .setOKText(Utils.getString(R.string.base_update_now)).setOnCancelListener((dialog, which) -> {
                    // In forced mode cancelling calls System.exit instead of dismissing, so the
                    // only ways out are updating or leaving the app.
                    if (!isFoce) dialog.dismiss();
                    else System.exit(0);
                }).setOnOKListener((dialog, which) -> {
                    // In forced mode the dialog stays open after OK, so it is still showing when
                    // the user comes back from the browser.
                    if (!isFoce) dialog.dismiss();

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String url = appVersionResponse.getUrl();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast(Utils.getString(R.string.base_wrong_download_url));
                    }
                });

        Image2Dialog image2Dialog = builder.build(this);
        image2Dialog.show();
    }

    @OnClick(R2.id.rlt_service)
    void onServiceProtocol(View view) {
        ProtocolActivity.startActivity(AboutActivity.this, 2);
    }

    @OnClick(R2.id.rlt_privace)
    void onPrivacy(View view) {
        ProtocolActivity.startActivity(AboutActivity.this, 1);
    }

    @OnClick(R2.id.ll_icp)
    void onICPClicked(View view) {
        WebActivity.startActivityForResult(this, "https://beian.miit.gov.cn/", null, 0);
    }

    private void init() {
        headerBar.setTitle(Utils.getString(R.string.base_about));
        appName.setText(Utils.getString(R.string.app_name));
        ivImage.setImageDrawable(Utils.getDrawable("ic_launcher", this));
        // The version string resource is a format pattern filled with the installed version;
        // tvVersionNum shows the same value prefixed with "v".
        appVersion.setText(String.format(Utils.getString(R.string.base_current_version), DeviceUtil.getAppVersion()));
        tvVersionNum.setText("v" + DeviceUtil.getAppVersion());
        tvICP.append("沪ICP备14039535号-23A");
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the sticky subscription, so a later version event cannot reach a
        // destroyed activity and its released views.
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view contract backs this page, so both factories return null.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
