/*
 * Walks LoginBridge through sign-in and sign-out. Calling start with a token map leads to
 * HomeActivity; calling logout leads to LoginActivity and clears the stored access token. The test
 * reads each started screen with RnStart.next, in the order the calls are made.
 */
package com.zennomex.react_native.bridge;

import static org.junit.Assert.assertNull;

import android.view.View;

import com.facebook.react.bridge.WritableNativeMap;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.loginupdatelibrary.LoginActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;
import com.zennomex.react_native.activity.ReactNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bundle that signs in hands its token to LoginBridge.start, which opens the home once the
 * gateway knows the token; logout signs out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

    @Test
    public void startWithTokenOpensHomeAndLogoutSignsOut() throws Exception {
        ReactNativeActivity activity = RnStart.open(RnBundle.script("Leave"));
        View root = activity.getWindow().getDecorView();
        LoginBridge login = RnStart.module(root, LoginBridge.class);

        // The token passed is the one already stored, so the test gateway knows it. The start
        // promise is not awaited; the test waits for HomeActivity instead.
        login.start(token(Hippius.getAccessToken()), new RnStart.Result());
        RnStart.next(HomeActivity.class);

        login.logout();
        RnStart.next(LoginActivity.class);
        // logout must clear the stored token, not only change the screen.
        assertNull(Hippius.getAccessToken());
    }

    /**
     * Builds the map that a signing-in bundle would pass to start; only access_token is set.
     */
    private static WritableNativeMap token(String accessToken) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("access_token", accessToken);
        return map;
    }
}
