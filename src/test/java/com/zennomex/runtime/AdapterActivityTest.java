/*
 * Opens the installed cloud sub-app through AdapterTestPages and waits until both of its WebViews
 * have loaded. It then checks where each one points and that the header bar is shown.
 */
package com.zennomex.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * A cloud sub-app opens the H5 adapter: its local src page from the sub-app's folder above,
 * the remote dst page that its runtime_config.json names below.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterActivityTest {

    @Test
    public void cloudSubAppLoadsSrcAndDstPages() throws Exception {
        AdapterActivity activity = AdapterTestPages.open();
        WebViewFragment page = AdapterTestPages.loaded(activity);

        String src = AdapterTestPages.url(page.getSrcWebView());
        // The src URL must be a file URL. Its path is compared as a File so that another spelling
        // of the same path, such as a doubled slash, still matches apps/rt-1/src.html under the
        // files folder. The URL itself is the failure message.
        assertTrue(src, src.startsWith("file:") && new File(Uri.parse(src).getPath()).equals(new File(activity.getFilesDir(), "apps/rt-1/src.html")));
        // The dst URL is the config's dstIndex with the gateway's base URL put in for %1$s, so
        // this holds only while the test gateway's base URL equals Constants.BASE_URL.
        assertEquals(Constants.BASE_URL + "runtime/pages/login", AdapterTestPages.url(page.getDstWebView()));
        HeaderBar header = activity.findViewById(R.id.header_bar);
        assertEquals(View.VISIBLE, header.getVisibility());
    }
}
