/*
 * Drives ContactSelectActivity the way the plugin bridge starts it, picks a whole department
 * through the org tree the gateway serves, and reads what comes back. pickEngineering does the
 * shared steps: start, expand the tree, open the department, select all, confirm. Each test varies
 * only the limit and the earlier picks. department finds the department page's view by walking the
 * fragment tree breadth first.
 */
package com.zennomex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.contacts.ContactsApp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * ContactSelectActivity, started with the extras the plugin bridge sends, hosts the routed
 * picker (/base/contactselect) and hands the picked colleagues back as "result"; a pick over the
 * limit is refused with a dialog and the picker stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactSelectActivityTest {

    /** The view of the picker's department page (ContactListFragment). */
    private static android.view.View department(ContactSelectActivity activity) {
        // The copy is appended to while it is walked, so each fragment's children join the end of
        // the list and the index loop reaches every level, breadth first.
        java.util.List<androidx.fragment.app.Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getClass().getSimpleName().equals("ContactListFragment") && all.get(i).getView() != null) {
                return all.get(i).getView();
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // With no department page found, the whole window is searched instead, so the caller's
        // findViewById still has a root.
        return activity.getWindow().getDecorView();
    }

    /** Opens the picker with the limit and the earlier picks, and selects all of Head Office-Engineering. */
    private static ContactSelectActivity pickEngineering(int limitNum, ArrayList<UnitInfo.Employee> picked) {
        // The gateway is started before the activity, so requests made during setup can reach it.
        ContactsApp.gateway();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContactSelectActivity.class);
        intent.putExtra("tenantId", "org-1");
        intent.putParcelableArrayListExtra("unselectablelist", new ArrayList<UnitInfo.Employee>());
        intent.putParcelableArrayListExtra("default_select_list", picked);
        intent.putExtra("limitNum", limitNum);
        ContactSelectActivity activity = Robolectric.buildActivity(ContactSelectActivity.class, intent).setup().get();
        // Waits until the org tree has been loaded into the list with at least one group.
        ContactsApp.until(() -> {
            ExpandableListView list = activity.findViewById(R.id.lsv_contact);
            return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
        });
        ExpandableListView list = activity.findViewById(R.id.lsv_contact);
        list.expandGroup(0);
        // Group 0's child at index 1 is the department. The packed child position is turned into a
        // flat position because performItemClick counts the flat rows of the expanded groups.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        // The department page fills its staff list later; three adapter items is the loaded state.
        ContactsApp.until(() -> {
            RecyclerView staff = department(activity).findViewById(R.id.rcv_list);
            return staff.getAdapter() != null && staff.getAdapter().getItemCount() == 3;
        });
        department(activity).findViewById(R.id.ckb).performClick();
        // Lets the work posted by the check-all click run before confirming.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_ok).performClick();
        // Gives the result handling, or the refusal dialog, time to run.
        ContactsApp.settle();
        return activity;
    }

    @Test
    public void pickedColleaguesComeBackAsResult() {
        // With a limit of 0 the pick goes through, and the result must hold exactly one colleague.
        ContactSelectActivity activity = pickEngineering(0, new ArrayList<>());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<UnitInfo.Employee> picked = result.getParcelableArrayListExtra("result");
        assertEquals(1, picked.size());
        assertEquals("Lin Wei", picked.get(0).getName());
    }

    @Test
    public void pickOverTheLimitIsRefused() {
        // one colleague picked before, one more from the department: two, over the limit of one
        UnitInfo.Employee before = new UnitInfo.Employee();
        before.setUserId("u2002");
        before.setName("Li Na");
        ArrayList<UnitInfo.Employee> picked = new ArrayList<>();
        picked.add(before);
        ContactSelectActivity activity = pickEngineering(1, picked);
        // Refused: the activity stays open and the latest dialog is showing, with the limit "1"
        // somewhere in its texts.
        assertFalse(activity.isFinishing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The texts double as the failure message, so a wrong dialog shows what it did say.
        assertTrue(ContactsApp.texts(dialog.getWindow().getDecorView()).toString(),
                ContactsApp.texts(dialog.getWindow().getDecorView()).toString().contains("1"));
    }
}
