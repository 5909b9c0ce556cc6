package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.filetransfer.FileSelectActivity;
import com.zennomex.hippius.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * fileSelect: a page has the user tick a file in the file picker and gets its path back.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSelectTest {

    @Test
    public void pickFileFromStorage() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        File file = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
        file.getParentFile().mkdirs();
        // The test creates only this file, so it is expected in the list's first row.
        Files.write(file.toPath(), "minutes".getBytes());
        page.post("FileBridge", "fileSelect", new JSONObject());
        page.idle();
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(FileSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rcv_list);
        // Measures and lays out the list at 1080x1920 so the RecyclerView creates its rows;
        // without a layout pass, getChildAt(0) would return no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        CheckBox check = list.getChildAt(0).findViewById(R.id.ckb_check);
        check.performClick();
        // iv_right confirms the ticked selection, and the picker must finish with RESULT_OK.
        picker.findViewById(R.id.iv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Hands the picker's result intent to the page's activity, as the system would when the
        // picker closes.
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        JSONArray paths = new JSONArray(page.answer("ok"));
        assertEquals("hippiusFile://" + file.getAbsolutePath(), paths.getString(0));
    }
}
