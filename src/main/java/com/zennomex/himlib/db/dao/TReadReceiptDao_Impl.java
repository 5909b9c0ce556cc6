/*
 * Implements the empty read-receipt interface by only keeping the RoomDatabase it is given.
 */
package com.zennomex.himlib.db.dao;

import androidx.room.RoomDatabase;

public final class TReadReceiptDao_Impl implements TReadReceiptDao {
  private final RoomDatabase __db;

  public TReadReceiptDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

}
