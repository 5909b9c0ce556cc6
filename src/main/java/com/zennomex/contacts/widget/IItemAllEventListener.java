/*
 * Declares the callbacks that ContactFragmentListItem raises for taps on its rows, plus a nested
 * callback that reports whether the rebuilt list has any rows.
 */
package com.zennomex.contacts.widget;

import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.greendao.bean.OftenContact;

import java.util.ArrayList;

public interface IItemAllEventListener {

    void oftenContactCountClick(ArrayList<OftenContact> oftenContacts);

    void searchContactByOftenFriendClick();

    void otherTenantByGroupClick(ArrayList<ContactMain> contactMains);

    void myGroupByGroupClick();

    void myOtherContactByGroupClick();

    void newOtherContactByGroupClick();

    void companyByChildClick(ContactCompany contactCompany, String deptId);

    void oftenContactByChildClick(OftenContact contact);

    /**
     * groupClicked is true when a tap is opening a collapsed section, or outside a tap when it is
     * already open; isEmpty is true when only the placeholder is listed.
     */
    void oftenContactByGroupClick(boolean groupClicked, boolean isEmpty);

    void oftenContactLongClick(OftenContact contact);

    interface ShowEmptyViewCallback {
        /**
         * isEmpty is true when refreshData built no rows at all.
         */
        void showEmptyView(boolean isEmpty);
    }
}
