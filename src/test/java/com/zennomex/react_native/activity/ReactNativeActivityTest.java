/*
 * Opens the React Native screen on a bundle and checks what its root view shows. With a script, it
 * expects the bundle's text and the three native modules; with no script, it expects a load error
 * and no React context. Each check reads the decor view of the activity that RnStart.open returns.
 */
package com.zennomex.react_native.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;
import com.zennomex.react_native.bridge.BaseBridge;
import com.zennomex.react_native.bridge.HandBridge;
import com.zennomex.react_native.bridge.LoginBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A "react" sub-app runs its installed bundle full screen, with the app's three modules. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeActivityTest {

    @Test
    public void reactSubAppRunsItsBundle() throws Exception {
        ReactNativeActivity activity = RnStart.open(RnBundle.script("Leave"));

        // The expected text is the script's name and the bundle file name joined by a newline, so
        // a change to either part breaks this check.
        assertEquals("Leave\nindex.android.bundle", RnStart.shown(activity.getWindow().getDecorView()));
        assertNotNull(RnStart.module(activity.getWindow().getDecorView(), BaseBridge.class));
        assertNotNull(RnStart.module(activity.getWindow().getDecorView(), HandBridge.class));
        assertNotNull(RnStart.module(activity.getWindow().getDecorView(), LoginBridge.class));
    }

    @Test
    public void missingBundleShowsTheLoadError() throws Exception {
        // A null script stands for a sub-app whose bundle is not installed.
        ReactNativeActivity activity = RnStart.open(null);

        assertTrue(RnStart.shown(activity.getWindow().getDecorView()).startsWith("Unable to load script"));
        // The load error must not come with a started React context: the root view's instance
        // manager still has no current context.
        assertNull(RnStart.rootView(activity.getWindow().getDecorView()).getReactInstanceManager().getCurrentReactContext());
    }
}
