/*
 * Process-wide holder for the him.db database: init must be called with a Context before
 * getDatabase, which throws otherwise. A repeated init builds a new database object that replaces
 * the old one.
 */
package com.zennomex.himlib.db;

import android.content.Context;

import androidx.room.Room;

public class RoomDaoManager {
    private IMDatabase database;

    private RoomDaoManager() {
    }

    public void init(Context context) {
        database = Room.databaseBuilder(context, IMDatabase.class, "him.db").build();
    }


    public IMDatabase getDatabase() {
        if (database == null) {
            throw new RuntimeException("should init database first");
        }
        return database;
    }


    /**
     * Loaded, and the instance made, only on the first getInstance call.
     */
    private static class SingletonHolder {
        private static RoomDaoManager instance = new RoomDaoManager();
    }

    public static RoomDaoManager getInstance() {
        return SingletonHolder.instance;
    }
}
