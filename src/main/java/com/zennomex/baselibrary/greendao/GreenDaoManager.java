/*
 * Lazily created singleton that owns the greenDAO helper and session for the "common.db" database.
 * init builds both, getDaoSession calls init on first use, and cleanDB drops and recreates every
 * table.
 */
package com.zennomex.baselibrary.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.gen.DaoMaster;
import com.zennomex.baselibrary.greendao.gen.DaoSession;

public class GreenDaoManager {

    private MyOpenHelper openHelper;
    private DaoSession mDaoSession;

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * creates exactly one instance.
     */
    private static class SingletonHolder {
        private static GreenDaoManager instance = new GreenDaoManager();
    }

    public static GreenDaoManager getInstance() {

        return SingletonHolder.instance;
    }

    public void init() {

        if (mDaoSession == null) {
            openHelper = new MyOpenHelper(Hippius.getApplicationContext(), "common.db");
            mDaoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
        }
    }

    private SQLiteDatabase getWritableDatabase() {

        // cleanDB can run before init, so the helper is created here if it is missing.
        if (openHelper == null) {
            openHelper = new MyOpenHelper(Hippius.getApplicationContext(), "common.db");
        }
        return openHelper.getWritableDatabase();
    }

    public void cleanDB() {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // Passing true makes drop and create skip tables that are already gone or already present.
        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
        DaoMaster.createAllTables(daoMaster.getDatabase(), true);
        if (mDaoSession != null) {
            // Clears the session's identity cache, so entities read before the wipe are not served
            // from memory afterwards.
            mDaoSession.clear();
        }
    }

    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            init();
        }
        if (mDaoSession == null) {
            throw new RuntimeException("please init greenDao in Application before use it!");
        }
        return mDaoSession;
    }
}
