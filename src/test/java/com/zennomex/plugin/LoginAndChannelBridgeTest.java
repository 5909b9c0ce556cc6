package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.messages.activity.MsgListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A sign-in page hands the app the token it obtained, and the app opens its home.
 * A sub-app's page opens a message channel's list.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndChannelBridgeTest {

    @Test
    public void pageTokenOpensHome() throws Exception {
        Gateway gateway = Gateway.start();
        String token = gateway.issueToken(HomeStart.ACCOUNT);
        PluginPage page = PluginPage.openFrom(Robolectric.buildActivity(Activity.class).setup().get(), "https://sso.example/login", gateway);
        // tokenResult is passed as a JSON string, not as a nested object, holding access_token and
        // token_type.
        page.post("LoginBridge", "start", new JSONObject().put("tokenResult",
                new JSONObject().put("access_token", token).put("token_type", "bearer").toString()));
        Intent[] home = new Intent[1];
        // Polls the started activities until one targets HomeActivity. Any start before it is
        // consumed and skipped.
        assertTrue(page.until(() -> (home[0] = PluginPage.nextStarted()) != null
                && home[0].getComponent().getClassName().equals(HomeActivity.class.getName())));
        assertEquals(token, Hippius.getAccessToken());
    }

    @Test
    public void subAppOpensChannelList() throws Exception {
        Gateway gateway = HomeStart.gateway();
        HomeActivity home = HomeStart.launch();
        AppCenter.getInstance().refresh();
        // The openmenu link is followed only after the app center knows the code mail, so the
        // refresh must finish first.
        assertTrue(HomeStart.until(() -> AppCenter.getInstance().getApplicationByCode("mail") != null));
        PluginPage portal = PluginPage.openFrom(home, "https://portal.example/app/index.html", gateway);
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(portal.webView).getWebViewClient();
        // Calls the WebViewClient directly, as the WebView would on navigation. The started intent
        // is then opened as the mail page.
        client.shouldOverrideUrlLoading(portal.webView, "hippius://openmenu?menucode=mail");
        portal.idle();
        PluginPage mail = PluginPage.fromIntent(PluginPage.nextStarted(), gateway);

        mail.post("ChannelBridge", "goChannelList", new JSONObject().put("groupId", "g-news").put("groupCode", "NEWS").put("groupName", "Company news"));
        mail.idle();
        Intent list = PluginPage.nextStarted();
        assertEquals(MsgListActivity.class.getName(), list.getComponent().getClassName());
    }
}
