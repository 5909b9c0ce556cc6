/*
 * Gives fragment pager tabs a custom view made of a title and an underline bar, styled as selected
 * or not, plus a shared listener that restyles those views when the selection changes.
 * getCustomView builds the view with the page title from the subclass. onTabSelectedListener
 * applies the same sizes, colors and bar visibility, so the two must stay in step.
 */
package com.zennomex.baselibrary.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public BaseFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public View getCustomView(int position, boolean selected, int colorRes) {
        // Inflated without a parent, so the layout attributes on the XML root are ignored.
        View custom = LayoutInflater.from(mContext).inflate(R.layout.base_custom_pager_nav, null);
        TextView tvTitle = custom.findViewById(R.id.tv_title);
        View navBar = custom.findViewById(R.id.nav_bar);

        // A colorRes of 0 or less keeps the bar color from the layout.
        if (colorRes > 0) {
            navBar.setBackgroundColor(Utils.getColor(colorRes));
        }

        CharSequence title = getPageTitle(position);
        tvTitle.setText(title);
        // Selected means 16sp bold in the title color with the bar shown; otherwise 14sp normal in
        // the prompt color with the bar gone.
        if (selected) {
            tvTitle.setTextSize(16);
            tvTitle.setTextColor(Utils.getColorAttr(mContext, R.attr.global_title_text_color, false));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            navBar.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextSize(14);
            tvTitle.setTextColor(Utils.getColorAttr(mContext, R.attr.global_prompt_text_color, false));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            navBar.setVisibility(View.GONE);
        }
        return custom;
    }

    public View getCustomView(int position, boolean selected) {
        // Defaults the bar to the global system color.
        return getCustomView(position,selected, R.color.global_system_color);
    }

    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            // Tabs without a custom view are ignored; any other tab must contain tv_title and
            // nav_bar, as getCustomView builds them.
            if (view == null) {
                return;
            }
            TextView titleView = view.findViewById(R.id.tv_title);
            View navBar = view.findViewById(R.id.nav_bar);
            titleView.setTextColor(Utils.getColorAttr(mContext, R.attr.global_title_text_color, false));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextSize(16);
            navBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view == null) {
                return;
            }
            TextView titleView = view.findViewById(R.id.tv_title);
            View navBar = view.findViewById(R.id.nav_bar);
            titleView.setTextColor(Utils.getColorAttr(mContext, R.attr.global_prompt_text_color, false));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleView.setTextSize(14);
            navBar.setVisibility(View.GONE);
        }

        // Reselecting a tab changes nothing.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
}
