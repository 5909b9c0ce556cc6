/*
 * Lists the user's IM groups and either opens a group conversation or returns the picked group to
 * the caller. The type extra chooses between saved groups (TYPE_SAVE) and all groups (TYPE_ALL),
 * and the action extra chooses what a tap does. The presenter fetches the matching list and
 * reports back through onGroupList, which refills the list the adapter reads. A saved-groups
 * screen can open an all-groups screen for result, and an OK result from it is passed up, so a
 * pick made one screen deeper still reaches the first caller.
 */
package com.zennomex.im.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.MyGroupListAdapter;
import com.zennomex.im.presenter.MyGroupActPresenter;

import java.util.ArrayList;

@Route(path = "/him/mygroup")
public class MyGroupActivity extends BaseActivity<MyGroupActPresenter, IMyGroupAct> implements IMyGroupAct {

    /**
     * Intent keys that startActivity writes and readIntent reads back.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_TENANT_ID = "extra_tenant_id";
    private static final String EXTRA_ACTION = "extra_action";

    private static final int TYPE_ALL = 1;
    public static final int TYPE_SAVE = 0;

    public static final int ACTION_CONVERSATION = 0;
    public static final int ACTION_SELECT = 1;

    /**
     * type holds TYPE_SAVE or TYPE_ALL and action holds ACTION_CONVERSATION or ACTION_SELECT;
     * readIntent overwrites both before init uses them.
     */
    private int type = 0;
    private int action = 0;
    private String tenantId;

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;

    @BindView(R2.id.border)
    View viewBorder;

    @BindView(R2.id.bottom)
    View viewBottom;

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;

    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    /**
     * The adapter gets this same list instance in init, so it must be refilled in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<IMGroupInfo> imGroupInfos = new ArrayList<>();

    MyGroupListAdapter adapter;

    /**
     * Always starts for result with request code 1, the code onActivityResult checks before
     * passing a result up.
     */
    public static void startActivity(Activity context, int type, String tenantId, Integer action) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_ACTION, action);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_my_group;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        // A missing type extra falls back to the saved-groups list, and a missing action extra
        // falls back to opening a conversation.
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_SAVE);
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        action = intent.getIntExtra(EXTRA_ACTION, ACTION_CONVERSATION);
    }

    private void init() {
        // The all-groups variant blanks the right header text and sets its own title. Only the
        // saved-groups variant gets a right-text handler, so all-groups screens nest at most one
        // level deep.
        if (type == TYPE_ALL) {
            headerBar.setTvRightText("");
            headerBar.setTitle(R.string.base_all_group);
        } else {
            headerBar.setTvRightClickListener(this::onTvRightClick);
        }
        adapter = new MyGroupListAdapter(this, imGroupInfos);
        adapter.setOnItemClickListener(this::onItemClick);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(adapter);
        // The loading indicator stays up until onGroupList calls dismissLoading, on success and on
        // failure alike.
        showLoading();
        if (type == TYPE_SAVE) {
            getPresenter().getGroupList(tenantId);
        } else {
            getPresenter().getAllGroupList(tenantId);
        }
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.him_empty_group_style1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the list again on every resume, including the first one right after onBindView,
        // so each request shows the loader again.
        showLoading();
        if (type == TYPE_SAVE) {
            getPresenter().getGroupList(tenantId);
        } else {
            getPresenter().getAllGroupList(tenantId);
        }
    }

    private void onTvRightClick(View view) {
        // Opens the all-groups variant with the same tenant and action. Because it is started for
        // result, a group picked there comes back through onActivityResult.
        MyGroupActivity.this.startActivity(this, TYPE_ALL, tenantId, action);
    }

    public void onItemClick(int pos) {
        // pos is an adapter position, and it matches this list because the adapter is built on the
        // same instance.
        IMGroupInfo info = this.imGroupInfos.get(pos);
        if (this.action == ACTION_CONVERSATION) {
            HandIM.getInstance().startConversation(this, info.getId(), info.getName(), 2, null);
        } else {
            Intent intent = new Intent();
            // In select mode the chosen IMGroupInfo goes back under Intent.EXTRA_RETURN_RESULT
            // with RESULT_OK, and the screen closes.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, info);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the nested all-groups screen returns a pick, its data is forwarded unchanged and
        // this screen closes too. A cancel leaves this screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onGroupList(boolean flag, ArrayList<IMGroupInfo> imGroupInfos, String msg) {
        dismissLoading();
        // On failure the list is left as it was, but the border and bottom are hidden and the
        // empty view is shown.
        if (!flag) {
            viewBorder.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Visibility follows the new size. For example, zero groups hides the border and bottom
        // and shows the empty view, while three groups does the opposite.
        viewBorder.setVisibility(imGroupInfos.size() > 0 ? View.VISIBLE : View.GONE);
        viewBottom.setVisibility(imGroupInfos.size() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(imGroupInfos.size() > 0 ? View.GONE : View.VISIBLE);
        // The parameter shadows the field, so this qualifies the shared list. Clear-then-addAll
        // keeps the adapter's reference valid.
        this.imGroupInfos.clear();
        this.imGroupInfos.addAll(imGroupInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected MyGroupActPresenter createPresenter() {
        return new MyGroupActPresenter();
    }

    @Override
    protected IMyGroupAct createView() {
        return this;
    }
}
