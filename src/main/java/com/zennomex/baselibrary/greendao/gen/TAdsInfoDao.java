/*
 * Maps TAdsInfo objects to the TADS_INFO table for greenDAO's AbstractDao, keyed by a
 * caller-supplied text ID rather than an auto-numbered row id. bindValues copies the sixteen
 * fields into insert and update statements, readEntity and readKey rebuild objects from cursor
 * rows, and updateKeyAfterInsert only returns the entity's own ID. Three int fields (showIconFlag,
 * notShowFlag and showTime) are stored in NOT NULL INTEGER columns and are always bound. Every
 * text column is nullable except ID. Properties, column order, bind indexes and cursor offsets all
 * follow one shared order, from ID at 0 to SPLASH_TYPE at 15.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.TAdsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TADS_INFO".
*/
public class TAdsInfoDao extends AbstractDao<TAdsInfo, String> {

    /**
     * Kept equal to the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "TADS_INFO";

    /**
     * Properties of entity TAdsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String in column ID, not _id, so SQLite's row id is never used as this
         * type's key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property LastUpdateDate = new Property(1, String.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property ValidDateFrom = new Property(3, String.class, "validDateFrom", false, "VALID_DATE_FROM");
        public final static Property MaterialTitle = new Property(4, String.class, "materialTitle", false, "MATERIAL_TITLE");
        public final static Property ValidDateTo = new Property(5, String.class, "validDateTo", false, "VALID_DATE_TO");
        /**
         * Primitive int properties: their values can never be null, so they are written and read
         * without a null check.
         */
        public final static Property ShowIconFlag = new Property(6, int.class, "showIconFlag", false, "SHOW_ICON_FLAG");
        public final static Property NotShowFlag = new Property(7, int.class, "notShowFlag", false, "NOT_SHOW_FLAG");
        public final static Property RedirectUrl = new Property(8, String.class, "redirectUrl", false, "REDIRECT_URL");
        public final static Property ShowTime = new Property(9, int.class, "showTime", false, "SHOW_TIME");
        public final static Property FileName = new Property(10, String.class, "fileName", false, "FILE_NAME");
        public final static Property MaterialType = new Property(11, String.class, "materialType", false, "MATERIAL_TYPE");
        public final static Property SubMenuId = new Property(12, String.class, "subMenuId", false, "SUB_MENU_ID");
        public final static Property PageArgs = new Property(13, String.class, "pageArgs", false, "PAGE_ARGS");
        public final static Property SubMenuName = new Property(14, String.class, "subMenuName", false, "SUB_MENU_NAME");
        public final static Property SplashType = new Property(15, String.class, "splashType", false, "SPLASH_TYPE");
    }


    public TAdsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TAdsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null id cannot be inserted, and a
        // plain insert of an ID already present fails on the key. SHOW_ICON_FLAG, NOT_SHOW_FLAG
        // and SHOW_TIME are the only other NOT NULL columns, matching the int fields at ordinals
        // 6, 7 and 9.
        db.execSQL("CREATE TABLE " + constraint + "\"TADS_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"LAST_UPDATE_DATE\" TEXT," + // 1: lastUpdateDate
                "\"PIC_URL\" TEXT," + // 2: picUrl
                "\"VALID_DATE_FROM\" TEXT," + // 3: validDateFrom
                "\"MATERIAL_TITLE\" TEXT," + // 4: materialTitle
                "\"VALID_DATE_TO\" TEXT," + // 5: validDateTo
                "\"SHOW_ICON_FLAG\" INTEGER NOT NULL ," + // 6: showIconFlag
                "\"NOT_SHOW_FLAG\" INTEGER NOT NULL ," + // 7: notShowFlag
                "\"REDIRECT_URL\" TEXT," + // 8: redirectUrl
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 9: showTime
                "\"FILE_NAME\" TEXT," + // 10: fileName
                "\"MATERIAL_TYPE\" TEXT," + // 11: materialType
                "\"SUB_MENU_ID\" TEXT," + // 12: subMenuId
                "\"PAGE_ARGS\" TEXT," + // 13: pageArgs
                "\"SUB_MENU_NAME\" TEXT," + // 14: subMenuName
                "\"SPLASH_TYPE\" TEXT);"); // 15: splashType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TADS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TAdsInfo entity) {
        // Clearing first makes every skipped null string go in as NULL instead of a value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id is left unbound and so is written as NULL, which the NOT NULL key rejects; the
        // caller must set the id before inserting.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(2, lastUpdateDate);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
 
        String validDateFrom = entity.getValidDateFrom();
        if (validDateFrom != null) {
            stmt.bindString(4, validDateFrom);
        }
 
        String materialTitle = entity.getMaterialTitle();
        if (materialTitle != null) {
            stmt.bindString(5, materialTitle);
        }
 
        String validDateTo = entity.getValidDateTo();
        if (validDateTo != null) {
            stmt.bindString(6, validDateTo);
        }
        // The int fields are bound unconditionally with bindLong, which widens the int; ordinal 6
        // is parameter 7 and ordinal 7 is parameter 8.
        stmt.bindLong(7, entity.getShowIconFlag());
        stmt.bindLong(8, entity.getNotShowFlag());
 
        String redirectUrl = entity.getRedirectUrl();
        if (redirectUrl != null) {
            stmt.bindString(9, redirectUrl);
        }
        // showTime at ordinal 9 goes to parameter 10, between the redirectUrl and fileName
        // strings, so this sequence must follow the column list exactly.
        stmt.bindLong(10, entity.getShowTime());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
 
        String materialType = entity.getMaterialType();
        if (materialType != null) {
            stmt.bindString(12, materialType);
        }
 
        String subMenuId = entity.getSubMenuId();
        if (subMenuId != null) {
            stmt.bindString(13, subMenuId);
        }
 
        String pageArgs = entity.getPageArgs();
        if (pageArgs != null) {
            stmt.bindString(14, pageArgs);
        }
 
        String subMenuName = entity.getSubMenuName();
        if (subMenuName != null) {
            stmt.bindString(15, subMenuName);
        }
 
        String splashType = entity.getSplashType();
        if (splashType != null) {
            stmt.bindString(16, splashType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TAdsInfo entity) {
        // Mirrors the DatabaseStatement overload for a plain SQLiteStatement; any change to
        // indexes or null handling must be made in both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(2, lastUpdateDate);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
 
        String validDateFrom = entity.getValidDateFrom();
        if (validDateFrom != null) {
            stmt.bindString(4, validDateFrom);
        }
 
        String materialTitle = entity.getMaterialTitle();
        if (materialTitle != null) {
            stmt.bindString(5, materialTitle);
        }
 
        String validDateTo = entity.getValidDateTo();
        if (validDateTo != null) {
            stmt.bindString(6, validDateTo);
        }
        stmt.bindLong(7, entity.getShowIconFlag());
        stmt.bindLong(8, entity.getNotShowFlag());
 
        String redirectUrl = entity.getRedirectUrl();
        if (redirectUrl != null) {
            stmt.bindString(9, redirectUrl);
        }
        stmt.bindLong(10, entity.getShowTime());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
 
        String materialType = entity.getMaterialType();
        if (materialType != null) {
            stmt.bindString(12, materialType);
        }
 
        String subMenuId = entity.getSubMenuId();
        if (subMenuId != null) {
            stmt.bindString(13, subMenuId);
        }
 
        String pageArgs = entity.getPageArgs();
        if (pageArgs != null) {
            stmt.bindString(14, pageArgs);
        }
 
        String subMenuName = entity.getSubMenuName();
        if (subMenuName != null) {
            stmt.bindString(15, subMenuName);
        }
 
        String splashType = entity.getSplashType();
        if (splashType != null) {
            stmt.bindString(16, splashType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the entity's first column, for example column 5 when offset
        // is 5; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TAdsInfo readEntity(Cursor cursor, int offset) {
        // The int columns are read with getInt and no NULL check, relying on their NOT NULL
        // constraint, while the text columns map NULL to null.
        TAdsInfo entity = new TAdsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lastUpdateDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // validDateFrom
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // materialTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // validDateTo
            cursor.getInt(offset + 6), // showIconFlag
            cursor.getInt(offset + 7), // notShowFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // redirectUrl
            cursor.getInt(offset + 9), // showTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // materialType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // subMenuId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pageArgs
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // subMenuName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // splashType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TAdsInfo entity, int offset) {
        // Overwrites every field of the given object, so NULL text columns clear their fields;
        // with offset 0, showIconFlag comes from column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLastUpdateDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValidDateFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaterialTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValidDateTo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowIconFlag(cursor.getInt(offset + 6));
        entity.setNotShowFlag(cursor.getInt(offset + 7));
        entity.setRedirectUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShowTime(cursor.getInt(offset + 9));
        entity.setFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMaterialType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubMenuId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPageArgs(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubMenuName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSplashType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TAdsInfo entity, long rowId) {
        // An insert does not change a text key, so rowId is ignored and the ID the caller set is
        // returned as the key.
        return entity.getId();
    }
    
    @Override
    public String getKey(TAdsInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TAdsInfo entity) {
        // entity must be non-null; the result is true only when an ID has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this type, not only insert new
        // ones.
        return true;
    }
    
}
