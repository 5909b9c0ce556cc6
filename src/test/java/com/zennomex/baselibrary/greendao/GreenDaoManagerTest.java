/*
 * Exercises the greenDAO layer in two ways. Through GreenDaoManager, it writes a DBCache row twice
 * under the same key and reads it back. Through MyOpenHelper on a hand-made older database, it
 * checks that existing CONTACT rows survive the upgrade and that tables missing before are
 * created. It also checks that the stored version ends at the schema version.
 */
package com.zennomex.baselibrary.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.bean.Contact;
import com.zennomex.baselibrary.greendao.bean.DBCache;
import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.greendao.gen.DBCacheDao;
import com.zennomex.baselibrary.greendao.gen.DaoMaster;
import com.zennomex.baselibrary.greendao.gen.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {

    @Test
    public void writesAndReadsBackByKey() {
        Hippius.init(RuntimeEnvironment.getApplication());
        DBCacheDao cacheDao = GreenDaoManager.getInstance().getDaoSession().getDBCacheDao();

        DBCache cache = new DBCache();
        cache.setKey("contacts+u1");
        cache.setValue("[1]");
        cache.setDate(5L);
        // The same entity is written twice with insertOrReplace, so the second write replaces the
        // first. unique() would fail on two rows, so the query below finds one row holding "[2]"
        // with date 5 kept.
        cacheDao.insertOrReplace(cache);
        cache.setValue("[2]");
        cacheDao.insertOrReplace(cache);

        DBCache read = cacheDao.queryBuilder().where(DBCacheDao.Properties.Key.eq("contacts+u1")).unique();
        assertEquals("[2]", read.getValue());
        assertEquals(5L, read.getDate());
    }

    @Test
    public void upgradeFromOlderVersionKeepsContactRows() {
        Application app = RuntimeEnvironment.getApplication();
        // 版本46的数据库：只有CONTACT表
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("old.db"), null);
        // The table uses greenDAO's quoted column style but only the columns the older schema had,
        // so the upgrade must carry these rows over.
        old.execSQL("CREATE TABLE \"CONTACT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"USER_ID\" TEXT,\"ORG_ID\" TEXT,\"DEPT_ID\" TEXT,\"BODY\" TEXT)");
        old.execSQL("INSERT INTO \"CONTACT\" (\"USER_ID\",\"ORG_ID\",\"DEPT_ID\",\"BODY\") VALUES (?,?,?,?)",
                new Object[]{"u1", "", "", "[{\"organizationId\":\"o1\"}]"});
        // A user_version below DaoMaster.SCHEMA_VERSION makes SQLiteOpenHelper run its upgrade
        // path when the helper opens the file.
        old.setVersion(46);
        old.close();

        MyOpenHelper helper = new MyOpenHelper(app, "old.db");
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();

        // The row was inserted with empty ORG_ID and DEPT_ID, so matching DeptId "" finds it only
        // if those values survived the upgrade.
        Contact contact = session.getContactDao().queryBuilder()
                .where(ContactDao.Properties.UserId.eq("u1"), ContactDao.Properties.DeptId.eq("")).unique();
        assertNotNull(contact);
        assertEquals("[{\"organizationId\":\"o1\"}]", contact.getBody());
        // 旧版本没有的表也已创建
        assertEquals(0, session.getEmployeeDao().count());
        assertEquals(DaoMaster.SCHEMA_VERSION, helper.getWritableDatabase().getVersion());
    }
}
