/*
 * Data-access interface for read receipts that declares no operations.
 */
package com.zennomex.himlib.db.dao;

public interface TReadReceiptDao {
}
