/*
 * Bottom sheet that shows a list of strings with an optional title, built entirely in code. Both
 * constructors store the title, items and click listener, then init builds a vertical LinearLayout
 * with title, separator and ListView and sets it as the content. Item clicks go straight to the
 * caller's listener; nothing here dismisses the sheet.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

public class BottomSheetListDialog extends BottomSheetDialog {
    private String mTitle;
    private String[] itemList;
    private AdapterView.OnItemClickListener onItemClickListener;

    public BottomSheetListDialog(Context context, String[] itemList, AdapterView.OnItemClickListener onItemClickListener) {
        this(context, itemList, onItemClickListener, null);
    }

    public BottomSheetListDialog(Context context, String[] itemList, AdapterView.OnItemClickListener onItemClickListener, String title) {
        super(context);
        mTitle = title;
        this.itemList = itemList;
        this.onItemClickListener = onItemClickListener;
        init(context);

    }

    private void init(Context context) {

        LinearLayout layout = new LinearLayout(context);
        if (!StringUtils.isEmpty(mTitle)) {
            TextView titleTv = new TextView(context);
            // Layout params are read only after addView, because adding the child is what gives it
            // default LinearLayout params; before that the cast would yield null and the field
            // writes would throw.
            layout.addView(titleTv);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
            // Orientation is still the default horizontal here, so the default params wrap content
            // and the width must be widened explicitly.
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            titleTv.setGravity(Gravity.CENTER);
            int padding = Utils.getDimen(R.dimen.dp_10);

            titleTv.setPadding(padding, padding, padding, padding);
            int color = Utils.getColorAttr(context, R.attr.global_content_text_color, false);
            titleTv.setTextColor(color);
            titleTv.setText(mTitle);
            int second_bg_color = Utils.getColorAttr(context, R.attr.second_bg_color, false);
            titleTv.setBackgroundColor(second_bg_color);

            View view = new View(context);
            layout.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Height is in raw pixels, not dp.
            lp.height = 2;

            int separatorColor = Utils.getColorAttr(context, R.attr.global_separator_color, false);
            view.setBackgroundColor(separatorColor);
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Utils.getColorAttr(context, R.attr.second_bg_color, false));

        // The single-TextView ArrayAdapter constructor needs base_item_tv to have a TextView at
        // its root, and itemList must not be null.
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(context, R.layout.base_item_tv, itemList);
        // The theme-aware getDrawable overload exists from API 21; older versions use the plain
        // one.
        if (Build.VERSION.SDK_INT >= 21) {
            listView.setDivider(context.getResources().getDrawable(R.drawable.base_divider_10, context.getTheme()));
        } else {
            listView.setDivider(context.getResources().getDrawable(R.drawable.base_divider_10));
        }

        // Divider height is also raw pixels and overrides the drawable's own height.
        listView.setDividerHeight(4);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        layout.addView(listView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        setContentView(layout);
    }
}
