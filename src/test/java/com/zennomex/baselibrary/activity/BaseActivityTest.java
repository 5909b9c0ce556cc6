/*
 * Builds CalendarActivity twice, setting SPConfig's screenshot flag to Y in between. It reads
 * FLAG_SECURE from each window's attributes: clear the first time, set the second. The flag is
 * read when a screen is created, so it must be stored before the second build.
 */
package com.zennomex.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.calendar.CalendarActivity;
import com.zennomex.baselibrary.config.SPConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A base screen takes the light theme and keeps screenshots out when the server forbids them. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void forbiddenScreenshotsMakeTheWindowSecure() {
        Await.started();
        CalendarActivity allowed = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Masking the flags with FLAG_SECURE isolates that one bit, so other window flags do not
        // affect the check.
        assertEquals(0, allowed.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        SPConfig.putString("sp_forbid_screen_shot", "Y");
        CalendarActivity secured = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        assertTrue((secured.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
