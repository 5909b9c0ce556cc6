/*
 * Builds a small folder tree in the app's files directory and shows it with FileSelectFragment
 * inside a bare SupportActivity. The root lists two entries, with the dot-file left out, and
 * clicking the folder row lists its files with check boxes. Checking one adds it to
 * getSelectedList, and the back key returns to the root instead of closing the screen. The same
 * RecyclerView is reused across folders, so each step waits until the expected rows are bound
 * before clicking.
 */
package com.zennomex.baselibrary.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import me.yokeyword.fragmentation.SupportActivity;

/** Browse into a folder, pick a file, and go back up with the back key. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectFragmentTest {

    /** A screen hosting the file list, as the file transfer screen does. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(android.R.id.custom);
            setContentView(container);
        }
    }

    @Test
    public void picksAFileInASubfolderAndBacksOut() throws Exception {
        Await.started();
        // The root is a plain folder under the app's files directory, passed to newInstance
        // directly.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage");
        File docs = new File(root, "docs");
        docs.mkdirs();
        Files.write(new File(docs, "plan.pdf").toPath(), new byte[2048]);
        Files.write(new File(docs, "notes.txt").toPath(), new byte[10]);
        Files.write(new File(root, "readme.txt").toPath(), new byte[10]);
        // The root holds readme.txt, docs and .hidden, yet the expected count is 2, so the
        // dot-file must not be listed.
        Files.write(new File(root, ".hidden").toPath(), new byte[10]);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FileSelectFragment fragment = FileSelectFragment.newInstance(root);
        host.loadRootFragment(android.R.id.custom, fragment);
        Await.until("root listed", () -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(R.id.rcv_list);
        // Files come before folders, so readme.txt is row 0 and docs is row 1, the row clicked
        // next.
        assertEquals("files then folders, no hidden file", 2, list.getAdapter().getItemCount());

        Await.until("rows bound", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Both rows in docs are files with a check box; waiting for both keeps the test from
        // reading rows still bound to the root listing.
        Await.until("folder entered", () -> list.findViewHolderForAdapterPosition(1) != null
                && list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ckb_check) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ckb_check) != null);
        // Row 1 in docs is plan.pdf, as the assertions below confirm.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ckb_check).performClick();
        assertEquals(1, fragment.getSelectedList().size());
        assertEquals("plan.pdf", fragment.getSelectedList().get(0).getName());

        host.onBackPressed();
        // The test knows it is back in the root when row 1 has no check box again, because that
        // row is the docs folder.
        Await.until("back up a folder", () -> list.findViewHolderForAdapterPosition(1) != null
                && list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ckb_check) == null);
        // The fragment handles back while a sub-folder is open, so the activity does not finish.
        assertTrue("not out of the screen", !host.isFinishing());
        assertEquals("readme.txt", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
