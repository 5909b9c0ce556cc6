/*
 * Declares the RxJava data-access operations on stored IM message rows: lookup by union id or
 * local id, paged and type-filtered history queries, insert and delete, and updates that mark
 * messages recalled, read, receipted or listened. Single methods emit one result, while Maybe
 * methods may complete without a value.
 */
package com.zennomex.himlib.db.dao;

import com.zennomex.himlib.db.entities.TIMMessage;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Message Dao
 */
public interface TIMMessageDao {

    Single<TIMMessage> getLastMessage();

    Single<TIMMessage> getMessage(String unionId);

    Single<List<TIMMessage>> getMessages(long localId);

    Single<List<TIMMessage>> getMessages(String[] unionIds);

    Single<List<TIMMessage>> getMsgsNeedQueryReadNum(String groupId, String targetId, String ownerId, String chatType);

    /**
     * Pages by page number; the overload below pages by local id and row limit instead.
     */
    Single<List<TIMMessage>> queryHistoryMessage(String targetId, String chatType, String ownerId, int page);

    /**
     * Narrows history by both messageType and contentType, taking up to limit rows relative to the
     * given local id; the Before variant takes the same parameters.
     */
    Single<List<TIMMessage>> queryHistoryMessageByTypeAfter(String targetId, String chatType, String ownerId, String messageType, String contentType, long localId, int limit);

    Single<List<TIMMessage>> queryHistoryMessageByTypeBefore(String targetId, String chatType, String ownerId, String messageType, String contentType, long localId, int limit);

    Single<List<TIMMessage>> queryHistoryMessage(String targetId, String chatType, String ownerId, long localId, int limit);

    Maybe<Long> insertMessage(TIMMessage message);

    Single<List<Long>> insertMessages(TIMMessage... timMessages);

    Maybe<Integer> deleteMessage(TIMMessage timMessage);

    Single<Integer> updateMessage(TIMMessage timMessage);

    Single<Integer> recallMessage(String messageType, String ownerId, String targetId, String unionId);

    Single<Integer> recallMessages(String messageType, String[] unionId, String targetId);

    Single<Integer> setPrivateMsgRead(String ownerId, String targetId, long localId);

    Single<Integer> setGroupSendMsgRead(String ownerId, String targetId, int readNum);

    Single<Integer> setGroupReceiveMsgReceipt(String ownerId, String targetId, String unionId);

    /**
     * Deprecated; the overload above takes a single union id.
     */
    @Deprecated
    Single<Integer> setGroupReceiveMsgReceipt(String ownerId, String targetId, String[] unionIds);

    Single<Integer> setVoiceMessageListened(String ownerId, long localId);
}
