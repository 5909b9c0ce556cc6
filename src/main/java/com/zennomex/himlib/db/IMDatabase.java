/*
 * Database entry point that hands out the data access objects for messages, chats and read
 * receipts; IMDatabase_Impl supplies the tables and objects.
 */
package com.zennomex.himlib.db;

import androidx.room.RoomDatabase;

import com.zennomex.himlib.db.dao.TChatDao;
import com.zennomex.himlib.db.dao.TIMMessageDao;
import com.zennomex.himlib.db.dao.TReadReceiptDao;

public abstract class IMDatabase extends RoomDatabase {
    public abstract TIMMessageDao tIMMessageDao();

    public abstract TChatDao tChatDao();

    public abstract TReadReceiptDao tReadReceiptDao();
}
