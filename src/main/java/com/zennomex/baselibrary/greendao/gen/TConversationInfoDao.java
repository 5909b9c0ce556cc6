/*
 * Maps TConversationInfo objects to rows of the TCONVERSATION_INFO table and back for greenDAO's
 * AbstractDao. The key is a Long that SQLite assigns on insert. Four things must keep one shared
 * order: the Properties indexes, the column order in createTable, the 1-based bind slots in
 * bindValues, and the 0-based cursor offsets in readEntity. Property n is bound to slot n+1 and
 * read from column offset+n. AbstractDao calls bindValues to fill its prepared insert and update
 * statements, readKey and readEntity to turn query rows into objects, and updateKeyAfterInsert to
 * copy the new row id back into the entity.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.TConversationInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TCONVERSATION_INFO".
*/
public class TConversationInfoDao extends AbstractDao<TConversationInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TCONVERSATION_INFO";

    /**
     * Properties of entity TConversationInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key. It maps to "_id" rather than an upper-case
         * column name, and its index 0 is the column readKey reads at offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        /**
         * The only primitive property in this entity, so it is the only column declared NOT NULL,
         * and it is bound and read without null checks.
         */
        public final static Property ConversationType = new Property(3, int.class, "conversationType", false, "CONVERSATION_TYPE");
        public final static Property GroupId = new Property(4, String.class, "groupId", false, "GROUP_ID");
        public final static Property TenantId = new Property(5, String.class, "tenantId", false, "TENANT_ID");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(7, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property UnitPath = new Property(8, String.class, "unitPath", false, "UNIT_PATH");
        public final static Property Top = new Property(9, String.class, "top", false, "TOP");
        /**
         * A nullable Long stored in an INTEGER column; a missing value stays SQL NULL rather than
         * 0.
         */
        public final static Property TopTime = new Property(10, Long.class, "topTime", false, "TOP_TIME");
        public final static Property NoDisturb = new Property(11, String.class, "noDisturb", false, "NO_DISTURB");
        /**
         * A nullable Integer, bound through bindLong and read back with getInt, so values outside
         * the int range would not survive the round trip.
         */
        public final static Property Count = new Property(12, Integer.class, "count", false, "COUNT");
        public final static Property MemberList = new Property(13, String.class, "memberList", false, "MEMBER_LIST");
    }


    public TConversationInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to AbstractDao along with the config.
     */
    public TConversationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "TCONVERSATION_INFO" (...), so running it against an existing table does nothing instead
        // of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so it aliases the SQLite rowid and gets a generated value
        // whenever none is bound. AUTOINCREMENT also stops ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"TCONVERSATION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"TARGET_ID\" TEXT," + // 2: targetId
                "\"CONVERSATION_TYPE\" INTEGER NOT NULL ," + // 3: conversationType
                "\"GROUP_ID\" TEXT," + // 4: groupId
                "\"TENANT_ID\" TEXT," + // 5: tenantId
                "\"NAME\" TEXT," + // 6: name
                "\"IMAGE_URL\" TEXT," + // 7: imageUrl
                "\"UNIT_PATH\" TEXT," + // 8: unitPath
                "\"TOP\" TEXT," + // 9: top
                "\"TOP_TIME\" INTEGER," + // 10: topTime
                "\"NO_DISTURB\" TEXT," + // 11: noDisturb
                "\"COUNT\" INTEGER," + // 12: count
                "\"MEMBER_LIST\" TEXT);"); // 13: memberList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TCONVERSATION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TConversationInfo entity) {
        // The statement is reused across entities, and a null field skips its bind call. Without
        // clearing, a skipped slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so on insert SQLite generates the key; a non-null id is
        // stored exactly as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
        // Bound unconditionally because the int cannot be null, which matches the NOT NULL column.
        stmt.bindLong(4, entity.getConversationType());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(5, groupId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
 
        String unitPath = entity.getUnitPath();
        if (unitPath != null) {
            stmt.bindString(9, unitPath);
        }
 
        String top = entity.getTop();
        if (top != null) {
            stmt.bindString(10, top);
        }
 
        Long topTime = entity.getTopTime();
        if (topTime != null) {
            stmt.bindLong(11, topTime);
        }
 
        String noDisturb = entity.getNoDisturb();
        if (noDisturb != null) {
            stmt.bindString(12, noDisturb);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            // The Integer is widened to long for bindLong; SQLite stores it as an ordinary
            // INTEGER.
            stmt.bindLong(13, count);
        }
 
        String memberList = entity.getMemberList();
        if (memberList != null) {
            stmt.bindString(14, memberList);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TConversationInfo entity) {
        // Mirrors the DatabaseStatement overload slot for slot. A column added to one must be
        // added to the other at the same index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
        stmt.bindLong(4, entity.getConversationType());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(5, groupId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
 
        String unitPath = entity.getUnitPath();
        if (unitPath != null) {
            stmt.bindString(9, unitPath);
        }
 
        String top = entity.getTop();
        if (top != null) {
            stmt.bindString(10, top);
        }
 
        Long topTime = entity.getTopTime();
        if (topTime != null) {
            stmt.bindLong(11, topTime);
        }
 
        String noDisturb = entity.getNoDisturb();
        if (noDisturb != null) {
            stmt.bindString(12, noDisturb);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(13, count);
        }
 
        String memberList = entity.getMemberList();
        if (memberList != null) {
            stmt.bindString(14, memberList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 3 the id is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TConversationInfo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity, passing constructor arguments in property order 0 to 13. Nullable
        // columns become null, and only conversationType is read without an isNull check.
        TConversationInfo entity = new TConversationInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.getInt(offset + 3), // conversationType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tenantId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // unitPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // top
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // topTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // noDisturb
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // count
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // memberList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TConversationInfo entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field including id, using the
        // same column offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConversationType(cursor.getInt(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTenantId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnitPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTop(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTopTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setNoDisturb(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMemberList(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TConversationInfo entity, long rowId) {
        // Because "_id" aliases the rowid, the rowId returned by the insert is the generated id.
        // Writing it back lets the same object be updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TConversationInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TConversationInfo entity) {
        // True only once an id is set. AbstractDao.save uses this to choose between update and
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities may be modified after creation, which the
        // insert path relies on to set the generated id through updateKeyAfterInsert.
        return true;
    }
    
}
