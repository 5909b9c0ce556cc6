/*
 * Shows a single text message full screen: title or top spacer, creation time and content. The
 * message and tenant id come in as intent extras. When the message's shareTo is "NONE", the static
 * WatermarkViewGroup settings are turned on before the base onCreate runs, and text selection is
 * turned off; otherwise both are switched off or on the other way.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.WatermarkViewGroup;
import com.zennomex.messages.R;

public class TextMsgContentActivity extends BaseActivity {

    private static final String TAG = "TextMsgContentActivity";

    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_TENANT_ID = "extra_tenant_id";

    @BindView(R.id.tv_msg_title)
    TextView tvTitle;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.view_top)
    View viewTop;

    private Message message;
    private String tenantId;

    public static void startActivity(Activity activity ,Message message,String tenantId){
        Intent intent = new Intent(activity, TextMsgContentActivity.class);
        intent.putExtra(EXTRA_TENANT_ID,tenantId);
        intent.putExtra(EXTRA_MESSAGE,message);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_text_content;
    }

    /**
     * This screen has no presenter and no view interface, so both factory methods return null.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before the watermark check below, which dereferences message.
        readIntent(getIntent());
        /**
         * 不可分享的消息显示水印
         */
        if("NONE".equals(message.getShareTo())){
            WatermarkViewGroup.watermarkEnable = true;
            WatermarkViewGroup.tenantId = tenantId;
        }
        else{
            WatermarkViewGroup.watermarkEnable = false;
            WatermarkViewGroup.tenantId = "";
        }

        // super.onCreate runs only after the static watermark fields are set, so the base class
        // already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void readIntent(Intent intent) {
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        message = (Message)intent.getParcelableExtra(EXTRA_MESSAGE);
    }

    private void init() {
        // With an empty title, the title view is not made visible and the top spacer is shown in
        // its place.
        if (!StringUtils.isEmpty(message.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(message.getTitle());
        }else {
            viewTop.setVisibility(View.VISIBLE);
        }
        tvTime.setText(message.getCreationDate());
        tvContent.setText(message.getContent());
        /**
         * 不可分享的消息禁止选择文本
         */
        if("NONE".equals(message.getShareTo())){
            tvContent.setTextIsSelectable(false);
            tvTitle.setTextIsSelectable(false);
        }else {
            tvContent.setTextIsSelectable(true);
            tvTitle.setTextIsSelectable(true);
        }
    }
}
