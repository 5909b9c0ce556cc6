/*
 * Shows the members of one group in a searchable list with a letter side bar, with an optional
 * selection mode that has a bottom bar and an optional per-row delete mode. onBindView reads the
 * creation arguments, asks HandIM to refresh the group, and waits for an IMGroupInfo event on the
 * RxBus. That event fills the presenter and refills mUsers, which the adapter holds by reference.
 * Row taps, deletes, the "all" row and the confirm button are forwarded to the host activity when
 * it implements IGroupSelectAct, and the host reports delete results back through onDelete.
 * mPosition tells onDelete whether the pending delete was for one row or for the selected set.
 */
package com.zennomex.im.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.baselibrary.widget.SideBarView;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.activity.IGroupSelectAct;
import com.zennomex.im.adapter.GroupMembersAdapter;
import com.zennomex.im.presenter.GroupMembersListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class GroupMembersListFragment extends BaseFragment<GroupMembersListPresenter,IGroupMembersListFragment>
        implements IGroupMembersListFragment{


    /**
     * Bundle keys written by newInstance and read back by readArguments, so the two methods must
     * use the same keys and types.
     */
    private static final String ARG_TARGET_ID = "arg_target_id";

    private static final String ARG_SINGLE_DELETE = "arg_single_delete";

    private static final String ARG_SELECT = "arg_select";

    private static final String ARG_UNACTIVE_SELECT_ABLE = "arg_unactive_select_able";

    private static final String ARG_SHOW_GROUP_OWNER = "arg_show_group_owner";

    private static final String ARG_CHECK_ALL = "arg_check_all";

    private static final String ARG_UN_SHOWABLE_LIST = "arg_un_showable_list";

    private String mTargetId;

    /**
     * Current user's id from SPConfig key "sp_userid", or empty when none is stored; onGroupInfo
     * compares it with the group creator to decide whether the "all" row is shown.
     */
    private String mUserId;

    private boolean singleDelete;

    private boolean showGroupOwner;

    private boolean checkAll;

    /**
     * When true, a row tap only refreshes the selected count instead of going to the host, and the
     * bottom bar is shown.
     */
    private boolean select;

    private boolean unActiveSelectable;

    /**
     * The adapter is built on this exact list, so it is always cleared and refilled in place and
     * never reassigned.
     */
    private ArrayList<IMGroupInfo.User> mUsers = new ArrayList<>();

    @BindView(R.id.search_bar)
    SearchBar searchBar;

    @BindView(R.id.slide_bar)
    SideBarView sideBarView;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.rcv_list)
    RecyclerView rcvList;

    @BindView(R.id.rlt_bottom)
    RelativeLayout rltBottom;

    @BindView(R.id.tv_has_selected)
    TextView tvHasSelected;

    @BindView(R.id.rlt_all)
    RelativeLayout rltAll;

    private GroupMembersAdapter mAdapter;

    /**
     * Reused for every side-bar jump; moveToPosition sets a new target on it before each scroll.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    private LinearLayoutManager linearLayoutManager;

    private static final String TAG = "GroupMembersListFragmen";

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Users the caller passed in; init hands them to the adapter as not selectable, and
     * onGroupInfo passes them to the presenter's getList. readArguments replaces this list with
     * the one stored in the bundle.
     */
    private ArrayList<IMGroupInfo.User> unShowableUserList = new ArrayList<>();

    /**
     * Factory for plain browsing: every flag except showGroupOwner is false, and no users are
     * excluded.
     */
    public static GroupMembersListFragment newInstance(String targetId,boolean showGroupOwner){
        return newInstance(targetId,false,false,false,showGroupOwner,false,null);
    }

    public static GroupMembersListFragment newInstance(String targetId,
                                                        boolean singleDelete,
                                                        boolean select,
                                                        boolean unActiveSelectAble,
                                                        boolean showGroupOwner,
                                                        boolean checkAll,
                                                        ArrayList<IMGroupInfo.User> userList){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TARGET_ID,targetId);
        bundle.putBoolean(ARG_SINGLE_DELETE,singleDelete);
        bundle.putBoolean(ARG_SELECT,select);
        bundle.putBoolean(ARG_UNACTIVE_SELECT_ABLE,unActiveSelectAble);
        bundle.putBoolean(ARG_SHOW_GROUP_OWNER,showGroupOwner);
        bundle.putBoolean(ARG_CHECK_ALL,checkAll);
        // A null list is left out of the bundle rather than being stored.
        if (userList != null){
            bundle.putParcelableArrayList(ARG_UN_SHOWABLE_LIST,userList);
        }
        GroupMembersListFragment fragment = new GroupMembersListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readArguments must run before init because init builds the adapter from the flags and
        // the list it sets. The RxBus subscription is made after init because onGroupInfo uses
        // mAdapter, and it is held in compositeDisposable so onDestroyView can clear it.
        readArguments();
        init();
        // Events are delivered on the main thread. The handler does not compare the event's group
        // with mTargetId.
        compositeDisposable.add(RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(), iimGroupInfo ->
                GroupMembersListFragment.this.onGroupInfo(iimGroupInfo)));
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        mTargetId = bundle.getString(ARG_TARGET_ID);
        singleDelete = bundle.getBoolean(ARG_SINGLE_DELETE,false);
        select = bundle.getBoolean(ARG_SELECT,false);
        // The default of true only applies when the key is missing. Both factories always write
        // this key, so the value is always the one given to newInstance.
        unActiveSelectable = bundle.getBoolean(ARG_UNACTIVE_SELECT_ABLE,true);
        showGroupOwner = bundle.getBoolean(ARG_SHOW_GROUP_OWNER,false);
        checkAll = bundle.getBoolean(ARG_CHECK_ALL,false);
        unShowableUserList = bundle.getParcelableArrayList(ARG_UN_SHOWABLE_LIST);
    }

    private void init() {
        mUserId = SPConfig.getString("sp_userid","");
        sideBarView.setOnLetterSelectListen(letterSelectListener);
        // SNAP_TO_START puts the target row at the top of the list instead of scrolling only far
        // enough to bring it into view.
        smoothScroller = new LinearSmoothScroller(getContext()){
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        linearLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new GroupMembersAdapter(getContext(),mUsers,singleDelete,
                select,unActiveSelectable);
        mAdapter.setOnItemClickListener(onItemClick);
        mAdapter.setUnSelectAbleList(unShowableUserList);
        rcvList.setLayoutManager(linearLayoutManager);
        rcvList.setAdapter(mAdapter);
        searchBar.setCallback(callback);
        // The bottom bar is visible only in select mode; startAnimator then slides it to
        // translationY 0.
        rltBottom.setVisibility(select?View.VISIBLE:View.GONE);
        if (select){
            startAnimator();
        }
        // The count starts at 0 and is refreshed by updateSelectNum after each tap in select mode.
        tvHasSelected.setText(String.format(Utils.getString(R.string.base_has_select_member_num),0));

        // The loading indicator stays until onGroupInfo, finishLoading or onDestroyView dismisses
        // it.
        showLoading();
        HandIM.getInstance().refreshGroupInfo(mTargetId);
    }

    /**
     * Lets the host dismiss the loading indicator when no group info will arrive.
     */
    public void finishLoading() {
        dismissLoading();
    }

    /**
     * The host activity gets the group info before the list is rebuilt. The adapter's owner id and
     * the new member list both come from the presenter after it has been initialised with this
     * info.
     */
    private void onGroupInfo(IMGroupInfo iImGroupInfo){
        if (getActivity() instanceof IGroupSelectAct){
            ((IGroupSelectAct)getActivity()).onGroupInfo(iImGroupInfo);
        }
        dismissLoading();
        getPresenter().init(iImGroupInfo);
        mAdapter.setOwnerId(getPresenter().getGroupInfo().getCreatedBy());

        mUsers.clear();
        // getList gets showGroupOwner and the excluded users. Its result replaces the contents of
        // mUsers, not the reference.
        mUsers.addAll(getPresenter().getList(showGroupOwner,unShowableUserList));
        mAdapter.notifyDataSetChanged();

        // The creator id is passed through Utils.de with a fixed key. The "" prefix turns a null
        // result into the text "null" instead of throwing. The "all" row is shown only when
        // checkAll was requested and this text equals mUserId.
        String childCreatedBy = ""+ Utils.de(iImGroupInfo.getCreatedBy(),"hipsmsg");
        rltAll.setVisibility(checkAll && childCreatedBy.equals(mUserId) ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty key shows presenter.searchUsers results, and an empty key restores
     * getAllUserList. The adapter is then refreshed with the bar's current text. onClick and
     * onCancel do nothing.
     */
    private SearchBar.Callback callback = new SearchBar.Callback() {
        @Override
        public void onSearch(String key) {
            mUsers.clear();
            if (!StringUtils.isEmpty(key)){
                mUsers.addAll(getPresenter().searchUsers(key));
            }else {
                mUsers.addAll(getPresenter().getAllUserList());
            }
            mAdapter.notifyDataSetChanged(searchBar.getSearchText());
        }

        @Override
        public void onClick() {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * onLetterSelected shows the letter in the tip and scrolls to the position the adapter reports
     * for it. A negative position means the letter has no rows, so the list does not move.
     * onLetterChanged only updates the tip text, and onLetterReleased hides it.
     */
    private SideBarView.LetterSelectListener letterSelectListener = new SideBarView.LetterSelectListener() {
        @Override
        public void onLetterSelected(String letter) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(letter);
            int index = mAdapter.getLetterPosition(letter);
            if (index >= 0){
                moveToPosition(index);
            }
        }

        @Override
        public void onLetterChanged(String letter) {
            tvTip.setText(letter);
        }

        @Override
        public void onLetterReleased(String letter) {
            tvTip.setVisibility(View.GONE);
        }
    };

    private void moveToPosition(int n) {
        smoothScroller.setTargetPosition(n);
        linearLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Lets the host switch the delete and select modes after creation. Every row is redrawn, and
     * entering select mode animates the bottom bar in.
     */
    public void updateArguments(boolean singleDelete,boolean select){
        this.singleDelete = singleDelete;
        this.select = select;
        mAdapter.updateArgs(singleDelete,select);
        mAdapter.notifyDataSetChanged();
        if (select)startAnimator();
    }

    /**
     * Makes the bar visible and animates it over 200 ms from its current offset back to
     * translationY 0.
     */
    private void startAnimator() {
        rltBottom.setVisibility(View.VISIBLE);
        rltBottom.animate().translationY(0).setDuration(200)
                .start();
    }

    @Override
    protected GroupMembersListPresenter createPresenter() {
        return new GroupMembersListPresenter();
    }

    /**
     * The fragment implements IGroupMembersListFragment itself, so it serves as its own view.
     */
    @Override
    protected IGroupMembersListFragment createView() {
        return this;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_fr_group_members;
    }

    /**
     * Converts whatever mUsers holds at the moment, so during a search only the matching users are
     * returned.
     */
    public ArrayList<UnitInfo.Employee> getGroupList(){
        return getPresenter().getEmployees(mUsers);
    }

    public String getTenantId(){
        return getPresenter().getTenantId();
    }

    public IMGroupInfo getIMGroupInfo(){
        return getPresenter().getGroupInfo();
    }

    /**
     * Writes the adapter's selected count into the base_has_select_member_num format; for example,
     * 3 selected users gives that string formatted with 3.
     */
    private void updateSelectNum() {
        tvHasSelected.setText(String.format(Utils.getString(R.string.base_has_select_member_num),mAdapter.getSelectedSize()));
    }

    /**
     * -1 means no single-row delete is pending. onItemDelete stores the row, and any row tap
     * resets it to -1, so onDelete then treats the result as a delete of the selected set.
     */
    private int mPosition = -1;

    /**
     * In select mode a tap only re-reads the adapter's selected count. Otherwise the tapped user
     * is passed to the host.
     */
    private GroupMembersAdapter.OnItemClick onItemClick = new GroupMembersAdapter.OnItemClick() {
        @Override
        public void onItemClick(int poi) {
            mPosition = -1;
            if (select){
                updateSelectNum();
            }else {
                GroupMembersListFragment.this.onItemClick(mUsers.get(poi));
            }
        }

        // The row is stored before the host is asked to delete it, so that onDelete knows which
        // entry to remove. Loading stays visible until onDelete is called.
        @Override
        public void onItemDelete(int poi) {
            showLoading();
            mPosition = poi;
            GroupMembersListFragment.this.deleteUser(mUsers.get(poi));
        }
    };


    /**
     * Does nothing when the host activity does not implement IGroupSelectAct.
     */
    private void deleteUser(IMGroupInfo.User user){
        if (getActivity() instanceof IGroupSelectAct){
            ((IGroupSelectAct)getActivity()).onDelete(user);
        }
    }

    @OnClick(R.id.rlt_all)
    void onRltAllClick(View view){
        if (getActivity() instanceof IGroupSelectAct){
            ((IGroupSelectAct)getActivity()).onAllClick();
        }
    }

    private void onItemClick(IMGroupInfo.User user){
        if (getActivity() instanceof IGroupSelectAct){
            ((IGroupSelectAct)getActivity()).onItemClick(user);
        }
    }

    /**
     * Called by the host with the delete result. On success with mPosition 2, the third row is
     * removed and mPosition goes back to -1. With mPosition -1, every selected user is removed,
     * the adapter's selected list is emptied, and the count is reset. The letter index is
     * recomputed after each removal so that side-bar positions match the shorter list. On failure,
     * a non-empty error is shown as a toast.
     */
    public void onDelete(boolean deleteSuccess,String error){
        dismissLoading();
        if (deleteSuccess){
            if (mPosition >= 0){
                mUsers.remove(mPosition);
                mPosition = -1;
                /*更新拼音 索引*/
                getPresenter().filterLetter(mUsers);
                mAdapter.notifyDataSetChanged();
            }else {
                // Removal uses the users' equals, so only entries matching a selected user are
                // dropped.
                mUsers.removeAll(mAdapter.getSelectedUserList());
                /*更新拼音 索引*/
                getPresenter().filterLetter(mUsers);
                mAdapter.notifyDataSetChanged();
                // The selected list is emptied after the list has been redrawn, and
                // updateSelectNum then shows the new size of 0.
                mAdapter.getSelectedUserList().clear();
                updateSelectNum();
            }
        }else {
            if (!StringUtils.isEmpty(error))
                Toast(error);
        }
    }

    /**
     * Acts only when the host implements IGroupSelectAct and at least one user is selected.
     * Loading is shown before the selection is passed to the host.
     */
    @OnClick(R.id.tv_ok)
    void onOKClick(View view){
        if (getActivity() instanceof IGroupSelectAct){
            if (mAdapter.getSelectedUserList().size() > 0){
                IGroupSelectAct act = (IGroupSelectAct)getActivity();
                showLoading();
                act.onSelectAll(mAdapter.getSelectedUserList());
            }
        }
    }

    /**
     * Clearing the disposables stops IMGroupInfo events from reaching this fragment after its
     * views are gone. Loading is dismissed before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        if (compositeDisposable != null){
            compositeDisposable.clear();
        }
        dismissLoading();
        super.onDestroyView();
    }

}
