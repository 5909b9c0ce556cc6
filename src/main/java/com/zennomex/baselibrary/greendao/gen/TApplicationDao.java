/*
 * Maps TApplication objects, five text fields keyed by a caller-supplied ID, to the TAPPLICATION
 * table for greenDAO's AbstractDao. bindValues fills insert and update statements in column order,
 * and readEntity and readKey rebuild objects from cursor rows starting at an offset.
 * updateKeyAfterInsert returns the entity's own ID, since SQLite does not assign a text key.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.TApplication;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TAPPLICATION".
*/
public class TApplicationDao extends AbstractDao<TApplication, String> {

    public static final String TABLENAME = "TAPPLICATION";

    /**
     * Properties of entity TApplication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 equal the column positions and cursor offsets, and bind indexes are
         * ordinal plus one, so menuVersion at 4 is parameter 5.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MenuId = new Property(1, String.class, "menuId", false, "MENU_ID");
        public final static Property MenuDirPath = new Property(2, String.class, "menuDirPath", false, "MENU_DIR_PATH");
        public final static Property MenuName = new Property(3, String.class, "menuName", false, "MENU_NAME");
        public final static Property MenuVersion = new Property(4, String.class, "menuVersion", false, "MENU_VERSION");
    }


    public TApplicationDao(DaoConfig config) {
        super(config);
    }
    
    public TApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is the NOT NULL text key, so each row needs a distinct non-null id; the four menu
        // columns are nullable text.
        db.execSQL("CREATE TABLE " + constraint + "\"TAPPLICATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MENU_ID\" TEXT," + // 1: menuId
                "\"MENU_DIR_PATH\" TEXT," + // 2: menuDirPath
                "\"MENU_NAME\" TEXT," + // 3: menuName
                "\"MENU_VERSION\" TEXT);"); // 4: menuVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAPPLICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TApplication entity) {
        // Clearing first makes every skipped null field go in as NULL rather than a value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id stays unbound and is written as NULL, which the NOT NULL key rejects.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindString(2, menuId);
        }
 
        String menuDirPath = entity.getMenuDirPath();
        if (menuDirPath != null) {
            stmt.bindString(3, menuDirPath);
        }
 
        String menuName = entity.getMenuName();
        if (menuName != null) {
            stmt.bindString(4, menuName);
        }
 
        String menuVersion = entity.getMenuVersion();
        if (menuVersion != null) {
            stmt.bindString(5, menuVersion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TApplication entity) {
        // Mirrors the DatabaseStatement overload for a plain SQLiteStatement; both must keep the
        // same indexes.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindString(2, menuId);
        }
 
        String menuDirPath = entity.getMenuDirPath();
        if (menuDirPath != null) {
            stmt.bindString(3, menuDirPath);
        }
 
        String menuName = entity.getMenuName();
        if (menuName != null) {
            stmt.bindString(4, menuName);
        }
 
        String menuVersion = entity.getMenuVersion();
        if (menuVersion != null) {
            stmt.bindString(5, menuVersion);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from column offset, for example column 3 when offset is 3; NULL
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TApplication readEntity(Cursor cursor, int offset) {
        // Builds a new object with the five columns in ordinal order, with NULL columns becoming
        // null.
        TApplication entity = new TApplication( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // menuId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // menuDirPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // menuName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // menuVersion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TApplication entity, int offset) {
        // Overwrites every field of the given object, including with null where a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMenuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMenuDirPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenuName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMenuVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TApplication entity, long rowId) {
        // rowId is ignored because the text key is set by the caller; the entity's own ID is
        // returned.
        return entity.getId();
    }
    
    @Override
    public String getKey(TApplication entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TApplication entity) {
        // entity must be non-null; true only when an ID is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this type.
        return true;
    }
    
}
