/*
 * Forwards a message to contacts chosen in a contact-picker fragment. The picker is loaded through
 * ARouter with the tenant id from the intent. Because this activity implements
 * IContactSelectActivity, the picked employees come back to onUserResult. That method schedules
 * one send per recipient on the main thread, 100 ms apart, and after the last send has run the app
 * navigates to the home screen's message page.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

public class MsgShareActivity extends BaseActivity implements IContactSelectActivity {
    private static final String TAG = MsgShareActivity.class.getSimpleName();
    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_TENANT_ID = "extra_tenant_id";
    private MessageType messageType;
    private String tenantId;
    private Handler handler;
    /**
     * Counts the sends that have run; finishPage fires when the count reaches the size of the
     * selected list.
     */
    int count = 0;

    public static void startActivity(Context context, MessageType message, String tenantId) {
        Intent intent = new Intent(context, MsgShareActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_share_msg;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        final BaseFragment fragment = (BaseFragment) ARouter.getInstance().
                build("/base/contactselect").
                withString("tenantId", tenantId).
                navigation();
        loadRootFragment(R.id.flt_container, fragment);
    }

    private void readIntent(Intent intent) {
        messageType = intent.getParcelableExtra(EXTRA_MESSAGE);
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    /*--------------------------------重新封装消息-----------------------------------*/
    private Handler getHandler() {
        // Created lazily on the main looper so that all the scheduled sends share one Handler and
        // run on the UI thread.
        if (handler == null)
            handler = new Handler(getMainLooper());
        return handler;
    }

    @Override
    public void onUserResult(ArrayList<UnitInfo.Employee> data) {
        // With an empty list no send is posted and finishPage is never called.
        showLoading();
        for (int i = 0; i < data.size(); i++) {
            final UnitInfo.Employee employee = data.get(i);
            // A recipient without a user id is addressed as tenant id, a dash, then employee id;
            // for tenant t1 and employee 42 that gives t1-42.
            final String finalTargetId = StringUtils.isEmpty(employee.getUserId()) ?
                    employee.getTenantId() + "-" + employee.getEmployeeId() : employee.getUserId();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMessage(finalTargetId);
                    count++;
                    if (count == data.size()) finishPage();//全部发送完成，跳转到首页
                }
            }, i * 100);
        }
    }

    private void sendMessage(String targetId) {
        //开始重新发送消息
        if (messageType instanceof HImageMessage) {
            HImageMessage imageMessage = (HImageMessage) messageType;
            HandIM.sentImageMessage(targetId, 1, imageMessage.getLocalUri());
        }
    }

    private void finishPage() {
        ARouter.getInstance().build("/home/homeactivity").withString("pageCode", "message").navigation(this);
    }
}
