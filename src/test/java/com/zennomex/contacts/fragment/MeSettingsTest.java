/*
 * Covers the Me tab (home's tab at index 3) and the settings reached from it. Every test first
 * calls ContactsApp.gateway() so the server calls land in the gateway's data. settings() opens the
 * settings page through the tab's Settings row, and shows() asserts that a text appears, listing
 * every text on screen when it does not. Results are checked in three places: the next started
 * intent, values kept in SPConfig or Hippius, and the gateway's stored data. The sp_lang value
 * written by the language test would carry into later tests, so the After method removes it.
 */
package com.zennomex.contacts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.BindPhoneActivity;
import com.zennomex.contacts.activity.DeviceManageActivity;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.gateway.Gateway;
import com.zennomex.loginupdatelibrary.LoginActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab's menu (my collection, app management); from the Me tab into the settings: the lock switches of the safety page, log out,
 * the language (kept, home restarted in it), a change of phone (a wrong password first), the
 * third-party accounts (bound with an SMS code, unbound) and the login devices.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MeSettingsTest {

    /** The language choice outlives the test in SPConfig: the next tests start without one. */
    @After
    public void noLanguageChoice() {
        // commit writes synchronously, so the key is already gone when the next test starts.
        SPConfig.getPreferences().edit().remove("sp_lang").commit();
    }

    /** The settings page, opened from the Me tab's menu. */
    private SettingActivity settings() {
        HomeActivity home = ContactsApp.home();
        // Index 3 is the Me tab. Waiting for the Settings label makes sure the row exists before
        // it is clicked.
        MineFragment tab = (MineFragment) ContactsApp.tab(home, 3, MineFragment.class);
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Settings") != null);
        ContactsApp.click(tab.getView(), "Settings");
        // Returns the activity that the Settings click started.
        return ContactsApp.next();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void shows(View root, String text) {
        // until's result is asserted, so a timeout fails with the screen's texts in the message
        // instead of passing quietly.
        assertTrue(text + " not in " + ContactsApp.texts(root), ContactsApp.until(() -> ContactsApp.text(root, text) != null));
    }

    @Test
    public void menuOpensMyCollectionAndTheAppManagement() {
        ContactsApp.gateway();
        HomeActivity home = ContactsApp.home();
        MineFragment tab = (MineFragment) ContactsApp.tab(home, 3, MineFragment.class);
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "My collection") != null);
        ContactsApp.click(tab.getView(), "My collection");
        // Only the target class of the started intent is checked; the collection page is never
        // built.
        assertEquals(com.zennomex.messages.activity.CollectionListActivity.class.getName(), ContactsApp.nextIntent().getComponent().getClassName());
        ContactsApp.click(tab.getView(), "App management");
        Intent downloads = ContactsApp.nextIntent();
        assertEquals(com.zennomex.applicationsb.activity.DownloadActivity.class.getName(), downloads.getComponent().getClassName());
        // App management opens DownloadActivity with PAGE_CODE "me", which tells it which page it
        // came from.
        assertEquals("me", downloads.getStringExtra("PAGE_CODE"));
    }

    @Test
    public void safetyPageOpensTheLockSetupAndClearsALock() {
        ContactsApp.gateway();
        // The key is the flag name followed by the user id, so the lock is kept per user. It is
        // set to true before the page opens so the fingerprint switch starts on.
        SPConfig.putBoolean("sp_fingerprint_lock_enable" + ContactsApp.USER_ID, true);
        View root = root(settings());
        ContactsApp.click(root, "Safe");
        shows(root, "Pattern lock");
        ContactsApp.screenshot(root, "me_safe_settings");

        ((SwitchView) root.findViewById(R.id.switch_pattern)).performClick();
        Intent lock = ContactsApp.nextIntent();
        assertEquals(LoginActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(3, lock.getIntExtra("TYPE", 0));

        SwitchView fingerprint = root.findViewById(R.id.switch_fingerprint);
        assertTrue(fingerprint.isOpened());
        fingerprint.performClick();
        // The default given to getBoolean is true, so this passes only if false was actually
        // written.
        assertFalse(SPConfig.getBoolean("sp_fingerprint_lock_enable" + ContactsApp.USER_ID, true));
        assertFalse(fingerprint.isOpened());
        fingerprint.performClick();
        // With fingerprint off, a second click does not simply turn it back on. It starts the
        // setup page with TYPE 4.
        assertEquals(4, ContactsApp.nextIntent().getIntExtra("TYPE", 0));
    }

    @Test
    public void logOutLeavesForTheLoginPage() {
        ContactsApp.gateway();
        View root = root(settings());
        ContactsApp.click(root, "Logout");
        assertEquals(LoginActivity.class.getName(), ContactsApp.nextIntent().getComponent().getClassName());
        // Logging out must also drop the access token kept in Hippius, not only leave for the
        // login page.
        assertNull(Hippius.getAccessToken());
    }

    @Test
    public void languageIsKeptAndHomeRestartsInIt() {
        ContactsApp.gateway();
        // Starting from "en" makes the page show English labels, so "Language" can be found.
        // Choosing 简体中文 must then store "zh_CN".
        SPConfig.putString("sp_lang", "en");
        View root = root(settings());
        ContactsApp.click(root, "Language");
        shows(root, "简体中文");
        ContactsApp.screenshot(root, "me_language");
        ContactsApp.click(root, "简体中文");
        assertEquals("zh_CN", SPConfig.getString("sp_lang", ""));
        Intent restart = ContactsApp.nextIntent();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is tested with a bitwise AND because the intent may carry other flags as well.
        // CLEAR_TASK makes the restart replace the existing task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Building HomeActivity from the restart intent shows that the kept choice applies: its
        // first locale is Locale.SIMPLIFIED_CHINESE, the zh_CN that was stored.
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, home.getResources().getConfiguration().getLocales().get(0));

        // the settings page shows the kept choice
        View again = root(org.robolectric.Robolectric.buildActivity(SettingActivity.class).setup().get());
        shows(again, "简体中文");
    }

    @Test
    public void phoneIsChangedAfterThePasswordAndTheSmsCode() {
        Gateway gateway = ContactsApp.gateway();
        // The login account is stored so the bind page checks the password of this account. The
        // new number ends up under ACCOUNT in the gateway's login/accounts.
        SPConfig.putString("sp_login_account", ContactsApp.ACCOUNT);
        View root = root(settings());
        ContactsApp.click(root, "Safe");
        ContactsApp.click(root, "Change phone number");
        BindPhoneActivity bind = ContactsApp.next();
        View page = root(bind);
        // BindPhoneActivity opens on a page where "Change phone number" is tapped again to reach
        // the password step with its Next button.
        ContactsApp.click(page, "Change phone number");
        shows(page, "Next");

        ((EditText) page.findViewById(R.id.edt_password)).setText("not-my-password");
        ContactsApp.click(page, "Next");
        ContactsApp.until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // After a wrong password the new-phone field must not exist yet, so the flow stays on the
        // password step.
        assertNull(page.findViewById(R.id.edt_new_phone));

        ((EditText) page.findViewById(R.id.edt_password)).setText("Hippius2024");
        ContactsApp.click(page, "Next");
        shows(page, "Get code");
        ((EditText) page.findViewById(R.id.edt_new_phone)).setText("13600000006");
        ContactsApp.click(page, "Get code");
        // the app keeps the code's key from the reply, which it shows
        ContactsApp.until(() -> "Code sent to 13600000006".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the gateway's me/phoneCodes, keyed by the number, in place of the
        // SMS a user would get.
        String code = gateway.data("me").getAsJsonObject("phoneCodes").getAsJsonObject("13600000006").get("code").getAsString();
        ContactsApp.screenshot(bind, "me_change_phone");
        ((EditText) page.findViewById(R.id.edt_code)).setText(code);
        ContactsApp.click(page, "Bind now");
        ContactsApp.until(bind::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), bind.isFinishing());
        // The bind page reports the new number to its caller as newValue in its result intent.
        assertEquals("13600000006", shadowOf(bind).getResultIntent().getStringExtra("newValue"));
        assertEquals("13600000006", gateway.data("login").getAsJsonObject("accounts").getAsJsonObject(ContactsApp.ACCOUNT).get("phone").getAsString());
    }

    @Test
    public void thirdPartyAccountsAreBoundWithAnSmsCodeAndUnbound() {
        Gateway gateway = ContactsApp.gateway();
        // a device has its ANDROID_ID from the first boot; Robolectric's starts empty
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        View root = root(settings());
        ContactsApp.click(root, "Safe");
        ContactsApp.click(root, "Third-party accounts");
        shows(root, "wx-openid-10001");
        ContactsApp.screenshot(root, "me_third_party");

        // Tapping an unbound account's row opens BindPhoneActivity straight at the phone step.
        ContactsApp.click(root, "QQ");
        BindPhoneActivity bind = ContactsApp.next();
        View page = root(bind);
        shows(page, "Get code");
        ((EditText) page.findViewById(R.id.edt_new_phone)).setText("13700000009");
        ContactsApp.click(page, "Get code");
        ContactsApp.until(() -> "No account uses this phone number".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A number that no account uses is refused with a toast. No countdown starts, so the
        // get-code view stays visible.
        assertEquals("refused: no countdown", View.VISIBLE, page.findViewById(R.id.tv_get_code).getVisibility());
        ((EditText) page.findViewById(R.id.edt_new_phone)).setText("13800000000");
        ContactsApp.click(page, "Get code");
        JsonObject sms = gateway.data("login").getAsJsonObject("smsCodes");
        ContactsApp.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Code sent"));
        // Takes the first entry in login/smsCodes, which counts on the code just sent being the
        // only one there.
        String code = sms.getAsJsonObject(sms.keySet().iterator().next()).get("code").getAsString();
        ((EditText) page.findViewById(R.id.edt_code)).setText(code);
        ContactsApp.click(page, "Bind now");
        ContactsApp.until(bind::isFinishing);
        assertTrue(bind.isFinishing());
        JsonObject openIds = gateway.data("login").getAsJsonObject("accounts").getAsJsonObject(ContactsApp.ACCOUNT).getAsJsonObject("openIds");
        assertEquals("qq-openid-20002", openIds.get("qq").getAsString());
        // root is still the settings page, whose row must now show the bound account's openid.
        shows(root, "qq-openid-20002");

        ContactsApp.click(root, "WeChat");
        // Unbinding goes through a confirmation dialog. The check below reads the openIds object
        // fetched earlier, so it sees the change only if the gateway edits that object in place.
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue("unbound", ContactsApp.until(() -> !openIds.has("wechat")));
        // The unbound row falls back to offering "Bind".
        shows(root, "Bind");
    }

    @Test
    public void loginDevicesAreListed() {
        ContactsApp.gateway();
        View root = root(settings());
        ContactsApp.click(root, "Safe");
        ContactsApp.click(root, "Login devices");
        DeviceManageActivity devices = ContactsApp.next();
        // Waiting for the first device name means the list has loaded before the second entry is
        // checked without a wait.
        shows(root(devices), "Office tablet");
        assertNotNull(ContactsApp.text(root(devices), "Lin's phone"));
        ContactsApp.screenshot(devices, "me_devices");
    }
}
