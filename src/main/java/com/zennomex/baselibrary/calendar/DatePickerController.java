/*
 * The callbacks a day picker uses to ask its host for the year range and which days are
 * selectable, and to report selected days or ranges.
 */
package com.zennomex.baselibrary.calendar;

public interface DatePickerController {
    int getMinYear();
    int getMaxYear();
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
    boolean isEnableSelect(int year, int month, int day);
    void onDayOfMonthSelected(int year, int month, int day);
}
