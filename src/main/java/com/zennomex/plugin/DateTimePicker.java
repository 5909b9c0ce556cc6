/*
 * Shows a date picker for a bridge call and returns the chosen time through the callback. execute
 * parses the range and optional initial selection, then rebuilds the picker through
 * initDatePicker. It moves the selection into the range and shows the picker. The picker's handler
 * later reformats the picked time to minute precision and passes it to the stored callbackContext.
 * The fields carry the range, the hour/minute flag and the current time between execute and
 * initDatePicker, so they must be set before initDatePicker runs.
 */
package com.zennomex.plugin;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.widget.datepicker.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DateTimePicker extends HippiusPlugin {
    private static final String TAG = "DateTimePicker";
    /**
     * Only this action is handled; any other action returns null without using the callback.
     */
    public String SHOW = "show";
    private CustomDatePicker customDatePicker;
    private String now;
    /**
     * Kept because the picker answers after execute has returned; each new call replaces it, so
     * only the latest caller receives the result.
     */
    CallbackContext callbackContext;
    private Date dateStart;
    private Date dateEnd;
    private Boolean timeEnable;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (action.equals(SHOW)) {
            try {
                // Every time string must match the full "yyyy-MM-dd HH:mm:ss" pattern, or parse
                // throws and the catch below reports "parse data error".
                String startTime = args.optString("startTime", "1900-01-01 00:00:00");
                String endTime = args.optString("endTime", "2100-12-31 00:00:00");
                String selectTime = args.optString("selectTime", null);
                timeEnable = args.optBoolean("timeEnable", false);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                dateStart = formatter.parse(startTime);
                dateEnd = formatter.parse(endTime);
                // The picker is built on every call, so its range and hour/minute setting come
                // from this call.
                initDatePicker();
                if (selectTime == null) {
                    // Without selectTime, the picker opens at the time of this call, captured in
                    // initDatePicker.
                    selectTime = now;
                }
                Date date = formatter.parse(selectTime);
                // Both checks compare the originally parsed date. A selection later than dateEnd
                // is replaced by dateEnd formatted back into the same pattern, and one earlier
                // than dateStart is replaced by dateStart.
                if (date.after(dateEnd)) {
                    selectTime = formatter.format(dateEnd);
                }
                if (date.before(dateStart)) {
                    selectTime = formatter.format(dateStart);
                }
                // 弹出选择器
                customDatePicker.show(selectTime);
            } catch (Exception e) {
                // Catches parse failures as well as any failure while building or showing the
                // picker, and turns each into the same error message.
                callbackContext.onError("parse data error");
                e.printStackTrace();
            }
        }
        return null;
    }

    private void initDatePicker() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        now = formatter.format(new Date());
        // The handler parses with the shorter "yyyy-MM-dd HH:mm" pattern and formats the result
        // again. parse reads only a leading match, so any seconds in the picked string are
        // dropped. A string without hour and minute fails and is reported as an error.
        customDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    callbackContext.onSuccess(formatter.format(formatter.parse(time)));
                } catch (ParseException e) {
                    callbackContext.onError("parse data error");
                    e.printStackTrace();
                }
            }
        }, formatter.format(dateStart), formatter.format(dateEnd));
        if (timeEnable) {
            customDatePicker.showSpecificTime(true); // 显示时和分
        } else {
            customDatePicker.showSpecificTime(false); // 不显示时和分
        }
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }
}
