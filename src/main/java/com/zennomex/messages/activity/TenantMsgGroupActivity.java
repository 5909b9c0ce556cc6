/*
 * Shows one tenant's message groups as a sorted list and keeps that list in step with bus events
 * and the user's long-press choices. The tenant arrives as a parcelable extra and is reloaded
 * through the presenter in init. Its groups list becomes msgGroupInfos, which the adapter, both
 * event handlers and the options dialog all read and change. Each change is followed by a sort
 * with a MsgGroupInfo instance as comparator and a full adapter refresh. Bus subscriptions are
 * collected in compositeDisposable and cleared in onDestroy.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.messages.R;
import com.zennomex.messages.adapter.MsgGroupAdapter;
import com.zennomex.messages.adapter.OnLongItemClickListener;
import com.zennomex.messages.presenter.TenantMsgGroupActPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

public class TenantMsgGroupActivity extends BaseActivity<TenantMsgGroupActPresenter,ITenantMsgGroupActivity> implements ITenantMsgGroupActivity {

    /**
     * Key under which startActivity stores the tenant group and readIntent reads it back.
     */
    public static final String EXTRA_TENANT_MSG_GROUP = "extra_tenant_msg_group";

    @BindView(R.id.rcv_msg_groups)
    RecyclerView rcvMsgGroup;

    private TenantMsgGroup tenantMsgGroup;
    private MsgGroupAdapter msgGroupAdapter;
    private ArrayList<MsgGroupInfo> msgGroupInfos;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Only the tenant id of the passed group is used later, because init reloads the group through
     * the presenter.
     */
    public static void startActivity(Activity activity, TenantMsgGroup tenantMsgGroup){
        Intent intent = new Intent(activity, TenantMsgGroupActivity.class);
        intent.putExtra(EXTRA_TENANT_MSG_GROUP, tenantMsgGroup);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_tenant_msg_group;
    }

    @Override
    protected TenantMsgGroupActPresenter createPresenter() {
        return new TenantMsgGroupActPresenter();
    }

    @Override
    protected ITenantMsgGroupActivity createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run before init, since init dereferences tenantMsgGroup to get the
        // tenant id; a missing extra would fail there.
        readIntent(getIntent());
        init();
        compositeDisposable.add(RxBus.get().registerSticky(MessageUpdateEvent.class, AndroidSchedulers.mainThread(), new Consumer<MessageUpdateEvent>() {
            @Override
            public void accept(MessageUpdateEvent messageUpdateEvent) throws Exception {
                // Only type 0 reloads the groups; any other type is ignored.
                if(messageUpdateEvent.getType() == 0){
                    tenantMsgGroup = getPresenter().getTenantMsgGroup(tenantMsgGroup.getTenantId());
                    // The list is refilled in place rather than reassigned, so it stays the same
                    // object that init handed to the adapter.
                    msgGroupInfos.clear();
                    msgGroupInfos.addAll(tenantMsgGroup.getGroups());
                    Collections.sort(msgGroupInfos,new MsgGroupInfo());
                    msgGroupAdapter.notifyDataSetChanged();
                }
            }
        }));
        // Channel permission events are handled on the main thread, like the list they modify.
        compositeDisposable.add(RxBus.get().register(ChannelPermissionUpdateEvent.class, AndroidSchedulers.mainThread(), event -> onChannelUpdateEvent(event)));
    }

    private void readIntent(Intent intent) {
        tenantMsgGroup = (TenantMsgGroup) intent.getParcelableExtra(EXTRA_TENANT_MSG_GROUP);
    }

    /**
     * 如果是频道则删除本地数据
     */
    private void onChannelUpdateEvent(ChannelPermissionUpdateEvent event){
        // Only type 0 acts. A matching channel row is dropped from the list and from storage, and
        // is marked read up to its latest message, which must not be null. If no shown row
        // matches, the stored record is removed by id alone.
        if(event.getType() == 0){
            String channelId = event.getChannelId();
            boolean isExist = false;
            for(MsgGroupInfo info:msgGroupInfos){
                if(isChannel(info)){
                    // A null channelId never matches, so it falls through to the removal by id.
                    if(channelId != null && channelId.equals(info.getGroupId())){
                        isExist = true;
                        msgGroupInfos.remove(info);
                        getPresenter().removeMsgGroupInfo(info);
                        getPresenter().setMessagesRead(info.getGroupId(), info.getLatestMessage().getMessageId());
                        Collections.sort(msgGroupInfos, new MsgGroupInfo());
                        msgGroupAdapter.notifyDataSetChanged();
                        // The loop must end right after the remove, because continuing a for-each
                        // over a list just changed would throw ConcurrentModificationException.
                        break;
                    }
                }
            }
            if(!isExist){
                getPresenter().removeMsgGroupInfo(channelId);
            }
        }
    }
    
    private boolean isChannel(MsgGroupInfo msgGroupInfo){
        // Any group whose code is neither of these two values counts as a channel, including a
        // group with a null code.
        return !("msg_im_code".equals(msgGroupInfo.getGroupCode()) || "msg_other_tenants_code".equals(msgGroupInfo.getGroupCode()));
    }

    private void init() {
        // Reloads the group by tenant id, so the intent's copy supplies only that id.
        tenantMsgGroup = getPresenter().getTenantMsgGroup(tenantMsgGroup.getTenantId());
        msgGroupInfos = tenantMsgGroup.getGroups();
        // Sorted before the adapter is created, so the first draw is already in order.
        Collections.sort(msgGroupInfos,new MsgGroupInfo());
        msgGroupAdapter = new MsgGroupAdapter(this, msgGroupInfos);
        rcvMsgGroup.setLayoutManager(new LinearLayoutManager(this));
        rcvMsgGroup.setAdapter(msgGroupAdapter);

        msgGroupAdapter.setOnItemClickListener(onItemClickListener);
    }

    private OnLongItemClickListener onItemClickListener = new OnLongItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // position indexes msgGroupInfos directly; this holds because every change sorts the
            // list before notifying the adapter.
            MsgListActivity.startActivity(TenantMsgGroupActivity.this, msgGroupInfos.get(position), tenantMsgGroup.getTenantId());
        }

        @Override
        public void onItemLongClick(int position) {
            showOptionsDialog(position);
        }
    };

    private void showOptionsDialog(int position) {
        // Kept in a field because the dialog callback receives only the chosen option index.
        msgLongClickGroupInfo = msgGroupInfos.get(position);
        // The first label follows status: 0 offers to pin, any other value offers to unpin; the
        // second option always removes.
        OptionsPopupDialog.newInstance(TenantMsgGroupActivity.this, new String[]{Utils.getString(msgLongClickGroupInfo.getStatus()==0?R.string.base_to_top :R.string.base_cancel_top), Utils.getString(R.string.base_remove)})
                .setOptionsPopupDialogListener(onOptionsItemClickedListener).show();

    }

    private MsgGroupInfo msgLongClickGroupInfo = null;

    private OptionsPopupDialog.OnOptionsItemClickedListener onOptionsItemClickedListener = new OptionsPopupDialog.OnOptionsItemClickedListener() {
        @Override
        public void onOptionsItemClicked(int index) {
            if (index == 0) {
                // 0 = 默认, 1 = 置顶
                int status = msgLongClickGroupInfo.getStatus() != 0 ? 0 : 1;
                msgLongClickGroupInfo.setStatus(status);
                // Top time is refreshed on both pin and unpin.
                msgLongClickGroupInfo.setTopTime(System.currentTimeMillis());
                getPresenter().setToTop(msgLongClickGroupInfo, status);
                Collections.sort(msgGroupInfos,new MsgGroupInfo());
            } else if (index == 1) {
                // The row is removed from the shown list first, then from storage through the
                // presenter.
                msgGroupInfos.remove(msgLongClickGroupInfo);
                getPresenter().removeMsgGroupInfo(msgLongClickGroupInfo);
            }
            Collections.sort(msgGroupInfos,new MsgGroupInfo());
            msgGroupAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
    }

}
