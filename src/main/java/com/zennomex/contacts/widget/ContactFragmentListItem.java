/*
 * Builds the rows of the contacts page into one ExpandableListView and sends taps on them to a
 * single IItemAllEventListener. refreshData rebuilds contactBeans in a fixed order from the passed
 * data and the IM feature flags, with type-3 beans acting as separators between sections, then
 * redraws and expands every group. The click handlers look rows up by group position in that same
 * list and act on the adapter's group type. An empty frequent-contact list is given one
 * placeholder entry whose owner id is EMPTY, and the handlers skip it. Taps only reach the
 * handlers after setAllEventListener has been called.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zennomex.baselibrary.bean.BadgeInfo;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactOften;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactFragmentListItem extends RelativeLayout {

    //常用联系人为空时的占位标识
    private static final String EMPTY = "empty";

    private Context mContext;

    private ContactAdapter contactFragmentAdapter;

    /**
     * Only ever cleared and refilled, never replaced, and the adapter is notified after each
     * change; bean types are 0 for fixed entries, 1 for the company, 2 for frequent contacts and 3
     * for separators.
     */
    private ArrayList<ContactBean> contactBeans = new ArrayList<>();

    private IItemAllEventListener mAllEventListener;

    ExpandableListView lsvContact;
    View vBottomBorder;

    /**
     * Kept from the last refreshData call; addContactOften adds nothing while it is null or empty,
     * and group clicks on the other-tenant entry pass it on.
     */
    private ArrayList<ContactMain> mContactMains; //组织列表
    /**
     * The previous badge info, kept only so refreshBadgeInfo can skip redraws when the counts have
     * not changed.
     */
    private BadgeInfo mBadgeInfo;

    public ContactFragmentListItem(Context context) {
        this(context, null);
    }

    public ContactFragmentListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactFragmentListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView must run first, because initData uses lsvContact, which initView finds.
        initView();
        initData();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.contact_fragment_item_list, this, true);
        lsvContact = findViewById(R.id.lsv_contact);
        vBottomBorder = findViewById(R.id.v_bottom_border);
    }

    private void initData() {
        // Hides the default expand arrow on group rows.
        lsvContact.setGroupIndicator(null);
        contactFragmentAdapter = new ContactAdapter(getContext(), contactBeans);
        lsvContact.setAdapter(contactFragmentAdapter);
    }

    public void setAllEventListener(IItemAllEventListener listener) {
        this.mAllEventListener = listener;
        // The handlers are attached here, not in the constructor, so every handler runs with a
        // listener already set.
        lsvContact.setOnGroupClickListener(onGroupClickListener);
        lsvContact.setOnChildClickListener(onChildClickListener);
        lsvContact.setOnItemLongClickListener(onItemLongClickListener);
    }

    /**
     * Example with both flags on, a non-empty organization list, a company, other tenants and
     * frequent contacts: new contact, my group, separator, company, separator, other tenant,
     * separator, my other contact, separator, frequent contacts, for 10 beans.
     */
    public void refreshData(ArrayList<ContactMain> contactMains,
                            ContactCompany contactCompany,
                            ArrayList<ContactMain> otherTenantList,
                            List<OftenContact> oftenContactList,
                            IItemAllEventListener.ShowEmptyViewCallback callback) {
        // Stored before the rows are built, because addContactOften checks this field and not the
        // parameter.
        this.mContactMains = contactMains;
        // Without clearing, repeated refreshes would append a second copy of every row.
        contactBeans.clear();
        if (Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE) {
            ContactBean contactBean = new ContactBean();
            contactBean.setType(0);
            ContactOther newContact = new ContactOther();
            newContact.setCode(ContactOther.CODE.CODE_NEW_OTHER_CONTACT);
            newContact.setTitle(Utils.getString(R.string.base_new_contact));
            newContact.setResIcon(R.drawable.base_add_new_friend);
            contactBean.setContactOther(newContact);
            contactBeans.add(contactBean);
        }

        if (Constants.IM_ENABLE) {
            ContactBean contactBean2 = new ContactBean();
            contactBean2.setType(0);
            ContactOther myGroup = new ContactOther();
            myGroup.setCode(ContactOther.CODE.CODE_MY_GROUP);
            myGroup.setTitle(Utils.getString(R.string.base_my_group));
            myGroup.setResIcon(R.drawable.contact_icon_mygroup);
            contactBean2.setContactOther(myGroup);
            contactBeans.add(contactBean2);

            // The separator after my group is added only when there are organizations to follow
            // it.
            if (contactMains != null && contactMains.size() > 0) {
                ContactBean divide = new ContactBean();
                divide.setType(3);
                contactBeans.add(divide);
            }
        }
        if (contactCompany != null) {
            ContactBean contactBean3 = new ContactBean();
            contactBean3.setType(1);
            contactBean3.setContactCompany(contactCompany);
            contactBeans.add(contactBean3);
        }
        // Here the separator comes before the other-tenant entry, not after it.
        if (otherTenantList != null && otherTenantList.size() > 0) {
            ContactBean divide = new ContactBean();
            divide.setType(3);
            contactBeans.add(divide);

            ContactBean contactBean4 = new ContactBean();
            contactBean4.setType(0);
            ContactOther otherTenant = new ContactOther();
            otherTenant.setCode(ContactOther.CODE.CODE_OTHER_TENANT);
            otherTenant.setResIcon(R.drawable.base_icon_other_company);
            otherTenant.setTitle(Utils.getString(R.string.base_other_company));
            contactBean4.setContactOther(otherTenant);
            contactBeans.add(contactBean4);
        }

        if (Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE) {
            ContactBean divide = new ContactBean();
            divide.setType(3);
            contactBeans.add(divide);

            ContactBean contactBean5 = new ContactBean();
            contactBean5.setType(0);
            ContactOther myContact = new ContactOther();
            myContact.setCode(ContactOther.CODE.CODE_MY_OTHER_CONTACT);
            myContact.setTitle(Utils.getString(R.string.base_other_contact));
            myContact.setResIcon(R.drawable.base_other_contact);
            contactBean5.setContactOther(myContact);
            contactBeans.add(contactBean5);
        }

        if (oftenContactList != null) {
            // This may add a placeholder to the caller's list when it is empty, and it adds
            // nothing when there are no organizations.
            addContactOften(oftenContactList);
        }

        contactFragmentAdapter.notifyDataSetChanged();

        // Expands every group, from the last to the first, with animation, so all sections start
        // open.
        for (int i = contactBeans.size() - 1; i >= 0; i--) {
            lsvContact.expandGroup(i, true);
        }
        // True only when no bean was added, for example with both flags off, no company, no other
        // tenants and no organizations; the callback must be non-null.
        callback.showEmptyView(!(contactBeans.size() > 0));
    }

    /**
     * The adapter always receives the new info, but it only redraws when an earlier info exists
     * and the badge or user count differs, so the first call stores the info without redrawing.
     */
    public void refreshBadgeInfo(BadgeInfo info) {
        contactFragmentAdapter.setBadgeInfo(info);
        if (mBadgeInfo != null) {
            if (mBadgeInfo.getBadgeNum() != info.getBadgeNum()
                    || mBadgeInfo.getUserNum() != info.getUserNum()) {
                contactFragmentAdapter.notifyDataSetChanged();
            }
        }
        mBadgeInfo = info;
    }

    /**
     * If the last bean is already the frequent-contact section, its list is replaced in place;
     * otherwise a new section is appended and index moves to the new last bean. A null list or an
     * empty page skips this but still redraws.
     */
    public void makeOftenContacts(List<OftenContact> oftenContacts) {
        if (oftenContacts != null && contactBeans.size() > 0) {
            int index = contactBeans.size() - 1;
            ContactBean contactBean = contactBeans.get(index);
            if (contactBean.getType() == 2) {
                // Same placeholder rule as addContactOften, so the section always has at least one
                // child row.
                if (oftenContacts.size() == 0) {
                    OftenContact empty = new OftenContact();
                    empty.setOwnerId(EMPTY);
                    oftenContacts.add(empty);
                }
                contactBean.getContactOften().setOftenContacts(oftenContacts);
            } else {
                addContactOften(oftenContacts);

                index = contactBeans.size() - 1;
            }
            //判定底部的分隔线是否显示
            updateBottomBorderVisible(index, false);
        }

        contactFragmentAdapter.notifyDataSetChanged();
    }


    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Group type 0 is a fixed entry; its ContactOther code decides which callback runs.
            if (contactFragmentAdapter.getGroupType(groupPosition) == 0) {
                ContactBean contactBean = contactBeans.get(groupPosition);
                ContactOther contactOther = contactBean.getContactOther();
                if (contactOther.getCode() == ContactOther.CODE.CODE_OTHER_TENANT) {
                    mAllEventListener.otherTenantByGroupClick(mContactMains);
                } else if (contactOther.getCode() == ContactOther.CODE.CODE_MY_GROUP) {
                    mAllEventListener.myGroupByGroupClick();
                } else if (contactOther.getCode() == ContactOther.CODE.CODE_NEW_OTHER_CONTACT) {
                    mAllEventListener.newOtherContactByGroupClick();
                } else if (contactOther.getCode() == ContactOther.CODE.CODE_MY_OTHER_CONTACT) {
                    mAllEventListener.myOtherContactByGroupClick();
                }
            } else if (contactFragmentAdapter.getGroupType(groupPosition) == 2) {
                // This runs before the list toggles the group, so isGroupExpanded still reports
                // the state from before the tap.
                updateBottomBorderVisible(groupPosition, true);
            }
            // Returning false lets ExpandableListView expand or collapse the group as usual.
            return false;
        }
    };

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (contactFragmentAdapter.getGroupType(groupPosition) == 1) {
                ContactBean contactBean = contactBeans.get(groupPosition);
                ContactCompany contactCompany = contactBean.getContactCompany();
                List<ContactCompany.Dept> units = contactCompany.getUnits();
                // The child position indexes the company's unit list directly, so the adapter's
                // company children must be in the same order.
                ContactCompany.Dept dept = units.get(childPosition);
                String deptId = dept.getDeptId();
                mAllEventListener.companyByChildClick(contactCompany, deptId);
            } else if (contactFragmentAdapter.getGroupType(groupPosition) == 2) {
                ContactBean contactBean = contactBeans.get(groupPosition);
                ContactOften contactMain = contactBean.getContactOften();
                OftenContact item = contactMain.getOftenContacts().get(childPosition);
                // The placeholder row is ignored, so an empty section gives no child callback.
                if (!EMPTY.equals(item.getOwnerId())) {
                    mAllEventListener.oftenContactByChildClick(item);
                }
            }
            return false;
        }
    };

    private void updateBottomBorderVisible(int groupPosition, boolean groupClicked) {
        try {
            boolean expand = lsvContact.isGroupExpanded(groupPosition);
            // Example: tapping an expanded group gives true != true = false (collapsing), tapping
            // a collapsed one gives true (expanding); with no tap it equals the current expanded
            // state.
            boolean needAction = groupClicked != expand;
            boolean isEmpty = false;
            List<OftenContact> oftenContacts = contactBeans.get(groupPosition).getContactOften().getOftenContacts();
            if (oftenContacts.size() == 1 && EMPTY.equals(oftenContacts.get(0).getOwnerId())) {
                isEmpty = true;
            }
            // The bottom border is hidden only when the section is opening or open and holds just
            // the placeholder.
            vBottomBorder.setVisibility(needAction && isEmpty ? GONE : VISIBLE);
            mAllEventListener.oftenContactByGroupClick(groupClicked != expand, isEmpty);
        } catch (Exception e) {
        }
    }

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The flat position is worked out again from the pressed row's coordinates and then
            // unpacked into group and child indexes.
            int pos = lsvContact.pointToPosition((int) view.getX(), (int) view.getY());
            if (pos != ListView.INVALID_POSITION) {
                long posLong = lsvContact.getExpandableListPosition(pos);
                final int childPosition = ExpandableListView.getPackedPositionChild(posLong);
                final int groupPosition = ExpandableListView.getPackedPositionGroup(posLong);
                // Group rows unpack to a child of -1, which equals INVALID_POSITION, so only child
                // rows go on.
                if (childPosition != ListView.INVALID_POSITION) {
                    if (contactBeans.get(groupPosition).getType() == 2) {
                        OftenContact item = contactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
                        if (!EMPTY.equals(item.getOwnerId())) {
                            mAllEventListener.oftenContactLongClick(item);
                        }
                    }
                }
            }
            // Returning true marks every long press as handled, including those that send no
            // callback.
            return true;
        }
    };

    /**
     * Appends a separator and the frequent-contact section after the other rows, so this section
     * is always last.
     */
    private void addContactOften(List<OftenContact> oftenContactList) {
        if (mContactMains == null || mContactMains.size() == 0) {
            return;
        }
        ContactBean divide = new ContactBean();
        divide.setType(3);
        contactBeans.add(divide);

        ContactBean contactBean = new ContactBean();
        contactBean.setType(2);
        ContactOften contactMain = new ContactOften();
        contactMain.setResId(R.drawable.base_icon_often_contact);
        contactMain.setTitle(Utils.getString(R.string.base_often_contact));
        // Adds the placeholder to the caller's own list, which then has size 1, so child 0 exists
        // for the adapter and handlers.
        if (oftenContactList.size() == 0) {
            OftenContact empty = new OftenContact();
            empty.setOwnerId(EMPTY);
            oftenContactList.add(empty);
        }
        contactMain.setOftenContacts(oftenContactList);
        contactBean.setContactOften(contactMain);
        contactBeans.add(contactBean);
    }
}
