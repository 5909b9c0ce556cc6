/*
 * Declares the RxJava data-access operations on stored chat rows, each addressed by owner id, chat
 * id and chat type: single and multiple lookups, insertion, update, do-not-disturb change and
 * removal.
 */
package com.zennomex.himlib.db.dao;

import com.zennomex.himlib.db.entities.TChat;
import com.zennomex.himlib.message.Chat;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface TChatDao {

    Single<TChat> getChat(String ownerId, String chatId, String chatType);

    Single<List<TChat>> queryChat(String ownerId, String chatId, String chatType);

    /**
     * Only this lookup yields Chat objects rather than TChat rows.
     */
    Single<List<Chat>> getChatList(String ownerId);

    Single<List<TChat>> getChatList(String ownerId, String[] chatIds);

    Maybe<Long> insertChat(TChat tChat);

    Single<List<Long>> insertChats(TChat[] chats);

    Maybe<Integer> updateChat(TChat tChat);

    Single<Integer> setChatDND(String ownerId, String chatId, String chatType, String dnd);

    Single<Integer> removeChat(String ownerId, String chatId, String chatType);
}
