/*
 * Checks that a sub-app package download picks up from a saved byte offset and ends installed. The
 * test signs in, refreshes the app centre until the Notes menu exists, and collects
 * AppDownloadEvent values from RxBus. It then stages a partial file and an SPConfig offset the way
 * an interrupted run would leave them, and sends ACTION_START to the service. After
 * STATUS_COMPLETE it checks the unpacked index.html, the cleared offset and the TApplication row.
 */
package com.zennomex.baselibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** A paused sub-app download resumes from its saved offset, is unzipped and recorded. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {

    /**
     * This is the package's path in the gateway's submenus data; it is also the url parameter
     * below and the url the final event reports.
     */
    private static final String PACKAGE = "submenu/notes-1.0.zip";

    /** The app centre's Notes app (org-1), as the gateway lists it, parcelled as an intent extra is. */
    private static Application notes() {
        // A round trip through a Parcel builds a separate Application through its parcel code, the
        // same way it reaches the service as an intent extra.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(AppCenter.getInstance().getApplicationByMenuId("m-notes"), 0);
        parcel.setDataPosition(0);
        Application app = parcel.readParcelable(Application.class.getClassLoader());
        parcel.recycle();
        return app;
    }

    @Test
    public void pausedDownloadResumesFromItsOffsetAndIsUnzippedAndRecorded() throws Exception {
        Gateway gateway = Await.started();
        String token = gateway.issueToken("+86-13800000000");
        Hippius.setAccessToken(token);
        AppCenter.getInstance().refreshNet();
        Await.until("menus", () -> AppCenter.getInstance().getApplicationByMenuId("m-notes") != null);
        List<AppDownloadEvent> events = new ArrayList<>();
        // The trampoline scheduler runs the consumer on the posting thread, so events are added in
        // order as they are posted.
        Disposable subscription = RxBus.get().register(AppDownloadEvent.class, Schedulers.trampoline(), events::add);

        ServiceController<AppDownloadService> controller = Robolectric.buildService(AppDownloadService.class).create();
        AppDownloadService service = controller.get();
        Intent pause = new Intent().putExtra(AppDownloadService.EXTRA_APP, notes()).putExtra(AppDownloadService.EXTRA_ACTION, AppDownloadService.ACTION_PAUSE);
        controller.withIntent(pause).startCommand(0, 1);

        // an earlier run stopped after the first 100 bytes: the file holds them and the offset is saved
        byte[] zip = Base64.getDecoder().decode(gateway.data("base").getAsJsonObject("submenus").get(PACKAGE).getAsString());
        // This string is the key the offset is stored under, and the last checks read the same
        // key.
        String url = Constants.BASE_URL + "hfle/v1/org-1/files/redirect-url?bucketName=hippius-submenu&access_token=" + token + "&url=" + PACKAGE;
        File apps = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps");
        // The file is sized to the whole package but holds only its first 100 bytes; for a
        // 5,000-byte package, bytes 100 to 4,999 stay zero until the resumed download writes them.
        try (RandomAccessFile partial = new RandomAccessFile(new File(apps, "m-notes.zip"), "rw")) {
            partial.setLength(zip.length);
            partial.write(zip, 0, 100);
        }
        // An offset of 100 matches the bytes already written, so the resumed download continues
        // from there.
        SPConfig.putLong(url, 100);

        Intent start = new Intent().putExtra(AppDownloadService.EXTRA_APP, notes()).putExtra(AppDownloadService.EXTRA_ACTION, AppDownloadService.ACTION_START);
        controller.withIntent(start).startCommand(0, 2);
        // Only the last event is checked, since progress events can come before the complete one.
        Await.until("installed", () -> !events.isEmpty() && events.get(events.size() - 1).getStatus() == AppDownloadEvent.STATUS_COMPLETE);
        subscription.dispose();

        assertEquals(PACKAGE, events.get(events.size() - 1).getUrl());
        assertTrue(new File(apps, "m-notes/index.html").exists());
        // -1 is the default returned for an absent key, so it shows the offset entry was removed.
        assertEquals("offset dropped once complete", -1, SPConfig.getLong(url, -1));
        TApplication row = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().load("m-notes");
        assertEquals(new File(apps, "m-notes").getPath(), new File(row.getMenuDirPath()).getPath());
        assertEquals("1.0", row.getMenuVersion());
    }
}
