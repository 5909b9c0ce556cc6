/*
 * Searches the message history of one conversation and offers shortcut entries to browse it by
 * date, pictures and videos, files, links or group members. The search bar's callback sends each
 * non-empty query to the presenter, which answers through onMsgList. Scrolling past the end asks
 * the presenter for the next page, and the reply is flagged as a load-more. The presenter also
 * supplies, through onAvailableList, the dates the calendar may offer, and the day picked there
 * comes back through onActivityResult. The messages list is the same instance the adapter was
 * built with, so every update changes it in place.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.calendar.CalendarActivity;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.MemberHistoryAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.presenter.MsgSearchActPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class MsgSearchActivity extends BaseActivity<MsgSearchActPresenter,IMsgSearchAct> implements IMsgSearchAct {
    private final static String TAG=MsgSearchActivity.class.getSimpleName();
    private final static String EXTRA_TARGET_ID="extra_target_id";
    private final static String EXTRA_CONVERSATION_TYPE="extra_conversation_type";
    private MemberHistoryAdapter mAdapter;
    private String mTargetId;
    private int mConversationType;
    /**
     * Shared by reference with mAdapter, so the code only clears and fills this list and never
     * reassigns it; a new list would leave the adapter showing the old one.
     */
    private ArrayList<SearchMessage> messages=new ArrayList<>();
    /**
     * Stays null until the presenter answers getHistoryDate, and onDateSelectClick checks for that
     * before opening the calendar.
     */
    private ArrayList<String> availableList;
    @BindView(R2.id.lyt_group_member)LinearLayout lytGroupMember;
    @BindView(R2.id.search_bar)SearchBar searchBar;
    @BindView(R2.id.rlt_quick_search)RelativeLayout rltQuickSearch;
    @BindView(R2.id.rcv_list)RecyclerView rcvList;
    @BindView(R2.id.border)View border;
    @BindView(R2.id.refresh_layout)SmartRefreshLayout refreshLayout;
    @BindView(R2.id.empty_view)EmptyView emptyView;

    private SearchBar.Callback callback =new SearchBar.Callback() {
        @Override
        public void onSearch(String text) {
            // An empty query skips the presenter and resets the screen locally. Passing isSuccess
            // false keeps onMsgList away from the null list, and the empty text brings back the
            // quick-search entries.
            if(!StringUtils.isEmpty(text)){
                searchBar.showProgressBar(true);
                getPresenter().search(mTargetId,mConversationType,text);
            }else{
                messages.clear();
                mAdapter.notifyDataSetChanged();
                onMsgList(false,null,"",false);
            }
        }

        @Override
        public void onCancel() {
            onBackPressedSupport();
        }

        @Override
        public void onClick() {

        }
    };

    public static void startActivity(Context context, String targetId, int conversationType){
        Intent intent=new Intent(context,MsgSearchActivity.class);
        intent.putExtra(EXTRA_TARGET_ID,targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE,conversationType);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_msg_search;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        // readIntent must run first because this reads the conversation type. Type 1 hides the
        // group-member entry, and it is also the value used when the extra is absent.
        lytGroupMember.setVisibility(mConversationType==1?View.GONE:View.VISIBLE);
        searchBar.setCallback(callback);
        mAdapter=new MemberHistoryAdapter(this,messages);
        mAdapter.setOnItemClickListener(this::onItemClick);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(mAdapter);
        // Pull-to-refresh is turned off, so paging happens only through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        if(!GlobalConfigUtils.isEmptyStateConfigDefault())
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        // Requests the dates used by the calendar; the reply arrives in onAvailableList.
        getPresenter().getHistoryDate(mTargetId,mConversationType);
    }

    private void onLoadMore(RefreshLayout refreshLayout){
        // The next page uses the text currently in the search bar as its query.
        getPresenter().loadMore(mTargetId,mConversationType,searchBar.getSearchText());
    }

    private void onItemClick(int position){
        // Opens the conversation record at the tapped message's timestamp with the flag false; the
        // date path in onActivityResult opens the same screen with the flag true.
        MsgRecordActivity.startActivity(this,mTargetId,mConversationType,messages.get(position).getImTimeStamp(),false);
    }

    @Override
    public void onMsgList(boolean isSuccess, ArrayList<SearchMessage> messages, String keyString,boolean isLoadMore) {
        searchBar.showProgressBar(false);
        // Ends the load-more spinner on success and on failure, so paging can be triggered again.
        refreshLayout.finishLoadMore();
        if(isSuccess){
            if(!isLoadMore)
                this.messages.clear();
            this.messages.addAll(messages);
            mAdapter.notifyDataSetChanged(searchBar.getSearchText());
        }else {
            if(!isLoadMore)
                this.messages.clear();
        }
        // Exactly one of three states is shown. With results, the border and list appear. With no
        // results and an empty query, the quick-search entries appear. With no results for a
        // query, the empty view appears. For example, a query abc that returns zero items shows
        // only emptyView.
        boolean isShowQuickEntry= StringUtils.isEmpty(searchBar.getSearchText());
        border.setVisibility(this.messages.size()>0?View.VISIBLE:View.GONE);
        rcvList.setVisibility(this.messages.size()>0?View.VISIBLE:View.GONE);
        rltQuickSearch.setVisibility(isShowQuickEntry&&this.messages.size()==0?View.VISIBLE:View.GONE);
        emptyView.setVisibility(!isShowQuickEntry&&this.messages.size()==0?View.VISIBLE:View.GONE);
    }

    private void onSearchCancel(View view){
        onBackPressedSupport();
    }

    @OnClick(R2.id.lyt_date)void onDateSelectClick(View view){
        // The calendar is opened with request code 1, which onActivityResult matches.
        if(availableList!=null){
            CalendarActivity.startActivity(this,availableList,true,1);
        }else {
            Toast(Utils.getString(R.string.base_wait_please));
        }
    }
    @OnClick(R2.id.lyt_pic_video)void onPicVideoClick(View view){
        ImgVideoActivity.startActivity(this,mTargetId,mConversationType);
    }

    @OnClick(R2.id.lyt_group_member)void onGroupMemberClick(View view){
        GroupMemberListActivity.startActivity(this,mTargetId,true);
    }

    @OnClick(R2.id.lyt_file)void onFileClick(View view){
        MsgFileSearchActivity.startActivity(this,mTargetId,mConversationType);
    }
    @OnClick(R2.id.lyt_link)void onLinkClick(View view){
        LinkSearchActivity.startActivity(this,mTargetId,mConversationType);
    }

    @Override
    public void onAvailableList(ArrayList<String> availableList) {
        this.availableList=availableList;
    }

    private void readIntent(Intent intent){
        mTargetId=intent.getStringExtra(EXTRA_TARGET_ID);
        mConversationType=intent.getIntExtra(EXTRA_CONVERSATION_TYPE,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned day, in yyyy-MM-dd form, gets midnight appended and is parsed with the
        // matching pattern, so the record opens at the start of that day.
        if(requestCode==1&&resultCode==RESULT_OK){
            String date=data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
            long timeStamp= Utils.TimeString2Long(date+" 00:00:00","yyyy-MM-dd HH:mm:ss");
            MsgRecordActivity.startActivity(this,mTargetId,mConversationType,timeStamp,true);
        }
    }

    @Override
    protected MsgSearchActPresenter createPresenter() {
        return new MsgSearchActPresenter();
    }

    @Override
    protected IMsgSearchAct createView() {
        return this;
    }
}
