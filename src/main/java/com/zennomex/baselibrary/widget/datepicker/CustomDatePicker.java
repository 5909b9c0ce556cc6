package com.zennomex.baselibrary.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（可带时分）选择框：可选范围 startDate - endDate（"yyyy-MM-dd HH:mm"），
 * 确定后把选中时间按同样的格式交给 ResultHandler（不显示时分时为 "yyyy-MM-dd"）
 */
public class CustomDatePicker {

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private boolean showSpecificTime;
    private int pageColor = R.color.base_theme_color;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        startCalendar.setTime(parse(startDate));
        endCalendar.setTime(parse(endDate));
    }

    public void showSpecificTime(boolean show) {
        this.showSpecificTime = show;
    }

    /**
     * 滚轮是否循环：这里的选择器不循环
     */
    public void setIsLoop(boolean isLoop) {
    }

    public void setPageColor(int colorResId) {
        this.pageColor = colorResId;
    }

    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        selected.setTime(parse(time));
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(startCalendar.getTimeInMillis());
        datePicker.setMaxDate(endCalendar.getTimeInMillis());
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        if (showSpecificTime) {
            root.addView(timePicker);
        }
        TextView tvOk = new TextView(context);
        tvOk.setText(Utils.getString(R.string.base_ok));
        tvOk.setTextColor(Utils.getColor(pageColor));
        tvOk.setGravity(Gravity.CENTER);
        tvOk.setMinHeight(Utils.getDimen(R.dimen.dp_50));
        tvOk.setOnClickListener(v -> {
            Calendar result = Calendar.getInstance();
            result.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    showSpecificTime ? timePicker.getHour() : 0, showSpecificTime ? timePicker.getMinute() : 0, 0);
            String format = showSpecificTime ? FORMAT_TIME : FORMAT_DATE;
            handler.handle(new SimpleDateFormat(format, Locale.getDefault()).format(result.getTime()));
            dialog.dismiss();
        });
        root.addView(tvOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(root);
        dialog.setContentView(scrollView);
        dialog.show();
    }

    private static Date parse(String time) {
        for (String format : new String[]{FORMAT_TIME, FORMAT_DATE}) {
            try {
                return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return new Date();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
