/*
 * Startup screen. onBindView loads the bundled config, records any launch link and asks the
 * presenter for the global settings; onGlobalAppInfo then shows a cached ad or moves on at once.
 * While an ad is shown, the countdown, the skip control, an ad click or no-show-again each end in
 * next(), which picks login or home by the access token and finishes this activity; the started
 * flag lets next() navigate only once.
 */
package com.zennomex.hippius.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.ISplashActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsForbidden;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.greendao.gen.TAdsForbiddenDao;
import com.zennomex.baselibrary.launchtask.FlutterTask;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.FullVideoView;
import com.zennomex.hippius.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 启动页：加载应用配置，获取公共配置，展示开屏广告，然后进入首页或登录页
 */
public class SplashActivity extends BaseActivity<SplashPresenter, ISplashActivity> implements ISplashActivity {

    RelativeLayout rltAds;
    TextView tvSkipTime;
    ImageView imgAdds;
    View vBottom;
    TextView tvNoShowAgain;
    View bar;
    FullVideoView videoView;

    /**
     * Created on the main thread along with the activity, so countDown runs there and can update
     * views.
     */
    private final Handler handler = new Handler();
    private TAdsInfo showingAds;
    private int remainSeconds;
    /**
     * Set by the first next() call, so later triggers neither navigate nor finish again.
     */
    private boolean started;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Trace with showTime 3: showAds displays 3, the ticks at 1s and 2s display 2 and 1,
            // and the tick at 3s reaches 0 and calls next(), so the ad stays up for showTime
            // seconds.
            remainSeconds--;
            if (remainSeconds <= 0) {
                next();
                return;
            }
            tvSkipTime.setText(getString(R.string.splash_skip, remainSeconds));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected Object setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected ISplashActivity createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        try {
            // A missing or unreadable config aborts startup with IllegalStateException instead of
            // continuing without it.
            Hippius.putConfig("hippius_config", FlutterTask.getHippiusConfig(this));
        } catch (Exception e) {
            throw new IllegalStateException("hippius_config.json", e);
        }
        readSchemeData(getIntent().getData());
        getPresenter().getGlobalAppInfo();
    }

    /**
     * 通过链接启动：第三方授权或打开应用，由首页处理
     */
    private void readSchemeData(Uri uri) {
        if (uri == null) {
            return;
        }
        // A client_id query parameter marks a third-party authorization request; any other link is
        // stored as an open-app request.
        if (uri.getQueryParameter("client_id") != null) {
            Hippius.putConfig("scheme_third_party_auth", uri);
        } else {
            Hippius.putConfig("scheme_open_app", uri);
        }
    }

    @Override
    public void onGlobalAppInfo(boolean success, AppVersionResponse response, String message) {
        // Device collection runs only after a successful fetch, but the ad step below runs either
        // way, so a failed request still leaves the splash.
        if (success) {
            Hippius.putConfig("global_set_info", response);
            getPresenter().collectDevice();
        } else if (!StringUtils.isEmpty(message)) {
            Toast(message);
        }
        TAdsInfo ads = findAds();
        if (ads == null) {
            next();
        } else {
            showAds(ads);
        }
    }

    @Override
    public void onCollectDeviceSuccess() {
    }

    /**
     * 有效期内、本地文件存在且未设置“不再显示”的广告
     */
    private TAdsInfo findAds() {
        TAdsForbiddenDao forbiddenDao = GreenDaoManager.getInstance().getDaoSession().getTAdsForbiddenDao();
        List<TAdsInfo> list = GreenDaoManager.getInstance().getDaoSession().getTAdsInfoDao().loadAll();
        Date now = new Date();
        // Ads are tried in loadAll order, and the first to pass every check is returned; an empty
        // table gives null.
        for (TAdsInfo ads : list) {
            if (!inDate(ads, now) || StringUtils.isEmpty(ads.getFileName()) || !new File(ads.getFileName()).exists()) {
                continue;
            }
            // Any row for this ad id, duplicates included, hides the ad.
            if (forbiddenDao.queryBuilder().where(TAdsForbiddenDao.Properties.AdsId.eq(ads.getId())).count() > 0) {
                continue;
            }
            return ads;
        }
        return null;
    }

    private boolean inDate(TAdsInfo ads, Date now) {
        // Both bounds are inclusive and an empty bound is open, so a time equal to validDateFrom
        // counts as valid; a bound that fails to parse excludes the ad.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return (StringUtils.isEmpty(ads.getValidDateFrom()) || !now.before(format.parse(ads.getValidDateFrom())))
                    && (StringUtils.isEmpty(ads.getValidDateTo()) || !now.after(format.parse(ads.getValidDateTo())));
        } catch (ParseException e) {
            return false;
        }
    }

    private void showAds(TAdsInfo ads) {
        showingAds = ads;
        rltAds.setVisibility(View.VISIBLE);
        // 0 为全屏，否则底部留出图标区域
        vBottom.setVisibility(ads.getShowIconFlag() == 0 ? View.GONE : View.VISIBLE);
        tvNoShowAgain.setVisibility(ads.getNotShowFlag() == 1 ? View.VISIBLE : View.GONE);
        // The type test ignores case; any other value, null included, is loaded as a bitmap, and a
        // file that BitmapFactory cannot decode leaves the image empty.
        if ("video".equalsIgnoreCase(ads.getMaterialType())) {
            imgAdds.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(ads.getFileName());
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            imgAdds.setVisibility(View.VISIBLE);
            imgAdds.setImageBitmap(BitmapFactory.decodeFile(ads.getFileName()));
        }
        // A showTime of 0 or below is raised to 1, so the countdown still reaches next().
        remainSeconds = Math.max(ads.getShowTime(), 1);
        tvSkipTime.setText(getString(R.string.splash_skip, remainSeconds));
        handler.postDelayed(countDown, 1000);
    }

    void onSkipTime() {
        next();
    }

    void onAddsClick(View view) {
        if (showingAds == null) {
            return;
        }
        // A sub-menu id wins over redirectUrl, and the app to open is left in config for the home
        // page. With neither set, the click does nothing and the countdown continues.
        if (!StringUtils.isEmpty(showingAds.getSubMenuId())) {
            // 首页 onResume 打开该应用
            try {
                JSONObject app = new JSONObject();
                app.put("menuId", showingAds.getSubMenuId());
                // An empty pageArgs is sent as the empty JSON object "{}".
                app.put("pushExtra", StringUtils.isEmpty(showingAds.getPageArgs()) ? "{}" : showingAds.getPageArgs());
                Hippius.putConfig("need_open_app", app);
            } catch (JSONException ignore) {
            }
            next();
        } else if (!StringUtils.isEmpty(showingAds.getRedirectUrl())) {
            // next() navigates and finishes first, so the view intent is started last.
            next();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(showingAds.getRedirectUrl())));
        }
    }

    void onNoShowAgain(View view) {
        if (showingAds != null) {
            TAdsForbidden forbidden = new TAdsForbidden();
            // The new row has a null id, so autoincrement assigns one and insertOrReplace adds a
            // row instead of replacing an earlier row for this ad.
            forbidden.setAdsId(showingAds.getId());
            GreenDaoManager.getInstance().getDaoSession().getTAdsForbiddenDao().insertOrReplace(forbidden);
        }
        next();
    }

    /**
     * 已登录进入首页，否则进入登录页
     */
    private void next() {
        if (started) {
            return;
        }
        started = true;
        // Stops the pending tick and any playing video before leaving, so neither acts on a
        // finishing activity.
        handler.removeCallbacks(countDown);
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (StringUtils.isEmpty(Hippius.getAccessToken())) {
            ARouter.getInstance().build(Constants.LOGIN_ROUTE).navigation(this);
        } else {
            ARouter.getInstance().build("/home/homeactivity").navigation(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes a tick that is still queued if the activity is destroyed before next() has run.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
