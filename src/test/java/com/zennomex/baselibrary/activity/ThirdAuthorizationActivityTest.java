/*
 * Checks the third-party authorization screen opened from a deep link. With a user signed in, the
 * screen shows the client named by client_id and enables its button. A click then either opens the
 * redirect with a code and the original state, or shows a toast and stays open when the redirect
 * does not match. The approve test also looks the issued code up in the gateway's base data to
 * confirm which account it was granted to.
 */
package com.zennomex.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Consent for a registered client gives a code for the signed-in user, sent to its redirect. */
@RunWith(RobolectricTestRunner.class)
public class ThirdAuthorizationActivityTest {

    /**
     * The redirect is URI-encoded so its own "://", "/" and "?" stay inside the redirectUri value
     * instead of splitting the outer hippius link.
     */
    private ThirdAuthorizationActivity open(String redirect) {
        Uri uri = Uri.parse("hippius://auth?client_id=expense-desk&state=s1&redirectUri=" + Uri.encode(redirect));
        return Robolectric.buildActivity(ThirdAuthorizationActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }

    @Test
    public void approvingOpensTheRedirectWithTheCode() throws Exception {
        Gateway gateway = Await.started();
        // The user is signed in before open(), so the code issued later belongs to this account,
        // which the last assertion checks.
        Hippius.setAccessToken(gateway.issueToken("+86-13800000000"));
        ThirdAuthorizationActivity activity = open("https://expense.example/oauth/callback");
        Await.until("client shown", () -> activity.btnLogin.isEnabled());
        assertEquals("Expense Desk", activity.tvThirdName.getText().toString());

        activity.btnLogin.performClick();
        Await.until("code handed over", activity::isFinishing);
        // The redirect is opened as a new activity, so the next started intent on the application
        // carries the callback URI with code and state.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri result = view.getData();
        assertEquals("expense.example", result.getHost());
        assertEquals("s1", result.getQueryParameter("state"));
        // The code in the callback is a key into thirdPartyCodes, and its entry records the
        // account it was issued for.
        JsonObject grant = gateway.data("base").getAsJsonObject("thirdPartyCodes").getAsJsonObject(result.getQueryParameter("code"));
        assertEquals("+86-13800000000", grant.get("account").getAsString());
    }

    @Test
    public void aRedirectOtherThanTheRegisteredOneGetsNoCode() throws Exception {
        Gateway gateway = Await.started();
        Hippius.setAccessToken(gateway.issueToken("+86-13800000000"));
        ThirdAuthorizationActivity activity = open("https://evil.example/steal");
        Await.until("client shown", () -> activity.btnLogin.isEnabled());
        activity.btnLogin.performClick();
        // The refusal shows only as a toast: no activity is started and the screen is not
        // finished, as the two checks below confirm.
        Await.until("refused", () -> "redirectUri does not match".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
