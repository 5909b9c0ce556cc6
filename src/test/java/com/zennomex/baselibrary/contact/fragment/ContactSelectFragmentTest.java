/*
 * Hosts the routed contact picker in a minimal SupportActivity and walks it from the organisation
 * list into a department, then selects all and confirms. The picker comes from ARouter with one
 * employee marked unselectable and is loaded as the root fragment. As the user moves between
 * screens the active child screen changes, so each step waits on the type of SupportHelper's
 * active fragment. The host receives the choice through IContactSelectActivity.onUserResult, and
 * the assertions show the locked employee is left out of both the count and the returned list.
 */
package com.zennomex.baselibrary.contact.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportHelper;

/** Colleagues picked from a department come back to the host, without the unselectable ones. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectFragmentTest {

    /** A screen hosting the routed picker, as the IM and plugin screens do. */
    public static class Host extends SupportActivity implements IContactSelectActivity {
        /**
         * This field stays null until the picker calls back, and the test waits for it to become
         * non-null.
         */
        ArrayList<UnitInfo.Employee> result;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container needs an id, because loadRootFragment places the picker by that id.
            container.setId(android.R.id.custom);
            setContentView(container);
        }

        @Override
        public void onUserResult(ArrayList<UnitInfo.Employee> userList) {
            result = userList;
        }
    }

    /**
     * The active screen changes as the user navigates, so it is looked up on every call rather
     * than kept in a field.
     */
    private static Fragment active(Host host) {
        return (Fragment) SupportHelper.getActiveFragment(host.getSupportFragmentManager());
    }

    @Test
    public void picksADepartmentButNotTheUnselectable() throws Exception {
        Gateway gateway = Await.started();
        Hippius.setAccessToken(gateway.issueToken("+86-13800000000"));
        // Only the user id is set, and the expected result shows that the id is enough for the
        // picker to leave this employee out.
        UnitInfo.Employee locked = new UnitInfo.Employee();
        locked.setUserId("u2005");
        ArrayList<UnitInfo.Employee> unselectable = new ArrayList<>();
        unselectable.add(locked);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BaseFragment picker = (BaseFragment) ARouter.getInstance().build("/base/contactselect")
                .withParcelableArrayList("unselectablelist", unselectable)
                .navigation();
        host.loadRootFragment(android.R.id.custom, (ContactSelectFragment) picker);
        // Both the fragment type and a non-empty adapter are checked, because the home screen can
        // be active before its organisation data is listed.
        Await.until("organisation listed", () -> active(host) instanceof ContactHomeFragment
                && ((ContactHomeFragment) active(host)).lsvContact.getExpandableListAdapter().getGroupCount() > 0);

        ExpandableListView list = ((ContactHomeFragment) active(host)).lsvContact;
        ContactBean company = (ContactBean) list.getExpandableListAdapter().getGroup(0);
        assertEquals("Zennomex China", company.getContactCompany().getName());
        assertEquals("Head Office-Engineering", company.getContactCompany().getUnits().get(1).getName());
        list.expandGroup(0);
        // Child 1 of group 0 is "Head Office-Engineering", as asserted above. performItemClick
        // takes a flat row index in the expanded list, so the packed child position is converted
        // first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        // The department lists three rows, yet select-all below yields two people and no
        // departments, which the result ties to the one unselectable employee.
        Await.until("department listed", () -> active(host) instanceof ContactListFragment
                && ((ContactListFragment) active(host)).rcvList.getAdapter().getItemCount() == 3);

        ((ContactListFragment) active(host)).ckbAll.performClick();
        assertEquals("2 people, 0 departments", "Selected: 2 people, 0 departments", ((ContactSelectFragment) picker).tvHasSelected.getText().toString());
        // ButterKnife's click listeners take one click per main-looper turn
        shadowOf(Looper.getMainLooper()).idle();
        // OK hands the selection to the host through onUserResult, and the names come back in list
        // order.
        picker.getView().findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        Await.until("picked", () -> host.result != null);
        assertEquals(2, host.result.size());
        assertEquals("Lin Wei", host.result.get(0).getName());
        assertEquals("Zhao Min", host.result.get(1).getName());
    }
}
