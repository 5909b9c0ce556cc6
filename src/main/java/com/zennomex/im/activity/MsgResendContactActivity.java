/*
 * Forwards messages to people or a group chosen in a contact-selection fragment, which is obtained
 * through ARouter and loaded into flt_container. The messages come from a list extra, or are built
 * as one rich-text message from loose extras. An optional tenant ID is passed on to the fragment.
 * Picked employees arrive in onUserResult and a picked group in onActivityResult. Each pick is
 * turned into ConversationInfo targets in mData and handed with the messages to showSendDialog. No
 * presenter or view is created.
 */
package com.zennomex.im.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.banner.CommonDialog;
import com.zennomex.im.R;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

/**
 * 消息转发  选择联系人
 */
@Route(path = "/him/msgresendcontactact")
public class MsgResendContactActivity extends BaseResendActivity implements IContactSelectActivity {

    private ArrayList<ConversationInfo> mData = new ArrayList<>();

    //要发送的消息
    private ArrayList<MessageType> messageTypes;
    /**
     * The key "messageTypes" differs from MsgResendActivity's list key, so the two screens'
     * intents are not interchangeable.
     */
    public static String EXTRA_MESSAGE_TYPES = "messageTypes";
    private String tenantId=null;
    public static String EXTRA_TENANT_ID = "tenantId";

    /**
     * With no tenant, no EXTRA_TENANT_ID extra is written and the fragment receives none.
     */
    public static void startActivity(Context context, ArrayList<MessageType> messageTypes) {
        startActivity(context, null, messageTypes);
    }

    public static void startActivity(Context context, String tenantId, ArrayList<MessageType> messageTypes) {
        Intent intent = new Intent(context, MsgResendContactActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MESSAGE_TYPES, messageTypes);
        if (tenantId != null) {
            intent.putExtra(EXTRA_TENANT_ID, tenantId);
        }
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_msg_resend_act;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // The fragment comes from the "/base/contactselect" route, is cast to BaseFragment, and
        // gets enableGroup=true plus the tenant ID when one was given.
        BaseFragment baseFragment = (BaseFragment) ARouter.getInstance()
                .build("/base/contactselect")
                .navigation();
        Bundle args = new Bundle();
        if (tenantId != null) {
            args.putString(EXTRA_TENANT_ID, tenantId);
        }
        args.putBoolean("enableGroup", true);
        baseFragment.setArguments(args);
        loadRootFragment(R.id.flt_container, baseFragment);
    }

    /**
     * A list extra wins. Otherwise a single rich-text message is built from four loose extras; no
     * image URL or bucket name is set here.
     */
    private void readIntent(Intent intent) {
        messageTypes = intent.getParcelableArrayListExtra(EXTRA_MESSAGE_TYPES);
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        if (messageTypes != null) {
            return;
        }

        messageTypes = new ArrayList<>();
        String coverUrl = intent.getStringExtra("coverUrl");
        String msgUrl = intent.getStringExtra("msgUrl");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        HRichTextMessage hRichTextMessage = new HRichTextMessage();
        hRichTextMessage.setCoverUrl(coverUrl);
        hRichTextMessage.setMsgUrl(msgUrl);
        hRichTextMessage.setTitle(title);
        hRichTextMessage.setSummary(summary);
        messageTypes.add(hRichTextMessage);
    }

    @Override
    public void onUserResult(ArrayList<UnitInfo.Employee> result) {
        // An empty pick is ignored. More than 9 people shows a CommonDialog and sends nothing.
        // Otherwise mData is rebuilt from this pick alone.
        if (result.size() == 0) {
            return;
        }

        if (result.size() > 9) {
            CommonDialog.newInstance(this).show();
            return;
        }

        if (mData != null) {
            mData.clear();
        }

        toConversationInfos(result);
        // Checked after conversion, so mData holds the targets even when there is nothing to send.
        if (messageTypes == null || messageTypes.size() <= 0) {
            return;
        }
        showSendDialog(messageTypes, mData);
    }

    private void toConversationInfos(ArrayList<UnitInfo.Employee> employees) {
        for (UnitInfo.Employee employee : employees) {
            ConversationInfo info = new ConversationInfo();
            info.setTargetId(getTargetId(employee));
            info.setName(employee.getName());
            // Employees become type 1 targets; groups from onActivityResult become type 2.
            info.setConversationType(1);
            info.setIconUrl(employee.getAvatar());
            mData.add(info);
        }

    }

    /**
     * Uses the user ID when it is set. Otherwise it builds tenantId-employeeId: an empty user ID
     * with tenant "t1" and employee "e9" gives "t1-e9".
     */
    private String getTargetId(UnitInfo.Employee employee){
        return StringUtils.isEmpty(employee.getUserId()) ? (employee.getTenantId()+"-"+employee.getEmployeeId()):employee.getUserId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK; the chosen group arrives as a parcelable
        // under EXTRA_RETURN_RESULT.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        IMGroupInfo imGroupInfo = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
        ConversationInfo info = new ConversationInfo();
        info.setTargetId(imGroupInfo.getId());
        info.setName(imGroupInfo.getName());
        info.setConversationType(2);
        info.setIconUrl(imGroupInfo.getAvatar());
        // Cleared so targets from an earlier pick are not sent again.
        mData.clear();
        mData.add(info);
        if (messageTypes == null || messageTypes.size() <= 0) {
            return;
        }
        showSendDialog(messageTypes, mData);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
