/*
 * Turns a list of tab configurations into home pager pages and bottom-tab views. The constructor
 * builds titles, icons and fragments from the configs. Configs marked as pop pages get a tab view
 * but no fragment, so tab positions follow the config list while pager positions count only the
 * other configs; fragmentIndexMap links the two. Each non-pop config becomes a native, web, React
 * Native or Flutter fragment according to its page type, and getCustomView and resetAppTheme build
 * and refresh the tab views with icons and text colors.
 */
package com.zennomex.mainlibrary.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.ErrorFragment;
import com.zennomex.baselibrary.net.cache.ACache;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.mainlibrary.FragmentProvider;
import com.zennomex.mainlibrary.R;
import com.zennomex.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * tabPage adapter
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    private static final String TAG = "TabPageAdapter";
    private ColorStateList tabTextColor;
    private Context mContext;

    private static final String PAGE_LOCATION_BIG = "big";

    /**
     * Selector drawable names, looked up by tab position through Utils.getDrawable in
     * initPageIcons.
     */
    private static final String[] tabIconSelector = new String[]{"main_tab_a_selector", "main_tab_b_selector",
            "main_tab_c_selector", "main_tab_d_selector", "main_tab_e_selector", "main_tab_f_selector"};

    /**
     * Layout choice for pop tabs by position; only the value "big" selects the large layout, so
     * these literal "null" entries all select the small one.
     */
    private static final String[] tabIconLocation = new String[]{"null", "null",
            "null", "null", "null", "null"};

    /**
     * Pop-tab image names, turned into resource ids by position in getCustomView and
     * resetAppTheme.
     */
    private static final String[] tabPopIcon = new String[]{"main_tab_a_pop", "main_tab_b_pop", "main_tab_c_pop", "main_tab_d_pop", "main_tab_e_pop", "main_tab_f_pop"};

    /**
     * Titles and icons are indexed by config position, pop pages included, and pageNum is the full
     * config count.
     */
    private String[] pageTitles;
    private Drawable[] pageIcons;
    private int pageNum;

    private ArrayList<HippiusConfig.Function> tabConfigs;
    /**
     * Holds only non-pop pages, indexed by pager position rather than config position.
     */
    private BaseFragment[] fragments;

    /**
     * tab config position -> {@link BaseFragment} index
     */
    private HashMap<String, Integer> fragmentIndexMap;

    /**
     * tabConfigs must not be null, since its size is read here.
     */
    public TabPageAdapter(Context context, FragmentManager fm, ArrayList<HippiusConfig.Function> tabConfigs) {
        super(fm);
        this.mContext = context;
        this.tabTextColor = mContext.getResources().getColorStateList(R.color.main_tab_text_selector);
        this.pageNum = tabConfigs.size();
        this.tabConfigs = tabConfigs;
        // The map must exist before initFragments runs, and the init calls must follow the field
        // assignments because each reads pageNum, tabConfigs or mContext.
        fragmentIndexMap = new HashMap<>();
        initTitles();
        initPageIcons();
        initFragments();

    }

    private void initTitles() {
        pageTitles = new String[pageNum];
        for (int i = 0; i < pageNum; i++) {
            // Titles come from string resources named by position, e.g. main_tabs_lang_2 for the
            // third config.
            pageTitles[i] = Utils.getString("main_tabs_lang_" + i, mContext);
        }
    }

    private void initPageIcons() {
        pageIcons = new Drawable[pageNum];
        for (int i = 0; i < pageNum; i++) {
            pageIcons[i] = Utils.getDrawable(tabIconSelector[i], mContext);
        }
    }

    /**
     * init fragments
     */
    private void initFragments() {
        fragments = new BaseFragment[getFragmentNum()];
        // index is the next fragment slot: it advances for every config and steps back for pop
        // pages. For configs [normal, pop, normal] the array has length 2, config 0 maps to 0,
        // config 1 is skipped and config 2 maps to 1.
        int index = -1;
        for (int i = 0; i < pageNum; i++) {
            index++;
            // Stops filling once every slot counted by getFragmentNum has been handed out.
            if (index >= getFragmentNum()) {
                return;
            }

            if (tabConfigs.get(i).getIsPopPage() == 1) {//it's pop page
                index--;
                continue;
            }

            //get main page fragment instance
            if ("native".equals(tabConfigs.get(i).getPageType())) {//native
                // A native config without extras falls back to an empty route path.
                String path = tabConfigs.get(i).getExtra() != null ? tabConfigs.get(i).getExtra().getRoutePath() : "";
                fragments[index] = FragmentProvider.getInstance().getFragmentByRoute(path);
            } else if ("online".equals(tabConfigs.get(i).getPageType())) {//online
                // Online pages become home-page web fragments carrying the menu code, display name
                // and any args passed in through the launching scheme URI for that code.
                fragments[index] = WebViewFragment.newInstance(tabConfigs.get(i).getExtra().getOnlineUrl());
                ((WebViewFragment) fragments[index]).setHomePage(true);
                ((WebViewFragment) fragments[index]).setMenuInfo(tabConfigs.get(i).getPageCode(), tabConfigs.get(i).getParams().getDisplayName());
                ((WebViewFragment) fragments[index]).setArgs(getWebArgs(tabConfigs.get(i).getPageCode()));
            } else if ("rn".equals(tabConfigs.get(i).getPageType())) {//rn
                // The React Native fragment comes from the ARouter route; the bundle path is
                // prefixed with the config position, e.g. 2/ followed by resourceAndroidPath, and
                // a null route result is replaced by an ErrorFragment.
                BaseFragment rnFragment = (BaseFragment) ARouter.getInstance().build("/reactnative/reactnativefragment").navigation();
                Bundle bundle = new Bundle();
                bundle.putString("js_bundle_file", i + "/" + tabConfigs.get(i).getExtra().getResourceAndroidPath());
                bundle.putString("start_component", tabConfigs.get(i).getExtra().getResourceAndroidName());
                if (rnFragment != null) {
                    rnFragment.setArguments(bundle);
                    fragments[index] = rnFragment;
                } else {
                    fragments[index] = ErrorFragment.newInstance();
                }
            } else if ("offline".equals(tabConfigs.get(i).getPageType())) {//offline
                String filePath = "file:///android_asset/" + i + "/" + tabConfigs.get(i).getExtra().getResourcePath();
                fragments[index] = WebViewFragment.newInstance(filePath);
                ((WebViewFragment) fragments[index]).setHomePage(true);
                ((WebViewFragment) fragments[index]).setMenuInfo(tabConfigs.get(i).getPageCode(), tabConfigs.get(i).getParams().getDisplayName());
                ((WebViewFragment) fragments[index]).setArgs(getWebArgs(tabConfigs.get(i).getPageCode()));
            } else if("flutter".equals(tabConfigs.get(i).getPageType())){//flutter
              // The Flutter fragment also comes from ARouter and receives its route and Dart entry
              // from the extras; a null result is replaced by an ErrorFragment.
              BaseFragment flutterTabFragment = (BaseFragment) ARouter.getInstance().build("/flutter_module_code/main").navigation();
              Bundle bundle = new Bundle();
              HippiusConfig.FunctionExtras extras = tabConfigs.get(i).getExtra();
              bundle.putString("flutterRoute",extras.getFlutterRoute());
              bundle.putString("flutterDartEntry",extras.getFlutterDartEntry());
              if(flutterTabFragment != null){
                flutterTabFragment.setArguments(bundle);
                fragments[index] = flutterTabFragment;
              } else {
                fragments[index] = ErrorFragment.newInstance();
              }
            }
            // Keys are config positions as strings, values are pager positions; pop configs never
            // reach this line.
            fragmentIndexMap.put(String.valueOf(i), index);
        }
    }

    /**
     * Returns the args query value only when the stored scheme URI has t=submenu and a menucode
     * equal to menuCode; e.g. ?t=submenu&menucode=app&args=x gives "x" for "app" and null for any
     * other code.
     */
    private String getWebArgs(String menuCode) {
        Uri mUri = (Uri) Hippius.getConfig("scheme_open_app");
        if (mUri != null && "submenu".equals(mUri.getQueryParameter("t"))) {
            String code = mUri.getQueryParameter("menucode");
            if (code != null && code.equals(menuCode)) {
                return mUri.getQueryParameter("args");
            }
        }

        return null;
    }

    /**
     * get main page fragment num
     *
     * @return {@link BaseFragment} num
     */
    private int getFragmentNum() {
        // Counts configs whose isPopPage is 0; a null or empty list gives 0.
        int num = 0;
        if (tabConfigs != null && tabConfigs.size() > 0) {
            for (HippiusConfig.Function entity : tabConfigs) {
                if (entity.getIsPopPage() == 0) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * key is a config position as a string; returns its pager position, or -1 for pop pages and
     * unknown keys.
     */
    public int getPageCurrentIndex(String key) {
        if (fragmentIndexMap != null && fragmentIndexMap.containsKey(key)) {
            return fragmentIndexMap.get(key);
        }
        return -1;
    }

    /**
     * Returns the config position of the first matching page code, or -1. pageCode must not be
     * null because equals is called on it. Pass this position as a string to getPageCurrentIndex
     * to get the pager position.
     */
    public int getPageIndex(String pageCode) {
        if (tabConfigs != null && tabConfigs.size() > 0) {
            for (int i = 0; i < tabConfigs.size(); i++) {
                if (pageCode.equals(tabConfigs.get(i).getPageCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public Fragment getItem(int position) {
        // position is a pager position and indexes the non-pop fragment array directly.
        return fragments[position];
    }

    @Override
    public int getCount() {
        // One page per non-pop config, since only those add a map entry.
        return fragmentIndexMap == null ? 0 : fragmentIndexMap.size();
    }

    /**
     * position is a config position, so tab views exist for pop configs too.
     */
    public View getCustomView(int position) {
        View customTabLayout;
        // Out-of-range positions and a null list are treated as non-pop.
        boolean isPopPage = tabConfigs != null && tabConfigs.size() > position && tabConfigs.get(position).getIsPopPage() == 1;
        if (isPopPage) {
            if (!PAGE_LOCATION_BIG.equals(tabIconLocation[position])) {
                customTabLayout = LayoutInflater.from(mContext).inflate(R.layout.main_item_small, null);
                ImageView imageView = (ImageView) customTabLayout.findViewById(R.id.iv_tab);
                if (!StringUtils.isEmpty(tabPopIcon[position])) {
                    imageView.setImageResource(Utils.getDrawableResId(tabPopIcon[position], mContext));
                }
            } else {
                customTabLayout = LayoutInflater.from(mContext).inflate(R.layout.main_item_big, null);
                ImageView imageView = (ImageView) customTabLayout.findViewById(R.id.iv_tab);
                if (!StringUtils.isEmpty(tabPopIcon[position])) {
                    imageView.setImageResource(Utils.getDrawableResId(tabPopIcon[position], mContext));
                }
            }
        } else {
            customTabLayout = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab, null);
            ImageView tabIcon = (ImageView) customTabLayout.findViewById(R.id.iv_tab);
            TextView tabText = (TextView) customTabLayout.findViewById(R.id.tv_tab);
            View showLine = customTabLayout.findViewById(R.id.line);

            String imageNameSelect = null;
            String imageNameUnSelect = null;

            if (GlobalConfigUtils.isBottomTabFix()) {
                showLine.setVisibility(View.VISIBLE);
            } else {
                showLine.setVisibility(View.GONE);
            }
            // Only these four page codes read cached icon names and get explicit text colors;
            // other tabs keep the layout's text color and the resource selector icon.
            if ("contact".equals(tabConfigs.get(position).getPageCode())) {
                imageNameSelect = ACache.get(mContext.getApplicationContext()).getAsString("contact_select_icon");
                imageNameUnSelect = ACache.get(mContext.getApplicationContext()).getAsString("contact_un_select_icon");
                setTextViewColorSelector(tabText, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            } else if ("app".equals(tabConfigs.get(position).getPageCode())) {
                imageNameSelect = ACache.get(mContext.getApplicationContext()).getAsString("app_select_icon");
                imageNameUnSelect = ACache.get(mContext.getApplicationContext()).getAsString("app_un_select_icon");
                setTextViewColorSelector(tabText, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            } else if ("me".equals(tabConfigs.get(position).getPageCode())) {
                imageNameSelect = ACache.get(mContext.getApplicationContext()).getAsString("me_select_icon");
                imageNameUnSelect = ACache.get(mContext.getApplicationContext()).getAsString("me_un_select_icon");
                setTextViewColorSelector(tabText, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            } else if ("message".equals(tabConfigs.get(position).getPageCode())) {
                imageNameSelect = ACache.get(mContext.getApplicationContext()).getAsString("message_select_icon");
                imageNameUnSelect = ACache.get(mContext.getApplicationContext()).getAsString("message_un_select_icon");
                setTextViewColorSelector(tabText, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            }

            // Both cached names must be present, otherwise the tab falls back to the resource
            // selector for its position.
            if (!StringUtils.isEmpty(imageNameSelect) && !StringUtils.isEmpty(imageNameUnSelect)) {
                StateListDrawable drawable = new StateListDrawable();
                // Selected and unselected bitmaps are read from the cache under the stored names
                // and paired with the selected state and its negation.
                BitmapDrawable selected = new BitmapDrawable(Hippius.getApplicationContext().getResources(), ACache.get(mContext.getApplicationContext()).getAsBitmap(imageNameSelect));
                drawable.addState(new int[]{android.R.attr.state_selected}, selected);
                BitmapDrawable normal = new BitmapDrawable(Hippius.getApplicationContext().getResources(), ACache.get(mContext.getApplicationContext()).getAsBitmap(imageNameUnSelect));// default
                drawable.addState(new int[]{-android.R.attr.state_selected}, normal);
                tabIcon.setImageDrawable(drawable);
            } else {
                tabIcon.setImageDrawable(pageIcons[position]);
            }
            tabText.setText(pageTitles[position]);
        }
        return customTabLayout;
    }

    /**
     * ColorStateList takes the first state set that matches, so the selected entry comes first and
     * the negated entry covers every other state.
     */
    private void setTextViewColorSelector(TextView textView, int selectedColor, int unselectedColor) {
        int[][] state = {
                {android.R.attr.state_selected},
                {-android.R.attr.state_selected}
        };
        ColorStateList colorStateList = new ColorStateList(state, new int[]{selectedColor, unselectedColor});
        textView.setTextColor(colorStateList);
    }

    /**
     * 更新tabPage的icon
     *
     * @param tabLayout tabPage
     */
    public void resetAppTheme(TabLayout tabLayout) {
        // Icons are reloaded first so the loop applies the current resources. Tab i is assumed to
        // match config i, and every tab must have a custom view containing iv_tab.
        initPageIcons();
        int num = tabLayout.getTabCount();
        for (int i = 0; i < num; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            ImageView iv_tab = (ImageView) customView.findViewById(R.id.iv_tab);
            boolean isPopPage = tabConfigs.get(i).getIsPopPage() == 1;
            if (isPopPage) {
                iv_tab.setImageResource(Utils.getDrawableResId(tabPopIcon[i], mContext));
            } else {
                iv_tab.setImageDrawable(pageIcons[i]);
            }
            // tv_tab may be absent, hence the null checks; every label found gets the same
            // selected and unselected colors whatever its page code.
            TextView tv_tab = (TextView) customView.findViewById(R.id.tv_tab);
            if (tv_tab != null && "contact".equals(tabConfigs.get(i).getPageCode())) {
                setTextViewColorSelector(tv_tab, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            } else if (tv_tab != null && "app".equals(tabConfigs.get(i).getPageCode())) {
                setTextViewColorSelector(tv_tab, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            } else if (tv_tab != null && "me".equals(tabConfigs.get(i).getPageCode())) {
                setTextViewColorSelector(tv_tab, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            } else if (tv_tab != null && "message".equals(tabConfigs.get(i).getPageCode())) {
                setTextViewColorSelector(tv_tab, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            } else if (tv_tab != null) {
                setTextViewColorSelector(tv_tab, Utils.getColor(R.color.global_system_color), Color.parseColor("#A8A8A8"));
            }

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes the config-ordered titles, pop pages included.
        return pageTitles[position];
    }

}
