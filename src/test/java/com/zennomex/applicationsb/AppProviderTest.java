/*
 * Starts the signed-in home over the test gateway, gets the provider through ARouter and loads it
 * with init and then refresh. Loading does not finish at once, so the test first waits until one
 * app, one maintenance notice and one ad can be looked up. It then checks each lookup against the
 * served menus, including null for apps with no maintenance notice or ad.
 */
package com.zennomex.applicationsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.mainlibrary.HomeStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The app provider other modules look up (IAppsProvider) answers from the app centre's
 * menus: apps by id and code, their tenant, maintenance and ads, the Me page's apps of the chosen
 * organization.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

    /**
     * Menu names in list order, so a result compares as one string such as [Notes].
     */
    private static ArrayList<String> names(ArrayList<Application> apps) {
        ArrayList<String> names = new ArrayList<>();
        for (Application app : apps) {
            names.add(app.getMenuName());
        }
        return names;
    }

    @Test
    public void providerAnswersFromTheMenusOfTheServer() {
        HomeStart.gateway();
        HomeStart.launch();
        IAppsProvider apps = ARouter.getInstance().navigation(IAppsProvider.class);
        apps.init();
        apps.refresh();
        assertTrue(AppsStart.until(() -> apps.getApplicationById("m-wiki") != null && apps.getMaintenanceInfoByMenuId("m-report") != null
                && apps.getAppAdsInfo2("m-expense") != null));

        assertEquals("Mail", apps.getApplicationByCode("mail").getMenuName());
        assertEquals("org-2", apps.getTenantIdByMenuId("m-wiki"));
        assertEquals("Zennomex Labs", apps.getTenantInfoByMenuId("m-wiki").getCorpName());
        assertEquals("Reports are being upgraded until 10:00.", apps.getMaintenanceInfoByMenuId("m-report").getMaintenanceDescribe());
        assertNull(apps.getMaintenanceInfoByMenuId("m-mail"));
        assertEquals("Claim expenses in two taps", apps.getAppAdsInfo2("m-expense").getTitle());
        assertNull(apps.getAppAdsInfo2("m-mail"));
        // Looks apps up by their package path; the one match gives [Notes].
        assertEquals("[Notes]", names(apps.getApplicationsByUrl("submenu/notes-1.0.zip")).toString());

        assertEquals("[Documents]", names(apps.getMineApplications()).toString());
        // The same call must then answer for org-2, which has no Me page apps.
        apps.setOrganizationId("org-2");
        assertEquals("[]", names(apps.getMineApplications()).toString());
    }
}
