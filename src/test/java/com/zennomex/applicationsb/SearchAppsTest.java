/*
 * Opens the search screen from the tab's search icon and drives it by typing into its field. type
 * waits until either results or the empty view appear. Each test then reads the result list, the
 * popular list or the empty view through AppsStart.texts. A hit opens WebActivity, and its name is
 * kept in SPConfig under the history key.
 */
package com.zennomex.applicationsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zennomex.applicationsb.activity.AppSearchActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Search from the Applications tab finds the organization's apps by part of their name,
 * offers the popular ones, opens a hit and keeps it in the search history; a search without a hit
 * shows the empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAppsTest {

    /**
     * The icon's click only records the intent, which is checked and then built into the activity.
     */
    private static AppSearchActivity openSearch() {
        View tab = AppsStart.openAppsTab().getView();
        tab.findViewById(R.id.iv_search).performClick();
        Intent search = AppsStart.nextActivity();
        assertEquals(AppSearchActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(AppSearchActivity.class, search).setup().get();
    }

    /**
     * Waiting on either outcome lets one helper serve searches with and without hits. It asserts
     * nothing, leaving the check to the caller.
     */
    private static void type(AppSearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(text);
        // the search runs 400 ms after the last key
        AppsStart.until(() -> !AppsStart.texts(activity.findViewById(R.id.rcv_apps)).isEmpty()
                || activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchOpensTheHitAndKeepsItInTheHistory() {
        AppSearchActivity activity = openSearch();
        // The popular list is filled on opening, before anything is typed.
        assertEquals(Arrays.asList("Expenses"), AppsStart.texts(activity.findViewById(R.id.rcv_hot_search)));

        // Upper-case EX still finds Expenses, so matching ignores case.
        type(activity, "EX");
        assertEquals(Arrays.asList("Expenses"), AppsStart.texts(activity.findViewById(R.id.rcv_apps)));
        AppsStart.tap(activity.findViewById(R.id.rcv_apps), "Expenses");

        Intent web = AppsStart.nextActivity();
        assertEquals("https://hr.example/expenses", web.getStringExtra(WebActivity.URL));
        // The history is stored as one string, and a single search leaves Expenses followed by
        // &0&.
        assertEquals("Expenses&0&", SPConfig.getString("sp_app_search_keys", ""));
    }

    @Test
    public void searchWithoutAHitShowsTheEmptyPage() {
        AppSearchActivity activity = openSearch();
        // No app in the fixture has payroll in its name.
        type(activity, "payroll");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertTrue(AppsStart.texts(activity.findViewById(R.id.empty_view)).contains("No results"));
        assertTrue(AppsStart.texts(activity.findViewById(R.id.rcv_apps)).isEmpty());
    }
}
