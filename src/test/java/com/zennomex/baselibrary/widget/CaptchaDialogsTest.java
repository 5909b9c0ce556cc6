/*
 * Drives the image and slider captcha dialogs under Robolectric against a Gateway whose login data
 * records each issued captcha: the image key and its code under imageCaptchas, and the slider key
 * and its gap offset under sliders. Each test reads the answer from that data and feeds it to the
 * dialog. It then checks what the dialog passed to its listener through the shared answer array.
 * For the slider it also checks how the dialog reacts when the caller reports the check result.
 */
package com.zennomex.baselibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialogPresenter;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageView;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.gateway.Gateway;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The image and slider captchas against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptchaDialogsTest {

    /**
     * Filled by the dialogs' listeners: index 0 is the typed code or slider offset, index 1 the
     * captcha key; the key stays null until a listener has run.
     */
    private final String[] answer = new String[2];

    @Test
    public void imageCaptchaHandsTheTypedCodeAndItsKeyToTheCaller() throws Exception {
        Gateway gateway = Await.started();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCodeDialog dialog = ImageCodeDialog.newInstance(activity, ImageCodeDialog.TYPE_LOGIN);
        dialog.setOnClickListener((code, key) -> {
            answer[0] = code;
            answer[1] = key;
        });
        dialog.show();
        JsonObject captchas = gateway.data("login").getAsJsonObject("imageCaptchas");
        // The dialog asks for its captcha when shown, so the key and code can only be read after
        // one entry has appeared.
        Await.until("captcha issued", () -> captchas.size() == 1);
        String key = captchas.keySet().iterator().next();
        String code = captchas.get(key).getAsString();
        int[] boxes = {R.id.edt_code0, R.id.edt_code1, R.id.edt_code2, R.id.edt_code3};
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // The click is inside the poll, so the press is retried on each check until the listener
        // has set the key.
        Await.until("key arrived", () -> {
            dialog.findViewById(R.id.tv_ok).performClick();
            return answer[1] != null;
        });
        assertEquals(code, answer[0]);
        assertEquals(key, answer[1]);
    }

    private DragImageCodeDialog slider(JsonObject sliders) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragImageCodeDialog dialog = DragImageCodeDialog.newInstance(activity);
        dialog.setOnSlideFinishListener((x, key) -> {
            answer[0] = x;
            answer[1] = key;
        });
        dialog.show();
        DragImageView view = dialog.findViewById(R.id.dragView);
        // Waits for the issued slider entry and for a drawable in the first image of the drag
        // view's first child, so the picture is loaded before any slide.
        Await.until("picture shown", () -> sliders.size() == 1
                && ((ImageView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        return dialog;
    }

    private static void slideTo(DragImageCodeDialog dialog, int x) {
        SeekBar bar = (SeekBar) ((DragImageView) dialog.findViewById(R.id.dragView)).getChildAt(1);
        // 280 px picture, 40 px piece: the bar's 0..1000 spans 240 px
        bar.setProgress(Math.round(x * 1000f / 240));
        // setProgress does not end a drag, so the listener's onStopTrackingTouch is called
        // directly to make the dialog report the position as if the finger had lifted.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void sliderReportsThePieceOffsetInPicturePixels() throws Exception {
        Gateway gateway = Await.started();
        JsonObject sliders = gateway.data("login").getAsJsonObject("sliders");
        DragImageCodeDialog dialog = slider(sliders);
        String key = sliders.keySet().iterator().next();
        int gap = sliders.get(key).getAsInt();
        slideTo(dialog, gap);
        assertEquals(key, answer[1]);
        // Rounding through the 0..1000 scale can move the reported offset slightly from the gap,
        // so the check allows a difference of up to 2 instead of equality.
        assertTrue("the server accepts a piece within its tolerance", Math.abs(Integer.parseInt(answer[0]) - gap) <= 2);

        // the caller's check passed
        dialog.onCheckResult(true, "");
        assertEquals("Verified", ((TextView) dialog.findViewById(R.id.tv_drag_tip)).getText().toString());
        // Advancing the main looper by one second runs the delayed close that follows the success
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("closes after showing the success", dialog.isShowing());
    }

    @Test
    public void aRefusedSlideBringsANewPicture() throws Exception {
        Gateway gateway = Await.started();
        JsonObject sliders = gateway.data("login").getAsJsonObject("sliders");
        DragImageCodeDialog dialog = slider(sliders);
        String key = sliders.keySet().iterator().next();
        // Adding 120 modulo 240 puts the piece half the track away from the gap, e.g. a gap of 30
        // becomes 150.
        slideTo(dialog, (sliders.get(key).getAsInt() + 120) % 240);
        // the caller's check failed
        dialog.onCheckResult(false, "");
        TextView tip = dialog.findViewById(R.id.tv_drag_tip);
        assertEquals("Verification failed, please try again", tip.getText().toString());
        // After a refused check the dialog fetches a fresh picture, which shows up as a second
        // entry in sliders.
        Await.until("new picture", () -> sliders.size() == 2);
        assertTrue(dialog.isShowing());

        // the server fails to make the next picture: the dialog says so
        gateway.data("login").add("sliders", new JsonArray());
        dialog.findViewById(R.id.iv_refresh).performClick();
        // Any non-empty tip other than the refusal text counts as the failure message, so the test
        // does not depend on its exact wording.
        Await.until("failure shown", () -> tip.getText().length() > 0
                && !tip.getText().toString().equals("Verification failed, please try again"));
    }
}
