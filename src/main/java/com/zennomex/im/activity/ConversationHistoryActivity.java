/*
 * Searches the message history of one conversation and lists the matches; tapping one opens the
 * record view at that message's timestamp. The start intent supplies the target name, id,
 * conversation type and an initial keyword, and init runs the first search for that keyword at
 * once. Each later edit of the search box restarts a 300 ms delay before a new presenter search,
 * and loading more asks for the next page of the current text. onMsgList receives every result,
 * drops any whose search text no longer matches the box, then replaces or extends the messages
 * list that the adapter shares.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.MemberHistoryAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.presenter.ConHistoryActPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class ConversationHistoryActivity extends BaseActivity<ConHistoryActPresenter, IConHistoryActivity> implements IConHistoryActivity {

    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.iv_clear)
    ImageView ivClear;
    @BindView(R2.id.tv_sb_history)
    TextView tvSBHistory;
    @BindView(R2.id.edt_search)
    EditText edtSearch;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;


    private static String EXTRA_TARGET_NAME = "extra_target_name";
    private static String EXTRA_TARGET_ID = "extra_target_id";
    private static String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    private static String EXTRA_KEY = "extra_key";

    private MemberHistoryAdapter mAdapter;
    private ArrayList<SearchMessage> messages = new ArrayList<>();

    private String targetId, key, targetName;
    private int conversationType;
    /**
     * Skips the delayed search for the text change caused by init's setText(key), because init
     * already searches for that key itself.
     */
    boolean first = true;

    /**
     * Created in init on the main looper; the delayed search runnable is posted to it.
     */
    private Handler handler;

    public static void startActivity(Context context, String targetName, String targetId, int conversationType, String key) {
        Intent intent = new Intent(context, ConversationHistoryActivity.class);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        intent.putExtra(EXTRA_KEY, key);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_conv_history;
    }

    @Override
    protected void onBindView(Bundle bundle) {
        readIntent(getIntent());
        init();
    }

    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onEditSearch(Editable s) {
        // The clear icon reflects the text before the first-change skip, so the initial keyword
        // also shows it.
        ivClear.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
        if (first) {
            first = false;
            return;
        }
        // Removing the pending runnable before reposting means typing "abc" quickly triggers one
        // search for "abc", 300 ms after the last key.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 300);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // An emptied box clears the results locally without asking the presenter.
            if (edtSearch.getText().toString().length() == 0) {
                messages.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                getPresenter().search(targetId, conversationType, edtSearch.getText().toString());
            }
        }
    };

    @OnClick(R2.id.iv_back)
    void onBackClick(View v) {
        onBackPressedSupport();
    }

    @OnClick(R2.id.iv_clear)
    void onClearClick(View v) {
        edtSearch.setText("");
    }


    private void readIntent(Intent intent) {
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        targetName = intent.getStringExtra(EXTRA_TARGET_NAME);
        // Falls back to 1 when no conversation type was passed.
        conversationType = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, 1);
        key = intent.getStringExtra(EXTRA_KEY);
    }

    private void init() {
        handler = new Handler(getMainLooper());
        tvName.setText(targetName);
        edtSearch.setText(key);
        // key must be non-null here, since length() is called on it.
        edtSearch.setSelection(key.length());
        tvSBHistory.setText(String.format(Utils.getString(R.string.base_sb_history), targetName));

        // Pull-to-refresh is off; only load-more paging is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mAdapter = new MemberHistoryAdapter(this, messages);
        mAdapter.setOnItemClickListener(this::onItemClick);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(mAdapter);

        // The loading indicator is dismissed in onMsgList.
        showLoading();
        getPresenter().search(targetId, conversationType, key);

        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
    }

    private void onItemClick(int position) {
        // position indexes messages directly because the adapter is built on this same list.
        MsgRecordActivity.startActivity(this, targetId, conversationType, messages.get(position).getImTimeStamp(), false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the current box text, so the next page continues the query being shown.
        getPresenter().loadMore(targetId, conversationType, edtSearch.getText().toString());
    }

    @Override
    protected IConHistoryActivity createView() {
        return this;
    }

    @Override
    protected ConHistoryActPresenter createPresenter() {
        return new ConHistoryActPresenter();
    }

    @Override
    public void onMsgList(boolean success, ArrayList<SearchMessage> msgS, String key, boolean more, String searchText) {
        // After searching "ab" and then "abc", a late reply for "ab" is discarded whole, leaving
        // the spinner and load-more state to the "abc" reply.
        if (!edtSearch.getText().toString().equals(searchText)) {
            return;
        }
        refreshLayout.finishLoadMore();
        dismissLoading();
        // A failed first page empties the list, while a failed extra page keeps the rows already
        // shown.
        if (!success) {
            if (!more) {
                messages.clear();
            }
        } else {
            if (more) {
                messages.addAll(msgS);
            } else {
                messages.clear();
                messages.addAll(msgS);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The empty view is shown exactly when the list ends up with no rows.
        emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
