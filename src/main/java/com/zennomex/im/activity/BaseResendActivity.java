/*
 * Base screen for forwarding messages to several conversations. showSendDialog stores the messages
 * and shows a MsgResendDialog. On send, an optional leave message is appended as a text message,
 * and every (conversation, message) pair is forwarded one at a time, 300 ms apart, on an io thread
 * through HandIM.resendMessage. After the last pair, it waits 300 ms on the main thread, closes
 * the dialog, refreshes the message list and routes to the home screen's message page. Back
 * presses are ignored while loading.
 */
package com.zennomex.im.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.MessageCallback;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.widget.MsgResendDialog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * des：消息转发
 */
public abstract class BaseResendActivity<P extends BasePresenter<V>, V extends IBaseActivity> extends BaseActivity {

    private MsgResendDialog dialog;
    private ArrayList<MessageType> messageTypes;

    /**
     * The list must not be empty, because its first item is passed to the dialog separately.
     */
    protected void showSendDialog(ArrayList<MessageType> list, final ArrayList<ConversationInfo> infos) {
        messageTypes = list;
        dialog = MsgResendDialog
                .newInstance(this, list.get(0), list, infos)
                .setCancelListener(this::onCancel)
                .setSendListener(view -> {
                    onSend(view, infos);
                });
        dialog.show();
    }

    private void onCancel(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onSend(View view, ArrayList<ConversationInfo> infos) {
        if (dialog == null) return;
        showLoading();
        // The leave message is appended to the same list the caller passed in, so it is forwarded
        // last to each conversation.
        if (!StringUtils.isEmpty(dialog.getLeaveMsg())) {
            String msg = dialog.getLeaveMsg();
            HTextMessage textMessage = new HTextMessage();
            textMessage.setText(msg);
            messageTypes.add(textMessage);
        }
        ArrayList<ResendMessage> resendMessages = new ArrayList<>();
        // Pairs are ordered conversation by conversation. For example, 2 conversations × 3
        // messages give 6 pairs, sent at roughly 300 ms, 600 ms, …, 1800 ms.
        for (int i = 0; i < infos.size(); i++) {
            ConversationInfo info = infos.get(i);
            // The target id is rewritten in place through Utils.de, on the caller's
            // ConversationInfo objects, before any send.
            info.setTargetId(Utils.de(info.getTargetId(), "hipsmsg"));
            for (int j = 0; j < messageTypes.size(); j++) {
                MessageType messageType = messageTypes.get(j);
                ResendMessage resendMessage = new ResendMessage();
                resendMessage.conversationInfo = info;
                resendMessage.messageType = messageType;
                resendMessages.add(resendMessage);
            }
        }
        // 每 300ms 转发一条消息
        Observable.zip(Observable.fromIterable(resendMessages), Observable.interval(300, TimeUnit.MILLISECONDS), (resendMessage, aLong) -> resendMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(resendMessage -> {
                    onSendMessageType(resendMessage);
                }, throwable -> {
                    // An error dismisses loading and shows a toast, but leaves the dialog open.
                    onError(throwable);
                }, () -> {
                    onComplete();
                });
    }

    private void onSendMessageType(ResendMessage resendMessage) {
        forwardMsg(resendMessage);
    }

    private void onError(Throwable throwable) {
        dismissLoading();
        Toast("转发失败！");
    }

    private void onComplete() {
        // Completion arrives on an io thread, so the UI steps are posted to the main looper after
        // a further 300 ms.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                dismissLoading();

                //更新消息列表
                HandIM.getInstance().onNewMessageReceive(null);

                ARouter.getInstance()
                        .build("/home/homeactivity")
                        .withString("pageCode", "message")
                        .navigation(BaseResendActivity.this);
            }
        }, 300);
    }

    private void forwardMsg(ResendMessage resendMessage) {
        final ConversationInfo info = resendMessage.conversationInfo;
        MessageType sendType = resendMessage.messageType;
        // The same MessageType object is reused for every conversation, so its id is cleared again
        // before each send.
        sendType.setMessageId(null);
        HandIM.resendMessage(sendType, info.getTargetId(), info.getConversationType(), messageCallback);
    }

    @Override
    protected P getPresenter() {
        return (P) super.getPresenter();
    }

    @Override
    public void onBackPressedSupport() {
        // Loading runs from the start of sending until completion or error, so back is ignored
        // during a forward.
        if(isLoading()){
            return;
        }
        super.onBackPressedSupport();
    }

    /**
     * One scheduled send: the target conversation and the message to forward there.
     */
    private static class ResendMessage {
        ConversationInfo conversationInfo;
        MessageType messageType;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 forwards the ResendMessage in msg.obj. what 2 runs the same closing steps as
            // onComplete.
            switch (msg.what) {
                case 1:
                    ResendMessage resendMessage = (ResendMessage) msg.obj;
                    forwardMsg(resendMessage);
                    break;
                case 2:
                    dialog.dismiss();
                    dismissLoading();

                    //更新消息列表
                    HandIM.getInstance().onNewMessageReceive(null);

                    ARouter.getInstance()
                            .build("/home/homeactivity")
                            .withString("pageCode", "message")
                            .navigation(BaseResendActivity.this);
                    break;
            }
        }
    };

    /**
     * Passed to every resend. All four handlers are empty, so the outcome of each send is not
     * observed here.
     */
    private MessageCallback messageCallback = new MessageCallback() {
        @Override
        public void onSending(MessageType localMessage) {

        }

        @Override
        public void onSend(MessageType localMessage) {

        }

        @Override
        public void onSent(MessageType localMessage) {

        }

        @Override
        public void onError(MessageType localMessage) {

        }
    };
}
