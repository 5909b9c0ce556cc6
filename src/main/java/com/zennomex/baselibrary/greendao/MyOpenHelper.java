/*
 * Replaces the greenDAO helper's schema-upgrade step with migrations chosen by the old database
 * version. Only one migrate call runs per upgrade, and what it covers depends on the old version:
 * 11–38 pass ContactDao; 39–40 pass ContactDao and OftenContactDao; 41–46 pass those two plus
 * TConversationInfoDao; any other old version calls migrate with no DAO classes. For example, an
 * upgrade from version 40 migrates ContactDao and OftenContactDao.
 */
package com.zennomex.baselibrary.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.greendao.gen.DaoMaster;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.greendao.gen.TConversationInfoDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        //注意：newVersion不能比当前数据库版本小
        if (newVersion < oldVersion) {

            // Throwing stops onUpgrade before any migration runs.
            throw new RuntimeException("Database newVersion can't be small than old version");
        }

        //按旧版本迁移对应的表
        switch (oldVersion) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                MigrationHelper.getInstance().migrate(db, ContactDao.class);
                break;
            case 39:
            case 40:
                MigrationHelper.getInstance().migrate(db, ContactDao.class, OftenContactDao.class);
                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                MigrationHelper.getInstance().migrate(db, ContactDao.class, OftenContactDao.class, TConversationInfoDao.class);
                break;
            // Covers old versions below 11 and above 46; migrate is called with an empty list of
            // DAO classes.
            default:
                MigrationHelper.getInstance().migrate(db);
                break;
        }
    }
}
