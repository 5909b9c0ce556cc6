/*
 * Checks three viewers through their static startActivity methods. started runs a start call
 * against a fresh caller activity and returns the recorded intent, which is then built into the
 * viewer. setUp stores the app config before each test, and picture writes a small PNG into the
 * cache. Each test then checks one piece of viewer state: the picture pager's count and index, the
 * text view's content, or the PDF pager's adapter.
 */
package com.zennomex.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zennomex.baselibrary.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

/** Pictures, a PDF and a text file opened from a caller's static start. */
@RunWith(RobolectricTestRunner.class)
public class FileViewersTest {

    /**
     * Returns the next recorded activity start not yet taken, which here is the one the call just
     * made.
     */
    private Intent started(Runnable start) {
        start.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        Await.started();
    }

    private Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    @Test
    public void browsesPicturesFromTheGivenIndexClampedToTheList() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(picture("a.png").getPath());
        urls.add(picture("b.png").getPath());
        // Index 5 is past the two pictures, so the pager clamps it to the last one, index 1.
        Intent intent = started(() -> BrowsePictureActivity.startActivity(caller(), "5", urls));
        BrowsePictureActivity activity = Robolectric.buildActivity(BrowsePictureActivity.class, intent).setup().get();
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
        assertEquals(1, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void showsATextFileInItsGuessedCharset() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // The text is written in GBK with no marker, so the viewer must guess the charset to show
        // the Chinese characters.
        Files.write(file.toPath(), "会议纪要\nline two".getBytes(Charset.forName("GBK")));
        Intent intent = started(() -> TextViewerActivity.startActivity(caller(), file.getPath()));
        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        // The expected trailing newline shows the viewer ends every line it reads, the last
        // included, with a newline.
        assertEquals("会议纪要\nline two\n", activity.mTextView.getText().toString());
    }

    @Test
    public void opensAPdfInThePager() throws Exception {
        // the host has no PDF renderer, so the pager gets its adapter and no pages
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        // Writing only a minimal header and end marker is enough here, because only the adapter is
        // checked.
        Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(Charset.forName("US-ASCII")));
        Intent intent = started(() -> PdfViewerActivity.startActivity(caller(), file.getPath()));
        PdfViewerActivity activity = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        assertNotNull(activity.mPdfView.getAdapter());
    }
}
