/*
 * Adapts the generic IM interface onto the HIMClient singleton: each call maps conversationType to
 * a chat-type string ("1" when it equals 1, "2" for any other value), builds the HIM content
 * object, attaches a push payload from getExtra and forwards it to HIMClient. Send callbacks copy
 * the local id, send time, sender and union id back onto the caller's H* message and report each
 * stage through the supplied MessageCallback or through HandIM.onNewMessageReceive. init must run
 * first, because it sets mContext and creates the receive listener. connect sets mUserId, which
 * history conversion uses, and it registers that listener.
 */
package com.zennomex.himlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.himlib.common.Callback;
import com.zennomex.himlib.common.MessageSendCallback;
import com.zennomex.himlib.core.Direction;
import com.zennomex.himlib.message.Chat;
import com.zennomex.himlib.message.FileMessage;
import com.zennomex.himlib.message.ImageMessage;
import com.zennomex.himlib.message.MergeForwardMessage;
import com.zennomex.himlib.message.Message;
import com.zennomex.himlib.message.ReadReceiptMessage;
import com.zennomex.himlib.message.RecallMessage;
import com.zennomex.himlib.message.RichTextMessage;
import com.zennomex.himlib.message.TextMessage;
import com.zennomex.himlib.message.VoiceMessage;
import com.zennomex.im.HandIM;
import com.zennomex.im.IM;
import com.zennomex.im.MessageCallback;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRecallNtfMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.ATInfo;
import com.zennomex.im.model.ConnectInfo;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.HistoryDirection;
import com.zennomex.im.model.MessageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HIMImpl implements IM {
    private static final String TAG = "HIMImpl";
    /**
     * Extra key set to true on a text message that mentions everyone; when it is set, MENTION_LIST
     * is not added.
     */
    public static final String MENTION_ALL = "MENTION_ALL";
    /**
     * Extra key holding the mentioned user ids as a JSON array string, for example ["u1","u2"].
     */
    public static final String MENTION_LIST = "MENTION_LIST";
    /**
     * Created in init but registered with HIMClient only inside connect's callback, so incoming
     * messages are not routed here until a connect attempt has finished.
     */
    private HIMMsgReceiveListener himMsgReceiveListener;
    /**
     * Account from the last connect call, passed to Utils when converting history messages; it is
     * assigned before the token check, so a rejected connect still changes it.
     */
    private String mUserId;
    /**
     * Kept from init so sendImageMessage can build a thumbnail; it is null until init has run.
     */
    private Context mContext;

    @Override
    public void init(Context context, Object config) {
        // Context is stored before the client is initialised, and the listener is built here so
        // connect can register the same instance on every attempt.
        mContext = context;
        HIMClient.getInstance().init(context);
        himMsgReceiveListener = new HIMMsgReceiveListener();
    }

    /**
     * Builds a map with the single key "pushDic", whose value is a JSON string {title, content}.
     * Only conversationType 2 takes the group branch. Example: group "Team", user "Ann", content
     * "hi" gives title "Team" and content "Ann:hi". Other types use the current user name as the
     * title. When no title is found, the localized new-message string is used. Returns null when
     * JSON building throws.
     */
    private HashMap<String, String> getExtra(String targetId, int conversationType, String content) {
        String title = null;
        if (conversationType == 2) {
            title = HandIM.getInstance().getGroupName(targetId);
            String userName = HandIM.getInstance().getCurrentUserName();
            if (userName != null) {
                content = userName + ":" + content;
            }
        } else {
            title = HandIM.getInstance().getCurrentUserName();
        }
        if (title == null) {
            title = HandIM.getString(R.string.base_new_msg);
        }
        HashMap<String, String> extraMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            extraMap.put("pushDic", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return extraMap;
    }

    @Override
    public void sendTextMessage(String targetId, int conversationType, final HTextMessage textMessage, final MessageCallback callback) {
        TextMessage message = TextMessage.obtain(textMessage.getText());
        // Mentions are optional. At-all wins over a user list, and an empty user list adds no
        // mention extra.
        if (textMessage.getAtInfo() != null) {
            ATInfo atInfo = textMessage.getAtInfo();
            if (atInfo.isAtAll()) {
                message.putExtra(MENTION_ALL, true);
            } else if (atInfo.getUserIds().size() > 0) {
                String userList = toJSONArray(atInfo.getUserIds()).toString();
                message.putExtra(MENTION_LIST, userList);
            }
        }
        // Only the "pushDic" JSON string is copied into the message extras, not the whole map.
        message.putExtra("pushDic", getExtra(targetId, conversationType, textMessage.getText()).get("pushDic"));
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        // Chat type "1" routes to a single user, and "2" routes to a group.
        HIMClient.getInstance().sendTextMessage(targetId, strType, message, new MessageSendCallback() {
            @Override
            public void onAttached(Message message) {
                //消息入库
                textMessage.setMessageId(String.valueOf(message.getLocalId()));
                // The HIM send time is a string; Long.parseLong throws NumberFormatException if it
                // is not a plain decimal number.
                textMessage.setSendTime(Long.parseLong(message.getSendTime()));
                textMessage.setSenderId(message.getFromId());
                // onSend and onSending are both fired from the local-store step, in that order,
                // with the same object.
                callback.onSend(textMessage);
                callback.onSending(textMessage);
            }

            @Override
            public void onSuccess(Message message) {
                //消息发送成功
                textMessage.setUid(message.getUnionId());
                if (conversationType == 2) {
                    textMessage.setReadNum(0);
                    textMessage.setNeedReceipt(true);
                }
                // Read count is reset for every conversation type; the receipt flag is set only
                // for groups.
                textMessage.setReadNum(0);
                textMessage.setSendTime(Long.parseLong(message.getSendTime()));
                callback.onSent(textMessage);
            }

            @Override
            public void onError(Message message, int i) {
                //消息发送失败
                callback.onError(textMessage);
            }
        });
    }

    /**
     * Puts each element as-is, so an empty list gives "[]" and element order is kept.
     */
    public <T> JSONArray toJSONArray(ArrayList<T> list) {
        JSONArray jsonArray = new JSONArray();
        for (T object : list) {
            jsonArray.put(object);
        }
        return jsonArray;
    }

    @Override
    public void sendImageMessage(String targetId, int conversationType, final HImageMessage hImageMessage) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        ImageMessage imageMessage = new ImageMessage();
        String localUri = null;
        try {
            // Sends a thumbnail of the image; if thumbnail creation throws for any reason, the
            // original URI's path is sent instead.
            localUri = Utils.thumbImage(hImageMessage.getLocalUri(), mContext).getPath();
        } catch (Exception e) {
            e.printStackTrace();
            localUri = hImageMessage.getLocalUri().getPath();
        }
        // The push content is the localized picture label rather than any image data.
        imageMessage.setExtraMap(getExtra(targetId, conversationType, HandIM.getString(R.string.him_pic)));
        imageMessage.setLocalPath(localUri);
        HIMClient.getInstance().sendImageMessage(targetId, strType, imageMessage, new MessageSendCallback() {
            @Override
            public void onAttached(Message message) {
                //消息入库
                ImageMessage imageMessage1 = (ImageMessage) message.getMessageContent();
                hImageMessage.setSenderId(message.getFromId());
                hImageMessage.setSendTime(Long.parseLong(message.getSendTime()));
                hImageMessage.setConversationType(conversationType);
                // A non-empty local path becomes the thumb URI; otherwise the remote path is used,
                // so the UI always gets one of the two.
                if (!StringUtils.isEmpty(imageMessage1.getLocalPath())) {
                    hImageMessage.setThumbUri(Uri.parse(imageMessage1.getLocalPath()));
                } else {
                    hImageMessage.setRemoteUri(Uri.parse(imageMessage1.getRemotePath()));
                }
                hImageMessage.setSendStatus(MessageType.SentStatus.SENDING);
                hImageMessage.setMessageId(String.valueOf(message.getLocalId()));
                HandIM.getInstance().onNewMessageReceive(hImageMessage);
            }

            @Override
            public void onSuccess(Message message) {
                //消息发送成功
                ImageMessage imageMessage1 = (ImageMessage) message.getMessageContent();
                hImageMessage.setSendStatus(MessageType.SentStatus.SENT);
                // After upload the remote URI is always set, even though a local thumb may already
                // exist.
                hImageMessage.setRemoteUri(Uri.parse(imageMessage1.getRemotePath()));
                hImageMessage.setUid(message.getUnionId());
                hImageMessage.setSendTime(Long.parseLong(message.getSendTime()));
                if (conversationType == 2) {
                    hImageMessage.setReadNum(0);
                    hImageMessage.setNeedReceipt(true);
                }
                HandIM.getInstance().onNewMessageReceive(hImageMessage);
            }

            @Override
            public void onError(Message message, int i) {
                //消息发送失败
                hImageMessage.setSendStatus(MessageType.SentStatus.FAIL);
                HandIM.getInstance().onNewMessageReceive(hImageMessage);
            }
        });

    }

    @Override
    public void sendVoiceMessage(String targetId, int conversationType, final HVoiceMessage hVoiceMessage) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        VoiceMessage voiceMessage = new VoiceMessage();
        String localPath = hVoiceMessage.getLocalUri().getEncodedPath();
        voiceMessage.setLocalPath(localPath);
        // The duration is carried in the file-length field as a string.
        voiceMessage.setFileLength(String.valueOf(hVoiceMessage.getDuration()));
        File file = new File(localPath);
        // Size and name are filled only when the file exists on disk; a missing file is still
        // handed to HIMClient without them.
        if (file.exists()) {
            voiceMessage.setFileSize(String.valueOf(file.length()));
            voiceMessage.setFileName(file.getName());
        }
        voiceMessage.setExtraMap(getExtra(targetId, conversationType, HandIM.getString(R.string.him_voice)));
        HIMClient.getInstance().sendVoiceMessage(targetId, strType, voiceMessage, new MessageSendCallback() {
            @Override
            public void onAttached(Message message) {
                hVoiceMessage.setSenderId((message.getFromId()));
                hVoiceMessage.setMessageId(String.valueOf(message.getLocalId()));
                hVoiceMessage.setSendStatus(MessageType.SentStatus.SENDING);
                hVoiceMessage.setSendTime(Long.parseLong(message.getSendTime()));
                HandIM.getInstance().onNewMessageReceive(hVoiceMessage);
            }

            @Override
            public void onSuccess(Message message) {
                //消息发送成功
                hVoiceMessage.setSendStatus(MessageType.SentStatus.SENT);
                hVoiceMessage.setUid(message.getUnionId());
                if (conversationType == 2) {
                    hVoiceMessage.setReadNum(0);
                    hVoiceMessage.setNeedReceipt(true);
                }
                hVoiceMessage.setSendTime(Long.parseLong(message.getSendTime()));
                HandIM.getInstance().onNewMessageReceive(hVoiceMessage);
            }

            @Override
            public void onError(Message message, int i) {
                //消息发送失败
                hVoiceMessage.setSendStatus(MessageType.SentStatus.FAIL);
                HandIM.getInstance().onNewMessageReceive(hVoiceMessage);
            }
        });
    }

    @Override
    public void sendFileMessage(String targetId, int conversationType, final HFileMessage message) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        FileMessage fileMessage = new FileMessage();
        fileMessage.setFileName(message.getName());
        fileMessage.setFileSize(String.valueOf(message.getSize()));
        fileMessage.setLocalPath(message.getLocalPath());
        fileMessage.setExtraMap(getExtra(targetId, conversationType, "[" + HandIM.getString(R.string.him_file) + "]"));
        // This Message is built by hand only for the local insert; the remote path uses
        // fileMessage alone.
        Message himMessage = new Message();
        himMessage.setChatType(strType);
        himMessage.setMessageType("1");
        // Message and content type codes are passed exactly as HIMClient expects for this local
        // record.
        himMessage.setContentType("96");
        himMessage.setLocalPath(message.getLocalPath());
        // The send time is the device clock at insert, as a millisecond string.
        himMessage.setSendTime(System.currentTimeMillis() + "");
        himMessage.setMessageContent(fileMessage);
        // Single chats address toId and group chats address groupId; the other field stays unset.
        if ("1".equals(strType)) {
            himMessage.setToId(targetId);
        } else if ("2".equals(strType)) {
            himMessage.setGroupId(targetId);
        }
        // A null URL means the file has not been uploaded yet, so nothing goes over the network on
        // this call.
        if (message.getUrl() == null) {
            saveMsgToLocal(targetId, strType, himMessage, message);
        } else {
            fileMessage.setRemotePath(message.getUrl());
            sendRemoteFileMessage(targetId, strType, fileMessage, message);
        }
    }

    /**
     * Stores the outgoing record and writes its local id back into the H* message. That id is the
     * one sendRemoteFileMessage deletes later. Insert errors are ignored, so the caller gets no
     * callback on failure.
     */
    private void saveMsgToLocal(String targetId, final String chatType, Message himMessage, final HFileMessage message) {
        HIMClient.getInstance().insertOutgoingMessage(himMessage, new Callback<Message>() {
            @Override
            public void onSuccess(int i, Message message1) {
                // Group messages are marked as needing receipts already at insert time.
                if ("2".equals(chatType)) {
                    message.setReadNum(0);
                    message.setNeedReceipt(true);
                }
                message.setMessageId(String.valueOf(message1.getLocalId()));
                HandIM.getInstance().onMessageSaveToLocal(message);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * As soon as the real send is stored locally, the placeholder from saveMsgToLocal is deleted
     * using the id still held in the H* message. On success the message gets the new local id,
     * time and uid, but HandIM is notified only on failure.
     */
    private void sendRemoteFileMessage(String targetId, String chatType, FileMessage fileMessage, final HFileMessage message) {
        HIMClient.getInstance().sendFileMessage(targetId, chatType, fileMessage, new MessageSendCallback() {
            @Override
            public void onAttached(Message message1) {
                // If the H* message never got a numeric id, deleteMessage returns without
                // deleting.
                HIMImpl.this.deleteMessage(message.getMessageId());
            }

            @Override
            public void onSuccess(Message message1) {
                message.setMessageId(String.valueOf(message1.getLocalId()));
                message.setSendTime(Long.parseLong(message1.getSendTime()));
                message.setUid(message1.getUnionId());
            }

            @Override
            public void onError(Message message1, int i) {
                message.setSendStatus(MessageType.SentStatus.FAIL);
                HandIM.getInstance().onNewMessageReceive(message);
            }
        });
    }

    @Override
    public void sendRichMessage(String targetId, int conversationType, final HRichTextMessage richMessage) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        RichTextMessage richTextMessage = new RichTextMessage();
        richTextMessage.setTitle(richMessage.getTitle());
        richTextMessage.setContent(richMessage.getSummary());
        richTextMessage.setImgUrl(richMessage.getCoverUrl());
        richTextMessage.setUrl(richMessage.getMsgUrl());
        // "forward" and "bucketName" are always put, even when null; tenantId is added only when
        // present.
        HashMap<String, String> extraMap = getExtra(targetId, conversationType, "[" + HandIM.getString(R.string.him_link) + "]");
        extraMap.put("forward", richMessage.getForward());
        extraMap.put("bucketName", richMessage.getBucketName());
        if (richMessage.getTenantId() != null) {
            extraMap.put("tenantId", richMessage.getTenantId());
        }
        richTextMessage.setExtraMap(extraMap);
        HIMClient.getInstance().sendRichTextMessage(targetId, strType, richTextMessage, new MessageSendCallback() {
            @Override
            public void onAttached(Message message) {
                //消息入库
                richMessage.setSenderId((message.getFromId()));
                richMessage.setMessageId(String.valueOf(message.getLocalId()));
                richMessage.setSendStatus(MessageType.SentStatus.SENDING);
                richMessage.setSendTime(Long.parseLong(message.getSendTime()));
                HandIM.getInstance().onNewMessageReceive(richMessage);
            }

            @Override
            public void onSuccess(Message message) {
                //消息发送成功
                richMessage.setSendStatus(MessageType.SentStatus.SENT);
                richMessage.setUid(message.getUnionId());
                if (conversationType == 2) {
                    richMessage.setReadNum(0);
                    richMessage.setNeedReceipt(true);
                }
                richMessage.setSendTime(Long.parseLong(message.getSendTime()));
                HandIM.getInstance().onNewMessageReceive(richMessage);
            }

            @Override
            public void onError(Message message, int i) {
                //消息发送失败
                richMessage.setSendStatus(MessageType.SentStatus.FAIL);
                HandIM.getInstance().onNewMessageReceive(richMessage);
            }
        });
    }

    @Override
    public void sendMultiMessage(String targetId, int conversationType, final HMultiMessage multiMessage) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        MergeForwardMessage mergeForwardMessage = new MergeForwardMessage();
        mergeForwardMessage.setTitle(multiMessage.getTitle());
        mergeForwardMessage.setMsgList(multiMessage.getMsgList());
        mergeForwardMessage.setExtraMap(getExtra(targetId, conversationType, "[" + HandIM.getString(R.string.base_conversation_history) + "]"));
        HIMClient.getInstance().sendMergeForwardMessage(targetId, strType, mergeForwardMessage, new MessageSendCallback() {
            @Override
            public void onAttached(Message message) {
                //消息入库
                multiMessage.setSenderId((message.getFromId()));
                multiMessage.setMessageId(String.valueOf(message.getLocalId()));
                multiMessage.setSendStatus(MessageType.SentStatus.SENDING);
                multiMessage.setSendTime(Long.parseLong(message.getSendTime()));
                HandIM.getInstance().onNewMessageReceive(multiMessage);
            }

            @Override
            public void onSuccess(Message message) {
                //消息发送成功
                multiMessage.setSendStatus(MessageType.SentStatus.SENT);
                multiMessage.setUid(message.getUnionId());
                if (conversationType == 2) {
                    multiMessage.setReadNum(0);
                    multiMessage.setNeedReceipt(true);
                }
                multiMessage.setSendTime(Long.parseLong(message.getSendTime()));
                HandIM.getInstance().onNewMessageReceive(multiMessage);
            }

            @Override
            public void onError(Message message, int i) {
                //消息发送失败
                multiMessage.setSendStatus(MessageType.SentStatus.FAIL);
                HandIM.getInstance().onNewMessageReceive(multiMessage);
            }
        });
    }

    /**
     * 加载某个聊天的历史数据
     *
     * @param conversationType 单聊或者群聊
     * @param targetId         目标id
     * @param startMessageId   开始加载的message的id
     */
    @Override
    public void getHistoryMessages(int conversationType, String targetId, String startMessageId, int limit, final ResultCallback<List<MessageType>> callback) {
        // startMessageId must be a decimal string, because it is parsed as a long.
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        HIMClient.getInstance().queryHistoryMessage(targetId, strType, Long.parseLong(startMessageId), limit, new Callback<List<Message>>() {
            @Override
            public void onSuccess(int i, List<Message> himMessages) {
                // Messages are converted with mUserId so each one can be judged against the
                // connected account. The list is then reversed from HIMClient's order, and the
                // success code is always 1.
                List<MessageType> hMessages = Utils.himMessages2HMessages(himMessages, mUserId);
                Collections.reverse(hMessages);
                callback.onSuccess(1, hMessages);
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
    }

    @Override
    public void getImgHistoryMessages(int conversationType, String targetId, String startMessageId, int limit, int direction, final ResultCallback<List<MessageType>> callback) {
        String strType;
        // Passed as the content-type argument of the typed query.
        String imgStrType = "1";
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        // FRONT maps to Direction.Before; any other value maps to Direction.AFTER.
        int dic = direction == HistoryDirection.FRONT ? Direction.Before : Direction.AFTER;
        HIMClient.getInstance().queryHistoryMessageByType(targetId, "1", strType, imgStrType, Long.parseLong(startMessageId), dic, limit, new Callback<List<Message>>() {
            @Override
            public void onSuccess(int code, List<Message> imgList) {
                // A null result is returned as an empty list, so callers never get null on
                // success.
                if (imgList != null) {
                    List<MessageType> imgMessageList = Utils.himMessages2HMessages(imgList, mUserId);
                    callback.onSuccess(1, imgMessageList);
                } else {
                    callback.onSuccess(1, new ArrayList<MessageType>());
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // Failures always report code -1; HIMClient's own code is dropped.
                callback.onError(-1, errMsg);
            }
        });
    }

    @Override
    public void sendReadReceiptMessage(int conversationType, String targetId, long sendTime, String messageUid) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        HIMClient.getInstance().getMessageByLocalId(Long.parseLong(messageUid), new Callback<Message>() {
            @Override
            public void onSuccess(int i, Message message) {
                ReadReceiptMessage receiptMessage = new ReadReceiptMessage();
                receiptMessage.setRelMessageId(message.getUnionId());
                // All outcomes of the receipt send and the lookup are ignored, so failures are
                // silent.
                HIMClient.getInstance().sendReadReceiptMessage(targetId, strType, receiptMessage, new MessageSendCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, int i) {
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
            }
        });

    }

    @Override
    public void sendGroupReceiptMessage(String targetId, ArrayList<MessageType> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        ReadReceiptMessage receiptMessage = new ReadReceiptMessage();
        String messageUid = messages.get(messages.size() - 1).getUid();
        if (messageUid == null) {
            return;
        }
        // The receipt is recorded locally before it is sent, and with a null callback, so a failed
        // send leaves the local mark in place.
        HIMClient.getInstance().setGroupReceiveMessageReceipt(targetId, messageUid, null);
        receiptMessage.setRelMessageId(messages.get(messages.size() - 1).getUid());
        // The chat type is always "2" here, whatever the target is.
        HIMClient.getInstance().sendReadReceiptMessage(targetId, "2", receiptMessage, new MessageSendCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onError(Message message, int i) {
            }

            @Override
            public void onSuccess(Message message) {
            }
        });
    }

    /**
     * 删除一条消息
     */
    @Override
    public void deleteMessage(String messageId) {
        if (!com.zennomex.baselibrary.utils.Utils.isInteger(messageId)) {
            return;
        }
        long localId = Long.parseLong(messageId);
        // The delete result is not observed.
        HIMClient.getInstance().deleteMessage(localId, null);
    }

    @Override
    public void setConversationNotificationStatus(int conversationType, String targetId, boolean disturb) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        // The disturb flag is passed straight through to HIMClient.
        HIMClient.getInstance().setChatDND(targetId, strType, disturb);
    }

    /**
     * 判断聊天是否免打扰
     */
    @Override
    public void getConversationNotificationStatus(int conversationType, String targetId, final ResultCallback<Boolean> callback) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        // The code and value from HIMClient are forwarded unchanged.
        HIMClient.getInstance().isChatNotDisturb(targetId, strType, new Callback<Boolean>() {
            @Override
            public void onSuccess(int i, Boolean aBoolean) {
                callback.onSuccess(i, aBoolean);
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
    }

    @Override
    public void getGroupMsgReadList(String groupId, MessageType messages, final ResultCallback<ArrayList<String>> callback) {
        HIMClient.getInstance().getGroupMsgReadList(messages.getUid(), new Callback<List<String>>() {
            @Override
            public void onSuccess(int i, List<String> receiverIds) {
                // The result is copied into a new ArrayList to match the callback type; a null
                // list from HIMClient would throw here.
                callback.onSuccess(1, new ArrayList<>(receiverIds));
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(-1, s);
            }
        });
    }

    /**
     * 撤回消息
     */
    @Override
    public void recallMessage(String targetId, int conversationType, final MessageType messageType) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        RecallMessage recallMessage = new RecallMessage();
        recallMessage.setRelMessageId(messageType.getUid());
        final HRecallNtfMessage hRecallNtfMessage = new HRecallNtfMessage();
        hRecallNtfMessage.setMessageId(messageType.getMessageId());
        HIMClient.getInstance().sendRecallMessage(targetId, strType, recallMessage, new MessageSendCallback() {
            @Override
            public void onAttached(Message message) {

            }

            // On success the sender and send time of the recall message become the operator and
            // recall time before HandIM is told.
            @Override
            public void onSuccess(Message message) {
                hRecallNtfMessage.setSuccess(true);
                hRecallNtfMessage.setOperatorId(message.getFromId());
                hRecallNtfMessage.setRecallTime(Long.parseLong(message.getSendTime()));
                HandIM.getInstance().onRecallMessage(hRecallNtfMessage);
            }

            @Override
            public void onError(Message message, int i) {
                // On failure only the flag is set; HandIM is not notified.
                hRecallNtfMessage.setSuccess(false);
            }
        });
    }

    /**
     * 删除某个聊天
     */
    @Override
    public void removeConversation(int conversationType, String targetId) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        // Removal runs with a null callback, so the outcome is not observed.
        HIMClient.getInstance().removeChat(targetId, strType, null);
    }

    /**
     * 清除某个聊天的未读数
     */
    @Override
    public void clearUnreadNum(String targetId, int conversationType) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        // Both outcomes run the same refresh, so the UI is refreshed even when clearing fails.
        HIMClient.getInstance().clearChatUnReadNum(targetId, strType, new Callback<String>() {
            @Override
            public void onError(int errCode, String errMsg) {
                onClearReadStatus();
            }

            @Override
            public void onSuccess(int code, String result) {
                onClearReadStatus();
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread without one. After
     * 100 ms it calls onNewMessageReceive with null instead of a message.
     */
    private void onClearReadStatus() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HandIM.getInstance().onNewMessageReceive(null);
            }
        }, 100);
    }

    @Override
    public void getConversationList(final ResultCallback<List<ConversationInfo>> callback) {
        HIMClient.getInstance().getChatList(new Callback<List<Chat>>() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onSuccess(int i, List<Chat> chats) {
                if (chats != null) {
                    List<ConversationInfo> hConversations = Utils.himConversations2HConversations(chats);
                    callback.onSuccess(1, hConversations);
                } else {
                    callback.onError(1, "no");
                }
            }
        });
    }

    @Override
    public void connect(final Object connectInfo, final ResultCallback<String> callback) {
        // When already connected, success is reported at once, and neither mUserId nor the
        // listener is touched.
        if (isConnected()) {
            callback.onSuccess(1, "success");
            return;
        }
        // connectInfo must be a ConnectInfo, or the cast throws ClassCastException.
        ConnectInfo info = (ConnectInfo) connectInfo;
        mUserId = info.getAccount();
        if (StringUtils.isEmpty(info.getAppToken())) {
            callback.onError(-1, "token is null");
            return;
        }
        HIMClient.getInstance().connect(info.getAccount(), info.getAppToken(), new Callback<String>() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
                // The listener is registered after a failed connect too, but only after the
                // caller's callback has run.
                HIMClient.getInstance().setOnMessageReceiveListener(himMsgReceiveListener);
            }

            @Override
            public void onSuccess(int i, String s) {
                callback.onSuccess(1, "success");
                HIMClient.getInstance().setOnMessageReceiveListener(himMsgReceiveListener);
            }
        });
    }

    @Override
    public void setVoiceMessageListened(HVoiceMessage hVoiceMessage) {
        // The message id is parsed as a local id, so it must be a decimal string.
        HIMClient.getInstance().setVoiceMessageListened(Long.parseLong(hVoiceMessage.getMessageId()), null);
    }

    @Override
    public void getConversationUnReadNum(String targetId, int conversationType, final ResultCallback<Integer> callback) {
        String strType;
        if (conversationType == 1) {
            strType = "1";
        } else {
            strType = "2";
        }
        // Successful counts are forwarded with the code normalized to 1.
        HIMClient.getInstance().getChatUnReadNum(targetId, strType, new Callback<Integer>() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onSuccess(int i, Integer integer) {
                callback.onSuccess(1, integer);
            }
        });
    }

    @Override
    public void updateFileLocalPath(String messageId, String filePath) {
        // The path update result is ignored, and a non-numeric messageId throws before the call is
        // made.
        HIMClient.getInstance().updateMessageLocalPath(Long.parseLong(messageId), filePath, new Callback<String>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(int i, String s) {
            }
        });
    }

    @Override
    public void logout() {
        // Disconnecting does not clear mUserId or unregister the listener.
        HIMClient.getInstance().disconnect();
    }

    @Override
    public boolean isConnected() {
        return HIMClient.getInstance().isConnected();
    }

    @Override
    public void clearThumpCache() {

    }

}
