package com.zennomex.react_native.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.gateway.Gateway;
import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;
import com.zennomex.react_native.bridge.BaseBridge;
import com.zennomex.react_native.bridge.HandBridge;
import com.zennomex.react_native.bridge.LoginBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J111: a "react" sub-app runs its installed bundle full screen, with the app's three modules. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeActivityTest {

    static ReactNativeActivity open(File dir, String bundle, String component) {
        ARouter.getInstance().build("/reactnative/reactnativeactivity")
                .withString("js_bundle_file", dir + File.separator + bundle)
                .withString("start_component", component)
                .withString("args_extra", "{\"from\":\"test\"}")
                .withString("menuId", "rn-1")
                .navigation();
        return RnStart.next(ReactNativeActivity.class);
    }

    @Test
    public void reactSubAppRunsItsBundle() throws Exception {
        Gateway.start();
        File dir = RnStart.install("rn-1", "1.0", "index.android.bundle", RnBundle.script("Leave"));
        ReactNativeActivity activity = open(dir, "index.android.bundle", "Leave");

        assertEquals("Leave\nindex.android.bundle", RnStart.shown(activity.getWindow().getDecorView()));
        assertNotNull(RnStart.module(activity.getWindow().getDecorView(), BaseBridge.class));
        assertNotNull(RnStart.module(activity.getWindow().getDecorView(), HandBridge.class));
        assertNotNull(RnStart.module(activity.getWindow().getDecorView(), LoginBridge.class));
    }

    @Test
    public void missingBundleShowsTheLoadError() throws Exception {
        Gateway.start();
        File dir = RnStart.install("rn-1", "1.0", "index.android.bundle", null);
        ReactNativeActivity activity = open(dir, "index.android.bundle", "Leave");

        assertTrue(RnStart.shown(activity.getWindow().getDecorView()).startsWith("Unable to load script"));
        assertNull(RnStart.rootView(activity.getWindow().getDecorView()).getReactInstanceManager().getCurrentReactContext());
    }
}
