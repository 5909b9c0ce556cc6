/*
 * Maps TMessageGroup objects to rows of the SQLite table TMESSAGE_GROUP through greenDAO's
 * AbstractDao, keyed by a nullable Long stored in the "_id" column. createTable and dropTable
 * manage the schema, the two bindValues methods copy an entity's 25 fields into statement
 * parameters 1 to 25, and the two readEntity methods copy cursor columns offset+0 to offset+24
 * back into an entity. readKey, getKey, hasKey and updateKeyAfterInsert let the base class find,
 * check and fill in that key. One column order is shared by the Properties ordinals, the CREATE
 * TABLE text, the bind indexes (ordinal + 1) and the cursor offsets (ordinal), so adding, removing
 * or reordering a field means changing all four together.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.TMessageGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TMESSAGE_GROUP".
*/
public class TMessageGroupDao extends AbstractDao<TMessageGroup, Long> {

    /**
     * Same table name that createTable and dropTable write out as a quoted literal rather than
     * reading this constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "TMESSAGE_GROUP";

    /**
     * Properties of entity TMessageGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name; Id is the only property flagged as primary key, and each ordinal equals the cursor
         * offset read in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property OwnerId = new Property(2, String.class, "ownerId", false, "OWNER_ID");
        public final static Property TenantId = new Property(3, String.class, "tenantId", false, "TENANT_ID");
        public final static Property TenantName = new Property(4, String.class, "tenantName", false, "TENANT_NAME");
        public final static Property OrgLogoUrl = new Property(5, String.class, "orgLogoUrl", false, "ORG_LOGO_URL");
        /**
         * Boolean properties such as this one are stored in a nullable INTEGER column as 1 or 0,
         * so a row can hold true, false or null.
         */
        public final static Property PrimaryTenant = new Property(6, Boolean.class, "primaryTenant", false, "PRIMARY_TENANT");
        public final static Property GroupName = new Property(7, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupCode = new Property(8, String.class, "groupCode", false, "GROUP_CODE");
        public final static Property GroupIconUrl = new Property(9, String.class, "groupIconUrl", false, "GROUP_ICON_URL");
        public final static Property LastReadMessageId = new Property(10, String.class, "lastReadMessageId", false, "LAST_READ_MESSAGE_ID");
        /**
         * Primitive int, so the column is declared NOT NULL and bindValues always binds it, with 0
         * standing in for an unset count.
         */
        public final static Property UnreadMessageCount = new Property(11, int.class, "unreadMessageCount", false, "UNREAD_MESSAGE_COUNT");
        public final static Property LatestMessageId = new Property(12, String.class, "latestMessageId", false, "LATEST_MESSAGE_ID");
        public final static Property LatestMessageTypeCode = new Property(13, String.class, "latestMessageTypeCode", false, "LATEST_MESSAGE_TYPE_CODE");
        public final static Property LatestMessageTitle = new Property(14, String.class, "latestMessageTitle", false, "LATEST_MESSAGE_TITLE");
        public final static Property LatestMessageSummary = new Property(15, String.class, "latestMessageSummary", false, "LATEST_MESSAGE_SUMMARY");
        public final static Property LatestMessageContent = new Property(16, String.class, "latestMessageContent", false, "LATEST_MESSAGE_CONTENT");
        public final static Property LatestMessageCreationDate = new Property(17, String.class, "latestMessageCreationDate", false, "LATEST_MESSAGE_CREATION_DATE");
        public final static Property LatestMessageExpire = new Property(18, String.class, "latestMessageExpire", false, "LATEST_MESSAGE_EXPIRE");
        public final static Property LatestMessagePreview = new Property(19, Boolean.class, "latestMessagePreview", false, "LATEST_MESSAGE_PREVIEW");
        public final static Property LatestShareTo = new Property(20, String.class, "latestShareTo", false, "LATEST_SHARE_TO");
        public final static Property Dnd = new Property(21, Boolean.class, "dnd", false, "DND");
        /**
         * Primitive int like UnreadMessageCount: NOT NULL in the schema and bound on every write
         * without a null check.
         */
        public final static Property Status = new Property(22, int.class, "status", false, "STATUS");
        /**
         * Boxed Long in a nullable INTEGER column, so unlike Status it can be absent.
         */
        public final static Property TopTime = new Property(23, Long.class, "topTime", false, "TOP_TIME");
        public final static Property CreateTime = new Property(24, String.class, "createTime", false, "CREATE_TIME");
    }


    /**
     * Builds the DAO from its config alone, without a DaoSession.
     */
    public TMessageGroupDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO and attaches it to the given DaoSession.
     */
    public TMessageGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TMESSAGE_GROUP"
        // (...), which does nothing if the table is already there; with false, running it on an
        // existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with _id left
        // NULL gets a new rowid from SQLite; only UNREAD_MESSAGE_COUNT and STATUS are NOT NULL,
        // matching the two primitive int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TMESSAGE_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"OWNER_ID\" TEXT," + // 2: ownerId
                "\"TENANT_ID\" TEXT," + // 3: tenantId
                "\"TENANT_NAME\" TEXT," + // 4: tenantName
                "\"ORG_LOGO_URL\" TEXT," + // 5: orgLogoUrl
                "\"PRIMARY_TENANT\" INTEGER," + // 6: primaryTenant
                "\"GROUP_NAME\" TEXT," + // 7: groupName
                "\"GROUP_CODE\" TEXT," + // 8: groupCode
                "\"GROUP_ICON_URL\" TEXT," + // 9: groupIconUrl
                "\"LAST_READ_MESSAGE_ID\" TEXT," + // 10: lastReadMessageId
                "\"UNREAD_MESSAGE_COUNT\" INTEGER NOT NULL ," + // 11: unreadMessageCount
                "\"LATEST_MESSAGE_ID\" TEXT," + // 12: latestMessageId
                "\"LATEST_MESSAGE_TYPE_CODE\" TEXT," + // 13: latestMessageTypeCode
                "\"LATEST_MESSAGE_TITLE\" TEXT," + // 14: latestMessageTitle
                "\"LATEST_MESSAGE_SUMMARY\" TEXT," + // 15: latestMessageSummary
                "\"LATEST_MESSAGE_CONTENT\" TEXT," + // 16: latestMessageContent
                "\"LATEST_MESSAGE_CREATION_DATE\" TEXT," + // 17: latestMessageCreationDate
                "\"LATEST_MESSAGE_EXPIRE\" TEXT," + // 18: latestMessageExpire
                "\"LATEST_MESSAGE_PREVIEW\" INTEGER," + // 19: latestMessagePreview
                "\"LATEST_SHARE_TO\" TEXT," + // 20: latestShareTo
                "\"DND\" INTEGER," + // 21: dnd
                "\"STATUS\" INTEGER NOT NULL ," + // 22: status
                "\"TOP_TIME\" INTEGER," + // 23: topTime
                "\"CREATE_TIME\" TEXT);"); // 24: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false, dropping a table that is not
        // there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TMESSAGE_GROUP\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field of the entity into the statement for greenDAO's Database wrapper;
     * parameter n receives the field whose Properties ordinal is n - 1, in the same order as the
     * CREATE TABLE columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TMessageGroup entity) {
        // The statement can be reused across entities, and null fields are skipped below rather
        // than bound, so clearing first is what resets every skipped parameter to NULL instead of
        // leaving the previous entity's value in place.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the key, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(3, ownerId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(4, tenantId);
        }
 
        String tenantName = entity.getTenantName();
        if (tenantName != null) {
            stmt.bindString(5, tenantName);
        }
 
        String orgLogoUrl = entity.getOrgLogoUrl();
        if (orgLogoUrl != null) {
            stmt.bindString(6, orgLogoUrl);
        }
 
        Boolean primaryTenant = entity.getPrimaryTenant();
        if (primaryTenant != null) {
            // Maps true to 1 and false to 0; readEntity reverses this with getShort != 0, and a
            // null Boolean stays unbound and is stored as NULL.
            stmt.bindLong(7, primaryTenant ? 1L: 0L);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(8, groupName);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(9, groupCode);
        }
 
        String groupIconUrl = entity.getGroupIconUrl();
        if (groupIconUrl != null) {
            stmt.bindString(10, groupIconUrl);
        }
 
        String lastReadMessageId = entity.getLastReadMessageId();
        if (lastReadMessageId != null) {
            stmt.bindString(11, lastReadMessageId);
        }
        // Bound without a null check because the getter returns a primitive int and the column is
        // NOT NULL.
        stmt.bindLong(12, entity.getUnreadMessageCount());
 
        String latestMessageId = entity.getLatestMessageId();
        if (latestMessageId != null) {
            stmt.bindString(13, latestMessageId);
        }
 
        String latestMessageTypeCode = entity.getLatestMessageTypeCode();
        if (latestMessageTypeCode != null) {
            stmt.bindString(14, latestMessageTypeCode);
        }
 
        String latestMessageTitle = entity.getLatestMessageTitle();
        if (latestMessageTitle != null) {
            stmt.bindString(15, latestMessageTitle);
        }
 
        String latestMessageSummary = entity.getLatestMessageSummary();
        if (latestMessageSummary != null) {
            stmt.bindString(16, latestMessageSummary);
        }
 
        String latestMessageContent = entity.getLatestMessageContent();
        if (latestMessageContent != null) {
            stmt.bindString(17, latestMessageContent);
        }
 
        String latestMessageCreationDate = entity.getLatestMessageCreationDate();
        if (latestMessageCreationDate != null) {
            stmt.bindString(18, latestMessageCreationDate);
        }
 
        String latestMessageExpire = entity.getLatestMessageExpire();
        if (latestMessageExpire != null) {
            stmt.bindString(19, latestMessageExpire);
        }
 
        Boolean latestMessagePreview = entity.getLatestMessagePreview();
        if (latestMessagePreview != null) {
            // Same 1/0 encoding as primaryTenant, at parameter 20 for ordinal 19.
            stmt.bindLong(20, latestMessagePreview ? 1L: 0L);
        }
 
        String latestShareTo = entity.getLatestShareTo();
        if (latestShareTo != null) {
            stmt.bindString(21, latestShareTo);
        }
 
        Boolean dnd = entity.getDnd();
        if (dnd != null) {
            // Same 1/0 encoding, at parameter 22 for ordinal 21.
            stmt.bindLong(22, dnd ? 1L: 0L);
        }
        // Like unreadMessageCount, status is a primitive int, so it is always bound.
        stmt.bindLong(23, entity.getStatus());
 
        Long topTime = entity.getTopTime();
        if (topTime != null) {
            // A null topTime leaves parameter 24 as NULL; any non-null value is stored as a 64-bit
            // integer.
            stmt.bindLong(24, topTime);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            // The last parameter, 25, matching ordinal 24 and the final CREATE_TIME column.
            stmt.bindString(25, createTime);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's own SQLiteStatement; the
     * two bodies are written out separately, so any change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TMessageGroup entity) {
        // Clears parameters for the same reason as the other overload: skipped null fields must
        // not keep values from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(3, ownerId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(4, tenantId);
        }
 
        String tenantName = entity.getTenantName();
        if (tenantName != null) {
            stmt.bindString(5, tenantName);
        }
 
        String orgLogoUrl = entity.getOrgLogoUrl();
        if (orgLogoUrl != null) {
            stmt.bindString(6, orgLogoUrl);
        }
 
        Boolean primaryTenant = entity.getPrimaryTenant();
        if (primaryTenant != null) {
            stmt.bindLong(7, primaryTenant ? 1L: 0L);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(8, groupName);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(9, groupCode);
        }
 
        String groupIconUrl = entity.getGroupIconUrl();
        if (groupIconUrl != null) {
            stmt.bindString(10, groupIconUrl);
        }
 
        String lastReadMessageId = entity.getLastReadMessageId();
        if (lastReadMessageId != null) {
            stmt.bindString(11, lastReadMessageId);
        }
        stmt.bindLong(12, entity.getUnreadMessageCount());
 
        String latestMessageId = entity.getLatestMessageId();
        if (latestMessageId != null) {
            stmt.bindString(13, latestMessageId);
        }
 
        String latestMessageTypeCode = entity.getLatestMessageTypeCode();
        if (latestMessageTypeCode != null) {
            stmt.bindString(14, latestMessageTypeCode);
        }
 
        String latestMessageTitle = entity.getLatestMessageTitle();
        if (latestMessageTitle != null) {
            stmt.bindString(15, latestMessageTitle);
        }
 
        String latestMessageSummary = entity.getLatestMessageSummary();
        if (latestMessageSummary != null) {
            stmt.bindString(16, latestMessageSummary);
        }
 
        String latestMessageContent = entity.getLatestMessageContent();
        if (latestMessageContent != null) {
            stmt.bindString(17, latestMessageContent);
        }
 
        String latestMessageCreationDate = entity.getLatestMessageCreationDate();
        if (latestMessageCreationDate != null) {
            stmt.bindString(18, latestMessageCreationDate);
        }
 
        String latestMessageExpire = entity.getLatestMessageExpire();
        if (latestMessageExpire != null) {
            stmt.bindString(19, latestMessageExpire);
        }
 
        Boolean latestMessagePreview = entity.getLatestMessagePreview();
        if (latestMessagePreview != null) {
            stmt.bindLong(20, latestMessagePreview ? 1L: 0L);
        }
 
        String latestShareTo = entity.getLatestShareTo();
        if (latestShareTo != null) {
            stmt.bindString(21, latestShareTo);
        }
 
        Boolean dnd = entity.getDnd();
        if (dnd != null) {
            stmt.bindLong(22, dnd ? 1L: 0L);
        }
        stmt.bindLong(23, entity.getStatus());
 
        Long topTime = entity.getTopTime();
        if (topTime != null) {
            stmt.bindLong(24, topTime);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(25, createTime);
        }
    }

    /**
     * The key is the first column of the entity's block in the row, at offset + 0; a NULL _id
     * gives null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 25 columns starting at offset, passing them to the constructor
     * in ordinal order; offset lets the block start past other columns in a wider row.
     */
    @Override
    public TMessageGroup readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, and stored booleans are rebuilt
        // with getShort != 0, so 1 gives true, 0 gives false and NULL gives null; the two NOT NULL
        // int columns at offset + 11 and offset + 22 are read directly.
        TMessageGroup entity = new TMessageGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tenantId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tenantName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orgLogoUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // primaryTenant
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupIconUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastReadMessageId
            cursor.getInt(offset + 11), // unreadMessageCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // latestMessageId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // latestMessageTypeCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // latestMessageTitle
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // latestMessageSummary
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // latestMessageContent
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // latestMessageCreationDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // latestMessageExpire
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // latestMessagePreview
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // latestShareTo
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // dnd
            cursor.getInt(offset + 22), // status
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // topTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // createTime
        );
        // Returns a new object on every call; the three-argument overload below refills an
        // existing one instead.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, including its id, using the same
     * offsets and null handling as the constructing overload, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, TMessageGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTenantId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTenantName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrgLogoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrimaryTenant(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setGroupName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupIconUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastReadMessageId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Read with no isNull check because the schema makes this column NOT NULL.
        entity.setUnreadMessageCount(cursor.getInt(offset + 11));
        entity.setLatestMessageId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLatestMessageTypeCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLatestMessageTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLatestMessageSummary(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLatestMessageContent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLatestMessageCreationDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLatestMessageExpire(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Same decoding as the other stored booleans: 1 gives true, 0 gives false, NULL gives
        // null.
        entity.setLatestMessagePreview(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setLatestShareTo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDnd(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        // Status is NOT NULL in the schema, so it is read with getInt without an isNull check.
        entity.setStatus(cursor.getInt(offset + 22));
        entity.setTopTime(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        // Reads the final column at offset + 24, so one entity occupies 25 columns starting at
        // offset.
        entity.setCreateTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /**
     * Called with the rowid returned by the insert; storing it in the entity means that an entity
     * inserted with a null id has its generated key afterwards, and the same value is returned
     * boxed as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TMessageGroup entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose id has not been assigned yet.
     */
    @Override
    public Long getKey(TMessageGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this reads the id directly, so callers must pass a non-null entity; an entity
     * counts as having a key as soon as its id is set, whether or not it has been inserted.
     */
    @Override
    public boolean hasKey(TMessageGroup entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true permits the base class's update operations on this entity type, which match
     * rows by the _id key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
