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
    static com.zennomex.gateway.Gateway gateway;

    /** The Applications tab's page, once it shows the organization's name from the server. */
    static ApplicationBFragment openAppsTab() {
        gateway = HomeStart.gateway();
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

    /** Taps the list row (or grid tile) that shows the text, after the double-tap guard's half second. */
    static void tap(android.view.View root, String text) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.view.View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView) && !view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static android.view.View find(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity the app started (the system would start it), or null. */
    static android.content.Intent nextActivity() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent as a service receives it from the system: a parcelled copy. */
    static android.content.Intent parcelled(android.content.Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.content.Intent copy = android.content.Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    static boolean until(java.util.function.BooleanSupplier condition) {
        return HomeStart.until(condition);
    }
}
