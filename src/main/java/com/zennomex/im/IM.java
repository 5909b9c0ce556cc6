package com.zennomex.im;

import android.content.Context;

import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the underlying messaging SDK; chatType and conversationType are the same int code
 * across methods.
 */
public interface IM {

    /**
     * 初始化HandIM
     *
     * @param context 上下文
     * @param config  通讯sdk的初始化参数
     */
    void init(Context context, Object config);

    /**
     * 判断与IM通讯sdk 是否连接
     *
     * @return HandIM是否当前可用
     */
    boolean isConnected();

    /**
     * 通讯sdk的清理缓存
     */
    void clearThumpCache();

    /**
     * 传入连接参数到HandIM服务器进行连接。
     *
     * @param config   HandIM的连接参数
     * @param callback HandIM连接结果的回调
     */
    void connect(Object config, ResultCallback<String> callback);

    /**
     * 注销并清除所有缓存
     */
    void logout();

    /**
     * 退出并断开连接，断开后推送依然可以收到。
     */
    default void cleanIM() {
    }

    /**
     * 发送文本消息。
     *
     * @param targetId  目标id
     * @param chatType  聊天类型
     * @param data      消息实体
     * @param callback  回调
     */
    void sendTextMessage(String targetId, int chatType, HTextMessage data, MessageCallback callback);

    /**
     * 发送图片消息。
     *
     * @param targetId  目标id
     * @param chatType  聊天类型
     * @param data      消息实体
     */
    void sendImageMessage(String targetId, int chatType, HImageMessage data);

    /**
     * 发送语音消息。
     *
     * @param targetId  目标id
     * @param chatType  聊天类型
     * @param data      消息实体
     */
    void sendVoiceMessage(String targetId, int chatType, HVoiceMessage data);

    /**
     * 发送图文消息。
     * 描述：由多个文本和图片混合组成的自定义消息。
     *
     * @param targetId 目标id
     * @param chatType 聊天类型
     * @param data     消息实体
     */
    void sendMultiMessage(String targetId, int chatType, HMultiMessage data);

    /**
     * 发送文件消息。
     *
     * @param targetId         目标id
     * @param conversationType 聊天类型
     * @param hFileMessage     消息实体
     */
    void sendFileMessage(String targetId, int conversationType, HFileMessage hFileMessage);

    /**
     * 发送富文本消息。
     *
     * @param targetId 目标id
     * @param chatType 聊天类型
     * @param data     消息实体
     */
    void sendRichMessage(String targetId, int chatType, HRichTextMessage data);

    /**
     * 该方法用于获取自己归属的所有会话。
     *
     * @param callback 返回会话列表。<p>
     *                 类型为 {@link List}会话的列表。
     */
    void getConversationList(ResultCallback<List<ConversationInfo>> callback);

    /**
     * 根据会话类型，获取单个会话未读数目。
     *
     * @param targetId 会话id。
     * @param chatType 会话类型。
     * @param callback 获取到当前会话类型的未读数目的回调。
     */
    void getConversationUnReadNum(String targetId, int chatType,
                                  ResultCallback<Integer> callback);

    /**
     * 将此会话移除会话列表。
     *
     * @param chatType 会话类型。
     * @param targetId 会话id。
     */
    void removeConversation(int chatType, String targetId);

    /**
     * 根据消息id，删除数据库中的一条数据
     *
     * @param messageId 消息id。
     */
    void deleteMessage(String messageId);

    /**
     * 设置会话免打扰模式是否开启
     *
     * @param chatType 会话类型。
     * @param targetId 会话id。
     * @param isBlock  开启标志。
     */
    void setConversationNotificationStatus(int chatType, String targetId, boolean isBlock);

    /**
     * 获取会话的免打扰状态。
     *
     * @param chatType  会话类型。
     * @param tarGetId  会话id。
     * @param callback  回调
     */
    void getConversationNotificationStatus(int chatType, String tarGetId, ResultCallback<Boolean> callback);

    /**
     * 获取会话的消息记录。
     *
     * @param chatType  会话类型。
     * @param targetId  会话id。
     * @param lastMsgId 最后一条消息id。
     * @param pageSize  每页条数
     * @param callback  回调
     */
    void getHistoryMessages(int chatType, String targetId, String lastMsgId, int pageSize,
                            ResultCallback<List<MessageType>> callback);

    /**
     * 图片页面的消息记录。
     *
     * @param chatType   会话类型。
     * @param targetId   会话id。
     * @param lastMsgId  最后一条消息id。
     * @param pageSize   每页条数
     * @param objectName 消息类型
     * @param callback   回调
     */
    void getImgHistoryMessages(int chatType, String targetId, String lastMsgId, int pageSize, int objectName,
                               ResultCallback<List<MessageType>> callback);

    /**
     * 撤回消息
     *
     * @param messageId   消息ID
     * @param chatType    聊天类型
     * @param messageType 消息实体
     */
    void recallMessage(String messageId, int chatType, MessageType messageType);

    /**
     * Resets the unread count of one conversation, the counterpart of getConversationUnReadNum.
     */
    void clearUnreadNum(String targetId, int chatType);

    /**
     * 发送消息已读回执
     *
     * @param chatType  聊天类型
     * @param targetId  目标id
     * @param timestamp 时间戳
     * @param messageId 消息id
     */
    void sendReadReceiptMessage(int chatType, String targetId, long timestamp, String messageId);

    /**
     * 获取群组消息的已读列表
     *
     * @param targetId    目标ID
     * @param messageType 消息实体
     * @param callback    回调
     */
    void getGroupMsgReadList(String targetId, MessageType messageType, ResultCallback<ArrayList<String>> callback);

    /**
     * 发送群组回执
     *
     * @param targetId         目标id
     * @param receiptResponses 回执的消息
     */
    void sendGroupReceiptMessage(String targetId, ArrayList<MessageType> receiptResponses);

    /**
     * 更新文件本地路径
     *
     * @param messageId 消息id
     * @param fileUrl   文件路径
     */
    void updateFileLocalPath(String messageId, String fileUrl);

    /**
     * 设置语音消息听过标志
     *
     * @param messageType 语音消息
     */
    void setVoiceMessageListened(HVoiceMessage messageType);
}
