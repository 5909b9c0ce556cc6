/*
 * Follows the splash ads from fetch to display. Launching home makes the app start a service; the
 * test catches that intent and runs SplashDownloadService with it by hand. It then waits for two
 * TAdsInfo rows whose picture files exist on disk, and builds SplashActivity to check that its ad
 * image is visible.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.mainlibrary.service.SplashDownloadService;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home screen fetches the splash ads; SplashDownloadService downloads their pictures into
 * TAdsInfo, and the next start's splash shows one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdsTest {

    @Test
    public void adsDownloadedThenShownBySplash() {
        HomeStart.gateway();
        HomeStart.launch();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] start = new Intent[1];
        // The one-element array lets the lambda pass the polled intent out. getNextStartedService
        // removes each intent as it returns it, so the first non-null one is the one kept.
        assertTrue(HomeStart.until(() -> (start[0] = shadowOf(app).getNextStartedService()) != null));
        assertEquals(SplashDownloadService.class.getName(), start[0].getComponent().getClassName());
        // The started service is not run by itself here, so it is created with the captured intent
        // and given one start command with flags 0 and start id 1.
        Robolectric.buildService(SplashDownloadService.class, start[0]).create().startCommand(0, 1);

        // The download finishes asynchronously, so the GreenDao table is polled until it holds
        // exactly two ads.
        assertTrue(HomeStart.until(() -> ads().size() == 2));
        for (TAdsInfo ad : ads()) {
            assertTrue(ad.getId(), ad.getId().startsWith("ad-"));
            assertTrue(ad.getPicUrl(), ad.getPicUrl().startsWith("splash/"));
            // File.length is 0 for a missing file, so a positive length shows the picture was
            // written where getFileName points.
            assertTrue(new File(ad.getFileName()).length() > 0);
        }

        // setup takes the activity through create, start and resume, so its ad view is set from
        // the stored ads before the checks.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = splash.findViewById(com.zennomex.hippius.R.id.img_adds);
        assertNotNull(ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    private static List<TAdsInfo> ads() {
        // Lists every stored ad with no filter, so any other rows in the same table would count
        // toward the size checks.
        return GreenDaoManager.getInstance().getDaoSession().getTAdsInfoDao().queryBuilder().list();
    }
}
