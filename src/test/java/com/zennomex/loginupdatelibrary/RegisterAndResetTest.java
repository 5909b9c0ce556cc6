/*
 * Robolectric tests of registration and password reset through LoginFlow. Each test builds its own
 * flow and, where needed, sets needSmsImageCaptcha and captchaType on the gateway's app config
 * before open() shows the login page. The register test solves the slider with the gap read from
 * the gateway's sliders, types the SMS code the gateway recorded, sets a password and answers the
 * protocol page. The reset test solves the image captcha the same way before setting a new
 * password. showsPicture and findSeekBar walk a dialog's view tree to wait for the picture and to
 * reach the seek bar.
 */
package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA0Fragment;
import com.zennomex.loginupdatelibrary.password.PasswordResetAFragment;
import com.zennomex.loginupdatelibrary.register.PasswordSetAFragment;
import com.zennomex.loginupdatelibrary.register.RegisterA0Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Register a phone behind the slider captcha, set a password, agree to the
 * protocol, signed in; without a captcha in the config the code is sent at once; a forgotten
 * password reset by SMS behind the picture captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest {
    /**
     * Created inside each test rather than in a setup method, so a test can change the gateway's
     * config before open() loads the page.
     */
    private LoginFlow flow;
    private LoginActivity activity;

    private void open() {
        activity = flow.open(0);
        flow.waitForPage(activity, LoginA0Fragment.class);
    }

    @Test
    public void newPhoneRegistersAgreesToTheProtocolAndIsSignedIn() {
        flow = new LoginFlow();
        JsonObject app = flow.gateway.data("home").getAsJsonObject("apps").getAsJsonObject("com.zennomex.hippius");
        // These two flags on the app entry decide whether a captcha comes before the SMS code and
        // which kind; the test without them gets the code at once.
        app.addProperty("needSmsImageCaptcha", true);
        app.addProperty("captchaType", "slider");
        open();
        LoginFlow.click(activity, R.id.tv_regist_account);
        flow.waitForPage(activity, RegisterA0Fragment.class);
        LoginFlow.type(activity, R.id.edt_phone, "13700000000");
        LoginFlow.click(activity, R.id.tv_get_captcha);

        // the slider: drop the piece on the gap
        DragImageCodeDialog slider = (DragImageCodeDialog) ShadowDialog.getLatestDialog();
        android.view.View dragView = slider.findViewById(com.zennomex.baselibrary.R.id.dragView);
        flow.waitFor("the slider picture", () -> showsPicture(dragView));
        // The loop leaves gap at the last entry's value, which is the issued slider as long as
        // sliders holds one entry.
        int gap = 0;
        for (Map.Entry<String, com.google.gson.JsonElement> e : flow.gateway.data("login").getAsJsonObject("sliders").entrySet()) {
            gap = e.getValue().getAsInt();
        }
        SeekBar seekBar = findSeekBar(slider.getWindow().getDecorView());
        // Maps the gap in picture pixels onto the 0..1000 bar spanning 280 - 40 = 240 px: a gap of
        // 60 gives 250.
        seekBar.setProgress(Math.round(gap * 1000f / (280 - 40)));
        // The listener's onStopTrackingTouch is called directly because setProgress does not end a
        // drag.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        flow.waitFor("the code sent", () -> "Code sent to 13700000000".equals(ShadowToast.getTextOfLatestToast()));

        // smsCode returns the code the gateway generated for this phone.
        LoginFlow.type(activity, R.id.edt_captcha, flow.smsCode("13700000000"));
        ((CheckBox) LoginFlow.view(activity, R.id.cb_policy)).setChecked(true);
        LoginFlow.click(activity, R.id.tv_next_step);
        flow.waitForPage(activity, PasswordSetAFragment.class);
        LoginFlow.type(activity, R.id.edt_password, "Newcomer2024");
        LoginFlow.click(activity, R.id.tv_register);

        // signed in, the protocol is asked before anything else
        Intent protocol = flow.nextActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get();
        LoginFlow.click(page, com.zennomex.baselibrary.R.id.tv_agree);
        // Agreeing without the box ticked only shows this toast; RESULT_OK is set only after the
        // tick.
        assertEquals("Tick the box to confirm you have read them", ShadowToast.getTextOfLatestToast());
        ((CheckBox) page.findViewById(com.zennomex.baselibrary.R.id.ckb_protocol)).setChecked(true);
        LoginFlow.click(page, com.zennomex.baselibrary.R.id.tv_agree);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // receiveResult hands RESULT_OK to the login activity, which then goes on to the home
        // page.
        shadowOf(activity).receiveResult(protocol, Activity.RESULT_OK, null);

        flow.assertOpensHome();
        assertTrue(SPConfig.getBoolean("sp_agree_privacy", false));
        JsonObject account = flow.account("+86-13700000000");
        assertNotNull(account);
        // The stored user id matches the one the gateway assigned to the new account.
        assertEquals(account.get("userId").getAsString(), SPConfig.getString("sp_userid", null));
        assertNull("the password is not kept", SPConfig.getString("sp_login_password", null));
    }

    @Test
    public void withoutACaptchaInTheConfigTheCodeIsSentAtOnce() {
        flow = new LoginFlow();
        open();
        LoginFlow.click(activity, R.id.tv_regist_account);
        flow.waitForPage(activity, RegisterA0Fragment.class);
        LoginFlow.type(activity, R.id.edt_phone, "13700000000");
        LoginFlow.click(activity, R.id.tv_get_captcha);
        flow.waitFor("the code sent", () -> "Code sent to 13700000000".equals(ShadowToast.getTextOfLatestToast()));
        // With neither flag set, the check is that the latest dialog, if any, is not a slider
        // captcha.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DragImageCodeDialog);
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneSignsIn() {
        flow = new LoginFlow();
        JsonObject app = flow.gateway.data("home").getAsJsonObject("apps").getAsJsonObject("com.zennomex.hippius");
        app.addProperty("needSmsImageCaptcha", true);
        app.addProperty("captchaType", "image");
        open();
        LoginFlow.click(activity, R.id.tv_forget_password);
        flow.waitForPage(activity, FindPasswordA0Fragment.class);
        LoginFlow.type(activity, R.id.edt_phone, "13800000000");
        LoginFlow.click(activity, R.id.tv_get_captcha);

        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture instanceof ImageCodeDialog);
        // imageCaptcha returns the characters of the issued picture; each goes into its own box.
        String characters = flow.imageCaptcha();
        int[] ids = {com.zennomex.baselibrary.R.id.edt_code0, com.zennomex.baselibrary.R.id.edt_code1,
                com.zennomex.baselibrary.R.id.edt_code2, com.zennomex.baselibrary.R.id.edt_code3};
        for (int i = 0; i < 4; i++) {
            ((TextView) picture.findViewById(ids[i])).setText(characters.substring(i, i + 1));
        }
        picture.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        flow.waitFor("the code sent", () -> "Code sent to 13800000000".equals(ShadowToast.getTextOfLatestToast()));

        LoginFlow.type(activity, R.id.edt_captcha, flow.smsCode("13800000000"));
        LoginFlow.click(activity, R.id.tv_next_step);
        flow.waitForPage(activity, PasswordResetAFragment.class);
        LoginFlow.type(activity, R.id.edt_password, "Renewed2025");
        LoginFlow.click(activity, R.id.tv_reset_password);
        flow.assertOpensHome();
        // The gateway's account now holds the new password, and the home page opened for user
        // u1001.
        assertEquals("Renewed2025", flow.account("+86-13800000000").get("password").getAsString());
        assertEquals("u1001", SPConfig.getString("sp_userid", null));
    }

    /**
     * Depth-first search that returns true once any ImageView in the tree has a drawable, and
     * false when none has.
     */
    private static boolean showsPicture(android.view.View v) {
        if (v instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) v).getDrawable() != null;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (showsPicture(((android.view.ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search returning the first SeekBar in child order, or null when the tree has
     * none.
     */
    private static SeekBar findSeekBar(android.view.View v) {
        if (v instanceof SeekBar) {
            return (SeekBar) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                SeekBar found = findSeekBar(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
