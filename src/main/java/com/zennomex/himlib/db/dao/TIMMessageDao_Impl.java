/*
 * Stores and reads chat messages in the SQLite table t_im_message through Room, and wraps every
 * operation in an RxJava Maybe or Single, so no SQL runs until something subscribes. Whole-row
 * writes (insert, delete and update of a TIMMessage keyed by localId) go through entity adapters
 * built once in the constructor. Targeted changes go through shared precompiled UPDATE statements
 * that set readNum or blank recalled messages, each executed inside its own transaction. Read
 * methods bind their arguments when they are called, then map each cursor row field by field into
 * a new TIMMessage when subscribed. Methods that take arrays build their IN lists with one
 * placeholder per element.
 */
package com.zennomex.himlib.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennomex.himlib.db.entities.TIMMessage;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements TIMMessageDao over one RoomDatabase. All adapters and shared statements are created
 * once in the constructor and reused by every call, so the instance holds no per-call state beyond
 * those pooled statements.
 */
public final class TIMMessageDao_Impl implements TIMMessageDao {
  /**
   * Database handle that every method uses for transactions, compiled statements and cursor
   * queries.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eighteen columns of a TIMMessage for an INSERT OR REPLACE. Both the single insert
   * and the batch insert use it.
   */
  private final EntityInsertionAdapter<TIMMessage> __insertionAdapterOfTIMMessage;

  /**
   * Deletes by localId alone; every other field of the passed message is ignored when choosing the
   * row.
   */
  private final EntityDeletionOrUpdateAdapter<TIMMessage> __deletionAdapterOfTIMMessage;

  /**
   * Rewrites every column of the row whose localId equals the message's localId.
   */
  private final EntityDeletionOrUpdateAdapter<TIMMessage> __updateAdapterOfTIMMessage;

  /**
   * Shared statement: acquire hands out the one compiled UPDATE when it is free, and release must
   * follow each use so the next caller can reuse it instead of compiling a new copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPrivateMsgRead;

  /**
   * Shared statement for the group readNum update; it binds the same readNum value in two places.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetGroupSendMsgRead;

  /**
   * Shared statement for marking received group messages up to one unionId; ownerId fills two of
   * its slots.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetGroupReceiveMsgReceipt;

  /**
   * Shared statement that sets readNum on a single row chosen by owner and localId.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetVoiceMessageListened;

  /**
   * Shared statement that blanks the content of matching messages and rewrites their messageType.
   */
  private final SharedSQLiteStatement __preparedStmtOfRecallMessage;

  /**
   * Builds every adapter and shared statement against the same database, so they all join whatever
   * transaction a method has opened on __db.
   */
  public TIMMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that collides on a unique constraint is deleted and the new
    // row written in its place, instead of the insert failing with a constraint error.
    this.__insertionAdapterOfTIMMessage = new EntityInsertionAdapter<TIMMessage>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes the placeholder numbers used in bind below. Adding or
        // reordering a column means changing this text and the indexes together.
        return "INSERT OR REPLACE INTO `t_im_message` (`localId`,`unionId`,`targetId`,`fromId`,`ownerId`,`chatType`,`messageType`,`contentType`,`content`,`sendTime`,`readNum`,`localPath`,`atList`,`extra1`,`extra2`,`extra3`,`extra4`,`extra5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TIMMessage value) {
        // A null localId is bound as SQL NULL. Every text field follows the same pattern: null
        // binds NULL, otherwise the string.
        if (value.localId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.localId);
        }
        if (value.unionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.unionId);
        }
        if (value.targetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.targetId);
        }
        if (value.fromId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fromId);
        }
        if (value.ownerId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ownerId);
        }
        if (value.chatType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.chatType);
        }
        if (value.messageType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.messageType);
        }
        if (value.contentType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.contentType);
        }
        if (value.content == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.content);
        }
        if (value.sendTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sendTime);
        }
        // readNum is bound directly as an integer with no null branch, unlike every other column
        // in this binder.
        stmt.bindLong(11, value.readNum);
        if (value.localPath == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.localPath);
        }
        if (value.atList == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.atList);
        }
        if (value.extra1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.extra1);
        }
        if (value.extra2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.extra2);
        }
        if (value.extra3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.extra3);
        }
        if (value.extra4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.extra4);
        }
        if (value.extra5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.extra5);
        }
      }
    };
    // Only the key column is bound. The count this adapter reports is the number of rows SQLite
    // deleted.
    this.__deletionAdapterOfTIMMessage = new EntityDeletionOrUpdateAdapter<TIMMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_im_message` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TIMMessage value) {
        // A null localId binds NULL, and `localId = NULL` is never true in SQL, so deleting such a
        // message removes nothing and reports 0.
        if (value.localId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.localId);
        }
      }
    };
    // UPDATE OR REPLACE: if the new values clash with a unique constraint held by another row,
    // that other row is removed so this update can complete.
    this.__updateAdapterOfTIMMessage = new EntityDeletionOrUpdateAdapter<TIMMessage>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 18 are the new values and 19 is the WHERE key, so the statement needs
        // nineteen bindings per message.
        return "UPDATE OR REPLACE `t_im_message` SET `localId` = ?,`unionId` = ?,`targetId` = ?,`fromId` = ?,`ownerId` = ?,`chatType` = ?,`messageType` = ?,`contentType` = ?,`content` = ?,`sendTime` = ?,`readNum` = ?,`localPath` = ?,`atList` = ?,`extra1` = ?,`extra2` = ?,`extra3` = ?,`extra4` = ?,`extra5` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TIMMessage value) {
        // Slots 1 to 18 repeat the insert adapter's order exactly; a mismatch here would silently
        // write values into the wrong columns.
        if (value.localId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.localId);
        }
        if (value.unionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.unionId);
        }
        if (value.targetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.targetId);
        }
        if (value.fromId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fromId);
        }
        if (value.ownerId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ownerId);
        }
        if (value.chatType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.chatType);
        }
        if (value.messageType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.messageType);
        }
        if (value.contentType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.contentType);
        }
        if (value.content == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.content);
        }
        if (value.sendTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sendTime);
        }
        // Same unconditional integer binding for readNum as in the insert adapter.
        stmt.bindLong(11, value.readNum);
        if (value.localPath == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.localPath);
        }
        if (value.atList == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.atList);
        }
        if (value.extra1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.extra1);
        }
        if (value.extra2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.extra2);
        }
        if (value.extra3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.extra3);
        }
        if (value.extra4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.extra4);
        }
        if (value.extra5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.extra5);
        }
        // Slot 19 is the WHERE key. It reuses localId, so the row is found by the same id it is
        // rewritten with, and an update never moves a message to another key.
        if (value.localId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.localId);
        }
      }
    };
    // Marks one-to-one messages (chat type '1') as read. Every row of that owner and target whose
    // localId is at or below the given one gets readNum 1, so one call covers the whole earlier
    // history, e.g. localId 40 marks 40, 39, 12 and so on.
    this.__preparedStmtOfSetPrivateMsgRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE t_im_message SET readNum = 1 WHERE ownerId == ? AND chatType == '1' AND targetId == ? AND localId <= ?";
        return _query;
      }
    };
    // The correlated subquery reads the row's own current readNum, so the condition acts as
    // readNum <= ?. With the same value bound to both placeholders, readNum only rises: rows at 2
    // and 5, called with 3, become 3 and stay 5.
    this.__preparedStmtOfSetGroupSendMsgRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE t_im_message SET readNum = ? WHERE ownerId == ? AND chatType == '2' AND unionId == ? AND (SELECT t.readNum FROM t_im_message t WHERE t.localId = t_im_message.localId) <= ?";
        return _query;
      }
    };
    // For chat type '2' rows of one target, skips rows whose fromId equals the owner and sets
    // readNum 1 on those whose unionId is at or below the given one. The comparison uses SQLite's
    // ordering for the stored value's type.
    this.__preparedStmtOfSetGroupReceiveMsgReceipt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE t_im_message SET readNum = 1  WHERE ownerId == ? AND chatType == '2' AND targetId == ? AND fromId != ? AND unionId <= ?";
        return _query;
      }
    };
    // Uses the readNum column as a marker: the single row matching owner and localId gets readNum
    // 1.
    this.__preparedStmtOfSetVoiceMessageListened = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE t_im_message SET readNum = 1 WHERE ownerId == ? AND localId == ?";
        return _query;
      }
    };
    // Keeps the row but empties its content text and overwrites messageType, for every row
    // matching owner, target and unionId.
    this.__preparedStmtOfRecallMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE t_im_message SET content = '' , messageType = ? WHERE ownerId = ? AND targetId = ? AND unionId = ?";
        return _query;
      }
    };
  }

  /**
   * Nothing runs until subscription. The insert executes inside a transaction, so if it throws,
   * setTransactionSuccessful is skipped and endTransaction rolls it back.
   */
  @Override
  public Maybe<Long> insertMessage(final TIMMessage message) {
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Emits the row id SQLite assigned to the written row. Because the value is a primitive
          // long, a successful run always emits a value rather than completing empty.
          long _result = __insertionAdapterOfTIMMessage.insertAndReturnId(message);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Inserts all given messages in one transaction, so if any insert throws, none of the rows stay
   * written.
   */
  @Override
  public Single<List<Long>> insertMessages(final TIMMessage... messages) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The list holds one row id per message, in argument order. An empty varargs array
          // yields an empty list.
          List<Long> _result = __insertionAdapterOfTIMMessage.insertAndReturnIdsList(messages);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits the number of rows removed, which is 0 when no row has that localId.
   */
  @Override
  public Maybe<Integer> deleteMessage(final TIMMessage message) {
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handle executes the delete for this one message and returns the rows affected. The sum
          // pattern would also count several entities, but here it counts only one.
          _total +=__deletionAdapterOfTIMMessage.handle(message);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits 1 when a row with the message's localId was rewritten and 0 when none matched; it never
   * inserts a missing row.
   */
  @Override
  public Single<Integer> updateMessage(final TIMMessage timMessage) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handle binds the nineteen values and executes the UPDATE, returning how many rows
          // changed.
          _total +=__updateAdapterOfTIMMessage.handle(timMessage);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Arguments are bound at subscription, not at call time, because acquire happens inside the
   * callable. A null ownerId or chatId binds NULL, which `==` never matches, so the update affects
   * 0 rows.
   */
  @Override
  public Single<Integer> setPrivateMsgRead(final String ownerId, final String chatId,
      final long localId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Taking the shared statement here means two concurrent subscriptions do not share
        // bindings: the second receives a fresh compiled copy while the first holds this one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetPrivateMsgRead.acquire();
        int _argIndex = 1;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        _argIndex = 3;
        // localId is bound as the upper bound of the `localId <= ?` range.
        _stmt.bindLong(_argIndex, localId);
        // The transaction starts after binding. The finally block ends it and only then releases
        // the statement, so the shared statement is returned even when executeUpdateDelete throws.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows matched by the WHERE clause, which is
          // what the Single emits.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetPrivateMsgRead.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets readNum to the given value on the owner's group rows with that unionId. Emits the count
   * changed, which is 0 when the stored readNum already exceeds the given value.
   */
  @Override
  public Single<Integer> setGroupSendMsgRead(final String ownerId, final String unionId,
      final int readNum) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupSendMsgRead.acquire();
        int _argIndex = 1;
        // Slot 1 is the new readNum value in the SET clause.
        _stmt.bindLong(_argIndex, readNum);
        _argIndex = 2;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 3;
        if (unionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, unionId);
        }
        _argIndex = 4;
        // Slot 4 binds readNum again as the upper bound of the subquery comparison; both slots
        // must hold the same value for readNum to only increase.
        _stmt.bindLong(_argIndex, readNum);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetGroupSendMsgRead.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits how many received group messages were marked. A null chatId or unionId makes it 0, since
   * comparisons with NULL never hold.
   */
  @Override
  public Single<Integer> setGroupReceiveMsgReceipt(final String ownerId, final String chatId,
      final String unionId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is acquired before binding and released in the finally block below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupReceiveMsgReceipt.acquire();
        int _argIndex = 1;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        _argIndex = 3;
        // Slot 3 is the `fromId !=` condition. Binding ownerId here excludes the owner's own sent
        // messages.
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 4;
        if (unionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Slot 4 is the unionId upper bound; rows whose unionId sorts after it are left
          // unchanged.
          _stmt.bindString(_argIndex, unionId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetGroupReceiveMsgReceipt.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits 1 when the row exists for that owner and 0 otherwise. Calling it again on a row that is
   * already marked still emits 1, because SQLite counts matched rows, not only changed values.
   */
  @Override
  public Single<Integer> setVoiceMessageListened(final String ownerId, final long localMsgId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetVoiceMessageListened.acquire();
        int _argIndex = 1;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 2;
        // localMsgId is bound as an integer key, so it matches localId exactly.
        _stmt.bindLong(_argIndex, localMsgId);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetVoiceMessageListened.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits the number of rows blanked. Matching needs owner, target and unionId all equal, so any
   * null argument among them yields 0.
   */
  @Override
  public Single<Integer> recallMessage(final String ownerId, final String chatId,
      final String unionId, final String messageType) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Binding order differs from the parameter order: messageType takes slot 1 because the SET
        // clause comes before the WHERE clause, and owner, chat and unionId fill slots 2 to 4.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRecallMessage.acquire();
        int _argIndex = 1;
        if (messageType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageType);
        }
        _argIndex = 2;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 3;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        _argIndex = 4;
        if (unionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, unionId);
        }
        __db.beginTransaction();
        try {
          // Both the content and the messageType change in the same statement, so a reader never
          // sees one changed without the other.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfRecallMessage.release(_stmt);
        }
      }
    });
  }

  /**
   * Binds localId immediately, so the returned Single reruns the same query with the same argument
   * on each subscription. Nothing matching yields an empty list, not an error.
   */
  @Override
  public Single<List<TIMMessage>> getMessages(final long localId) {
    final String _sql = "SELECT * FROM t_im_message WHERE localId == ?";
    // Acquires a pooled query object sized for one argument. It goes back to the pool only in
    // finalize below, once the callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    return RxRoom.createSingle(new Callable<List<TIMMessage>>() {
      @Override
      public List<TIMMessage> call() throws Exception {
        // Runs on the subscribing thread with no cancellation signal, so the read cannot be
        // stopped midway.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once per run. A missing column throws
          // IllegalArgumentException instead of reading the wrong position.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          // getCount presizes the list to the number of matching rows.
          final List<TIMMessage> _result = new ArrayList<TIMMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TIMMessage _item;
            _item = new TIMMessage();
            // localId is the only nullable number, so isNull is checked first; getLong alone would
            // turn NULL into 0.
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _item.localId = null;
            } else {
              _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            // getString returns null for SQL NULL, so the text fields need no separate check.
            _item.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _item.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.fromId = _cursor.getString(_cursorIndexOfFromId);
            _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item.chatType = _cursor.getString(_cursorIndexOfChatType);
            _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _item.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item.content = _cursor.getString(_cursorIndexOfContent);
            _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            // getInt yields 0 when readNum is NULL.
            _item.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.atList = _cursor.getString(_cursorIndexOfAtList);
            _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if the mapping throws.
          _cursor.close();
        }
      }

      // Returns the pooled query object when the callable is collected. Until then, every
      // subscription reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Example: unionIds {"a","b","c"} builds `... unionId in (?,?,?)` with an argument count of 3,
   * then binds a, b and c to slots 1, 2 and 3. A null array throws NullPointerException at call
   * time, before any Single exists.
   */
  @Override
  public Single<List<TIMMessage>> getMessages(final String[] unionIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM t_im_message WHERE unionId in (");
    final int _inputSize = unionIds.length;
    // Appends one comma-separated placeholder per element, so the placeholder count always equals
    // the array length.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pool object is sized to exactly _argCount slots; binding beyond that count would fail.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The SQL and bindings are fixed here at call time, so later changes to the array do not
    // affect what the Single queries.
    for (String _item : unionIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Advances once per element so slot numbers stay aligned with placeholders. A null element
      // binds NULL and can never match.
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<TIMMessage>>() {
      @Override
      public List<TIMMessage> call() throws Exception {
        // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
        // Duplicate unionIds in the array do not duplicate rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          // One TIMMessage is created per row, with the same per-column mapping as the
          // single-localId query.
          final List<TIMMessage> _result = new ArrayList<TIMMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TIMMessage _item_1;
            _item_1 = new TIMMessage();
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _item_1.localId = null;
            } else {
              _item_1.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            _item_1.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _item_1.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item_1.fromId = _cursor.getString(_cursorIndexOfFromId);
            _item_1.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item_1.chatType = _cursor.getString(_cursorIndexOfChatType);
            _item_1.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _item_1.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item_1.content = _cursor.getString(_cursorIndexOfContent);
            _item_1.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            _item_1.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _item_1.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item_1.atList = _cursor.getString(_cursorIndexOfAtList);
            _item_1.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item_1.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item_1.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item_1.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item_1.extra5 = _cursor.getString(_cursorIndexOfExtra5);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * When several rows share a unionId, ORDER BY localId DESC limit 1 picks the one with the
   * highest localId. With no match, the Single fails with EmptyResultSetException instead of
   * emitting null, which RxJava Singles cannot carry.
   */
  @Override
  public Single<TIMMessage> getMessage(final String unionId) {
    final String _sql = "SELECT * FROM t_im_message WHERE unionId = ? ORDER BY localId DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null unionId binds NULL; `= NULL` never matches, so the Single then always fails as empty.
    if (unionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unionId);
    }
    return RxRoom.createSingle(new Callable<TIMMessage>() {
      @Override
      public TIMMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          final TIMMessage _result;
          // moveToFirst is false on an empty cursor, which leaves _result null for the check
          // below.
          if(_cursor.moveToFirst()) {
            _result = new TIMMessage();
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _result.localId = null;
            } else {
              _result.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            _result.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _result.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _result.fromId = _cursor.getString(_cursorIndexOfFromId);
            _result.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _result.chatType = _cursor.getString(_cursorIndexOfChatType);
            _result.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _result.contentType = _cursor.getString(_cursorIndexOfContentType);
            _result.content = _cursor.getString(_cursorIndexOfContent);
            _result.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            _result.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _result.atList = _cursor.getString(_cursorIndexOfAtList);
            _result.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _result.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _result.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _result.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _result.extra5 = _cursor.getString(_cursorIndexOfExtra5);
          } else {
            _result = null;
          }
          if (_result == null) {
            // The message includes the SQL text but not the bound unionId.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns up to limit rows for one conversation, newest localId first. A limit of 0 yields an
   * empty list, and a negative limit means no cap in SQLite.
   */
  @Override
  public Single<List<TIMMessage>> queryHistoryMessage(final String ownerId, final String targetId,
      final String chatType, final int limit) {
    // All three text filters must be non-null to match anything, because `== NULL` is never true.
    final String _sql = "SELECT * FROM t_im_message WHERE ownerId == ? AND targetId == ? AND chatType == ? ORDER BY localId DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 3;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    _argIndex = 4;
    // limit is bound as the LIMIT value of the query.
    _statement.bindLong(_argIndex, limit);
    return RxRoom.createSingle(new Callable<List<TIMMessage>>() {
      @Override
      public List<TIMMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          final List<TIMMessage> _result = new ArrayList<TIMMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TIMMessage _item;
            _item = new TIMMessage();
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _item.localId = null;
            } else {
              _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            _item.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _item.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.fromId = _cursor.getString(_cursorIndexOfFromId);
            _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item.chatType = _cursor.getString(_cursorIndexOfChatType);
            _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _item.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item.content = _cursor.getString(_cursorIndexOfContent);
            _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            _item.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.atList = _cursor.getString(_cursorIndexOfAtList);
            _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Pages backwards through history, taking only rows with localId strictly below the given one.
   * For example, limit 20 after a page ending at localId 81 returns 80 down to 61, where those
   * exist.
   */
  @Override
  public Single<List<TIMMessage>> queryHistoryMessage(final String ownerId, final String targetId,
      final String chatType, final long localId, final int limit) {
    // Rows are ordered newest first, so the last item of one page supplies the localId for the
    // next call.
    final String _sql = "SELECT * FROM t_im_message WHERE ownerId == ? AND targetId == ? AND chatType == ? AND localId < ? ORDER BY localId DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 3;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    _argIndex = 4;
    // localId is the exclusive upper bound; passing the smallest id already shown avoids returning
    // it twice.
    _statement.bindLong(_argIndex, localId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    return RxRoom.createSingle(new Callable<List<TIMMessage>>() {
      @Override
      public List<TIMMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          final List<TIMMessage> _result = new ArrayList<TIMMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TIMMessage _item;
            _item = new TIMMessage();
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _item.localId = null;
            } else {
              _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            _item.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _item.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.fromId = _cursor.getString(_cursorIndexOfFromId);
            _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item.chatType = _cursor.getString(_cursorIndexOfChatType);
            _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _item.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item.content = _cursor.getString(_cursorIndexOfContent);
            _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            _item.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.atList = _cursor.getString(_cursorIndexOfAtList);
            _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same backward paging as above, narrowed further by messageType and contentType. Leaving any of
   * the five text filters null makes the result empty.
   */
  @Override
  public Single<List<TIMMessage>> queryHistoryMessageByTypeBefore(final String ownerId,
      final String targetId, final String messageType, final String chatType,
      final String contentType, final long localId, final int limit) {
    // Seven placeholders in this order: owner, target, messageType, chatType, contentType, the
    // localId bound and the limit.
    final String _sql = "SELECT * FROM t_im_message WHERE ownerId == ? AND targetId == ? AND messageType == ? AND chatType == ? AND contentType == ? AND localId < ? ORDER BY localId DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 3;
    if (messageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageType);
    }
    _argIndex = 4;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    _argIndex = 5;
    if (contentType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentType);
    }
    _argIndex = 6;
    // Slot 6 is the exclusive localId bound and slot 7 the row cap; swapping them would change the
    // meaning with no error.
    _statement.bindLong(_argIndex, localId);
    _argIndex = 7;
    _statement.bindLong(_argIndex, limit);
    return RxRoom.createSingle(new Callable<List<TIMMessage>>() {
      @Override
      public List<TIMMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          final List<TIMMessage> _result = new ArrayList<TIMMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TIMMessage _item;
            _item = new TIMMessage();
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _item.localId = null;
            } else {
              _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            _item.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _item.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.fromId = _cursor.getString(_cursorIndexOfFromId);
            _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item.chatType = _cursor.getString(_cursorIndexOfChatType);
            _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _item.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item.content = _cursor.getString(_cursorIndexOfContent);
            _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            _item.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.atList = _cursor.getString(_cursorIndexOfAtList);
            _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Forward counterpart of the method above: it takes rows with localId strictly above the given
   * one, in ascending order, so the first row is the nearest newer match. With localId 50 and
   * limit 3, it returns the next three matching ids after 50, in rising order.
   */
  @Override
  public Single<List<TIMMessage>> queryHistoryMessageByTypeAfter(final String ownerId,
      final String targetId, final String messageType, final String chatType,
      final String contentType, final long localId, final int limit) {
    // ASC ordering here, against DESC in the backward query, means the caller reads the list
    // oldest first.
    final String _sql = "SELECT * FROM t_im_message WHERE ownerId == ? AND targetId == ? AND messageType == ? AND chatType == ? AND contentType == ? AND localId > ? ORDER BY localId ASC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 3;
    if (messageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageType);
    }
    _argIndex = 4;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    _argIndex = 5;
    if (contentType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentType);
    }
    _argIndex = 6;
    // localId is the exclusive lower bound of the forward range.
    _statement.bindLong(_argIndex, localId);
    _argIndex = 7;
    _statement.bindLong(_argIndex, limit);
    return RxRoom.createSingle(new Callable<List<TIMMessage>>() {
      @Override
      public List<TIMMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          final List<TIMMessage> _result = new ArrayList<TIMMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TIMMessage _item;
            _item = new TIMMessage();
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _item.localId = null;
            } else {
              _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            _item.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _item.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.fromId = _cursor.getString(_cursorIndexOfFromId);
            _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item.chatType = _cursor.getString(_cursorIndexOfChatType);
            _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _item.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item.content = _cursor.getString(_cursorIndexOfContent);
            _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            _item.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.atList = _cursor.getString(_cursorIndexOfAtList);
            _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Selects the owner's own sent messages in one target whose unionId lies above minUnionId and up
   * to maxUnionId, compared by SQLite's rules for the stored type. Equal bounds give an empty
   * list.
   */
  @Override
  public Single<List<TIMMessage>> getMsgsNeedQueryReadNum(final String ownerId,
      final String targetId, final String minUnionId, final String maxUnionId) {
    final String _sql = "SELECT * FROM t_im_message WHERE ownerId == ? AND targetId == ? AND fromId == ? AND unionId > ? AND unionId<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // Slot 3 is the fromId condition; binding ownerId here limits rows to those the owner sent.
    _argIndex = 3;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 4;
    // The lower bound is exclusive and the upper bound at slot 5 is inclusive, so adjacent ranges
    // that share an endpoint do not overlap.
    if (minUnionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, minUnionId);
    }
    _argIndex = 5;
    if (maxUnionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, maxUnionId);
    }
    return RxRoom.createSingle(new Callable<List<TIMMessage>>() {
      @Override
      public List<TIMMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          final List<TIMMessage> _result = new ArrayList<TIMMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TIMMessage _item;
            _item = new TIMMessage();
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _item.localId = null;
            } else {
              _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            _item.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _item.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.fromId = _cursor.getString(_cursorIndexOfFromId);
            _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item.chatType = _cursor.getString(_cursorIndexOfChatType);
            _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _item.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item.content = _cursor.getString(_cursorIndexOfContent);
            _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            _item.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.atList = _cursor.getString(_cursorIndexOfAtList);
            _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Takes the row with the highest localId in the whole table, with no owner or target filter.
   * Fails with EmptyResultSetException when the table has no rows.
   */
  @Override
  public Single<TIMMessage> getLastMessage() {
    final String _sql = "SELECT * FROM t_im_message ORDER BY localId DESC LIMIT 1";
    // The query has no arguments, so the pooled object is acquired with a count of 0 and nothing
    // is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<TIMMessage>() {
      @Override
      public TIMMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readNum");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfAtList = CursorUtil.getColumnIndexOrThrow(_cursor, "atList");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          final TIMMessage _result;
          // LIMIT 1 means at most one row, so only the first position is read.
          if(_cursor.moveToFirst()) {
            _result = new TIMMessage();
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _result.localId = null;
            } else {
              _result.localId = _cursor.getLong(_cursorIndexOfLocalId);
            }
            _result.unionId = _cursor.getString(_cursorIndexOfUnionId);
            _result.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _result.fromId = _cursor.getString(_cursorIndexOfFromId);
            _result.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _result.chatType = _cursor.getString(_cursorIndexOfChatType);
            _result.messageType = _cursor.getString(_cursorIndexOfMessageType);
            _result.contentType = _cursor.getString(_cursorIndexOfContentType);
            _result.content = _cursor.getString(_cursorIndexOfContent);
            _result.sendTime = _cursor.getString(_cursorIndexOfSendTime);
            _result.readNum = _cursor.getInt(_cursorIndexOfReadNum);
            _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
            _result.atList = _cursor.getString(_cursorIndexOfAtList);
            _result.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _result.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _result.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _result.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _result.extra5 = _cursor.getString(_cursorIndexOfExtra5);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Unlike the single-unionId overload, this version matches an exact set of unionIds instead of a
   * range. It builds the SQL on each subscription and compiles a fresh statement rather than using
   * a shared one.
   */
  @Override
  public Single<Integer> setGroupReceiveMsgReceipt(final String ownerId, final String chatId,
      final String[] unionIds) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The SQL is built inside the callable, so the array is read at subscription time. A null
        // array makes the Single fail with NullPointerException instead of the call throwing.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE t_im_message SET readNum = 1 WHERE ownerId == ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND chatType == '2' AND targetId == ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND fromId != ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND unionId in (");
        // Example: two ids give `unionId in (?,?)`. Owner, chat and owner again fill slots 1 to 3,
        // and the ids take slots 4 and 5.
        final int _inputSize = unionIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement prepares this one-off statement. It is not tied to any of the shared
        // statements, so nothing is released afterwards.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        _argIndex = 3;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 4;
        // Starts at slot 4 because the three fixed conditions already took slots 1 to 3; each
        // element advances the index by one.
        for (String _item : unionIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // Emits the number of rows whose unionId was in the set and whose other conditions held.
          // Ids with no row add nothing.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Blanks the content and sets messageType on every row of the owner whose unionId is in the
   * array. No target is filtered, so matching rows in any conversation change.
   */
  @Override
  public Single<Integer> recallMessages(final String ownerId, final String[] unionIds,
      final String messageType) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // SET comes first, so messageType must be bound before ownerId even though it is the last
        // parameter.
        _stringBuilder.append("UPDATE t_im_message SET content = '', messageType = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE ownerId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND unionId in (");
        final int _inputSize = unionIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled per subscription because the placeholder count depends on
        // the array length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (messageType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageType);
        }
        _argIndex = 2;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 3;
        // The ids start at slot 3. With ids {"x","y"}, slot 1 is messageType, slot 2 the owner,
        // and slots 3 and 4 the ids.
        for (String _item : unionIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // The count emitted is the number of rows blanked inside the transaction; 0 when none of
          // the ids exist for that owner.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
