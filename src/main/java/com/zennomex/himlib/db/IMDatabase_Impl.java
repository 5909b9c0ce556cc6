/*
 * Concrete IMDatabase: it defines the SQLite schema for three tables, checks an existing file
 * against that schema when it opens, and creates one DAO object per table on first use.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop, open and validate
 * the tables, then hands it to the configured SQLite helper factory. The invalidation tracker
 * watches the same three tables, so observers learn of writes to them. The DAO getters use
 * double-checked locking on volatile fields, so each DAO is built at most once per database
 * instance.
 */
package com.zennomex.himlib.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zennomex.himlib.db.dao.TChatDao;
import com.zennomex.himlib.db.dao.TChatDao_Impl;
import com.zennomex.himlib.db.dao.TIMMessageDao;
import com.zennomex.himlib.db.dao.TIMMessageDao_Impl;
import com.zennomex.himlib.db.dao.TReadReceiptDao;
import com.zennomex.himlib.db.dao.TReadReceiptDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IMDatabase_Impl extends IMDatabase {
    // Stays null until tIMMessageDao is first called; volatile so a DAO published by one thread is
    // seen fully built by the others.
    private volatile TIMMessageDao _tIMMessageDao;

    private volatile TChatDao _tChatDao;

    private volatile TReadReceiptDao _tReadReceiptDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; RoomOpenHelper compares the identity hash stored in the file with the
        // hash strings passed after this delegate whenever the file is opened.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // localId is AUTOINCREMENT, so new rows get rising ids that are not reused after
                // deletes; readNum is the only NOT NULL column besides the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_im_message` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT, `unionId` TEXT, `targetId` TEXT, `fromId` TEXT, `ownerId` TEXT, `chatType` TEXT, `messageType` TEXT, `contentType` TEXT, `content` TEXT, `sendTime` TEXT, `readNum` INTEGER NOT NULL, `localPath` TEXT, `atList` TEXT, `extra1` TEXT, `extra2` TEXT, `extra3` TEXT, `extra4` TEXT, `extra5` TEXT)");
                // The key is the triple (chatId, ownerId, chatType), so one chat id can have
                // separate rows per owner and per chat type, but only one row per triple.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_chat` (`chatId` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `chatType` TEXT NOT NULL, `latestLocalId` INTEGER, `unReadNum` INTEGER NOT NULL, `hasAtMessage` INTEGER, `dnd` TEXT, `extra1` TEXT, `extra2` TEXT, `extra3` TEXT, `extra4` TEXT, `extra5` TEXT, PRIMARY KEY(`chatId`, `ownerId`, `chatType`))");
                // Keyed on unionId alone, so a second receipt with the same unionId conflicts with
                // the first instead of adding a row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TReadReceipt` (`unionId` TEXT NOT NULL, `ownerId` TEXT, `targetId` TEXT, `fromId` TEXT, `readTime` TEXT, `extra1` TEXT, `extra2` TEXT, `extra3` TEXT, `extra4` TEXT, `extra5` TEXT, PRIMARY KEY(`unionId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash, the same string given to RoomOpenHelper below,
                // so later opens can tell whether the schema has changed.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ddc9030f0e0fb7ebf986610b5b945c84')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `t_im_message`");
                _db.execSQL("DROP TABLE IF EXISTS `t_chat`");
                _db.execSQL("DROP TABLE IF EXISTS `TReadReceipt`");
                // mCallbacks is null when no callbacks were registered, so the loop is guarded
                // rather than assumed.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored and the invalidation tracker set up before user callbacks
                // run, so those callbacks already see an open, tracked database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears any full-text sync triggers before a migration runs; this schema declares
                // no FTS tables, so normally there is nothing to drop.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing to restore after migration, since no triggers or FTS tables are recreated
            // here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, SQL type, not-null flag, primary key position (0
                // means not in the key), default value and origin; localId, for example, is
                // nullable with key position 1.
                final HashMap<String, TableInfo.Column> _columnsTIMMessage = new HashMap<String, TableInfo.Column>(18);
                _columnsTIMMessage.put("localId", new TableInfo.Column("localId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("unionId", new TableInfo.Column("unionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("fromId", new TableInfo.Column("fromId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("chatType", new TableInfo.Column("chatType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("sendTime", new TableInfo.Column("sendTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // readNum is the only not-null column in this table, matching INTEGER NOT NULL in
                // the CREATE statement.
                _columnsTIMMessage.put("readNum", new TableInfo.Column("readNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("atList", new TableInfo.Column("atList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("extra1", new TableInfo.Column("extra1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("extra4", new TableInfo.Column("extra4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTIMMessage.put("extra5", new TableInfo.Column("extra5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected, so an index added to the live table
                // would make the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTIMMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTIMMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTIMMessage = new TableInfo("t_im_message", _columnsTIMMessage, _foreignKeysTIMMessage, _indicesTIMMessage);
                final TableInfo _existingTIMMessage = TableInfo.read(_db, "t_im_message");
                // Equality covers the table name, columns, foreign keys and indices, so a changed
                // type, nullability or key position all count as a mismatch.
                if (!_infoTIMMessage.equals(_existingTIMMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_im_message(com.zennomex.himlib.db.entities.TIMMessage).\n"
                            + " Expected:\n" + _infoTIMMessage + "\n"
                            + " Found:\n" + _existingTIMMessage);
                }
                final HashMap<String, TableInfo.Column> _columnsTChat = new HashMap<String, TableInfo.Column>(12);
                // Key positions 1, 2 and 3 must follow the order of PRIMARY KEY(chatId, ownerId,
                // chatType) in the CREATE statement.
                _columnsTChat.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("chatType", new TableInfo.Column("chatType", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("latestLocalId", new TableInfo.Column("latestLocalId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // unReadNum must be not null, so every chat row carries a count, starting at 0 or
                // more.
                _columnsTChat.put("unReadNum", new TableInfo.Column("unReadNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("hasAtMessage", new TableInfo.Column("hasAtMessage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("dnd", new TableInfo.Column("dnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("extra1", new TableInfo.Column("extra1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("extra4", new TableInfo.Column("extra4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTChat.put("extra5", new TableInfo.Column("extra5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTChat = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTChat = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTChat = new TableInfo("t_chat", _columnsTChat, _foreignKeysTChat, _indicesTChat);
                final TableInfo _existingTChat = TableInfo.read(_db, "t_chat");
                if (!_infoTChat.equals(_existingTChat)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_chat(com.zennomex.himlib.db.entities.TChat).\n"
                            + " Expected:\n" + _infoTChat + "\n"
                            + " Found:\n" + _existingTChat);
                }
                final HashMap<String, TableInfo.Column> _columnsTReadReceipt = new HashMap<String, TableInfo.Column>(10);
                // unionId is the sole key column, at position 1.
                _columnsTReadReceipt.put("unionId", new TableInfo.Column("unionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("fromId", new TableInfo.Column("fromId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("readTime", new TableInfo.Column("readTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("extra1", new TableInfo.Column("extra1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("extra4", new TableInfo.Column("extra4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTReadReceipt.put("extra5", new TableInfo.Column("extra5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTReadReceipt = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTReadReceipt = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTReadReceipt = new TableInfo("TReadReceipt", _columnsTReadReceipt, _foreignKeysTReadReceipt, _indicesTReadReceipt);
                final TableInfo _existingTReadReceipt = TableInfo.read(_db, "TReadReceipt");
                if (!_infoTReadReceipt.equals(_existingTReadReceipt)) {
                    return new RoomOpenHelper.ValidationResult(false, "TReadReceipt(com.zennomex.himlib.db.entities.TReadReceipt).\n"
                            + " Expected:\n" + _infoTReadReceipt + "\n"
                            + " Found:\n" + _existingTReadReceipt);
                }
                // Reached only when all three tables matched their expected definitions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ddc9030f0e0fb7ebf986610b5b945c84", "43d33080d57ec01c15f76ad9e963a495");
        // The file name comes from the configuration; a null name gives an in-memory database
        // instead of a file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Whichever helper factory the configuration carries opens the file, so a custom SQLite
        // backend can be plugged in without touching the schema code.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps stay empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The table names listed here must match those created above, or writes to a missing one
        // would not notify observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_im_message", "t_chat","TReadReceipt");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so either all three tables end up empty or
            // none change.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `t_im_message`");
            _db.execSQL("DELETE FROM `t_chat`");
            _db.execSQL("DELETE FROM `TReadReceipt`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back when setTransactionSuccessful was not reached, for example
            // if a delete threw.
            super.endTransaction();
            // A full WAL checkpoint moves pending pages into the main file first, so the VACUUM
            // that follows can actually reclaim their space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an enclosing
            // transaction is still open; in that case the file keeps its size.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TIMMessageDao tIMMessageDao() {
        if (_tIMMessageDao != null) {
            return _tIMMessageDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the first check and entering the block.
                if(_tIMMessageDao == null) {
                    _tIMMessageDao = new TIMMessageDao_Impl(this);
                }
                return _tIMMessageDao;
            }
        }
    }

    @Override
    public TChatDao tChatDao() {
        // Same double-checked creation as tIMMessageDao, for the chat table's DAO.
        if (_tChatDao != null) {
            return _tChatDao;
        } else {
            synchronized(this) {
                if(_tChatDao == null) {
                    _tChatDao = new TChatDao_Impl(this);
                }
                return _tChatDao;
            }
        }
    }

    @Override
    public TReadReceiptDao tReadReceiptDao() {
        // Same double-checked creation as tIMMessageDao, for the read receipt DAO.
        if (_tReadReceiptDao != null) {
            return _tReadReceiptDao;
        } else {
            synchronized(this) {
                if(_tReadReceiptDao == null) {
                    _tReadReceiptDao = new TReadReceiptDao_Impl(this);
                }
                return _tReadReceiptDao;
            }
        }
    }
}
