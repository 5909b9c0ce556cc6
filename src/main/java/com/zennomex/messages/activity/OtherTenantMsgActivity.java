/*
 * Lists message groups for other tenants in a vertical RecyclerView, using data taken from the
 * presenter. Tapping a row opens TenantMsgGroupActivity for that group. The screen subscribes to
 * sticky MessageUpdateEvent on the main thread, and on a type 0 event it refills its list from the
 * presenter and redraws the adapter. The subscription is held in a CompositeDisposable that is
 * cleared on destroy. The static helper starts the screen from a fragment and puts a tenant group
 * list in the intent extras.
 */
package com.zennomex.messages.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.adapter.OnItemClickListener;
import com.zennomex.messages.adapter.OtherTenantAdapter;
import com.zennomex.messages.presenter.OtherTenantMsgActPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class OtherTenantMsgActivity extends BaseActivity<OtherTenantMsgActPresenter, IOtherTenantMsgActivity>
        implements IOtherTenantMsgActivity {

    private static final String TAG = "OtherTenantMsgActivity";

    public static final String EXTRA_TENANT_MSG_GROUPS = "extra_tenant_msg_groups";
    /**
     * Holds the RxBus subscription so onDestroy can drop it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.rcv_tenants_msg)
    RecyclerView rcvTenantsMsg;

    private OtherTenantAdapter otherTenantAdapter;
    /**
     * Given to otherTenantAdapter in init; it is refilled in place on update events and indexed by
     * row clicks.
     */
    private ArrayList<TenantMsgGroup> mTenantMsgGroups;

    public static void startActivity(Fragment fragment, ArrayList<TenantMsgGroup> tenantMsgGroups) {
        Intent intent = new Intent(fragment.getContext(), OtherTenantMsgActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_TENANT_MSG_GROUPS, tenantMsgGroups);
        fragment.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_other_tenant;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // init runs first, so the list and adapter used by the event handler already exist when
        // any sticky event arrives.
        init();
        headerBar.setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        compositeDisposable.add(RxBus.get().registerSticky(MessageUpdateEvent.class,
                AndroidSchedulers.mainThread(), new Consumer<MessageUpdateEvent>() {
                    @Override
                    public void accept(MessageUpdateEvent messageUpdateEvent) throws Exception {
                        // Only type 0 events cause a refill; other types are ignored here.
                        if (messageUpdateEvent.getType() == 0) {
                            mTenantMsgGroups.clear();
                            mTenantMsgGroups.addAll(getPresenter().getTenantList());
                            otherTenantAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position comes from the tapped adapter row and is used as an index into the same
            // list.
            TenantMsgGroup tenantMsgGroup = mTenantMsgGroups.get(position);
            TenantMsgGroupActivity.startActivity(OtherTenantMsgActivity.this, tenantMsgGroup);
        }
    };

    private void init() {
        mTenantMsgGroups = getPresenter().getTenantList();
        otherTenantAdapter = new OtherTenantAdapter(this, mTenantMsgGroups);
        otherTenantAdapter.setOnItemClickListener(onItemClickListener);
        rcvTenantsMsg.setLayoutManager(new LinearLayoutManager(this));
        rcvTenantsMsg.setAdapter(otherTenantAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes every held subscription, so no later event reaches this screen.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected OtherTenantMsgActPresenter createPresenter() {
        return new OtherTenantMsgActPresenter();
    }

    @Override
    protected IOtherTenantMsgActivity createView() {
        return this;
    }
}
