/*
 * Runs the doodle and crop screens under native graphics, so bitmaps are really drawn, saved and
 * decoded. photo writes a solid 200 by 200 PNG, and intent passes its path and a destination under
 * the two extras both screens read. drag replays a gesture as one down, ten moves and one up. Each
 * test waits for layout, gestures, taps the confirm button and waits for the activity to finish.
 * It then checks pixels of the saved file.
 */
package com.zennomex.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zennomex.baselibrary.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A stroke drawn on a photo and a square cut from it are saved for the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleActivityTest {

    /**
     * Both tests reuse the same file name, and each writes only one photo.
     */
    private File photo(int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    private Intent intent(Class<?> screen, String original, File dest) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("image_path_original", original)
                .putExtra("image_path_after_crop", dest.getPath());
    }

    /**
     * The moves are spread evenly 10 ms apart. With x0 at 0 and x1 at 400, they land at 40, 80 and
     * so on up to 400, and the up comes 20 ms after the last move.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void drawsAStrokeAndSavesThePhoto() throws Exception {
        Await.started();
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doodled.jpg");
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, intent(DoodleActivity.class, "file://" + photo(Color.WHITE).getPath(), dest)).setup().get();
        // The board is added to mFrameLayout only after the photo loads. Until it has a width, a
        // drag across it would cover nothing.
        Await.until("board ready", () -> activity.mFrameLayout.getChildCount() == 1 && activity.mFrameLayout.getChildAt(0).getWidth() > 0);
        View board = activity.mFrameLayout.getChildAt(0);
        int y = board.getHeight() / 2;
        // The stroke runs across the full width at mid-height, the row where the saved pixel at
        // (100, 100) is checked.
        drag(board, 0, y, board.getWidth(), y);

        activity.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        Await.until("saved", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(dest.getPath());
        assertEquals(200, saved.getWidth());
        int red = saved.getPixel(100, 100);
        assertTrue("the stroke is drawn in the selected red", Color.red(red) > 200 && Color.green(red) < 120);
        // The point (100, 20) lies well above the stroke, so its green stays near the white
        // photo's full value.
        assertTrue("away from the stroke the photo is as it was", Color.green(saved.getPixel(100, 20)) > 230);
    }

    @Test
    public void cutsTheSquareInTheFrame() throws Exception {
        Await.started();
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        ClipPictureActivity activity = Robolectric.buildActivity(ClipPictureActivity.class, intent(ClipPictureActivity.class, photo(Color.BLUE).getPath(), dest)).setup().get();
        // The frame counts as placed once the crop layout has its second child.
        Await.until("frame placed", () -> activity.srcLayout.getChildCount() == 2);
        // Dragging the photo 200 px to the right shifts it inside the fixed frame before cutting.
        drag(activity.srcPic, 100, 100, 300, 100);
        activity.findViewById(com.zennomex.baselibrary.R.id.tv_done).performClick();
        Await.until("saved", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(dest.getPath());
        assertEquals(saved.getWidth(), saved.getHeight());
        int h = saved.getHeight() / 2;
        // On the frame's left edge, the photo has moved away and the pixel shows high red as well
        // as blue. On the right edge, the blue photo still shows, with little red.
        assertTrue("moved right, the photo leaves the frame's left part", Color.blue(saved.getPixel(2, h)) > 200 && Color.red(saved.getPixel(2, h)) > 200);
        assertTrue("and still fills its right part", Color.blue(saved.getPixel(saved.getWidth() - 3, h)) > 200 && Color.red(saved.getPixel(saved.getWidth() - 3, h)) < 60);
    }
}
