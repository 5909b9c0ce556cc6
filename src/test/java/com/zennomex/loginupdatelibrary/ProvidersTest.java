/*
 * Checks that, once a LoginFlow is opened, ARouter resolves the login provider to LoginEipProvider
 * and the pattern route to PatternFragment, and that FragmentProvider hands out LoginA0Fragment
 * and RegisterA0Fragment. It also checks that the plugin login provider either refuses an access
 * token or finishes the sign-in and stores the user id. Each test opens its own LoginFlow before
 * any lookup, and the lookups and the token issuing then go through that flow and its gateway.
 */
package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.communication.IPluginLoginProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.ILoginProvider;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.register.RegisterA0Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login provider and the pattern page found by their routes, handing out the "eip"
 * fragments; the plugin login provider finishing a sign-in from a token a page obtained.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void routesFindTheEipLoginProviderAndThePatternPage() {
        LoginFlow flow = new LoginFlow();
        flow.open(0);
        assertTrue(ARouter.getInstance().navigation(ILoginProvider.class) instanceof LoginEipProvider);
        assertTrue(FragmentProvider.getInstance().getLoginFragment() instanceof LoginA0Fragment);
        assertTrue(FragmentProvider.getInstance().getRegisterFragment() instanceof RegisterA0Fragment);
        assertTrue(ARouter.getInstance().build("/lock/patternfragment").navigation() instanceof PatternFragment);
    }

    @Test
    public void pluginLoginFinishesTheSignInOfAKnownTokenAndRefusesAnUnknownOne() {
        LoginFlow flow = new LoginFlow();
        flow.open(0);
        IPluginLoginProvider provider = ARouter.getInstance().navigation(IPluginLoginProvider.class);
        // A one-slot array lets the anonymous callback publish its outcome: a Boolean on success,
        // or "code:message" on error. One assertEquals can then check either case.
        Object[] result = new Object[1];
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                result[0] = ok;
            }

            @Override
            public void onError(int code, String message) {
                result[0] = code + ":" + message;
            }
        };

        AccessToken unknown = new AccessToken();
        unknown.setAccessToken("not-issued");
        // The gateway never issued this token, so it comes back as error code 3 with the
        // service-unavailable message, which onError joins into the string asserted below.
        provider.onLoginSuccess(unknown, callback);
        flow.waitFor("the refusal", () -> result[0] != null);
        assertEquals("3:The service is unavailable. Please try again later.", result[0]);

        // The slot is cleared so the next wait sees only the second call's outcome and not the
        // earlier refusal.
        result[0] = null;
        AccessToken token = new AccessToken();
        // A token that the flow's gateway issues for this account signs in as u1001, and that id
        // must end up stored under sp_userid.
        token.setAccessToken(flow.gateway.issueToken("+86-13800000000"));
        provider.onLoginSuccess(token, callback);
        flow.waitFor("the sign-in", () -> result[0] != null);
        assertEquals(Boolean.TRUE, result[0]);
        assertEquals("u1001", SPConfig.getString("sp_userid", null));
    }
}
