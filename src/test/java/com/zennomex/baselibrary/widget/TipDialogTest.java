/*
 * Builds a TipDialog through its Builder with a title, an important tip, content, OK text and an
 * OK listener, but no cancel listener. It then shows the dialog and checks the content text, the
 * visible tip and the hidden cancel button. Finally it checks that clicking OK reports
 * BUTTON_POSITIVE.
 */
package com.zennomex.baselibrary.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tip dialog built by a caller shows what it was given and reports the button pressed. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    @Test
    public void showsTheTipAndReportsOk() {
        Await.started();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the button it received. It starts at 0, which
        // differs from BUTTON_POSITIVE, so a missing callback fails the last assertion.
        int[] pressed = {0};
        TipDialog dialog = new TipDialog.Builder()
                .setTitle("Delete file")
                .setImportTip("This can't be undone")
                .setContent("Delete report.pdf?")
                .setOkText("Delete")
                .setOnOkClickListener((d, which) -> pressed[0] = which)
                .build(activity);
        dialog.show();

        assertEquals("Delete report.pdf?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_important_tip).getVisibility());
        assertEquals("no cancel listener, no cancel button", View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, pressed[0]);
    }
}
