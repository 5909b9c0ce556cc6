/*
 * Lists the Bullets of one group page by page and keeps that list in step with results from the
 * create and detail screens. init gives the presenter the group id, binds an adapter to the shared
 * bullets list and requests the first page. Load-more asks for the next page, and pull-to-refresh
 * is turned off. The presenter answers in onBulletList, which appends the page. onActivityResult
 * inserts or removes items in place and notifies the adapter of only the affected rows.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.BulletListAdapter;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.presenter.BulletListActPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class BulletListActivity extends BaseActivity<BulletListActPresenter, IBulletListActivity> implements IBulletListActivity, BulletListAdapter.OnItemClick {

    private static final String EXTRA_IS_CREATOR = "extra_is_creator";
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String TAG = "BulletListActivity";

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * The same list object is handed to the adapter, so every change here must be followed by an
     * adapter notify call.
     */
    private ArrayList<Bullet> bullets = new ArrayList<>();
    private boolean isCreator;
    private BulletListAdapter mAdapter;
    private String mGroupId;

    public static void startActivity(Context context, String groupId, boolean isCreator) {
        Intent intent = new Intent(context, BulletListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_IS_CREATOR, isCreator);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_bullet_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        isCreator = intent.getBooleanExtra(EXTRA_IS_CREATOR, false);
    }

    private void init() {
        getPresenter().init(mGroupId);

        if (isCreator) {
            headerBar.setIvRightIcon(R.drawable.base_add);
            headerBar.setIvRightClickListener(this::onCreateClick);
        } else {
            // Users who are not the creator get blank empty-view text. showEmptyView repeats this
            // each time the view is shown.
            emptyView.setText("");
        }

        showLoading();
        mAdapter = new BulletListAdapter(this, bullets, isCreator);
        mAdapter.setOnItemClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(mAdapter);
        // The first request passes false, and onLoadMore passes true.
        getPresenter().getBulletList(false);

        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this::onLoadMore);
        refresh.setPrimaryColorsId(R.color.main_color, R.color.main_color);

        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.him_empty_bullet_style1);
        }

    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        getPresenter().getBulletList(true);
    }

    private void onCreateClick(View view) {
        BulletCreateActivity.startActivity(this, mGroupId, 2);
    }

    @Override
    protected BulletListActPresenter createPresenter() {
        return new BulletListActPresenter();
    }

    @Override
    protected IBulletListActivity createView() {
        return this;
    }

    @Override
    public void onBulletList(boolean isSuccess, ArrayList<Bullet> list, String msg) {
        // Load-more and loading are ended before the success check, so the footer and dialog stop
        // on failures too.
        refresh.finishLoadMore();
        dismissLoading();
        if (!isSuccess) {
            Toast(msg);
        } else {
            // Each page is appended after the items already shown. The empty view appears only
            // when the list is still empty after a successful load.
            bullets.addAll(list);
            mAdapter.notifyDataSetChanged();

            if (!isSuccess || bullets.size() == 0) {
                showEmptyView(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by request and result code. Request 2 with RESULT_OK is a new Bullet
        // from the create screen. Request 1 with code 1 is a deleted Bullet id from the detail
        // screen. Request 1 with code 2 is an edited Bullet from the detail screen, which is
        // inserted like a new one.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Bullet bullet = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
            onBulletCreate(bullet);
        } else if (requestCode == 1 && resultCode == 1) {
            String bulletId = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
            onBulletDelete(bulletId);
        } else if (requestCode == 1 && resultCode == 2) {
            Bullet bullet = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
            onBulletCreate(bullet);
        }
    }

    private void onBulletCreate(Bullet bullet) {
        // All rows are rebound because every position shifted down by one. After the add the size
        // is at least 1, so showEmptyView hides the empty view.
        bullets.add(0, bullet);
        mAdapter.notifyItemInserted(0);
        mAdapter.notifyItemRangeChanged(0, bullets.size());
        showEmptyView(bullets.size() == 0);
    }

    private void onBulletDelete(String bulletId) {
        int position = mAdapter.getPositionById(bulletId);
        // An id the adapter cannot find gives a negative position, and nothing changes.
        if (position < 0) {
            return;
        }

        bullets.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Rebinds the rows after the removed one: removing index 2 of 5 leaves 4 items and
        // refreshes positions 2 and 3.
        mAdapter.notifyItemRangeChanged(position, bullets.size() - position);
        if (bullets.size() == 0) {
            showEmptyView(true);
        }
    }

    private void showEmptyView(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isCreator) {
            emptyView.setText("");
        }
    }

    @Override
    public void onContentClick(int position) {
        // When setRead returns true, an adapter refresh is posted after 200 ms. The detail screen
        // then gets isRead true and makes no mark-read call of its own.
        boolean setRead = getPresenter().setRead(bullets.get(position));
        if (setRead) {
            rcvList.postDelayed(mAdapter::notifyDataSetChanged, 200);
        }

        // Request code 1 lets onActivityResult recognise delete (code 1) and edit (code 2) results
        // from the detail screen.
        BulletDetailActivity.startActivity(this, mGroupId, isCreator, bullets.get(position), !setRead, 1);
    }

    @Override
    public void onReadListClick(int position) {
        BulletReadListActivity.startActivity(this, mGroupId, bullets.get(position).getId());
    }

    @Override
    public void onAvatarClick(int position) {

    }
}
