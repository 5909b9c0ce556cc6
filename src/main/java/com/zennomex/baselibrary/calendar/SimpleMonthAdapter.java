/*
 * Draws one row per month for every year from the controller's minYear to maxYear, building each
 * month's grid of day cells in code each time it is bound. The list position and the year/month
 * pair map to each other by position = (year − minYear) × 12 + month. Day taps feed one shared
 * SelectedDays, which stores a start and an end day. Each tap redraws the whole list so the
 * highlights follow, then reports back to the controller.
 */
package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.util.Calendar;

/**
 * 月份列表：每项一个月，标题下按周一开头排列日期；可选的日期可点击
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthViewHolder> {

    private final Context mContext;
    private final DatePickerController mController;
    /**
     * Shared by all rows; it holds at most one start and one end day at a time.
     */
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        mContext = context;
        mController = controller;
    }

    @Override
    public int getItemCount() {
        // Twelve rows per year, counting both end years; for example minYear 2023 and maxYear 2025
        // give 3 × 12 = 36 rows.
        return (mController.getMaxYear() - mController.getMinYear() + 1) * 12;
    }

    /**
     * 某年某月（month 从 0 开始）在列表中的位置
     */
    public int getPosition(int year, int month) {
        // The inverse of the split in onBindViewHolder; for example (2024, 4) with minYear 2023
        // gives 12 + 4 = 16.
        return (year - mController.getMinYear()) * 12 + month;
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout monthView = new LinearLayout(mContext);
        monthView.setOrientation(LinearLayout.VERTICAL);
        monthView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthViewHolder(monthView);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        // Splits the position back into year and month; for example position 16 with minYear 2023
        // gives year 2024 and month 4, and the title shows "2024-5".
        int year = mController.getMinYear() + position / 12;
        int month = position % 12;
        LinearLayout monthView = holder.monthView;
        // Holders are reused, so the previous month's title and rows must be cleared before the
        // new ones are added.
        monthView.removeAllViews();

        TextView title = new TextView(mContext);
        title.setText(year + "-" + (month + 1));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Utils.getColor(R.color.base_text_black));
        int padding = Utils.dp2px(8);
        title.setPadding(padding, padding, padding, padding);
        monthView.addView(title);

        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time fields, so the date is exactly the first of the
        // month before the weekday and month length are read.
        calendar.clear();
        calendar.set(year, month, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 周一为第一列
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        LinearLayout row = null;
        // Counts blanks plus days; for example offset 2 and 31 days give 33 cells, which fill 5
        // rows of 7 with the last row half filled.
        for (int cell = 0; cell < offset + daysInMonth; cell++) {
            // A new row starts at every seventh cell. Cell 0 always starts one, so row is never
            // null when the first day cell is added.
            if (cell % 7 == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(7);
                // Each row has weightSum 7 and every cell weight 1, so cells share the width
                // equally at a fixed 40 dp height.
                monthView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(40)));
            }
            TextView dayView = new TextView(mContext);
            dayView.setGravity(Gravity.CENTER);
            // Cells before offset are left as empty, disabled-looking placeholders with no text
            // and no click listener.
            if (cell >= offset) {
                final int day = cell - offset + 1;
                dayView.setText(String.valueOf(day));
                boolean enable = mController.isEnableSelect(year, month, day);
                dayView.setEnabled(enable);
                boolean selected = selectedDays.isSelected(year, month, day);
                // Selection wins over state: a selected day is white on the theme colour,
                // otherwise enabled days are black and disabled ones grey.
                dayView.setTextColor(selected ? Color.WHITE : enable ? Utils.getColor(R.color.base_text_black) : Utils.getColor(R.color.gray_d8));
                if (selected) {
                    dayView.setBackgroundColor(Utils.getColor(R.color.base_theme_color));
                }
                if (enable) {
                    // Only days the controller allows get a listener. The lambda captures year,
                    // month and day, so the click reports the cell's own date.
                    dayView.setOnClickListener(v -> onDayClick(new CalendarDay(year, month, day)));
                }
            }
            row.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * 第一次点击为开始日，第二次为结束日并回调所选范围；之后重新开始
     */
    private void onDayClick(CalendarDay day) {
        // With nothing chosen, or with a full range already chosen, the tap starts a new range and
        // clears the end. Only a tap made while just a start is held completes the range.
        if (selectedDays.getFirst() == null || selectedDays.getLast() != null) {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        } else {
            selectedDays.setLast(day);
            mController.onDateRangeSelected(selectedDays);
        }
        // A full rebind is used because the old and new highlighted days may sit in any months.
        notifyDataSetChanged();
        // Called on every tap, after onDateRangeSelected when the tap completes a range.
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout monthView;

        MonthViewHolder(LinearLayout monthView) {
            super(monthView);
            this.monthView = monthView;
        }
    }

    /**
     * 一天，month 从 0 开始
     */
    public static class CalendarDay {
        /**
         * Fields are final and there is no equals method, so matching days is done by comparing
         * the three fields, as SelectedDays.matches does.
         */
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    /**
     * 所选范围的开始日和结束日
     */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }

        boolean isSelected(int year, int month, int day) {
            return matches(first, year, month, day) || matches(last, year, month, day);
        }

        /**
         * The instanceof check makes null, or a non-CalendarDay K, count as not selected.
         */
        private static boolean matches(Object value, int year, int month, int day) {
            if (!(value instanceof CalendarDay)) {
                return false;
            }
            CalendarDay calendarDay = (CalendarDay) value;
            return calendarDay.year == year && calendarDay.month == month && calendarDay.day == day;
        }
    }
}
