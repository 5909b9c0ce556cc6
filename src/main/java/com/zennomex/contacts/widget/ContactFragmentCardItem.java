/*
 * A compound contacts view that inflates one card layout holding three lists: a three-column menu
 * grid, the main company's department list and a five-column grid of often-used contacts. The
 * constructor builds the views and adapters, setAllEventListener must then be called to route
 * every click to one listener, and refreshData fills the sections from new data. The backing lists
 * handed to the adapters are cleared and refilled in place, never reassigned, and each refill ends
 * with an adapter notify call. The department list shows at most four rows; the rest are parked in
 * packUpDepts and the "more" text toggles them in and out.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.BadgeInfo;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.RoundAngleImageView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.adapter.ContactCardDeptAdapter;
import com.zennomex.contacts.adapter.ContactCardMenuAdapter;
import com.zennomex.contacts.adapter.ContactCardOftenFriendAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人Tab Item
 */

public class ContactFragmentCardItem extends RelativeLayout {

    /**
     * Rows shown while the department list is collapsed; rows from this index on move to
     * packUpDepts.
     */
    private static final int SHOW_LINE_NUM = 4;

    /**
     * These three lists go to the adapters in initData, so later code clears and refills them
     * instead of assigning new lists.
     */
    private ArrayList<ContactBean> friendMenuBeans = new ArrayList<>();
    private ArrayList<ContactCompany.Dept> mainCompanyDepts = new ArrayList<>();
    private ArrayList<OftenContact> mOftenContact = new ArrayList<>();

    /**
     * Departments hidden while collapsed. It stays null until a company with more than four units
     * arrives, and each refresh clears it rather than nulling it.
     */
    private ArrayList<ContactCompany.Dept> packUpDepts;

    private Context mContext;
    private IItemAllEventListener mAllEventListener;

    private RecyclerView rvFriendMenu;
    private CardView cardContact;
    private RoundAngleImageView raivCompanyIcon;
    private TextView tvMainCompanyName, tvOtherCompany;
    private RecyclerView rvCompany;
    private TextView tvMore;
    private CardView cardOftenContact;
    private TextView tvOftenContactCount;
    private RecyclerView rvOftenContact;

    private ContactCardMenuAdapter menuAdapter;
    private ContactCardDeptAdapter deptAdapter;
    private ContactCardOftenFriendAdapter oftenFriendAdapter;

    /**
     * Kept from the last refreshData so click handlers read current values at click time.
     */
    private ArrayList<ContactMain> mContactMains;
    private BadgeInfo mBadgeInfo;
    private ContactCompany mContactCompany;

    /**
     * Arrow icons for tvMore, built in refreshData or lazily by its click handler.
     */
    private Drawable loadMoreDrawable, packUpDrawable;

    public ContactFragmentCardItem(Context context) {
        this(context, null);
    }

    public ContactFragmentCardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView must run before initData because initData uses the
     * RecyclerViews it finds.
     */
    public ContactFragmentCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initData();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(mContext).inflate(R.layout.contact_fragment_item_card, this, true);

        rvFriendMenu = findViewById(R.id.rv_friend_menu);
        cardContact = findViewById(R.id.card_company);
        raivCompanyIcon = findViewById(R.id.riv_company_icon);
        tvMainCompanyName = findViewById(R.id.tv_main_company_name);
        tvOtherCompany = findViewById(R.id.tv_other_company);
        rvCompany = findViewById(R.id.rv_company);
        tvMore = findViewById(R.id.tv_more);
        cardOftenContact = findViewById(R.id.card_often_contact);
        tvOftenContactCount = findViewById(R.id.tv_often_contact_count);
        rvOftenContact = findViewById(R.id.rv_often_contact);

    }

    /**
     * Adapters are created once and reused. Later refreshes only change the lists and notify.
     */
    private void initData() {
        menuAdapter = new ContactCardMenuAdapter(friendMenuBeans, mContext);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rvFriendMenu.setLayoutManager(manager);
        rvFriendMenu.setAdapter(menuAdapter);

        deptAdapter = new ContactCardDeptAdapter(mainCompanyDepts, mContext);
        rvCompany.setLayoutManager(new LinearLayoutManager(mContext));
        rvCompany.setAdapter(deptAdapter);

        oftenFriendAdapter = new ContactCardOftenFriendAdapter(mOftenContact, mContext);
        GridLayoutManager oftenManager = new GridLayoutManager(mContext, 5);
        rvOftenContact.setLayoutManager(oftenManager);
        rvOftenContact.setAdapter(oftenFriendAdapter);
    }

    /**
     * The lambdas read fields such as mContactMains when clicked, so they need no re-registering
     * after refreshData. Calling this before any click prevents a null listener dereference.
     */
    public void setAllEventListener(IItemAllEventListener mAllEventListener) {
        this.mAllEventListener = mAllEventListener;
        // Menu codes other than the three checked are ignored.
        menuAdapter.setItemClickListener(bean -> {
            ContactOther contactOther = bean.getContactOther();
            if (contactOther.getCode() == ContactOther.CODE.CODE_MY_GROUP) { //群
                mAllEventListener.myGroupByGroupClick();
            } else if (contactOther.getCode() == ContactOther.CODE.CODE_NEW_OTHER_CONTACT) { //新增联系人
                mAllEventListener.newOtherContactByGroupClick();
            } else if (contactOther.getCode() == ContactOther.CODE.CODE_MY_OTHER_CONTACT) { //我的联系人
                mAllEventListener.myOtherContactByGroupClick();
            }
        });
        // Passes the list from the last refreshData, which is null before the first refresh.
        tvOtherCompany.setOnClickListener(view -> mAllEventListener.otherTenantByGroupClick(mContactMains));

        deptAdapter.setItemClickListener(dept -> mAllEventListener.companyByChildClick(mContactCompany, dept.getDeptId()));

        oftenFriendAdapter.setItemClickListener(contact -> {
            // The "empty" owner id marks the placeholder "add" entry that makeOftenContacts puts
            // first; tapping it opens search instead of a contact.
            if ("empty".equals(contact.getOwnerId())) {
                mAllEventListener.searchContactByOftenFriendClick();
            } else {
                mAllEventListener.oftenContactByChildClick(contact);
            }

        });
        oftenFriendAdapter.setItemLongClickListener(contact -> mAllEventListener.oftenContactLongClick(contact));

        tvMore.setOnClickListener(new OnClickListener() { //显示更多或展开
            @Override
            public void onClick(View v) {
                // Builds the arrows here if refreshData has not created them yet.
                if (packUpDrawable == null) {
                    packUpDrawable = Utils.getDrawable(R.drawable.arrow_up_little);
                    packUpDrawable.setBounds(0, 0, packUpDrawable.getMinimumWidth(), packUpDrawable.getMinimumHeight());
                }
                if (loadMoreDrawable == null) {
                    loadMoreDrawable = Utils.getDrawable(R.drawable.arrow_down_little);
                    loadMoreDrawable.setBounds(0, 0, loadMoreDrawable.getMinimumWidth(), loadMoreDrawable.getMinimumHeight());
                }
                // Four rows or fewer means collapsed. For example, with seven units, four are
                // shown and three are parked; the click inserts the three at position 4 and
                // switches the label to "pack up".
                if (mainCompanyDepts.size() <= SHOW_LINE_NUM) {
                    if (packUpDepts != null) {
                        mainCompanyDepts.addAll(packUpDepts);
                        deptAdapter.notifyItemRangeInserted(SHOW_LINE_NUM, packUpDepts.size());
                    }
                    tvMore.setText(Utils.getString(R.string.contact_pack_up));
                    tvMore.setCompoundDrawables(null, null, packUpDrawable, null);
                } else {
                    // Expanded: removes each parked department by object, then reports the range
                    // starting at position 4 as removed, back to four rows.
                    if (packUpDepts != null) {
                        for (int i = 0; i < packUpDepts.size(); i++) {
                            mainCompanyDepts.remove(packUpDepts.get(i));
                        }
                        deptAdapter.notifyItemRangeRemoved(SHOW_LINE_NUM, packUpDepts.size());
                    }
                    tvMore.setText(Utils.getString(R.string.contact_load_more));
                    tvMore.setCompoundDrawables(null, null, loadMoreDrawable, null);
                }
            }
        });

        tvOftenContactCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mAllEventListener.oftenContactCountClick(mOftenContact);
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData(ArrayList<ContactMain> mContactMains, ContactCompany mContactCompany, ArrayList<ContactMain> otherCompanyContacts, List<OftenContact> oftenContacts, IItemAllEventListener.ShowEmptyViewCallback callback) {
        // Rebuilds all three sections. Each call resets the department list to collapsed.
        this.mContactMains = mContactMains;

        // Menu entries depend on two flags. With both on you get new contact, my other contacts
        // and my group, in that order. With only IM_ENABLE you get my group alone. With neither,
        // the list is empty and the grid is hidden.
        friendMenuBeans.clear();
        if (Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE) {
            ContactBean bean = new ContactBean();
            bean.setType(0);
            ContactOther contactOther = new ContactOther();
            contactOther.setCode(ContactOther.CODE.CODE_NEW_OTHER_CONTACT);
            contactOther.setTitle(Utils.getString(R.string.base_new_contact));
            contactOther.setResIcon(R.drawable.base_add_new_friend);
            bean.setContactOther(contactOther);
            friendMenuBeans.add(bean);
        }
        if (Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE) {
            ContactBean bean = new ContactBean();
            bean.setType(0);
            ContactOther contactOther = new ContactOther();
            contactOther.setCode(ContactOther.CODE.CODE_MY_OTHER_CONTACT);
            contactOther.setTitle(Utils.getString(R.string.base_other_contact));
            contactOther.setResIcon(R.drawable.base_other_contact);
            bean.setContactOther(contactOther);
            friendMenuBeans.add(bean);
        }
        if (Constants.IM_ENABLE) {
            ContactBean bean = new ContactBean();
            bean.setType(0);
            ContactOther contactOther = new ContactOther();
            contactOther.setCode(ContactOther.CODE.CODE_MY_GROUP);
            contactOther.setTitle(Utils.getString(R.string.base_my_group));
            contactOther.setResIcon(R.drawable.contact_icon_mygroup);
            bean.setContactOther(contactOther);
            friendMenuBeans.add(bean);
        }

        if (friendMenuBeans != null && friendMenuBeans.size() > 0) {
            rvFriendMenu.setVisibility(View.VISIBLE);
            menuAdapter.notifyDataSetChanged();
        } else {
            rvFriendMenu.setVisibility(View.GONE);
        }
        // Both department lists are emptied before refilling so no rows from a previous company
        // survive.
        mainCompanyDepts.clear();
        if (packUpDepts != null) {
            packUpDepts.clear();
        }
        this.mContactCompany = mContactCompany;
        if (mContactCompany != null) {
            cardContact.setVisibility(View.VISIBLE);
            mainCompanyDepts.addAll(mContactCompany.getUnits());
            tvMainCompanyName.setText(mContactCompany.getName());
            ImageLoadUtils.loadImageWithOrgId(raivCompanyIcon, mContactCompany.getLogo(), "public", null, R.drawable.base_icon_other_company);

            // The other-company link appears only when at least one other company contact exists.
            if (otherCompanyContacts != null && otherCompanyContacts.size() > 0) {
                tvOtherCompany.setVisibility(VISIBLE);
            } else {
                tvOtherCompany.setVisibility(GONE);
            }

            // Collapse step. For example, six units: subList(4, 6) copies units five and six into
            // packUpDepts, they are removed from the visible list leaving four, and tvMore shows
            // "load more" with a down arrow.
            if (mainCompanyDepts.size() > SHOW_LINE_NUM) {
                if (packUpDepts == null) {
                    packUpDepts = new ArrayList<>();
                }
                // addAll copies the sublist's elements before any removal, because a subList is a
                // view that structural changes to its parent would invalidate.
                packUpDepts.addAll(mainCompanyDepts.subList(SHOW_LINE_NUM, mainCompanyDepts.size()));
                for (int i = 0; i < packUpDepts.size(); i++) {
                    mainCompanyDepts.remove(packUpDepts.get(i));
                }
                tvMore.setVisibility(View.VISIBLE);

                // The arrows are rebuilt on every collapsing refresh, replacing any built by the
                // click handler.
                packUpDrawable = Utils.getDrawable(R.drawable.arrow_up_little);
                packUpDrawable.setBounds(0, 0, packUpDrawable.getMinimumWidth(), packUpDrawable.getMinimumHeight());

                loadMoreDrawable = Utils.getDrawable(R.drawable.arrow_down_little);
                loadMoreDrawable.setBounds(0, 0, loadMoreDrawable.getMinimumWidth(), loadMoreDrawable.getMinimumHeight());
                tvMore.setText(Utils.getString(R.string.contact_load_more));
                tvMore.setCompoundDrawables(null, null, loadMoreDrawable, null);
            } else {
                tvMore.setVisibility(View.GONE);
            }
            // The whole list was replaced, so a full notify is used instead of range
            // notifications.
            deptAdapter.notifyDataSetChanged();
        } else {
            cardContact.setVisibility(View.GONE);
        }

        // Often contacts are rebuilt even when the company is null and its card is hidden.
        makeOftenContacts(oftenContacts);

        // Always reports a non-empty state to the caller, whatever the inputs were.
        callback.showEmptyView(false);
    }

    /**
     * 构建常用联系人集合
     */
    public void makeOftenContacts(List<OftenContact> oftenContacts) { //获取常用联系人
        // The placeholder always sits at index 0. The count label uses the real contacts only; for
        // example, three contacts give a four-item grid with a count of three. For a null or empty
        // input, only the placeholder shows and the count is hidden.
        mOftenContact.clear();
        OftenContact oftenContact = new OftenContact();
        oftenContact.setOwnerId("empty");
        oftenContact.setNickName(Utils.getString(R.string.base_add));
        mOftenContact.add(oftenContact);
        if (oftenContacts != null && oftenContacts.size() > 0) {
            tvOftenContactCount.setVisibility(View.VISIBLE);
            mOftenContact.addAll(oftenContacts);
            tvOftenContactCount.setText(String.format(Utils.getString(R.string.contact_num_people), oftenContacts.size()));
        } else {
            tvOftenContactCount.setVisibility(View.GONE);
        }
        oftenFriendAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter always receives the new badge. A full redraw happens only when an earlier badge
     * exists and its badge or user number differs, so the first call just stores the value.
     * badgeInfo is dereferenced once mBadgeInfo is set.
     */
    public void refreshBadgeInfo(BadgeInfo badgeInfo) {
        menuAdapter.setBadgeInfo(badgeInfo);
        if (mBadgeInfo != null && (mBadgeInfo.getBadgeNum() != badgeInfo.getBadgeNum() || mBadgeInfo.getUserNum() != badgeInfo.getUserNum())) {
            menuAdapter.notifyDataSetChanged();
        }
        mBadgeInfo = badgeInfo;
    }

}
