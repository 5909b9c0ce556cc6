/*
 * Lists a conversation's link messages, loads more pages on scroll, and opens a tapped link in
 * WebActivity. startActivity passes the target id and conversation type. onBindView reads them,
 * sets up the list and asks the presenter for the first batch via initUrlList, while later pages
 * come through loadMore. Both arrive in onMsgList, which appends to mData, the list shown by the
 * adapter.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.FileLinkAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.presenter.LinkSearchActPresenter;
import com.zennomex.webview.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkSearchActivity extends BaseActivity<LinkSearchActPresenter, ILinkSearchActivity>
        implements ILinkSearchActivity {
    public static String EXTRA_TARGET_ID = "extra_target_id";
    public static String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    private String targetId;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    private int conversationType;
    private ArrayList<SearchMessage> mData = new ArrayList<>();
    private FileLinkAdapter mAdapter;
    @BindView(R2.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    public static void startActivity(Activity activity, String targetId, int conversationType) {
        Intent intent = new Intent(activity, LinkSearchActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_link_search;
    }

    @Override
    protected LinkSearchActPresenter createPresenter() {
        return new LinkSearchActPresenter();
    }

    @Override
    protected ILinkSearchActivity createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
        getPresenter().initUrlList(targetId, conversationType);
    }

    private void readIntent(Intent intent) {
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        // Defaults to 2 when the extra is missing.
        conversationType = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, 2);

    }

    private void init() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        mAdapter = new FileLinkAdapter(this, mData);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(mAdapter);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mAdapter.setOnItemClickListener(this::onItemClick);
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
    }

    /**
     * Reads the message content as JSON. Messages whose platform is "RC" keep the link under "url"
     * and all others under "msgUrl"; "title" becomes the page title. Malformed JSON or a missing
     * key throws JSONException, which is caught and logged, so nothing opens.
     */
    private void onItemClick(int i) {
        SearchMessage searchMessage = mData.get(i);
        try {
            JSONObject jsonObject = new JSONObject(searchMessage.getContent());
            String url = "RC".equals(searchMessage.getPlatform()) ? jsonObject.getString("url") : jsonObject.getString("msgUrl");
            WebActivity.startActivity(this, url, true, jsonObject.getString("title"), null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        getPresenter().loadMore(targetId, conversationType);
    }

    /**
     * A failure leaves mData and the adapter untouched; the empty view still reflects whatever is
     * already loaded.
     */
    @Override
    public void onMsgList(boolean isSuccess, ArrayList<SearchMessage> list, String msg) {
        refreshLayout.finishLoadMore();
        if (isSuccess) {
            mData.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
