/*
 * Checks, for each of the two share callback names, that the manifest declares the activity under
 * the app's own package as exported, and that an activity started at that component is already
 * finishing once setup returns.
 */
package com.zennomex.hippius.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat and DingTalk return to the app after a share through the callback activities the
 * manifest declares under the app's package; each closes, back to the
 * screen that shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCallbackTest {

    @Test
    public void weChatAndDingTalkReturnThroughTheDeclaredCallbacks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{".wxapi.WXEntryActivity", ".ddshare.DDShareActivity"}) {
            ComponentName component = new ComponentName(app.getPackageName(), app.getPackageName() + name);
            // getActivityInfo throws NameNotFoundException, failing the test, when the manifest
            // has no such declaration.
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            assertTrue(name, info.exported);
            // The class is loaded from the manifest's name, so a declaration naming a class that
            // does not extend Activity fails here with ClassCastException.
            Activity callback = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                    new Intent().setComponent(component)).setup().get();
            assertTrue(name, callback.isFinishing());
        }
    }
}
