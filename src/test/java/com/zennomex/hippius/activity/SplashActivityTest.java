/*
 * Runs SplashActivity against the gateway in three cases. Without a token it stores the fetched
 * config and public info and opens login, and with a token a second splash opens home. An image ad
 * stored in the database and valid today holds the splash with a countdown that can be skipped or
 * turned off for later launches. An ad whose dates begin tomorrow is never shown. storeAd writes
 * the ad's image file and database record.
 */
package com.zennomex.hippius.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.gateway.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // The gateway starts before each test so the splash's config and info requests are
        // answered.
        Gateway.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storesTheConfigAndOpensLoginWithoutTokenAndHomeWithOne() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until("the splash moves on", splash::isFinishing);
        // getNextStartedActivity removes the oldest started intent it returns, so the second call
        // below sees the intent from the second splash.
        Intent next = shadowOf(app).getNextStartedActivity();
        HippiusConfig config = Hippius.getConfig("hippius_config");
        assertEquals("eip", config.getTemplateType());
        assertEquals("SimpleApplication is the app page", 2, config.getPageIndex("app"));
        assertNotNull("public app info fetched", Hippius.getConfig("global_set_info"));
        assertEquals("com.zennomex.loginupdatelibrary.LoginActivity", next.getComponent().getClassName());

        // State carries over within the test: the stored config stays, and only the token changes,
        // which sends the second splash to home.
        Hippius.setAccessToken("token");
        SplashActivity signedIn = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until("the splash moves on", signedIn::isFinishing);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zennomex.mainlibrary.activity.HomeActivity", next.getComponent().getClassName());
    }

    @Test
    public void storedAdCountsDownCanBeSkippedAndIsForbiddenOnRequest() throws Exception {
        // Valid from yesterday (-1) to tomorrow (1), so now falls inside the window.
        storeAd("ad-1", -1, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until("the ad holds the splash", () -> splash.rltAds.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The showTime of 3 set by storeAd gives "Skip 3", and one second of looper clock turns it
        // into "Skip 2".
        assertEquals("Skip 3", splash.tvSkipTime.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Skip 2", splash.tvSkipTime.getText().toString());
        splash.tvSkipTime.performClick();
        // The click finishes the splash at once, before the countdown ends.
        assertTrue("skipped", splash.isFinishing());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until("the ad shown again", () -> second.rltAds.getVisibility() == View.VISIBLE);
        // After this click the ad is not shown by the third splash, which moves on with the ad
        // area GONE.
        second.tvNoShowAgain.performClick();
        assertTrue(second.isFinishing());
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until("not shown again", third::isFinishing);
        assertEquals(View.GONE, third.rltAds.getVisibility());
    }

    @Test
    public void adOutsideItsDatesIsNotShown() throws Exception {
        // Valid from 1 to 2 days ahead, so now is before the window starts.
        storeAd("ad-2", 1, 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until("the splash moves on", splash::isFinishing);
        assertEquals(View.GONE, splash.rltAds.getVisibility());
    }

    /** An image ad valid from today+fromDays to today+toDays, as the home screen stores it. */
    private void storeAd(String id, int fromDays, int toDays) throws Exception {
        File file = new File(app.getCacheDir(), id + ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The strings follow the pattern the record's date fields use here and are written in the
        // JVM's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // One day is 86,400,000 ms; day is a long, so fromDays * day is computed as a long.
        long day = 24L * 3600 * 1000;
        TAdsInfo ads = new TAdsInfo();
        ads.setId(id);
        ads.setFileName(file.getPath());
        ads.setMaterialType("image");
        ads.setShowTime(3);
        ads.setNotShowFlag(1);
        ads.setValidDateFrom(format.format(new Date(System.currentTimeMillis() + fromDays * day)));
        ads.setValidDateTo(format.format(new Date(System.currentTimeMillis() + toDays * day)));
        // insertOrReplace replaces an earlier record with the same id rather than adding a second
        // one.
        GreenDaoManager.getInstance().getDaoSession().getTAdsInfoDao().insertOrReplace(ads);
    }
}
