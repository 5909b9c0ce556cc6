/*
 * Maps OftenContact objects to and from rows of the OFTEN_CONTACT SQLite table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues copies an entity's fields
 * into a prepared insert or update statement, and readEntity and readKey rebuild objects from
 * cursor rows. updateKeyAfterInsert stores the row id SQLite assigned back into the entity. All of
 * these rely on one fixed column order, from _id at position 0 to PHONE at 10, which is shared by
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.OftenContact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "OFTEN_CONTACT".
*/
public class OftenContactDao extends AbstractDao<OftenContact, Long> {

    /**
     * Kept equal to the quoted table name used by createTable and dropTable below.
     */
    public static final String TABLENAME = "OFTEN_CONTACT";

    /**
     * Properties of entity OftenContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals both its column position in
         * CREATE TABLE and its cursor offset; bindValues uses ordinal plus one as the bind index.
         * Only Id is flagged as the primary key, and it maps to the _id column rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property EmployeeId = new Property(3, String.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property EmployeeNum = new Property(4, String.class, "employeeNum", false, "EMPLOYEE_NUM");
        public final static Property TenantId = new Property(5, String.class, "tenantId", false, "TENANT_ID");
        public final static Property TenantIdList = new Property(6, String.class, "tenantIdList", false, "TENANT_ID_LIST");
        public final static Property NickName = new Property(7, String.class, "nickName", false, "NICK_NAME");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Gender = new Property(9, String.class, "gender", false, "GENDER");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
    }


    public OftenContactDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant links this DAO to a DaoSession; the single-argument form builds it from
     * the config alone.
     */
    public OftenContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no id lets SQLite pick a new
        // one that is not reused for this table; every other column is nullable TEXT with no
        // uniqueness rule.
        db.execSQL("CREATE TABLE " + constraint + "\"OFTEN_CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"EMPLOYEE_ID\" TEXT," + // 3: employeeId
                "\"EMPLOYEE_NUM\" TEXT," + // 4: employeeNum
                "\"TENANT_ID\" TEXT," + // 5: tenantId
                "\"TENANT_ID_LIST\" TEXT," + // 6: tenantIdList
                "\"NICK_NAME\" TEXT," + // 7: nickName
                "\"IMAGE_URL\" TEXT," + // 8: imageUrl
                "\"GENDER\" TEXT," + // 9: gender
                "\"PHONE\" TEXT);"); // 10: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL raises an SQLite error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFTEN_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OftenContact entity) {
        // Old bindings are cleared first, so any field left unbound below goes in as SQL NULL
        // rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            // Bind indexes are 1-based: ordinal 0 (id) is parameter 1 and ordinal 10 (phone) is
            // parameter 11.
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(4, employeeId);
        }
 
        String employeeNum = entity.getEmployeeNum();
        if (employeeNum != null) {
            stmt.bindString(5, employeeNum);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }
 
        String tenantIdList = entity.getTenantIdList();
        if (tenantIdList != null) {
            stmt.bindString(7, tenantIdList);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OftenContact entity) {
        // Same mapping as the DatabaseStatement overload, but for a plain Android SQLiteStatement;
        // the two must stay identical or rows would differ by the statement type used.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(4, employeeId);
        }
 
        String employeeNum = entity.getEmployeeNum();
        if (employeeNum != null) {
            stmt.bindString(5, employeeNum);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }
 
        String tenantIdList = entity.getTenantIdList();
        if (tenantIdList != null) {
            stmt.bindString(7, tenantIdList);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so with offset 4 the key is
        // read from column 4; a NULL _id comes back as null instead of the 0 that getLong alone
        // would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OftenContact readEntity(Cursor cursor, int offset) {
        // Builds a new object through its constructor, passing columns in ordinal order; each NULL
        // column becomes a Java null.
        OftenContact entity = new OftenContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // employeeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // employeeNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tenantId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tenantIdList
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // phone
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OftenContact entity, int offset) {
        // Refreshes an existing object in place and overwrites every field, so a NULL column
        // clears the matching field; with offset 2, phone is read from column 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmployeeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmployeeNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTenantId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTenantIdList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OftenContact entity, long rowId) {
        // Receives the row id from the insert: rowId 7 sets id to 7 and returns 7 as the key, so
        // later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OftenContact entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OftenContact entity) {
        // This dereferences entity directly, so entity must be non-null; the result is true once a
        // row id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this type, not only insert new
        // ones.
        return true;
    }
    
}
