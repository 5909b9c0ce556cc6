/*
 * Covers the sign-ins that need no password on the login page: an SMS code, WeChat and QQ. setUp
 * opens the login page and ticks its policy box for every test. The SMS test first enters a code
 * sure to be wrong, then the one the gateway texted. The WeChat account is already bound and signs
 * in on one tap. The QQ account is unbound, so signing in on the bind page with a phone account
 * both signs in and stores the QQ openid on that account.
 */
package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.loginupdatelibrary.bind.ThirdBindA0Fragment;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.login.LoginAMCodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in with an SMS code (and an unknown code); WeChat with a bound account, QQ
 * with an unbound one that is then bound to a phone account.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginTest {
    /**
     * Both fields are rebuilt by setUp before every test.
     */
    private LoginFlow flow;
    private LoginActivity activity;

    @Before
    public void setUp() {
        flow = new LoginFlow();
        activity = flow.open(0);
        flow.waitForPage(activity, LoginA0Fragment.class);
        ((CheckBox) LoginFlow.view(activity, R.id.cb_policy)).setChecked(true);
    }

    @Test
    public void smsCodeSignsInAndAWrongCodeIsRefused() {
        LoginFlow.click(activity, R.id.tv_mobile_code);
        flow.waitForPage(activity, LoginAMCodeFragment.class);
        ((CheckBox) LoginFlow.view(activity, R.id.cb_policy)).setChecked(true);
        LoginFlow.type(activity, R.id.edt_phone, "13800000000");
        LoginFlow.click(activity, R.id.tv_get_captcha);
        flow.waitFor("the code sent", () -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        String code = flow.smsCode("13800000000");

        // Picks a code that must differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        LoginFlow.type(activity, R.id.edt_captcha, code.equals("000000") ? "111111" : "000000");
        LoginFlow.click(activity, R.id.tv_next_step);
        flow.waitFor("the refusal", () -> "The verification code is wrong or has expired".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the SMS page on top, so the real code can be entered there next.
        assertTrue(activity.getTopFragment() instanceof LoginAMCodeFragment);

        LoginFlow.type(activity, R.id.edt_captcha, code);
        LoginFlow.click(activity, R.id.tv_next_step);
        flow.waitForPage(activity, PatternFragment.class);
        assertEquals("u1001", SPConfig.getString("sp_userid", null));
    }

    @Test
    public void weChatAccountBoundToAUserSignsIn() {
        // The WeChat account is already bound to u1001, so the tap alone reaches the pattern lock
        // page with a token.
        LoginFlow.click(activity, R.id.login_iv_weixin);
        flow.waitForPage(activity, PatternFragment.class);
        assertNotNull(Hippius.getAccessToken());
        assertEquals("u1001", SPConfig.getString("sp_userid", null));
    }

    @Test
    public void unboundQqAccountIsBoundToThePhoneAccountItSignsInWith() {
        // The unbound QQ account opens the bind page, where signing in with a phone account both
        // signs in and binds.
        LoginFlow.click(activity, R.id.login_iv_qq);
        flow.waitForPage(activity, ThirdBindA0Fragment.class);
        LoginFlow.type(activity, R.id.edt_phone, "13800000000");
        LoginFlow.type(activity, R.id.edt_password, "Hippius2024");
        LoginFlow.click(activity, R.id.btn_login);
        flow.waitForPage(activity, PatternFragment.class);
        assertEquals("u1001", SPConfig.getString("sp_userid", null));
        // The bind is stored in the gateway's data as the QQ openid under the phone account.
        assertEquals("qq-openid-20002", flow.account("+86-13800000000").getAsJsonObject("openIds").get("qq").getAsString());
    }
}
