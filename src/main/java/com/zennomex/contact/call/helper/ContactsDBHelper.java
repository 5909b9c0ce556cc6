/*
 * Creates and versions the local SQLite file contacts.db, which holds one table of call contacts
 * whose short column names come from ColumnName. Any version change drops that table and rebuilds
 * it empty.
 */
package com.zennomex.contact.call.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsDBHelper extends SQLiteOpenHelper {

    /**
     * Queries should use these constants so they stay matched to the names onCreate declares.
     */
    public static class ColumnName {

        public static final String EMPLOYEE_ID = "eid";
        public static final String UNIT_ID = "uid";
        public static final String TENANT_ID = "tid";
        public static final String MOBILE = "m";
        public static final String UNIT_PATH = "up";
        public static final String NAME = "n";
        public static final String EMPLOYEE_NUM = "en";
        public static final String GENDER = "g";
        public static final String IMAGE_URL = "iu";
        public static final String POSITION_NAME = "pn";
    }

    public static final String TABLE_NAME = "callcontacts";

    private static final String DB_NAME = "contacts.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * database, which deletes every stored contact.
     */
    private static final int DB_VERSION = 3;

    public ContactsDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_NAME);
        builder.append(" (");
        builder.append(ColumnName.EMPLOYEE_ID);
        // With UNIQUE ON CONFLICT REPLACE, inserting a row whose eid already exists deletes the
        // old row and inserts the new one, so inserting the same employee again acts as an update;
        // SQLite does not treat NULL eids as equal, so several rows without an eid can coexist.
        builder.append(" INTEGER UNIQUE ON CONFLICT REPLACE, ");
        builder.append(ColumnName.UNIT_ID);
        builder.append(" INTEGER, ");
        builder.append(ColumnName.TENANT_ID);
        // Under SQLite type affinity, an INTEGER column still stores text that does not look like
        // a number as TEXT, which applies here and to the n column.
        builder.append(" INTEGER, ");
        builder.append(ColumnName.MOBILE);
        builder.append(" TEXT, ");
        builder.append(ColumnName.UNIT_PATH);
        builder.append(" TEXT, ");
        builder.append(ColumnName.NAME);
        builder.append(" INTEGER, ");
        builder.append(ColumnName.EMPLOYEE_NUM);
        builder.append(" TEXT, ");
        builder.append(ColumnName.GENDER);
        builder.append(" INTEGER, ");
        builder.append(ColumnName.IMAGE_URL);
        builder.append(" TEXT, ");
        builder.append(ColumnName.POSITION_NAME);
        builder.append(" TEXT );");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rows are not migrated: any version change loses all of them, and onCreate builds the
        // current schema empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
