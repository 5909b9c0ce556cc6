/*
 * Lists fixed complaint reasons for reporting a person or a group. onBindView reads the employee,
 * group info and conversation type from the intent, fills optionList, then builds the
 * RecyclerView. The lines must run in that order, because the adapter is created with optionList.
 * Tapping a row opens ComplaintDetailActivity with the same three values plus the text of the
 * chosen reason. The presenter is created through the base class, but no method of this class
 * calls it.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.ComplaintOptionsAdapter;
import com.zennomex.im.adapter.OnItemClickListener;
import com.zennomex.im.presenter.ComplaintActPresenter;

import java.util.ArrayList;

public class ComplaintActivity extends BaseAppActivity<ComplaintActPresenter, IComplaintActivity> implements IComplaintActivity {

    @BindView(R2.id.rcv_complaint_options)
    RecyclerView rcvComplaintOptions;

    private static final String EXTRA_EMPLOYEE = "extra_employee";
    /**
     * The key text is the same as in ComplaintDetailActivity, so the group info is read there
     * under the same name, even though it carries a parcelable object and not an id.
     */
    private static final String EXTRA_GROUP_INFO = "extra_group_id";
    private static final String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    private UnitInfo.Employee mEmployee;
    private IMGroupInfo mIMGroupInfo;
    /**
     * Holds -1 when the launch intent has no type extra. ComplaintDetailActivity only shows a
     * header for types 1 and 2.
     */
    private int conversationType;

    private LinearLayoutManager linearLayoutManager;
    private ComplaintOptionsAdapter mAdapter;
    private ArrayList<String> optionList;

    public static void startActivity(Context context, UnitInfo.Employee employee, IMGroupInfo imGroupInfo, int conversationType){
        Intent intent = new Intent(context,ComplaintActivity.class);
        intent.putExtra(EXTRA_EMPLOYEE, employee);
        intent.putExtra(EXTRA_GROUP_INFO, imGroupInfo);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_complaint;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent();
        getOptions();
        initRecyclerView();
    }

    private void readIntent(){
        mEmployee = getIntent().getParcelableExtra(EXTRA_EMPLOYEE);
        mIMGroupInfo = getIntent().getParcelableExtra(EXTRA_GROUP_INFO);
        conversationType = getIntent().getIntExtra(EXTRA_CONVERSATION_TYPE,-1);
    }

    /**
     * Appends to any list that already exists, so a second call would add all seven reasons again.
     * It runs once per onBindView.
     */
    private void getOptions(){
        if(optionList == null){
            optionList = new ArrayList<>();
        }
        optionList.add("该账号发布骚扰信息");
        optionList.add("该账号发布违法违规内容");
        optionList.add("该账号发布欺诈信息");
        optionList.add("该账号发布知识产权侵权信息");
        optionList.add("该账号有冒充他人行为");
        optionList.add("该账号发布不正确价值观");
        optionList.add("该账号侵犯未成年人权益");
    }

    private void initRecyclerView(){
        linearLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ComplaintOptionsAdapter(this, optionList);
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes optionList directly, so the reason passed on is the displayed
                // text itself, for example the row at position 2 sends the third string added in
                // getOptions.
                ComplaintDetailActivity.startActivity(ComplaintActivity.this,mEmployee, mIMGroupInfo,conversationType,optionList.get(position));
            }
        });
        rcvComplaintOptions.setLayoutManager(linearLayoutManager);
        rcvComplaintOptions.setAdapter(mAdapter);
    }

    @Override
    protected ComplaintActPresenter createPresenter() {
        return new ComplaintActPresenter();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected IComplaintActivity createView() {
        return this;
    }

    /**
     * This screen supplies no maintenance info and returns null for any appId2.
     */
    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String appId2) {
        return null;
    }
}
