/*
 * Exercises the WebViewClient and WebChromeClient taken from the shadow of the page's WebView, and
 * the app's FileProvider. The first test needs a launched home and an app centre that knows the
 * mail app before the page opens. It then checks, in turn, the URL override, request interception
 * and the file chooser round trip. The second test writes a file under external files and reads it
 * back through a content URI.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import androidx.core.content.FileProvider;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.webview.WebActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A page opens another app by hippius://openmenu with its query as the app's args, shows a
 * local file through hippiusfile://, and takes a file from the file chooser. Files are
 * shared through the "<package>.provider" authority.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageUrlsTest {

    @Test
    public void openMenuLocalFileAndChooser() throws Exception {
        com.zennomex.gateway.Gateway gateway = HomeStart.gateway();
        HomeActivity home = HomeStart.launch();
        AppCenter.getInstance().refresh();
        // The refresh is waited on until mail is known, because the openmenu URL below names that
        // app by menucode.
        assertTrue(HomeStart.until(() -> AppCenter.getInstance().getApplicationByCode("mail") != null));
        PluginPage page = PluginPage.openFrom(home, "https://portal.example/app/index.html", gateway);
        android.webkit.WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // True means the client consumed the URL instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "hippius://openmenu?menucode=mail&orderId=42"));
        page.idle();
        Intent opened = PluginPage.nextStarted();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://mail.example/", opened.getStringExtra(WebActivity.URL));
        // orderId=42 from the query arrives as the string "42" inside the JSON carried in
        // args_extras.
        assertEquals("42", new JSONObject(opened.getStringExtra("args_extras")).getString("orderId"));

        File local = new File(page.activity.getFilesDir(), "note.html");
        Files.write(local.toPath(), "<p>hello</p>".getBytes(StandardCharsets.UTF_8));
        WebResourceResponse response = client.shouldInterceptRequest(page.webView, "hippiusfile://" + local.getPath());
        try (InputStream in = response.getData()) {
            assertEquals("<p>hello</p>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // A one-slot array lets the lambda store the chosen URIs, since a lambda can only capture
        // effectively final locals.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // The params argument is null here, and a chooser intent is still expected to be started
        // for a result.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null);
        page.idle();
        ShadowActivity.IntentForResult chooser = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Handing the result back to the activity is what completes the callback; the chosen URI
        // is the data of the returned intent.
        shadowOf(page.activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(local)));
        assertEquals(Uri.fromFile(local), chosen[0][0]);
    }

    @Test
    public void filesSharedThroughPackageProvider() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir(null), "report.txt");
        Files.write(file.toPath(), "42".getBytes(StandardCharsets.UTF_8));
        // The authority is the package name plus .provider. The two assertions tie it to this
        // app's package and to the provider class registered for it.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        assertEquals("com.zennomex.hippius.provider", uri.getAuthority());
        assertEquals("com.zennomex.camera.FileProvider",
                context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0).name);
        // Reading through the content resolver checks that the provider maps the URI back to the
        // file's bytes.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("42", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
