/*
 * Reads and writes rows of the `t_chat` table through a Room database, with each operation wrapped
 * in an RxJava Maybe or Single whose callable runs the SQL only when subscribed. Inserts and
 * updates pass a whole TChat through adapters built once in the constructor, binding its twelve
 * fields by position. DND changes and deletes reuse two shared prepared statements, which are
 * acquired, bound, run inside a transaction and released each time. Queries bind their arguments
 * when the method is called, then turn cursor rows into TChat objects, or into Chat objects that
 * pair a chat row with its latest message. The RoomDatabase given to the constructor is the only
 * shared state, and every callable opens its own transaction or query on it.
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

import com.zennomex.himlib.db.entities.TChat;
import com.zennomex.himlib.message.Chat;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TChatDao_Impl implements TChatDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole TChat rows with INSERT OR REPLACE, so a row that collides on a unique constraint
   * is replaced instead of making the insert fail.
   */
  private final EntityInsertionAdapter<TChat> __insertionAdapterOfTChat;

  /**
   * Rewrites all columns of the row whose chatId, ownerId and chatType match the given object.
   */
  private final EntityDeletionOrUpdateAdapter<TChat> __updateAdapterOfTChat;

  /**
   * Statement reused across setChatDND calls; it is acquired before binding and released in a
   * finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetChatDND;

  /**
   * Statement reused across removeChat calls, handled in the same acquire, bind, execute and
   * release order as the DND statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveChat;

  /**
   * Only builds the adapters and statements; no SQL runs until a returned Maybe or Single is
   * subscribed.
   */
  public TChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTChat = new EntityInsertionAdapter<TChat>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions 1 to 12 used in bind below, so adding or
        // reordering a column means changing both together.
        return "INSERT OR REPLACE INTO `t_chat` (`chatId`,`ownerId`,`chatType`,`latestLocalId`,`unReadNum`,`hasAtMessage`,`dnd`,`extra1`,`extra2`,`extra3`,`extra4`,`extra5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TChat value) {
        // Each nullable reference field is written as SQL NULL when null and as its value
        // otherwise.
        if (value.chatId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.chatId);
        }
        if (value.ownerId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ownerId);
        }
        if (value.chatType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.chatType);
        }
        if (value.latestLocalId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.latestLocalId);
        }
        // unReadNum is bound with no null check, unlike the other fields.
        stmt.bindLong(5, value.unReadNum);
        final Integer _tmp;
        // The Boolean is stored as an integer: true becomes 1, false becomes 0, and null stays
        // NULL.
        _tmp = value.hasAtMessage == null ? null : (value.hasAtMessage ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.dnd == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dnd);
        }
        if (value.extra1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.extra1);
        }
        if (value.extra2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.extra2);
        }
        if (value.extra3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.extra3);
        }
        if (value.extra4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.extra4);
        }
        if (value.extra5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.extra5);
        }
      }
    };
    this.__updateAdapterOfTChat = new EntityDeletionOrUpdateAdapter<TChat>(__db) {
      @Override
      public String createQuery() {
        // SET writes back all twelve columns, key columns included, and the three WHERE parameters
        // take the same object's chatId, ownerId and chatType, so the matched row keeps its key
        // values.
        return "UPDATE OR REPLACE `t_chat` SET `chatId` = ?,`ownerId` = ?,`chatType` = ?,`latestLocalId` = ?,`unReadNum` = ?,`hasAtMessage` = ?,`dnd` = ?,`extra1` = ?,`extra2` = ?,`extra3` = ?,`extra4` = ?,`extra5` = ? WHERE `chatId` = ? AND `ownerId` = ? AND `chatType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TChat value) {
        // Positions 1 to 12 fill the SET list in the same order and with the same null handling as
        // the insert adapter.
        if (value.chatId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.chatId);
        }
        if (value.ownerId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ownerId);
        }
        if (value.chatType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.chatType);
        }
        if (value.latestLocalId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.latestLocalId);
        }
        stmt.bindLong(5, value.unReadNum);
        final Integer _tmp;
        // Same Boolean-to-integer mapping as the insert: true is 1, false is 0, null is NULL.
        _tmp = value.hasAtMessage == null ? null : (value.hasAtMessage ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.dnd == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dnd);
        }
        if (value.extra1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.extra1);
        }
        if (value.extra2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.extra2);
        }
        if (value.extra3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.extra3);
        }
        if (value.extra4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.extra4);
        }
        if (value.extra5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.extra5);
        }
        // Positions 13 to 15 fill the WHERE clause; a null key binds NULL, and `= NULL` is never
        // true in SQL, so such an update matches no row.
        if (value.chatId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.chatId);
        }
        if (value.ownerId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ownerId);
        }
        if (value.chatType == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.chatType);
        }
      }
    };
    this.__preparedStmtOfSetChatDND = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is dnd, ownerId, chatType, chatId, which is not the order of
        // setChatDND's parameters; the binding in setChatDND follows this SQL order.
        final String _query = "UPDATE t_chat SET dnd = ? WHERE ownerId == ? AND  chatType == ? AND chatId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is ownerId, chatId, chatType, and removeChat binds in that same order.
        final String _query = "DELETE FROM t_chat WHERE ownerId == ? AND chatId == ? AND chatType == ?";
        return _query;
      }
    };
  }

  @Override
  public Maybe<Long> insertChat(final TChat chat) {
    // The callable runs on each subscription, so subscribing twice inserts twice.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Commits only if setTransactionSuccessful is reached; an exception skips it, and
        // endTransaction in the finally block then rolls the insert back.
        __db.beginTransaction();
        try {
          // Returns the row id of the inserted or replacing row, and the Maybe emits it as its
          // success value.
          long _result = __insertionAdapterOfTChat.insertAndReturnId(chat);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<Long>> insertChats(final TChat[] tChats) {
    // All rows are written in one transaction, so a failure on any element rolls back the whole
    // batch.
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned id list follows the order of the input array, one id per element.
          List<Long> _result = __insertionAdapterOfTChat.insertAndReturnIdsList(tChats);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Integer> updateChat(final TChat chat) {
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handle returns the number of rows changed, so the Maybe emits 0 when no row has the
          // object's key.
          _total += __updateAdapterOfTChat.handle(chat);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> setChatDND(final String ownerId, final String chatType,
      final String chatId, final String dnd) {
    // Binding happens inside the callable, so each subscription binds this call's arguments again
    // on a freshly acquired statement.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Takes the shared statement for this run; the release in the finally block hands it back
        // for later calls.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetChatDND.acquire();
        int _argIndex = 1;
        // Position 1 is the new dnd value; a null dnd sets the column to NULL.
        if (dnd == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dnd);
        }
        // Positions 2 to 4 are the WHERE keys ownerId, chatType and chatId, taken in the SQL's
        // order and not the parameter order.
        _argIndex = 2;
        if (ownerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ownerId);
        }
        _argIndex = 3;
        if (chatType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatType);
        }
        _argIndex = 4;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of matching rows changed, so the Single emits 0
          // when the chat is not found.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Ending the transaction comes before releasing the statement, and both run even when
          // the update throws.
          __db.endTransaction();
          __preparedStmtOfSetChatDND.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> removeChat(final String ownerId, final String chatId,
      final String chatType) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Same acquire, bind, execute and release sequence as setChatDND, with three WHERE
        // arguments.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveChat.acquire();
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
        if (chatType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatType);
        }
        __db.beginTransaction();
        try {
          // Emits the number of deleted rows; 0 means no chat matched all three keys.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfRemoveChat.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<TChat> getChat(final String ownerId, final String chatId, final String chatType) {
    final String _sql = "SELECT * FROM t_chat WHERE ownerId == ? AND chatId ==? AND chatType == ?";
    // The argument count of 3 must equal the number of placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 3;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    return RxRoom.createSingle(new Callable<TChat>() {
      @Override
      public TChat call() throws Exception {
        // Each subscription runs the query again on the database and reads a new cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before any row is read; a missing column
          // makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfLatestLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestLocalId");
          final int _cursorIndexOfUnReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadNum");
          final int _cursorIndexOfHasAtMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAtMessage");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          final TChat _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new TChat();
            _result.chatId = _cursor.getString(_cursorIndexOfChatId);
            _result.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _result.chatType = _cursor.getString(_cursorIndexOfChatType);
            // latestLocalId is checked for NULL first, because getLong would read a NULL column as
            // 0 and not as null.
            if (_cursor.isNull(_cursorIndexOfLatestLocalId)) {
              _result.latestLocalId = null;
            } else {
              _result.latestLocalId = _cursor.getLong(_cursorIndexOfLatestLocalId);
            }
            _result.unReadNum = _cursor.getInt(_cursorIndexOfUnReadNum);
            final Integer _tmp;
            // Maps the stored integer back to a Boolean: NULL gives null, 0 gives false, and any
            // other value, for example 1 or 2, gives true.
            if (_cursor.isNull(_cursorIndexOfHasAtMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasAtMessage);
            }
            _result.hasAtMessage = _tmp == null ? null : _tmp != 0;
            _result.dnd = _cursor.getString(_cursorIndexOfDnd);
            _result.extra1 = _cursor.getString(_cursorIndexOfExtra1);
            _result.extra2 = _cursor.getString(_cursorIndexOfExtra2);
            _result.extra3 = _cursor.getString(_cursorIndexOfExtra3);
            _result.extra4 = _cursor.getString(_cursorIndexOfExtra4);
            _result.extra5 = _cursor.getString(_cursorIndexOfExtra5);
          } else {
            _result = null;
          }
          // With no matching row the Single fails with EmptyResultSetException and does not emit
          // null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in every case, including after the exception above.
          _cursor.close();
        }
      }

      // The pooled query object is returned only when this callable is garbage-collected, because
      // a later subscription may still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<TChat>> queryChat(final String ownerId, final String chatId,
      final String chatType) {
    // Same filter as getChat, but every matching row is returned.
    final String _sql = "SELECT * FROM t_chat WHERE ownerId == ? AND chatId == ? AND chatType == ?";
    // Arguments are bound eagerly here as well, and the statement is released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 3;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    return RxRoom.createSingle(new Callable<List<TChat>>() {
      @Override
      public List<TChat> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfLatestLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestLocalId");
          final int _cursorIndexOfUnReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadNum");
          final int _cursorIndexOfHasAtMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAtMessage");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          // Capacity is set to the row count; when nothing matches, the Single emits an empty list
          // and not an error.
          final List<TChat> _result = new ArrayList<TChat>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row exactly once.
          while(_cursor.moveToNext()) {
            final TChat _item;
            _item = new TChat();
            _item.chatId = _cursor.getString(_cursorIndexOfChatId);
            _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item.chatType = _cursor.getString(_cursorIndexOfChatType);
            // Per-row mapping matches getChat: NULL latestLocalId stays null, and hasAtMessage
            // maps 0 to false, any other integer to true, and NULL to null.
            if (_cursor.isNull(_cursorIndexOfLatestLocalId)) {
              _item.latestLocalId = null;
            } else {
              _item.latestLocalId = _cursor.getLong(_cursorIndexOfLatestLocalId);
            }
            _item.unReadNum = _cursor.getInt(_cursorIndexOfUnReadNum);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasAtMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasAtMessage);
            }
            _item.hasAtMessage = _tmp == null ? null : _tmp != 0;
            _item.dnd = _cursor.getString(_cursorIndexOfDnd);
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

  @Override
  public Single<List<Chat>> getChatList(final String ownerId) {
    // The LEFT JOIN keeps a chat even when no t_im_message row has its latestLocalId, and that
    // chat's message columns come back NULL; chats with a null or empty chatId or a null
    // latestLocalId are filtered out.
    final String _sql = "SELECT t_chat.chatId,t_chat.chatType,t_chat.latestLocalId,t_chat.unReadNum,t_im_message.unionId,t_im_message.fromId,t_im_message.messageType,t_im_message.contentType,t_im_message.content,t_im_message.sendTime,t_chat.hasAtMessage FROM t_chat LEFT JOIN t_im_message ON t_chat.latestLocalId == t_im_message.localId WHERE t_chat.ownerId == ? AND t_chat.chatId IS NOT NULL AND t_chat.chatId != '' AND t_chat.latestLocalId IS NOT NULL";
    // Only ownerId is a parameter, so the argument count is 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    return RxRoom.createSingle(new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The joined columns are looked up by their bare names, so chatId, chatType,
          // latestLocalId, unReadNum and hasAtMessage come from t_chat and the rest come from
          // t_im_message.
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfLatestLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestLocalId");
          final int _cursorIndexOfUnReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadNum");
          final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
          final int _cursorIndexOfHasAtMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAtMessage");
          final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Chat _item;
            _item = new Chat();
            // Values are set through Chat's setters instead of the direct field writes used for
            // TChat.
            _item.setChatId(_cursor.getString(_cursorIndexOfChatId));
            _item.setChatType(_cursor.getString(_cursorIndexOfChatType));
            final Long _tmpLatestLocalId;
            if (_cursor.isNull(_cursorIndexOfLatestLocalId)) {
              _tmpLatestLocalId = null;
            } else {
              _tmpLatestLocalId = _cursor.getLong(_cursorIndexOfLatestLocalId);
            }
            _item.setLatestLocalId(_tmpLatestLocalId);
            _item.setUnReadNum(_cursor.getInt(_cursorIndexOfUnReadNum));
            // Message fields such as unionId, content and sendTime are null for a chat whose
            // latest message row was not found by the join.
            _item.setUnionId(_cursor.getString(_cursorIndexOfUnionId));
            _item.setFromId(_cursor.getString(_cursorIndexOfFromId));
            _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
            _item.setContentType(_cursor.getString(_cursorIndexOfContentType));
            _item.setContent(_cursor.getString(_cursorIndexOfContent));
            _item.setSendTime(_cursor.getString(_cursorIndexOfSendTime));
            final Integer _tmpHasAtMessage;
            if (_cursor.isNull(_cursorIndexOfHasAtMessage)) {
              _tmpHasAtMessage = null;
            } else {
              _tmpHasAtMessage = _cursor.getInt(_cursorIndexOfHasAtMessage);
            }
            // Same integer-to-Boolean mapping as for TChat: NULL gives null, 0 gives false, and
            // any other value gives true.
            _item.setHasAtMessage(_tmpHasAtMessage == null ? null : _tmpHasAtMessage != 0);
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

  @Override
  public Single<List<TChat>> getChatList(final String ownerId, final String[] chatIds) {
    // The SQL is built at call time because the IN list needs one placeholder per requested chat
    // id.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM t_chat WHERE ownerId == ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND chatId in (");
    // chatIds must not be null, since its length is read here while the method is running; an
    // empty array gives an IN list with no placeholders and binds only ownerId.
    final int _inputSize = chatIds.length;
    // For example, three ids make the tail `chatId in (?,?,?)`, giving an argument count of 1 + 3
    // = 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Position 1 is ownerId, and positions 2 through 1 + chatIds.length are the ids.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // This query has no chatType filter, so rows of every chat type with a listed id are returned.
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    // Ids are bound in array order starting at position 2; a null element binds NULL, which an IN
    // comparison never matches.
    for (String _item : chatIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Moves to the next placeholder; after three ids, _argIndex ends at 5.
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<TChat>>() {
      @Override
      public List<TChat> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfLatestLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestLocalId");
          final int _cursorIndexOfUnReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadNum");
          final int _cursorIndexOfHasAtMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAtMessage");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
          // Result rows come back in the order SQLite returns them, which is not necessarily the
          // order of chatIds, and ids with no row are simply left out.
          final List<TChat> _result = new ArrayList<TChat>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TChat _item_1;
            _item_1 = new TChat();
            _item_1.chatId = _cursor.getString(_cursorIndexOfChatId);
            _item_1.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
            _item_1.chatType = _cursor.getString(_cursorIndexOfChatType);
            if (_cursor.isNull(_cursorIndexOfLatestLocalId)) {
              _item_1.latestLocalId = null;
            } else {
              _item_1.latestLocalId = _cursor.getLong(_cursorIndexOfLatestLocalId);
            }
            _item_1.unReadNum = _cursor.getInt(_cursorIndexOfUnReadNum);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasAtMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasAtMessage);
            }
            // Same Boolean mapping as the other TChat readers: NULL gives null, 0 gives false, and
            // any other integer gives true.
            _item_1.hasAtMessage = _tmp == null ? null : _tmp != 0;
            _item_1.dnd = _cursor.getString(_cursorIndexOfDnd);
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

      // Releases the query object, sized for this call's number of arguments, once the callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
