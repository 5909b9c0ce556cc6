/*
 * Maps Employee objects to the EMPLOYEE table. Each row holds an owner account, a user ID and two
 * JSON text bodies under a _id that SQLite assigns. The Properties ordinals, the DDL column list,
 * the statement bindings and the cursor reads all follow id 0, ownerId 1, userId 2, bodyUserInfo
 * 3, bodyTenantInfo 4. Reordering one of these without the others would put values in the wrong
 * columns. After an insert the new row id is written into the entity, so later updates and deletes
 * can find it.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.Employee;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "EMPLOYEE".
*/
public class EmployeeDao extends AbstractDao<Employee, Long> {

    /**
     * Has to match the quoted EMPLOYEE name in the DDL below.
     */
    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property BodyUserInfo = new Property(3, String.class, "bodyUserInfo", false, "BODY_USER_INFO");
        /**
         * Column names are the field names in upper snake case, e.g. bodyTenantInfo becomes
         * BODY_TENANT_INFO.
         */
        public final static Property BodyTenantInfo = new Property(4, String.class, "bodyTenantInfo", false, "BODY_TENANT_INFO");
    }


    public EmployeeDao(DaoConfig config) {
        super(config);
    }
    
    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists=false makes execSQL fail on an existing table; MigrationHelper calls this
        // with false only right after dropTable.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"BODY_USER_INFO\" TEXT," + // 3: bodyUserInfo
                "\"BODY_TENANT_INFO\" TEXT);"); // 4: bodyTenantInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Employee entity) {
        // Clearing old bindings first matters because null fields are not bound and must end up
        // NULL, not a value left from the last entity.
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
        // Parameters are 1-based, so userId at index 2 binds to parameter 3.
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String bodyUserInfo = entity.getBodyUserInfo();
        if (bodyUserInfo != null) {
            stmt.bindString(4, bodyUserInfo);
        }
 
        String bodyTenantInfo = entity.getBodyTenantInfo();
        if (bodyTenantInfo != null) {
            stmt.bindString(5, bodyTenantInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Employee entity) {
        // Same as the DatabaseStatement overload, for the Android SQLiteStatement; keep both in
        // step.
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
 
        String bodyUserInfo = entity.getBodyUserInfo();
        if (bodyUserInfo != null) {
            stmt.bindString(4, bodyUserInfo);
        }
 
        String bodyTenantInfo = entity.getBodyTenantInfo();
        if (bodyTenantInfo != null) {
            stmt.bindString(5, bodyTenantInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the first of this entity's columns, at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // With offset 0, ownerId is read from column 1 and bodyTenantInfo from column 4; NULL
        // columns become null fields.
        Employee entity = new Employee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bodyUserInfo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // bodyTenantInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // Reuses the given Employee and overwrites every field, key included, from the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBodyUserInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBodyTenantInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Employee entity, long rowId) {
        // The row id SQLite assigned is stored as the id and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Employee entity) {
        // A null entity yields a null key here, unlike hasKey.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Employee entity) {
        // Throws NullPointerException for a null entity; an entity not yet inserted has a null id
        // and so reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update stored Employee rows by key.
        return true;
    }
    
}
