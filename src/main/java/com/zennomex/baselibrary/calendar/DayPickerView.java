/*
 * Vertical month list built on a RecyclerView. The constructors only attach a LinearLayoutManager,
 * and setController then creates the SimpleMonthAdapter and scrolls to the current month. Until
 * setController is called the view has no adapter and shows nothing.
 */
package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * 日期选择：按月竖向排列 controller 给出的年份范围，打开时停在本月
 */
public class DayPickerView extends RecyclerView {

    private SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Each call builds a new adapter, so any range picked on the old adapter is lost.
     */
    public void setController(DatePickerController controller) {
        mAdapter = new SimpleMonthAdapter(getContext(), controller);
        setAdapter(mAdapter);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, which matches what getPosition expects; for example March
        // 2024 with minYear 2023 gives 12 + 2 = 14.
        scrollToPosition(mAdapter.getPosition(today.get(Calendar.YEAR), today.get(Calendar.MONTH)));
    }
}
