/*
 * Opens the calendar picker through its static starter with one allowed day in the current month.
 * It finds that month's page in the day picker and checks that only the allowed day is enabled. It
 * also checks that clicking that day finishes with RESULT_OK and the date string. The intent built
 * by startActivity is taken from the caller's shadow and used to build a fresh CalendarActivity,
 * because Robolectric records started activities but does not launch them.
 */
package com.zennomex.baselibrary.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.baselibrary.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

/** Only the allowed days can be picked, and the picked day comes back as "y-m-d". */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void picksAnAllowedDay() throws Exception {
        Await.started();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        ArrayList<String> able = new ArrayList<>();
        // Calendar months are zero-based, so one is added, and nothing is zero-padded; month 0
        // gives "...-1-10", the same form the result is compared with.
        able.add(year + "-" + (month + 1) + "-10");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarActivity.startActivity(caller, able, true, 7);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();

        // Pages run one per month from the first month of getMinYear(), so each year past it adds
        // 12; for example, a min year equal to this year and month 4 give position 4.
        int position = (year - activity.getMinYear()) * 12 + month;
        Await.until("this month shown", () -> activity.dayPickerView.findViewHolderForAdapterPosition(position) != null);
        ViewGroup monthView = (ViewGroup) activity.dayPickerView.findViewHolderForAdapterPosition(position).itemView;
        View day10 = dayView(monthView, "10");
        assertTrue(day10.isEnabled());
        assertFalse("not in the allowed list", dayView(monthView, "11").isEnabled());

        day10.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(year + "-" + (month + 1) + "-10", shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
    }

    /**
     * Scans every row of the month view after row 0, treating each as a week whose children are
     * TextViews, and returns the first cell whose text equals the day.
     */
    private static View dayView(ViewGroup monthView, String day) {
        for (int row = 1; row < monthView.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) monthView.getChildAt(row);
            for (int i = 0; i < week.getChildCount(); i++) {
                if (day.equals(((TextView) week.getChildAt(i)).getText().toString())) {
                    return week.getChildAt(i);
                }
            }
        }
        // Failing here keeps a missing day from being mistaken for a disabled one.
        throw new AssertionError("no day " + day);
    }
}
