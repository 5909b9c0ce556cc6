/*
 * Shows an employee's name and number as the title, and their '>'-separated unit path as a
 * top-level company line followed by one inflated row for each deeper level. Tapping outside the
 * dialog closes it.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactSearch;

/**
 * 查看单位弹框
 */

public class UnitDialog extends Dialog {
    private TextView tvTitle, tvCompany;
    private Context mContext;
    private LinearLayout lytContainer;

    private String mTitle;
    private String[] mUnitPaths;

    public static UnitDialog newInstance(Context context, ContactSearch.Employee employee) {
        return new UnitDialog(context, employee);
    }

    public UnitDialog(Context context, ContactSearch.Employee employee) {

        super(context, R.style.Dialog_No_Border);
        mContext = context;
        setContentView(R.layout.base_dialog_unit);
        // The employee and its unit path must be non-null. For example, "Head>Branch>Team" splits
        // into three parts: Head goes to the company view, and Branch and Team become rows.
        mUnitPaths = employee.getUnitPath().split(">");
        mTitle = employee.getEmployeeName() + "(" + employee.getEmployeeNum() + ")";
        init();
        setCanceledOnTouchOutside(true);
    }


    private void init() {
        tvTitle = findViewById(R.id.tv_title);
        tvCompany = findViewById(R.id.tv_company);
        lytContainer = findViewById(R.id.ll_container);
        // split returns at least one element, so an empty path puts an empty string here and adds
        // no rows.
        if (mUnitPaths.length > 0) {
            tvCompany.setText(mUnitPaths[0]);
        }

        if (mUnitPaths.length > 1) {
            addUnitPath();
        }
        tvTitle.setText(mTitle);
    }

    private void addUnitPath() {
        for (int i = 1; i < mUnitPaths.length; i++) {
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly below.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.base_item_dialog_unit, lytContainer, false);
            TextView tvText = itemView.findViewById(R.id.tv_text);
            tvText.setText(mUnitPaths[i]);
            lytContainer.addView(itemView);
        }
    }
}
