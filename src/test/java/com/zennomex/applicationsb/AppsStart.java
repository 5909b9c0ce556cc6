package com.zennomex.applicationsb;

import com.zennomex.applicationsb.fragment.ApplicationBFragment;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.mainlibrary.activity.HomeActivity;

/**
 * Test support (not a test): starts the app signed in (mainlibrary HomeStart) and opens the
 * Applications tab of the config ("SimpleApplication", the third tab), as the user would.
 */
final class AppsStart {
    private AppsStart() {
    }

    static HomeActivity home;

    /** The Applications tab's page, once it shows the organization's name from the server. */
    static ApplicationBFragment openAppsTab() {
        HomeStart.gateway();
        home = HomeStart.launch();
        ((com.google.android.material.tabs.TabLayout) home.findViewById(com.zennomex.mainlibrary.R.id.tb_navigation)).getTabAt(2).select();
        ApplicationBFragment[] page = new ApplicationBFragment[1];
        if (!HomeStart.until(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ApplicationBFragment && f.getView() != null && !((ApplicationBFragment) f).isRefreshing()) {
                    page[0] = (ApplicationBFragment) f;
                    return true;
                }
            }
            return false;
        })) {
            throw new AssertionError("Applications tab not loaded");
        }
        return page[0];
    }

    /** Texts of the visible TextViews under the view, in layout order. */
    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<String> out) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static boolean until(java.util.function.BooleanSupplier condition) {
        return HomeStart.until(condition);
    }
}
