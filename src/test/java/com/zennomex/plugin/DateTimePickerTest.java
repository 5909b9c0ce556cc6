/*
 * Drives the DateTimePicker plugin from a web page under Robolectric. The page posts a show call
 * with a JSON range, the plugin opens a dialog of number pickers, and tapping select sends the
 * picked time back to the page. The first call checks clamping: a selection past the end opens at
 * the end, and a month change keeps the day valid. The second call checks that its own range
 * replaces the first.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.NumberPicker;

import com.zennomex.baselibrary.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page shows the date-time picker within a range; the picked time comes back to minute
 * precision, and a selection outside the range opens at the range's end. A second call brings
 * its own range.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    @Test
    public void pickTimeWithinRange() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        page.post("DateTimePicker", "show", new JSONObject().put("startTime", "2026-01-01 00:00:00")
                .put("endTime", "2026-06-30 18:00:00").put("selectTime", "2027-03-05 09:30:00").put("timeEnable", true));
        page.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NumberPicker year = dialog.findViewById(R.id.np_year);
        NumberPicker month = dialog.findViewById(R.id.np_month);
        NumberPicker day = dialog.findViewById(R.id.np_day);
        // The requested selection, 2027-03-05, is past endTime, so the pickers open at 2026, 6 and
        // 30.
        assertEquals(2026, year.getValue());
        assertEquals(6, month.getValue());
        assertEquals(30, day.getValue());

        month.setValue(2);
        // setValue does not call the value-change listener, so the change is reported by hand.
        // Moving from 30 June to February must drop the day to 28, because 2026 is not a leap
        // year.
        onValueChange(month, 6, 2);
        dialog.findViewById(R.id.tv_select).performClick();
        // The answer keeps the end time's 18:00 and drops the seconds, giving 2026-02-28 18:00.
        assertEquals("2026-02-28 18:00", page.answer("ok"));

        page.post("DateTimePicker", "show", new JSONObject().put("startTime", "2030-01-01 00:00:00")
                .put("endTime", "2031-12-31 00:00:00"));
        page.idle();
        dialog = ShadowDialog.getLatestDialog();
        year = dialog.findViewById(R.id.np_year);
        // The second range starts in 2030 and has no selectTime, and the year picker opens at
        // 2030.
        assertEquals(2030, year.getMinValue());
        assertEquals(2030, year.getValue());
    }

    /**
     * Calls NumberPicker's private notifyChange through Robolectric reflection. This invokes the
     * registered listener with the old and new values, as a user scroll would.
     */
    private static void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "notifyChange",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, oldVal),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, newVal));
    }
}
