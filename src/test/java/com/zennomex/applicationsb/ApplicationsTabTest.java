/*
 * Two tests on the Applications tab, opened through AppsStart. The first waits for the banner
 * card, then reads visible texts depth-first. The page's first text is the organization name, the
 * common-app grid gives labels, badge and the More apps entry in layout order, the other-app area
 * lists Leave, and the banner has two pages. The second checks that the only shortcut card loads a
 * WebView with the leave app's URL.
 */
package com.zennomex.applicationsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennomex.applicationsb.fragment.ApplicationBFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The Applications tab, opened from the app's start, shows the master organization, its
 * banners, its common apps in the server's order with a "more" entry, and its main navigation apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTabTest {

    @Test
    public void tabShowsTheMasterOrganizationsBannersAndApps() {
        ApplicationBFragment page = AppsStart.openAppsTab();
        View root = page.getView();
        // The banner card turning visible serves as the sign that the server data has been
        // applied.
        assertTrue(AppsStart.until(() -> root.findViewById(R.id.banner_card).getVisibility() == View.VISIBLE));

        List<String> texts = AppsStart.texts(root);
        assertEquals("Zennomex HQ", texts.get(0));
        // Notes' tile shows its two unread messages, as in "More apps"
        View common = root.findViewById(R.id.common_app_view);
        // Waits for the badge text before the exact comparison, which would fail while the badge
        // is still missing.
        assertTrue(AppsStart.until(() -> AppsStart.texts(common).contains("2")));
        assertEquals(Arrays.asList("Calendar", "Mail", "2", "Update", "Notes", "More apps"), AppsStart.texts(common));
        assertEquals(Arrays.asList("Leave"), AppsStart.texts(root.findViewById(R.id.other_app_view)));
        com.zennomex.baselibrary.widget.banner.Banner banner = root.findViewById(R.id.banner);
        assertEquals(2, banner.getCount());
    }

    /** Each main navigation app also stands as a shortcut card on the page, showing its web page. */
    @Test
    public void shortcutCardShowsItsAppsPage() {
        ApplicationBFragment page = AppsStart.openAppsTab();
        android.view.ViewGroup cards = page.getView().findViewById(R.id.ll_shortcut_apps);
        assertEquals(1, cards.getChildCount());
        com.zennomex.applicationsb.widget.ShortcutAppView card = (com.zennomex.applicationsb.widget.ShortcutAppView) cards.getChildAt(0);
        // The card's parts appear later, so the wait covers finding both views and the URL the
        // WebView loaded.
        assertTrue(AppsStart.until(() -> card.findViewById(R.id.layout_shadow) != null && webView(card) != null
                && "https://hr.example/leave".equals(org.robolectric.Shadows.shadowOf(webView(card)).getLastLoadedUrl())));
    }

    /**
     * Depth-first search that returns the first WebView under the view, or null; invisible views
     * are searched too.
     */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
