/*
 * Maps TAdsForbidden objects, each an auto-numbered _id plus one ADS_ID text value, to the
 * TADS_FORBIDDEN table for greenDAO's AbstractDao. bindValues fills insert and update statements
 * in column order, and readEntity and readKey rebuild objects from cursor rows starting at a given
 * offset. updateKeyAfterInsert writes the id SQLite assigned back into the entity.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.TAdsForbidden;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TADS_FORBIDDEN".
*/
public class TAdsForbiddenDao extends AbstractDao<TAdsForbidden, Long> {

    public static final String TABLENAME = "TADS_FORBIDDEN";

    /**
     * Properties of entity TAdsForbidden.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 equal the column positions in createTable and the cursor offsets; bind
         * indexes are ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdsId = new Property(1, String.class, "adsId", false, "ADS_ID");
    }


    public TAdsForbiddenDao(DaoConfig config) {
        super(config);
    }
    
    public TAdsForbiddenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ADS_ID has no UNIQUE constraint, so the same adsId can be stored in several rows under
        // different _id values.
        db.execSQL("CREATE TABLE " + constraint + "\"TADS_FORBIDDEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADS_ID\" TEXT);"); // 1: adsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TADS_FORBIDDEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TAdsForbidden entity) {
        // Cleared first so a null adsId goes in as NULL rather than a value bound for an earlier
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite assign a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String adsId = entity.getAdsId();
        if (adsId != null) {
            stmt.bindString(2, adsId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TAdsForbidden entity) {
        // Mirrors the DatabaseStatement overload for a plain SQLiteStatement; both must keep the
        // same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String adsId = entity.getAdsId();
        if (adsId != null) {
            stmt.bindString(2, adsId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is column 0; a NULL value maps to null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TAdsForbidden readEntity(Cursor cursor, int offset) {
        TAdsForbidden entity = new TAdsForbidden( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // adsId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TAdsForbidden entity, int offset) {
        // Overwrites both fields of the given object, including with null when a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TAdsForbidden entity, long rowId) {
        // Stores the new row id in the entity, for example 12, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TAdsForbidden entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TAdsForbidden entity) {
        // entity must be non-null here; true means a row id is already set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
