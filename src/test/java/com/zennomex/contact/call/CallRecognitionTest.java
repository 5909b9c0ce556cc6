/*
 * Robolectric tests of caller ID. Before each test the phone-state and call-log permissions and
 * overlay drawing are granted, and the account's switch is set to off with an empty sync time. The
 * call settings screen is then opened from the Me tab through ContactsApp helpers. One test turns
 * the switch on and checks the synced staff rows and the started service. The other stores the
 * switch as on, syncs by hand, then drives the phone-state service with a colleague's number and
 * an unknown one and checks the card dialog.
 */
package com.zennomex.contact.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contact.call.activity.CallSettingActivity;
import com.zennomex.contact.call.bean.CallStaff;
import com.zennomex.contact.call.helper.CallHelper;
import com.zennomex.contact.call.presenter.CallServicePresenter;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.fragment.MineFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Caller ID switched on from the Me tab's menu (/settings/call) syncs the master company's
 * staff into contacts.db and starts the phone-state service. With the switch on, the app's
 * start (CallDetectionTask, CallHelper.init) starts the service; a ringing colleague's number shows
 * the card, an unknown number none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CallRecognitionTest {
    /**
     * The Robolectric application, whose shadow grants permissions and records started services.
     */
    private Application app;

    @Before
    public void permissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        ShadowSettings.setCanDrawOverlays(true);
        // switched off and never synced (SPConfig keeps its preferences from test to test)
        SPConfig.putString("sp_login_account", ContactsApp.ACCOUNT);
        SPConfig.putString(CallHelper.PHONE_LISTENER_SWITCH + ContactsApp.ACCOUNT, CallHelper.OFF);
        // The tests wait for this value to become non-empty as the sign that a sync has committed
        // its rows.
        SPConfig.putString("call_last_update_time", "");
    }

    @After
    public void switchOff() {
        // Writing OFF again after each test keeps the stored switch off even when a test fails
        // midway.
        SPConfig.putString(CallHelper.PHONE_LISTENER_SWITCH + ContactsApp.ACCOUNT, CallHelper.OFF);
    }

    /** Caller ID settings, opened from the Me tab's menu. */
    private CallSettingActivity callSettings() {
        HomeActivity home = ContactsApp.home();
        // Tab index 3 is the Me tab; the wait is needed because the Caller ID entry appears after
        // the tab is shown, and next() returns the activity the click started.
        MineFragment tab = (MineFragment) ContactsApp.tab(home, 3, MineFragment.class);
        ContactsApp.until(() -> ContactsApp.text(tab.getView(), "Caller ID") != null);
        ContactsApp.click(tab.getView(), "Caller ID");
        return ContactsApp.next();
    }

    private static Intent startedService(Application app) {
        // Drains the shadow's queue of started service intents, so a later call only sees services
        // started since then; returns the first intent aimed at PhoneStateObserveService, or null.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (PhoneStateObserveService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void switchingOnSyncsTheStaffAndStartsTheService() {
        ContactsApp.gateway();
        CallSettingActivity settings = callSettings();
        ((SwitchView) settings.findViewById(R.id.switch_call_service)).performClick();
        // the sync saves its time once its rows are committed; a lookup while the sync first opens
        // the database would race it to create the table
        assertTrue(ContactsApp.until(() -> !CallHelper.getLastUpdateTime().isEmpty()));
        assertNotNull(CallServicePresenter.queryStaff("13700000002", "0"));
        ContactsApp.settle();
        ContactsApp.screenshot(settings, "me_caller_id");

        // A number written with country code, spaces and dashes finds the same colleague as
        // 13700000002, so the lookup does not need the bare digits.
        CallStaff staff = CallServicePresenter.queryStaff("+86 137-0000-0002", "0");
        assertEquals("Li Na", staff.getName());
        assertEquals("Accountant", staff.getPositionName());
        assertEquals("Head Office>Finance", staff.getUnitPath());
        assertNull(CallServicePresenter.queryStaff("13700000009", "0"));
        // The second argument narrows the lookup: the same number with "7" instead of "0" finds
        // nothing.
        assertNull(CallServicePresenter.queryStaff("13700000002", "7"));
        assertNotNull(startedService(app));
        assertTrue(CallHelper.isPhoneListenerSwitchON());
        assertTrue(settings.findViewById(R.id.ll_setting_on).isShown());
    }

    @Test
    public void theStartStartsTheServiceAndAColleaguesCallShowsTheCard() {
        ContactsApp.gateway();
        // With the switch stored as ON before the screen opens, the service is started without any
        // click, as the next assertion checks.
        SPConfig.putString(CallHelper.PHONE_LISTENER_SWITCH + ContactsApp.ACCOUNT, CallHelper.ON);
        CallSettingActivity settings = callSettings();
        assertNotNull(startedService(app));
        View root = settings.getWindow().getDecorView();
        // The sync is triggered from the Sync now button, and the test again waits for the saved
        // time before querying.
        ContactsApp.click(root, "Sync now");
        assertTrue(ContactsApp.until(() -> !CallHelper.getLastUpdateTime().isEmpty()));
        assertNotNull(CallServicePresenter.queryStaff("13700000002", "0"));
        ContactsApp.settle();

        // A started-service intent alone does not run the service under Robolectric, so it is
        // created here to register its phone-state listener.
        Robolectric.setupService(PhoneStateObserveService.class);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the shadow call state to ringing notifies the registered listeners with the
        // incoming number.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13700000002");
        ContactsApp.settle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertNotNull(card);
        assertTrue(card.isShowing());
        // The dialog's collected texts are the failure message, so a missing name shows what the
        // card did display.
        assertNotNull(ContactsApp.texts(card.getWindow().getDecorView()).toString(), ContactsApp.text(card.getWindow().getDecorView(), "Li Na"));
        assertNotNull(ContactsApp.text(card.getWindow().getDecorView(), "Accountant"));
        ContactsApp.screenshot(card.getWindow().getDecorView(), "me_caller_card");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ContactsApp.settle();
        // Going idle dismisses the card.
        assertFalse(card.isShowing());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13911112222");
        ContactsApp.settle();
        // An unknown number opens no new dialog: the latest one is still the dismissed card.
        assertSame(card, ShadowDialog.getLatestDialog());
        assertFalse(card.isShowing());
    }
}
