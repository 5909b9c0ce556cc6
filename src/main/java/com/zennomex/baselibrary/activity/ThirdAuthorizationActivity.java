/*
 * Lets the signed-in user grant an outside app access and hands an authorization code back to it.
 * onBindView reads client_id, redirectUri and state from the launching URI. init then subscribes
 * to user info events and asks the presenter for the client's registered details, and
 * onThirdAuthInfo stores them and enables login. Login requests a code, and onThirdAuthCode checks
 * the redirect against the registered one before opening the callback URL and finishing the task's
 * activities.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.net.URLDecoder;

public class ThirdAuthorizationActivity extends BaseActivity<ThirdAuthorizationPresenter, IThirdAuthorization>
        implements IThirdAuthorization {
    public static final String EXTRA_CLIENT_ID = "extra_client_id";
    private static final String TAG = "ThirdAuthorizationActiv";
    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.iv_third_party)
    ImageView ivThirdParty;
    @BindView(R2.id.tv_third_name)
    TextView tvThirdName;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    /**
     * readIntent fills these from the client_id, redirectUri and state query parameters; each
     * stays null when the URI has no data or lacks that parameter.
     */
    private String clientId;
    private String redirectUri;
    private String state;
    /**
     * Set only by a successful onThirdAuthInfo; while it is null, matchesRegisteredRedirect
     * returns false.
     */
    private ThirdAuthInfo thirdAuthInfo;

    /**
     * Holds the user info subscription so onDestroy can clear it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static void startActivity(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, ThirdAuthorizationActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_third_authorization;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run before init, because init sends clientId in the first request.
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        clientId = uri.getQueryParameter("client_id");
        try {
            // If redirectUri is absent, decoding null throws and is caught, so redirectUri stays
            // null and onThirdAuthCode later stops with a toast.
            redirectUri = URLDecoder.decode(uri.getQueryParameter("redirectUri"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        state = uri.getQueryParameter("state");
    }

    private void init() {
        compositeDisposable.add(RxBus.get().registerSticky(UserInfoEvent.class, AndroidSchedulers.mainThread(),
                event -> onUserInfoComplete(event)));
        showLoading();
        getPresenter().getThirdPartInfo(clientId);
        headerBar.setTitle(String.format(Utils.getString(R.string.base_use_app_login), DeviceUtil.getAppName()));
        tvAccount.setText(String.format(Utils.getString(R.string.base_app_account), DeviceUtil.getAppName()));
        headerBar.setTvRightClickListener(v -> onBackPressedSupport());
    }

    private void onUserInfoComplete(UserInfoEvent event) {
        if (event == null) {
            return;
        }
        UserInfo userInfo = event.getUserInfo();
        updateUserInfo(userInfo);
    }

    private void updateUserInfo(UserInfo userInfo) {
        // A null nickname falls back to the phone number; an empty nickname is still shown as it
        // is.
        String name = userInfo.getNickName() == null ? userInfo.getPhone() : userInfo.getNickName();
        tvName.setText(name);
        ImageLoadUtils.loadImage(ivAvatar, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
    }

    @Override
    public void onThirdAuthInfo(boolean isSuccess, ThirdAuthInfo bean, String errorMessage) {
        // The loader is dismissed on both outcomes; on failure thirdAuthInfo keeps its old value
        // and the button is left as it was.
        dismissLoading();
        if (!isSuccess) {
            Toast(errorMessage);
            return;
        }
        thirdAuthInfo = bean;
        btnLogin.setEnabled(true);
        tvThirdName.setText(bean.getApplicationName());
        ImageLoadUtils.loadImage(ivThirdParty, bean.getApplicationIcon(), 0);
    }

    @OnClick(R2.id.btn_login)
    public void onLoginClick(View view) {
        showLoading();
        // Relies on thirdAuthInfo, which onThirdAuthInfo assigns before it enables this button.
        getPresenter().getThirdAuthCode(clientId, thirdAuthInfo.getRedirectUri());
    }

    @Override
    public void onThirdAuthCode(boolean isSuccess, ThirdAuthCode bean, String errorMessage) {
        dismissLoading();
        // Checks run in order: missing redirectUri, then a failed request, then a redirect that
        // does not match the registered one; each ends with a toast and no navigation.
        if (redirectUri == null) {
            Toast("no redirectUri found");
            return;
        }
        if (!isSuccess) {
            Toast(errorMessage);
            return;
        }
        if (!matchesRegisteredRedirect(redirectUri)) {
            Toast("redirectUri does not match");
            return;
        }
        String url;
        if (redirectUri.contains("?")) {
            url = redirectUri + "&code=" + bean.getThirdPartyCode()
                    + (state != null ? "&state=" + state : "");
        } else {
            url = redirectUri + "?code=" + bean.getThirdPartyCode()
                    + (state != null ? "&state=" + state : "");
        }
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        finishAffinity();
    }

    private boolean matchesRegisteredRedirect(String uri) {
        if (thirdAuthInfo == null || thirdAuthInfo.getRedirectUri() == null) {
            return false;
        }
        Uri requested = Uri.parse(uri);
        Uri registered = Uri.parse(thirdAuthInfo.getRedirectUri());
        return requested.getScheme() != null
                && requested.getScheme().equalsIgnoreCase(registered.getScheme())
                && TextUtils.equals(requested.getEncodedAuthority(), registered.getEncodedAuthority())
                && TextUtils.equals(requested.getEncodedPath(), registered.getEncodedPath());
    }

    @Override
    protected ThirdAuthorizationPresenter createPresenter() {
        return new ThirdAuthorizationPresenter();
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected IThirdAuthorization createView() {
        return this;
    }
}
