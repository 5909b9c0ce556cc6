/*
 * Rebuilds the tables of the given DAO classes to their current schema and carries over data in
 * the columns that old and new tables share. Each existing table is copied to a table with the
 * _TEMP suffix, then dropped and recreated through the DAO's static methods. Any tables still
 * missing are then created, the shared columns are copied back and the copies are dropped. These
 * steps must run in this order, because dropping a table before copying it would lose its rows.
 */
package com.zennomex.baselibrary.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import com.zennomex.baselibrary.greendao.gen.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述 ： 数据库升级迁移，保留旧表中与新表相同的列的数据
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is created
     * lazily and without locking.
     */
    private static class SingletonHolder {
        private static MigrationHelper instance = new MigrationHelper();
    }

    public static MigrationHelper getInstance() {

        return SingletonHolder.instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        //1.把旧表的数据复制到临时表
        generateTempTables(db, daoClasses);
        //2.删除旧表，按新的结构重建
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // ifExists=true lets a table that is absent from the old schema be dropped without
            // error; createTable then runs without IF NOT EXISTS.
            invokeTableMethod(daoClass, "dropTable", db, true);
            invokeTableMethod(daoClass, "createTable", db, false);
        }
        //3.旧版本没有的表在这里创建，已存在的表不受影响
        DaoMaster.createAllTables(db, true);
        //4.把临时表中相同列的数据复制回新表，再删除临时表
        restoreData(db, daoClasses);
    }

    private void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String tableName = new DaoConfig(db, daoClass).tablename;
            // A table missing from the old database gets no copy, so restoreData skips it and the
            // table stays empty.
            if (!isTableExists(db, tableName)) {
                continue;
            }
            String tempTableName = tableName + TEMP_SUFFIX;
            // A copy left by an earlier migration that stopped part way is removed first, so
            // CREATE TABLE AS does not fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            db.execSQL("CREATE TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
        }
    }

    private void restoreData(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tempTableName = daoConfig.tablename + TEMP_SUFFIX;
            if (!isTableExists(db, tempTableName)) {
                continue;
            }
            List<String> tempColumns = getColumns(db, tempTableName);
            ArrayList<String> columns = new ArrayList<>();
            // Keeps the new-schema columns that the copy also has; e.g. old _id, USER_ID, NAME and
            // new _id, USER_ID, ORG_ID give "_id","USER_ID", and ORG_ID is left at its column
            // default.
            for (int i = 0; i < daoConfig.properties.length; i++) {
                String columnName = daoConfig.properties[i].columnName;
                if (tempColumns.contains(columnName)) {
                    columns.add("\"" + columnName + "\"");
                }
            }
            // With no shared column nothing is copied, yet the copy is still dropped.
            if (columns.size() > 0) {
                String columnSQL = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + daoConfig.tablename + "\" (" + columnSQL + ") SELECT "
                        + columnSQL + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
        }
    }

    private boolean isTableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> getColumns(Database db, String tableName) {
        // LIMIT 0 fetches no rows, but the cursor still lists the columns.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    /**
     * 调用DAO生成的静态方法 createTable / dropTable
     */
    private void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String methodName, Database db, boolean ifExists) {
        try {
            Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
            method.invoke(null, db, ifExists);
        } catch (Exception e) {
            throw new RuntimeException("Database migration failed: " + daoClass.getSimpleName() + "." + methodName, e);
        }
    }
}
