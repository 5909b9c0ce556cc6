/*
 * Bottom-anchored dialog of five NumberPickers kept inside a start–end window. The constructor
 * parses both bounds once. show() loads the initial time into the shared Calendar selected, then
 * clamp() pulls it inside the window and refresh() rebuilds every picker's range from it. Each
 * picker change rebuilds selected from all five picker values, caps the day to the month, and runs
 * the same clamp-then-refresh pair, so selected is the single value the pickers mirror. The
 * confirm button formats selected back to text for the handler.
 */
package com.zennomex.baselibrary.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框：在开始与结束时间之间选年、月、日(可选时、分)，确定后以 "yyyy-MM-dd HH:mm" 交给 ResultHandler
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Sixteen characters long; parse() uses that length to cut off any seconds, and the confirm
     * button uses the same pattern for output.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final ResultHandler handler;
    /**
     * The bounds are truncated to the minute by parse(), so clamp() compares whole minutes.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker npYear, npMonth, npDay, npHour, npMinute;
    private final TextView tvOk;
    /**
     * False when either bound fails to parse or start is not strictly earlier than end; show()
     * then returns at once, so a bad window never opens the dialog.
     */
    private boolean canAccess;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        canAccess = parse(startDate, start) && parse(endDate, end) && start.before(end);

        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.base_dialog_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width at the bottom of the screen; skipped if the dialog has no window.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        npYear = dialog.findViewById(R.id.np_year);
        npMonth = dialog.findViewById(R.id.np_month);
        npDay = dialog.findViewById(R.id.np_day);
        npHour = dialog.findViewById(R.id.np_hour);
        npMinute = dialog.findViewById(R.id.np_minute);
        tvOk = dialog.findViewById(R.id.tv_select);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        tvOk.setOnClickListener(v -> {
            handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
            dialog.dismiss();
        });
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            // Day is set to 1 first so getActualMaximum sees the chosen month; setting the old day
            // directly could roll over, e.g. 31 in February moving into March. Example: 2023-01-31
            // with the month switched to 2 becomes 2023-02-01, maxDay is 28, then the day becomes
            // min(31, 28) = 28.
            selected.set(npYear.getValue(), npMonth.getValue() - 1, 1, npHour.getValue(), npMinute.getValue(), 0);
            int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(npDay.getValue(), maxDay));
            // Clamp runs before refresh so the pickers never show a moment outside the window;
            // refresh then narrows the other pickers to match.
            clamp();
            refresh();
        };
        for (NumberPicker picker : new NumberPicker[]{npYear, npMonth, npDay, npHour, npMinute}) {
            picker.setOnValueChangedListener(listener);
        }
    }

    /**
     * 时间格式 "yyyy-MM-dd HH:mm"(多余的秒忽略)；超出范围时取最近的边界
     */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        // An unparsable or short string falls back to the start bound instead of keeping the
        // previous selection.
        if (!parse(time, selected)) {
            selected.setTime(start.getTime());
        }
        clamp();
        refresh();
        dialog.show();
    }

    public void showSpecificTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        npHour.setVisibility(visibility);
        // Hidden pickers keep their values, so the hour and minute last set still go into the
        // result.
        npMinute.setVisibility(visibility);
    }

    public void setIsLoop(boolean isLoop) {
        for (NumberPicker picker : new NumberPicker[]{npYear, npMonth, npDay, npHour, npMinute}) {
            picker.setWrapSelectorWheel(isLoop);
        }
    }

    public void setPageColor(int colorRes) {
        // Takes a color resource id, not a color value, and tints only the confirm text.
        tvOk.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
    }

    private void clamp() {
        // Moves selected onto the nearest bound; refresh() relies on this to keep each value
        // inside the range it sets.
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
    }

    private void refresh() {
        // Each unit's range is narrowed only while all larger units sit on the same bound.
        // Example: start 2020-03-15 08:30 and selected 2020-03-20 10:00 give months 3..12 (when
        // end is in a later year), days 15..31, but hours 0..23 because the day is not the 15th.
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        boolean startMonth = startYear && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == end.get(Calendar.MONTH) + 1;
        int day = selected.get(Calendar.DAY_OF_MONTH);
        boolean startDay = startMonth && day == start.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == end.get(Calendar.DAY_OF_MONTH);
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        boolean startHour = startDay && hour == start.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == end.get(Calendar.HOUR_OF_DAY);

        setRange(npYear, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        setRange(npMonth, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12, month);
        setRange(npDay, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(npHour, startDay ? start.get(Calendar.HOUR_OF_DAY) : 0, endDay ? end.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(npMinute, startHour ? start.get(Calendar.MINUTE) : 0, endHour ? end.get(Calendar.MINUTE) : 59,
                selected.get(Calendar.MINUTE));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // Labels are cleared before the bounds change so no earlier displayed-values array has to
        // match the new range; setValue comes last so it lands inside the new min and max.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    private static boolean parse(String time, Calendar into) {
        // Null or anything under sixteen characters is rejected up front; longer text such as a
        // trailing ":ss" is cut to sixteen.
        if (time == null || time.length() < FORMAT.length()) {
            return false;
        }
        try {
            into.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time.substring(0, FORMAT.length())));
            // Seconds and milliseconds are zeroed so parsed times compare by minute.
            into.set(Calendar.SECOND, 0);
            into.set(Calendar.MILLISECOND, 0);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
