/*
 * Downloads splash ad images in the background and records each finished download in the local ad
 * table. onStartCommand reads a list of AdsInfo from the intent and posts each one to MyHandler
 * with a growing delay. The handler rewrites the picture URL into a redirect-endpoint URL and
 * hands the ad to downloadAds. It also records the redirect URL against the original in urlMap.
 * downloadAds keys downloadMap by that redirect URL, so onCompleted can find the ad from the
 * reported URL and store the original URL with the local path.
 */
package com.zennomex.mainlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.collection.ArrayMap;

import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.greendao.gen.TAdsInfoDao;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SplashDownloadService extends Service {
    private static final String TAG = "SplashDownloadService";

    /**
     * Intent extra key for the parcelable ArrayList<AdsInfo> that onStartCommand reads.
     */
    public static final String EXTRA_SPLASH = "extra_splash";


    /**
     * Holds the most recent list received; each start command with the extra replaces it.
     */
    private ArrayList<AdsInfo> adsInfos;
    /**
     * Redirect URL to ad, filled by downloadAds and read in onCompleted; an entry is never
     * removed.
     */
    private ArrayMap<String, AdsInfo> downloadMap = new ArrayMap<>();

    /**
     * Redirect URL to original picture URL, so the stored row keeps the original rather than the
     * URL carrying the access token.
     */
    private ArrayMap<String, String> urlMap = new ArrayMap<>();

    /**
     * Always ends with a separator, e.g. ".../files/splash/".
     */
    private String splashDir;

    /**
     * Created lazily on the first download batch and then reused across start commands.
     */
    private MyHandler handler = null;

    private TAdsInfoDao tAdsInfoDao;

    @Override
    public void onCreate() {
        super.onCreate();
        // Files land under <external files dir>/splash/. getExternalFilesDir can return null, and
        // then the internal files dir is used instead.
        File baseDir = getExternalFilesDir(null);
        if (baseDir == null) {
            baseDir = getFilesDir();
        }
        splashDir = baseDir.getAbsolutePath() + File.separator + "splash" + File.separator;

        // The DAO is fetched once here and used from the download callback.
        tAdsInfoDao = GreenDaoManager.getInstance().getDaoSession().getTAdsInfoDao();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra leaves adsInfos null, and the start command then downloads nothing.
            adsInfos = intent.getParcelableArrayListExtra(EXTRA_SPLASH);
            if (adsInfos != null) {
                downloadAdsInfos(adsInfos);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts one message per ad: index 0 runs at once, index 1 after 200 ms, index 3 after 600 ms.
     */
    private void downloadAdsInfos(ArrayList<AdsInfo> adsInfos) {
        if (handler == null) {
            handler = new MyHandler(this);
        }
        // Stagger the downloads 200 ms apart
        for (int i = 0; i < adsInfos.size(); i++) {
            Message message = new Message();
            AdsInfo adsInfo = adsInfos.get(i);
            message.obj = adsInfo;
            handler.sendMessageDelayed(message, i * 200);
        }
    }

    /**
     * Passes the current millisecond time as text alongside splashDir, and the shared callback
     * receives every result.
     */
    private void downloadAds(AdsInfo adsInfo) {
        downloadMap.put(adsInfo.getPicUrl(), adsInfo);
        RetrofitDownloadClient.getInstance().downloadFile(0, adsInfo.getPicUrl(), String.valueOf(System.currentTimeMillis()), splashDir, downloadCallback);
    }

    /**
     * Only completion is acted on; progress, errors and pauses are ignored, so a failed download
     * leaves no database row.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(String url, int progress) {

        }

        @Override
        public void onError(String url, String message) {


        }


        @Override
        public void onCompleted(String url, String path) {
            // A URL that downloadAds never registered is ignored.
            AdsInfo adsInfo = downloadMap.get(url);
            if (adsInfo!=null){
                TAdsInfo tAdsInfo = new TAdsInfo();
                tAdsInfo.setId(adsInfo.getId());
                tAdsInfo.setValidDateTo(adsInfo.getValidDateTo());
                tAdsInfo.setValidDateFrom(adsInfo.getValidDateFrom());
                tAdsInfo.setShowTime(adsInfo.getShowTime());
                tAdsInfo.setMaterialTitle(adsInfo.getMaterialTitle());
                tAdsInfo.setRedirectUrl(adsInfo.getRedirectUrl());
                tAdsInfo.setNotShowFlag(adsInfo.getNotShowFlag());
                // Stores the original picture URL looked up through urlMap, not the redirect URL
                // that was downloaded.
                tAdsInfo.setPicUrl(urlMap.get(url));
                tAdsInfo.setShowIconFlag(adsInfo.getShowIconFlag());
                tAdsInfo.setLastUpdateDate(adsInfo.getLastUpdateDate());
                // The local path reported by the download becomes the stored file name.
                tAdsInfo.setFileName(path);
                tAdsInfo.setMaterialType(adsInfo.getMaterialType());
                tAdsInfo.setSubMenuId(adsInfo.getSubMenuId());
                tAdsInfo.setSubMenuName(adsInfo.getSubMenuName());
                tAdsInfo.setPageArgs(adsInfo.getPageArgs());
                tAdsInfo.setSplashType(adsInfo.getSplashType());
                // insertOrReplace overwrites any existing row with the same key, so downloading an
                // ad again updates it instead of duplicating it.
                tAdsInfoDao.insertOrReplace(tAdsInfo);
            }

        }

        @Override
        public void onPause(String url) {

        }
    };

    /**
     * Static and holding only a weak reference, so delayed messages still queued do not keep the
     * service reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SplashDownloadService> serviceWeakReference;

        public MyHandler(SplashDownloadService splashDownloadService) {
            serviceWeakReference = new WeakReference<SplashDownloadService>(splashDownloadService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The AdsInfo is changed in place; setPicUrl below replaces its URL.
            AdsInfo adsInfo = (AdsInfo) msg.obj;
            String picUrl = adsInfo.getPicUrl();
            String baseUrl = Constants.BASE_URL;
            // Guarantees exactly one slash before the path, whether or not BASE_URL ends with one.
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            // Download through the file service redirect endpoint, keeping the original url for storage
            String redirectUrl = baseUrl.concat("hfle/v1/")
                    .concat(adsInfo.getTenantId())
                    .concat("/files/redirect-url?bucketName=").concat("hipsam")
                    .concat("&access_token=").concat(Hippius.getAccessToken())
                    .concat("&url=").concat(picUrl);
            // From here on the ad carries the redirect URL, which downloadAds uses as the
            // downloadMap key.
            adsInfo.setPicUrl(redirectUrl);
            SplashDownloadService service = serviceWeakReference.get();
            // If the service has been collected, the message is dropped with no download.
            if (service != null) {
                service.downloadAds(adsInfo);
                service.urlMap.put(redirectUrl, picUrl);
            }
        }
    }

}
