/*
 * Maps DBCache entries to the DBCACHE table, a store keyed by a String the caller chooses rather
 * than by a SQLite row id. Properties, the DDL, bindValues and readEntity all use the order key 0,
 * value 1, date 2, and statement parameters are one higher.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.DBCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "DBCACHE".
*/
public class DBCacheDao extends AbstractDao<DBCache, String> {

    public static final String TABLENAME = "DBCACHE";

    /**
     * Properties of entity DBCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is the string column KEY itself; there is no _id column.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Date = new Property(2, long.class, "date", false, "DATE");
    }


    public DBCacheDao(DaoConfig config) {
        super(config);
    }
    
    public DBCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is NOT NULL, and bindValues leaves a null key unbound, so inserting an entity with a
        // null key fails the constraint; DATE is NOT NULL too.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCACHE\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"DATE\" INTEGER NOT NULL );"); // 2: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBCache entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        // date is a primitive long and is always bound, as 0 when never set, so the NOT NULL DATE
        // column is always satisfied.
        stmt.bindLong(3, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBCache entity) {
        // Mirrors the DatabaseStatement overload for the Android SQLiteStatement; both must change
        // together.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getDate());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DBCache readEntity(Cursor cursor, int offset) {
        // date is read without an isNull check because the column cannot hold NULL.
        DBCache entity = new DBCache( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getLong(offset + 2) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBCache entity, int offset) {
        // Overwrites all three fields of an existing entity from the current cursor row.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DBCache entity, long rowId) {
        // The SQLite row id is ignored because the key is the entity's own string, which is
        // returned unchanged.
        return entity.getKey();
    }
    
    @Override
    public String getKey(DBCache entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBCache entity) {
        // A null key means the entity has none; a null entity throws here, while getKey returns
        // null for it.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
