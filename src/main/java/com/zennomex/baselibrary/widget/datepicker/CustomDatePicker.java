package com.zennomex.baselibrary.widget.datepicker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（和时间）选择：在 start 到 end 之间选，结果以 "yyyy-MM-dd HH:mm" 交给 ResultHandler
 */
public class CustomDatePicker {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean specificTime = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        parse(startDate, start);
        parse(endDate, end);
    }

    private void parse(String time, Calendar calendar) {
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException ignored) {
        }
    }

    /**
     * 是否还要选时和分
     */
    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    /**
     * 系统的选择器不循环滚动
     */
    public void setIsLoop(boolean isLoop) {
    }

    public void setPageColor(int colorRes) {
    }

    /**
     * 从 time 开始选
     */
    public void show(String time) {
        final Calendar selected = Calendar.getInstance();
        parse(time, selected);
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            selected.set(year, month, day);
            if (specificTime) {
                new TimePickerDialog(context, (v, hour, minute) -> {
                    selected.set(Calendar.HOUR_OF_DAY, hour);
                    selected.set(Calendar.MINUTE, minute);
                    handler.handle(format.format(selected.getTime()));
                }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
            } else {
                handler.handle(format.format(selected.getTime()));
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
