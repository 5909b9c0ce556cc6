/*
 * Writes three JPEGs and registers a content provider under MediaStore's authority that answers
 * every query with their rows. It then posts getPictures with a maximum of 2 and a 50x50 size. The
 * chooser the bridge starts is built from that intent, and all three grid items are clicked. The
 * third click must be refused with a toast, and done returns two picks. Fed back to WebActivity,
 * the result becomes an ok answer listing two files scaled down.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zennomex.hippius.R;
import com.zennomex.imagepicker.MultiImageChooserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * A page picks pictures from the gallery, no more than its maximum, and gets them back
 * scaled to its size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerBridgeTest {
    /**
     * Static and shared with the Gallery provider: each row gives an image id and the file path in
     * the DATA column.
     */
    private static final MatrixCursor GALLERY = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});

    /** The device's media store: the gallery's pictures. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return GALLERY;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickUpToMaximumScaled() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        for (int i = 0; i < 3; i++) {
            File picture = new File(page.activity.getCacheDir(), "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            // Each picture gets a different red level (0, 40, 80), so the three files differ.
            bitmap.eraseColor(Color.rgb(40 * i, 80, 120));
            try (OutputStream os = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            // The loop index becomes the _ID, and the file path becomes DATA.
            GALLERY.addRow(new Object[]{i, picture.getPath()});
        }
        // Installs Gallery under MediaStore.AUTHORITY, so media queries made in this test are
        // answered from GALLERY.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        // Pictures are 200x100, and the expected 50x25 shows the 2:1 aspect is kept inside the
        // 50x50 bounds: 50/200 scales the height 100 down to 25.
        page.post("ImagePickerBridge", "getPictures", new JSONObject().put("maxImages", 2).put("width", 50).put("height", 50).put("quality", 80));
        page.idle();
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        MultiImageChooserActivity chooser = Robolectric.buildActivity(MultiImageChooserActivity.class, started.intent).setup().get();
        GridView grid = chooser.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // performItemClick with a null view; the position and id are both the row index.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        // The third click would exceed maxImages 2, so it is refused and only two items stay
        // selected.
        assertEquals("You can select up to 2 images", ShadowToast.getTextOfLatestToast());
        chooser.getActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        JSONArray files = new JSONArray(page.answer("ok"));
        assertEquals(2, files.length());
        for (int i = 0; i < files.length(); i++) {
            assertTrue(files.getString(i).startsWith("hippiusFile://"));
            Bitmap picked = BitmapFactory.decodeFile(files.getString(i).substring("hippiusFile://".length()));
            assertEquals(50, picked.getWidth());
            assertEquals(25, picked.getHeight());
        }
    }
}
