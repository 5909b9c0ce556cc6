/*
 * A date picker screen that is opened for a result. startActivity packs an optional list of
 * selectable dates and a single-select flag into the intent. onBindView reads them back and
 * registers the activity as the DayPickerView's controller. The view then calls isEnableSelect to
 * decide which days can be chosen, and calls onDayOfMonthSelected when a day is tapped. In
 * single-select mode the tapped date is returned as a "year-month-day" string and the screen
 * closes.
 */
package com.zennomex.baselibrary.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarActivity extends BaseActivity implements DatePickerController {

    /**
     * startActivity writes these extra keys and readIntent reads them, so both sides must use the
     * same key.
     */
    private static String EXTRA_ABLE_LIST = "extra_able_list";
    private static String EXTRA_SINGLE_SELECT = "extra_single_select";

    @BindView(R.id.day_pv)
    DayPickerView dayPickerView;

    private ArrayList<String> ableList;
    private boolean singleSelect;

    /**
     * Each ableList entry must be a "year-month-day" string with numeric parts; leading zeros are
     * fine because Integer.valueOf reads "03" as 3. A null list makes every day selectable.
     */
    public static void startActivity(Activity activity, ArrayList<String> ableList, boolean singleSelect, int requestCode) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        intent.putExtra(EXTRA_ABLE_LIST, ableList);
        intent.putExtra(EXTRA_SINGLE_SELECT, singleSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_calendar;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent runs before setController so that ableList and singleSelect are set before
        // the view can query this controller.
        readIntent(getIntent());
        dayPickerView.setController(this);
    }

    private void readIntent(Intent intent) {
        ableList = intent.getStringArrayListExtra(EXTRA_ABLE_LIST);
        singleSelect = intent.getBooleanExtra(EXTRA_SINGLE_SELECT, false);
    }

    @Override
    public int getMinYear() {
        // Together with getMaxYear this gives a three-year window: in year Y the picker spans Y-1
        // to Y+1.
        return Calendar.getInstance().get(Calendar.YEAR) - 1;
    }

    @Override
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }

    @Override
    public boolean isEnableSelect(int year, int month, int day) {
        // month arrives zero-based, as the +1 in onDayOfMonthSelected also assumes. It is shifted
        // so it can be compared with the one-based month in the strings: month 2 matches an entry
        // whose middle part is 3.
        month = month + 1;
        if (ableList == null) {
            return true;
        }
        // The list is scanned on every call. An entry with fewer than three parts, or with
        // non-numeric parts, throws from the index or from Integer.valueOf.
        for (String s : ableList) {
            String[] date = s.split("-");
            if (year == Integer.valueOf(date[0]) && month == Integer.valueOf(date[1]) && day == Integer.valueOf(date[2])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // Only single-select mode returns a result. Otherwise a tap does nothing here and the
        // screen stays open.
        if (singleSelect) {
            Intent intent = new Intent();
            // The month is made one-based and nothing is zero-padded: month index 0 and day 7 give
            // "<year>-1-7".
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, year + "-" + (month + 1) + "-" + day);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
