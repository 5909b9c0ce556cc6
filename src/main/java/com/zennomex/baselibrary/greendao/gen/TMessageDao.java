/*
 * Maps TMessage objects to rows of the TMESSAGE table and back for greenDAO's AbstractDao. The key
 * is the caller-supplied String messageId, not a generated number. As with the other generated
 * DAOs, four things share one order: the Properties indexes, the createTable columns, the bind
 * slots (index+1) and the cursor offsets (offset+index). Boolean fields are stored as INTEGER 0 or
 * 1. Nullable ones keep a third, NULL state, while the primitive flag and hasFile are always
 * written.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.TMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TMESSAGE".
*/
public class TMessageDao extends AbstractDao<TMessage, String> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "TMESSAGE";

    /**
     * Properties of entity TMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A String primary key in a TEXT PRIMARY KEY NOT NULL column. SQLite never generates it,
         * so every inserted TMessage needs a non-null messageId.
         */
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property MessageTypeCode = new Property(3, String.class, "messageTypeCode", false, "MESSAGE_TYPE_CODE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(5, String.class, "summary", false, "SUMMARY");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property SubmenuId = new Property(7, String.class, "submenuId", false, "SUBMENU_ID");
        public final static Property PushExtra = new Property(8, String.class, "pushExtra", false, "PUSH_EXTRA");
        public final static Property MessageSendType = new Property(9, String.class, "messageSendType", false, "MESSAGE_SEND_TYPE");
        /**
         * Stored as TEXT, so ordering by this column compares strings character by character, not
         * as dates.
         */
        public final static Property CreationDate = new Property(10, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property Forward = new Property(11, String.class, "forward", false, "FORWARD");
        public final static Property BucketName = new Property(12, String.class, "bucketName", false, "BUCKET_NAME");
        public final static Property ShareTo = new Property(13, String.class, "shareTo", false, "SHARE_TO");
        public final static Property Expire = new Property(14, String.class, "expire", false, "EXPIRE");
        /**
         * A nullable Boolean in an INTEGER column without NOT NULL, so it can be true, false or
         * unknown.
         */
        public final static Property Preview = new Property(15, Boolean.class, "preview", false, "PREVIEW");
        /**
         * A primitive int, so the column is NOT NULL and the value is always bound.
         */
        public final static Property Flag = new Property(16, int.class, "flag", false, "FLAG");
        public final static Property SenderId = new Property(17, String.class, "senderId", false, "SENDER_ID");
        public final static Property SenderType = new Property(18, String.class, "senderType", false, "SENDER_TYPE");
        /**
         * A primitive boolean stored as a NOT NULL INTEGER that is always written as 1 or 0.
         */
        public final static Property HasFile = new Property(19, boolean.class, "hasFile", false, "HAS_FILE");
    }


    public TMessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to AbstractDao along with the config.
     */
    public TMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TMESSAGE" (...),
        // so an existing table is left untouched instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE_ID is a TEXT primary key, so unlike an INTEGER PRIMARY KEY it does not alias the
        // rowid; SQLite keeps a separate hidden rowid for each row.
        db.execSQL("CREATE TABLE " + constraint + "\"TMESSAGE\" (" + //
                "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"GROUP_ID\" TEXT," + // 2: groupId
                "\"MESSAGE_TYPE_CODE\" TEXT," + // 3: messageTypeCode
                "\"TITLE\" TEXT," + // 4: title
                "\"SUMMARY\" TEXT," + // 5: summary
                "\"CONTENT\" TEXT," + // 6: content
                "\"SUBMENU_ID\" TEXT," + // 7: submenuId
                "\"PUSH_EXTRA\" TEXT," + // 8: pushExtra
                "\"MESSAGE_SEND_TYPE\" TEXT," + // 9: messageSendType
                "\"CREATION_DATE\" TEXT," + // 10: creationDate
                "\"FORWARD\" TEXT," + // 11: forward
                "\"BUCKET_NAME\" TEXT," + // 12: bucketName
                "\"SHARE_TO\" TEXT," + // 13: shareTo
                "\"EXPIRE\" TEXT," + // 14: expire
                "\"PREVIEW\" INTEGER," + // 15: preview
                "\"FLAG\" INTEGER NOT NULL ," + // 16: flag
                "\"SENDER_ID\" TEXT," + // 17: senderId
                "\"SENDER_TYPE\" TEXT," + // 18: senderType
                "\"HAS_FILE\" INTEGER NOT NULL );"); // 19: hasFile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TMessage entity) {
        // The statement is reused between entities. Clearing makes every skipped null field bind
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String messageId = entity.getMessageId();
        // A null messageId leaves slot 1 NULL, and the NOT NULL constraint then rejects the
        // insert.
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String messageTypeCode = entity.getMessageTypeCode();
        if (messageTypeCode != null) {
            stmt.bindString(4, messageTypeCode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String submenuId = entity.getSubmenuId();
        if (submenuId != null) {
            stmt.bindString(8, submenuId);
        }
 
        String pushExtra = entity.getPushExtra();
        if (pushExtra != null) {
            stmt.bindString(9, pushExtra);
        }
 
        String messageSendType = entity.getMessageSendType();
        if (messageSendType != null) {
            stmt.bindString(10, messageSendType);
        }
 
        String creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindString(11, creationDate);
        }
 
        String forward = entity.getForward();
        if (forward != null) {
            stmt.bindString(12, forward);
        }
 
        String bucketName = entity.getBucketName();
        if (bucketName != null) {
            stmt.bindString(13, bucketName);
        }
 
        String shareTo = entity.getShareTo();
        if (shareTo != null) {
            stmt.bindString(14, shareTo);
        }
 
        String expire = entity.getExpire();
        if (expire != null) {
            stmt.bindString(15, expire);
        }
 
        Boolean preview = entity.getPreview();
        if (preview != null) {
            // true binds 1 and false binds 0, while null skips the bind and stays NULL, so all
            // three states reach the table.
            stmt.bindLong(16, preview ? 1L: 0L);
        }
        // Bound with no null check because the int cannot be null.
        stmt.bindLong(17, entity.getFlag());
 
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(18, senderId);
        }
 
        String senderType = entity.getSenderType();
        if (senderType != null) {
            stmt.bindString(19, senderType);
        }
        // Always bound, as 1 for true and 0 for false, matching the NOT NULL column.
        stmt.bindLong(20, entity.getHasFile() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TMessage entity) {
        // Mirrors the DatabaseStatement overload slot for slot. A column change must be made in
        // both at the same index.
        stmt.clearBindings();
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String messageTypeCode = entity.getMessageTypeCode();
        if (messageTypeCode != null) {
            stmt.bindString(4, messageTypeCode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String submenuId = entity.getSubmenuId();
        if (submenuId != null) {
            stmt.bindString(8, submenuId);
        }
 
        String pushExtra = entity.getPushExtra();
        if (pushExtra != null) {
            stmt.bindString(9, pushExtra);
        }
 
        String messageSendType = entity.getMessageSendType();
        if (messageSendType != null) {
            stmt.bindString(10, messageSendType);
        }
 
        String creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindString(11, creationDate);
        }
 
        String forward = entity.getForward();
        if (forward != null) {
            stmt.bindString(12, forward);
        }
 
        String bucketName = entity.getBucketName();
        if (bucketName != null) {
            stmt.bindString(13, bucketName);
        }
 
        String shareTo = entity.getShareTo();
        if (shareTo != null) {
            stmt.bindString(14, shareTo);
        }
 
        String expire = entity.getExpire();
        if (expire != null) {
            stmt.bindString(15, expire);
        }
 
        Boolean preview = entity.getPreview();
        if (preview != null) {
            stmt.bindLong(16, preview ? 1L: 0L);
        }
        stmt.bindLong(17, entity.getFlag());
 
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(18, senderId);
        }
 
        String senderType = entity.getSenderType();
        if (senderType != null) {
            stmt.bindString(19, senderType);
        }
        stmt.bindLong(20, entity.getHasFile() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset+0; offset lets this entity's columns start partway into a wider
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TMessage readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity with arguments in property order 0 to 19. For preview, NULL gives
        // null, 0 gives false and any other stored number gives true, so a stored 1 reads back as
        // true.
        TMessage entity = new TMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // messageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageTypeCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // summary
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // submenuId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pushExtra
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // messageSendType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // creationDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // forward
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bucketName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // shareTo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // expire
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // preview
            cursor.getInt(offset + 16), // flag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // senderId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // senderType
            cursor.getShort(offset + 19) != 0 // hasFile
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TMessage entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field including the key.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageTypeCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSummary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubmenuId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPushExtra(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessageSendType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreationDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setForward(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBucketName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShareTo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExpire(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Keeps the three states as written by bindValues: NULL gives null, 0 gives false, nonzero
        // gives true.
        entity.setPreview(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setFlag(cursor.getInt(offset + 16));
        entity.setSenderId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSenderType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Read with no isNull check because the column is NOT NULL; stored 1 gives true and 0
        // gives false.
        entity.setHasFile(cursor.getShort(offset + 19) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(TMessage entity, long rowId) {
        // The SQLite rowId is ignored because the key is the messageId the entity already carries;
        // nothing is written back into the entity.
        return entity.getMessageId();
    }
    
    @Override
    public String getKey(TMessage entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TMessage entity) {
        // True whenever a messageId is set, even for a message not yet stored. AbstractDao.save
        // therefore tries an update first for any TMessage with an id.
        return entity.getMessageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may modify entity instances it has loaded or
        // inserted.
        return true;
    }
    
}
