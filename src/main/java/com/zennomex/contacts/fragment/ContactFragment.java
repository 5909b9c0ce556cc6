/*
 * Shows the main contacts screen in either a card or a list layout, chosen by
 * ContactFragmentConfig.isCardStyle(), and sends every item event from that layout to a detail or
 * list activity. The first time the fragment becomes visible, init shows the chosen widget and
 * attaches this fragment as its listener. It also asks the presenter for the main contact list and
 * badge info, and subscribes to tenant and external-contact bus events. Each later visibility only
 * rebuilds the frequent contacts. Presenter results come back through onMainContactList and
 * onBadgeInfo, which forward them to whichever widget is active.
 */
package com.zennomex.contacts.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.BadgeInfo;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.DaoSession;
import com.zennomex.baselibrary.rxbus.ExternalContactEvent;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.activity.ContactActivity;
import com.zennomex.contacts.activity.ContactSearchActivity;
import com.zennomex.contacts.activity.EmployeeActivity;
import com.zennomex.contacts.activity.ExternalContactActivity;
import com.zennomex.contacts.activity.NewContactActivity;
import com.zennomex.contacts.activity.OftenContactListActivity;
import com.zennomex.contacts.activity.OtherTenantContactActivity;
import com.zennomex.contacts.presenter.ContactFragPresenter;
import com.zennomex.contacts.widget.ContactFragmentCardItem;
import com.zennomex.contacts.widget.ContactFragmentConfig;
import com.zennomex.contacts.widget.ContactFragmentListItem;
import com.zennomex.contacts.widget.IItemAllEventListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under an ARouter path so it can be built by route. It implements IContactFragment to
 * receive presenter results and IItemAllEventListener to receive item events from either layout
 * widget.
 */
@Route(path = "/contacts/contactfragment")
public class ContactFragment extends BaseFragment<ContactFragPresenter, IContactFragment> implements IContactFragment, IItemAllEventListener {
    /**
     * Both widgets are bound, but only one is visible at a time. Every branch below tests
     * isCardStyle() again to reach the visible one, so the config must not change between calls.
     */
    @BindView(R2.id.contact_list_item)
    ContactFragmentListItem listItem;
    @BindView(R2.id.contact_card_item)
    ContactFragmentCardItem cardItem;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    /**
     * Holds the two RxBus subscriptions made in init; onDestroy clears them so bus events stop
     * reaching a destroyed fragment.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Assigned only in init, so it stays null until the fragment has first become visible.
     */
    private DaoSession mDaoSession;


    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    /**
     * 初始化
     */
    private void init() {
        // The listener is attached only to the visible widget, so item events come from one layout
        // only.
        if (ContactFragmentConfig.isCardStyle()) {
            cardItem.setAllEventListener(ContactFragment.this);
            cardItem.setVisibility(View.VISIBLE);
            listItem.setVisibility(View.GONE);
        } else {
            listItem.setVisibility(View.VISIBLE);
            cardItem.setVisibility(View.GONE);
            listItem.setAllEventListener(ContactFragment.this);
        }

        // Fetched before any contacts are shown, so the long-press delete in removeOftenContact
        // has a session to use.
        mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        getPresenter().getMainContactList();

        // A change of master tenant reloads the whole main contact list. Both handlers run on the
        // Android main thread because they end up updating views.
        compositeDisposable.add(RxBus.get().register(MasterTenantUpdateEvent.class, AndroidSchedulers.mainThread(), masterTenantUpdateEvent -> onMasterTenantChanged(masterTenantUpdateEvent)));

        compositeDisposable.add(RxBus.get().register(ExternalContactEvent.class, AndroidSchedulers.mainThread(), externalContactEvent -> {
            onExternalContactEvent(externalContactEvent);
        }));
        // Only a non-default empty-state config swaps the empty view's image; otherwise the
        // layout's own image is kept.
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }

        //加载外部联系人有更新的小黑点
        if (Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE) {
            // The first badge load runs only when both the IM flag and the other-contact flag in
            // Constants are on.
            getPresenter().getBadge();
        }
    }

    private void onExternalContactEvent(ExternalContactEvent externalContactEvent) {
        // Only event types 1 and 2 reload the badge; any other type is ignored. The result arrives
        // later in onBadgeInfo.
        if (externalContactEvent.getType() == 2 || externalContactEvent.getType() == 1) {
            getPresenter().getBadge();
        }
    }

    private void onMasterTenantChanged(MasterTenantUpdateEvent masterTenantUpdateEvent) {
        getPresenter().getMainContactList();
    }

    @Override
    public void otherTenantByGroupClick(ArrayList<ContactMain> mainBeans) {
        // The presenter converts mainBeans into the data OtherTenantContactActivity takes before
        // it is launched.
        OtherTenantContactActivity.startActivity(getActivity(), getPresenter().getOtherTenantContactBeans(mainBeans));
    }

    @Override
    public void myGroupByGroupClick() {
        ARouter.getInstance()
                .build("/him/mygroup")
                .navigation();
    }

    @Override
    public void newOtherContactByGroupClick() {
        // Request code 13 is matched in onActivityResult, which reloads the badge whatever result
        // code comes back.
        NewContactActivity.startActivityForResult(ContactFragment.this, 13);
    }

    @Override
    public void myOtherContactByGroupClick() {
        // Request code 14 reloads the badge only when the result is RESULT_OK and the returned
        // result extra is 1.
        ExternalContactActivity.startActivity(ContactFragment.this, 14);
    }

    @Override
    public void oftenContactByGroupClick(boolean isCardStyle, boolean isEmpty) {
        // A click on the frequent-contact group only recolors the root background; see
        // updateBottomBorderVisible.
        updateBottomBorderVisible(isCardStyle, isEmpty);
    }

    @Override
    public void companyByChildClick(ContactCompany contactCompany, String titleName) {
        ContactActivity.startActivity(getActivity(), contactCompany.getOrganizationId(), titleName);
    }

    @Override
    public void oftenContactByChildClick(OftenContact oftenContact) {
        // Entries whose owner id is the literal "empty" open nothing here, and
        // oftenContactLongClick skips them too.
        if ("empty".equals(oftenContact.getOwnerId())) {
            return;
        }
        EmployeeActivity.startActivity(getActivity(), oftenContact.getUserId(), oftenContact.getTenantId(), oftenContact.getEmployeeId(), oftenContact.getNickName(), false);
    }

    @Override
    public void oftenContactLongClick(OftenContact oftenContact) {
        if (!"empty".equals(oftenContact.getOwnerId())) {
            showOptionsDialog(oftenContact);
        }
    }

    @Override
    public void oftenContactCountClick(ArrayList<OftenContact> oftenContacts) {
        OftenContactListActivity.startActivity(getActivity(), oftenContacts);
    }

    @Override
    public void searchContactByOftenFriendClick() {
        ContactSearchActivity.startActivity(getActivity());
    }

    //弹出删除常去好友的弹窗
    private void showOptionsDialog(OftenContact oftenContact) {
        // The dialog has a single option, so whatever index is clicked is treated as delete.
        String itemName[] = {Utils.getString(R.string.base_delete)};
        OptionsPopupDialog optionsPopupDialog = OptionsPopupDialog.newInstance(getContext(), itemName);
        optionsPopupDialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // The row is deleted from the local store first, then the visible widget's
                // frequent contacts are rebuilt from the presenter.
                removeOftenContact(oftenContact);
                makeOftenContacts();
            }
        }).show();
    }

    //将常去好友从本地删除
    private void removeOftenContact(OftenContact oftenContact) {
        // A null contact is ignored; otherwise the row is deleted by its id key.
        if (oftenContact != null) {
            mDaoSession.getOftenContactDao().deleteByKey(oftenContact.getId());
        }
    }

    @Override
    public void onMainContactList(boolean success, ArrayList<ContactMain> mainBeans, String errorMsg) {
        // On failure the message is toasted and the widget keeps whatever it showed before.
        if (!success) {
            Toast(errorMsg);
            return;
        }
        // The presenter derives the company entry and the other-tenant list from the same
        // mainBeans. Frequent contacts are fetched from the presenter separately.
        ContactCompany contactCompany = getPresenter().getContactCompany(mainBeans);
        ArrayList<ContactMain> otherTenants = getPresenter().getOtherTenants(mainBeans);
        List<OftenContact> oftenContacts = getPresenter().getOftenContacts();
        if (ContactFragmentConfig.isCardStyle()) {
            // The widget decides whether there is anything to show and reports it through this
            // callback, which toggles the shared empty view.
            cardItem.refreshData(mainBeans, contactCompany, otherTenants, oftenContacts, emptyViewVisibility -> {
                emptyView.setVisibility(emptyViewVisibility ? View.VISIBLE : View.GONE);
            });
        } else {
            listItem.refreshData(mainBeans, contactCompany, otherTenants, oftenContacts, emptyViewVisibility -> {
                emptyView.setVisibility(emptyViewVisibility ? View.VISIBLE : View.GONE);
            });
        }
    }

    @Override
    public void onBadgeInfo(boolean success, BadgeInfo badgeInfo, String errorMsg) {
        // A failed badge load is dropped silently and the current badge stays.
        if (!success) {
            return;
        }
        if (ContactFragmentConfig.isCardStyle()) {
            cardItem.refreshBadgeInfo(badgeInfo);
        } else {
            listItem.refreshBadgeInfo(badgeInfo);
        }
    }

    @OnClick(R2.id.rlt_search)
    void onSearchClick() {
        ContactSearchActivity.startActivity(getActivity());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // checkFirstIn gates init so the subscriptions and the first list load happen once.
        // Frequent contacts are rebuilt on every visibility, the first one included.
        if (checkFirstIn()) {
            init();
        }
        makeOftenContacts();
    }

    private void makeOftenContacts() {
        List<OftenContact> oftenContacts = getPresenter().getOftenContacts();
        if (ContactFragmentConfig.isCardStyle()) {
            cardItem.makeOftenContacts(oftenContacts);
        } else {
            listItem.makeOftenContacts(oftenContacts);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            // If the extra is absent the default -1 is returned, which does not trigger a badge
            // reload.
            int returnResult = data.getIntExtra(Intent.EXTRA_RETURN_RESULT, -1);
            if (returnResult == 1) {
                getPresenter().getBadge();
            }
        } else if (requestCode == 13) {
            getPresenter().getBadge();
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

    }


    /**
     * 更新布局背景
     */
    private void updateBottomBorderVisible(boolean isCardStyle, boolean isEmpty) {
        // When isCardStyle and isEmpty are both true the root uses second_bg_color; every other
        // combination uses global_background_color.
        getRootView().setBackgroundColor(isCardStyle && isEmpty ?
                Utils.getColorAttr(getContext(), R.attr.second_bg_color, false) :
                Utils.getColorAttr(getContext(), R.attr.global_background_color, false));
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_contact;
    }

    @Override
    protected ContactFragPresenter createPresenter() {
        return new ContactFragPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes both bus subscriptions. Unlike dispose, it leaves the container usable
        // for later adds.
        compositeDisposable.clear();
    }

    @Override
    protected IContactFragment createView() {
        // The fragment acts as its own view for the presenter.
        return this;
    }
}
