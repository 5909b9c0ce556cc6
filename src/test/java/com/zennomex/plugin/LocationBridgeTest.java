/*
 * Sets the device position through the shadow LocationManager's GPS provider and reads location
 * answers from LocationBridge and ADLocationBridge. Latitude and longitude come back as strings.
 * The repeated case advances the main looper's clock by the two-second interval to get a second
 * position. It then stops the updates and checks that notification 1001 is gone and that no answer
 * arrives during four more seconds.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page asks for one fix, and for fixes every two seconds with the foreground
 * location notice up until it stops them; the device's position is the one the test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationBridgeTest {

    @Test
    public void oneFix() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        at(31.2304, 121.4737);
        // platform names baidu, yet the answer must carry the position set through the GPS
        // provider just before.
        page.post("LocationBridge", "location", new JSONObject().put("platform", "baidu"));
        JSONObject fix = new JSONObject(page.answer("ok"));
        assertEquals("31.2304", fix.getString("latitude"));
        assertEquals("121.4737", fix.getString("longitude"));
    }

    @Test
    public void repeatedFixesUntilStopped() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        at(39.9042, 116.4074);
        page.post("ADLocationBridge", "location", new JSONObject().put("platform", "baidu").put("onceLocation", "N").put("interval", 2000));
        assertEquals("39.9042", new JSONObject(page.answer("ok")).getString("latitude"));
        // Notification 1001 must be showing while repeated updates run and must disappear after
        // stopLocation.
        assertNotNull(shadowOf(notifications).getNotification(1001));

        at(39.9100, 116.4100);
        // Moving the looper clock by the 2000 ms interval lets the next update run. 39.9100 comes
        // back as the string 39.91.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("39.91", new JSONObject(page.answer("ok")).getString("latitude"));

        page.post("ADLocationBridge", "stopLocation", new JSONObject());
        page.idle();
        assertNull(shadowOf(notifications).getNotification(1001));
        // Four seconds would cover two more intervals. Earlier answers were removed from scripts
        // by answer, so any new update would make scripts non-empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        page.idle();
        assertEquals(0, page.scripts.size());
    }

    /**
     * Enables GPS and simulates one location stamped with the current time; each later call
     * replaces the position the bridges see.
     */
    private static void at(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }
}
