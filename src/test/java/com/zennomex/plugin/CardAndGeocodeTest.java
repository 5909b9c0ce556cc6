/*
 * Runs two plugins that depend on outside services and on system activities, with the test playing
 * each system part in turn. For the card, the test acts as the camera and then as the crop app,
 * writing images to the addresses in their intents and delivering results. Meanwhile it waits on
 * the gateway's request log and on the plugin's fields, so that each step arrives in the order the
 * plugin expects. For the position, the test prepares the package info and the location providers,
 * then feeds one fix. The plugin answers with that fix and with the address the geocoding service
 * returns.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The outside services the plugins call at their fixed HTTPS addresses, which the run
 * routes to this machine: a page photographs a business card, crops it and gets its fields from
 * Baidu's card OCR; a page asks for the device's position and gets it with Google's address for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAndGeocodeTest {

    @Test
    public void businessCardFromAPhoto() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        // the device's storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        page.post("BusinessCardBridge", "takePicture", new JSONObject());
        page.idle();

        // the camera app writes its photo where it was asked to
        ShadowActivity.IntentForResult camera = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is where the plugin expects the photo; the camera returns no data of its
        // own.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = page.activity.getContentResolver().openOutputStream(photo)) {
            // Only a blank white image is written, so the fields asserted below come from the
            // service's reply, not from anything on the card.
            card(900, 540).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // null data, as a camera given EXTRA_OUTPUT returns; the plugin reads the photo from the
        // address it chose.
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        page.idle();
        assertTrue(page.until(() -> page.gateway.requests().contains("POST aip.baidubce.com/oauth/2.0/token")));
        // Both waits must pass before the crop step: the token request has gone out, and the crop
        // activity has been started.
        assertTrue(page.until(() -> shadowOf(page.activity).peekNextStartedActivityForResult() != null));

        // the crop app writes the card's part of the photo
        ShadowActivity.IntentForResult crop = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop output is a file address, so its path is written with a plain FileOutputStream.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = new FileOutputStream(cropped.getPath())) {
            card(600, 360).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // the OCR token, asked for when the action started, has come back before the cropped card
        Object bridge = ReflectionHelpers.<java.util.Map<String, Object>>getField(page.handBridge, "plugins").get("com.zennomex.plugin.BusinessCardBridge");
        // Waiting here fixes the order, so the token is set before the cropped card is delivered.
        assertTrue(page.until(() -> ReflectionHelpers.getField(bridge, "baiduToken") != null));
        shadowOf(page.activity).receiveResult(crop.intent, Activity.RESULT_OK, null);

        JSONObject words = new JSONObject(page.answer("ok"));
        // NAME and MOBILE are arrays in the reply, and only the first entry of each is checked.
        assertEquals("Li Wei", words.getJSONArray("NAME").getString(0));
        assertEquals("13900001111", words.getJSONArray("MOBILE").getString(0));
    }

    @Test
    public void positionWithItsAddress() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        // play-services-basement's manifest entry, which a manifest merger would add (Robolectric's
        // manifest loses the application's process name when the app's own manifest carries it)
        android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // Reuses metaData when the package already has one, so any entries already in it are kept.
        info.metaData = info.metaData == null ? new android.os.Bundle() : info.metaData;
        info.metaData.putInt("com.google.android.gms.version", 12451000);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled so the system location path has a source; the fix below comes
        // from the network provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // no Play services here: the page lets the plugin take the system's fix
        page.post("GoogleLocationBridge", "location", new JSONObject().put("mustGoogle", false));
        page.idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2311);
        fix.setLongitude(121.4742);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered after the call is posted and the looper has run, so the plugin's
        // listener is already in place.
        shadowOf(manager).simulateLocation(fix);

        JSONObject answer = new JSONObject(page.answer("ok"));
        // The latitude comes back exactly as sent, within 1e-9.
        assertEquals(31.2311, answer.getDouble("latitude"), 1e-9);
        JSONObject address = answer.getJSONObject("address");
        // The address fields come from the geocoding service's reply for this fix, inside the
        // address object.
        assertEquals("People's Square, Huangpu, Shanghai, China", address.getString("addrStr"));
        assertEquals("Shanghai", address.getString("city"));
        assertEquals("CN", address.getString("countryCode"));
    }

    private static Bitmap card(int width, int height) {
        // A white ARGB_8888 bitmap of the given size, used both as the photo and as the cropped
        // card.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
