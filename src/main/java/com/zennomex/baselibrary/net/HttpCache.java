/*
 * Caches JSON-serialized results in a greenDAO table, keyed by the caller's key plus "+" and the
 * stored sp_userid, so each user id gets its own entries. put serializes and writes on a shared
 * cached thread pool. get, remove and the expiry readers query on the caller's thread, and the
 * readers delete an expired entry and return null. Lifetimes come from the app version response,
 * which is held in memory and mirrored to SPConfig under CHECK_UPDATE. The day-based readers
 * compare calendar fields, while the millisecond readers compare elapsed time.
 */
package com.zennomex.baselibrary.net;

import com.google.gson.Gson;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.DBCache;
import com.zennomex.baselibrary.greendao.gen.DBCacheDao;
import com.zennomex.baselibrary.utils.StringUtils;

import org.greenrobot.greendao.query.DeleteQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpCache {
    private static final String TAG = HttpCache.class.getSimpleName();
    private static final HttpCache INSTANCE = new HttpCache();
    /**
     * Shared by put and runAsync; a cached pool starts threads as needed, so concurrent puts may
     * reach the DAO in any order.
     */
    private static final Executor executors = Executors.newCachedThreadPool();
    private Gson gson = new Gson();
    /**
     * Loaded by getAppVersionResponse or putAppVersionResponse; getCacheSpanMillis and
     * getDaysForKey read this field directly, so one of those must run first.
     */
    private AppVersionResponse appVersionResponse;
    public static boolean fromLogin = false;

    public static HttpCache getInstance() {
        return INSTANCE;
    }

    private HttpCache() {
    }

    /**
     * Initialised while INSTANCE is built at class load, so GreenDaoManager must be ready before
     * HttpCache is first used.
     */
    DBCacheDao cacheDao = GreenDaoManager.getInstance().getDaoSession().getDBCacheDao();

    public void remove(String key) {
        // Appends the same user suffix as put and get, so only the current user's entry for this
        // key is deleted.
        key += "+" + SPConfig.getString("sp_userid", "");
        DeleteQuery<DBCache> deleteQuery = cacheDao.queryBuilder().where(DBCacheDao.Properties.Key.eq(key)).buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns milliseconds. A cache time setting of 5 with fresh setting "Y" gives 5 * 60 * 1000 =
     * 300000. Any other case gives 0.
     */
    public int getCacheValidTime() {
        AppVersionResponse response = getAppVersionResponse();
        if (response == null || !"Y".equals(response.getFreshSetting()) || response.getCacheTimeSetting() == null) {
            return 0;
        } else {
            return response.getCacheTimeSetting() * 60 * 1000;
        }
    }

    /**
     * True once a new year or month has begun, or the day of month has advanced by at least
     * spanDay. For example, an entry saved on the 3rd with spanDay 2 expires on the 5th of that
     * month. With spanDay 0, any past start counts as expired.
     */
    public static boolean isAfterSpanDays(long start, int spanDay) {
        Date startDate = new Date(start);
        Date endDate = new Date();
        if (endDate.after(startDate)) {
            if (endDate.getYear() > startDate.getYear() ||
                    endDate.getMonth() > startDate.getMonth() ||
                    (endDate.getDate() - startDate.getDate() >= spanDay)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strictly more than span milliseconds must have passed; a start time in the future never
     * expires.
     */
    public static boolean isAfterMillis(long start, long span) {
        Date startDate = new Date(start);
        Date endDate = new Date();
        return endDate.after(startDate) && (endDate.getTime() - startDate.getTime() > span);
    }

    /**
     * The lifetime in days comes from getDaysForKey. When that returns 0, any stored entry counts
     * as expired and is deleted on read.
     */
    public <T> ArrayList<T> getCacheSpanDay(String key, Type type) {
        DBCache cache = get(key);
        if (cache != null) {
            int spanDay = getDaysForKey(key);
            if (isAfterSpanDays(cache.getDate(), spanDay)) {
                //过期删除再返回null
                cacheDao.delete(cache);
            } else {
                return gson.fromJson(cache.getValue(), type);
            }
        }
        return null;
    }

    /**
     * Same flow as the Type overload, for a non-generic target class.
     */
    public <T> T getCacheSpanDay(String key, Class<T> type) {
        DBCache cache = get(key);
        if (cache != null) {
            int spanDay = getDaysForKey(key);
            if (isAfterSpanDays(cache.getDate(), spanDay)) {
                //过期删除再返回null
                cacheDao.delete(cache);
            } else {
                return gson.fromJson(cache.getValue(), type);
            }
        }
        return null;
    }


    /**
     * Unless the fresh setting is "Y", needUpdate stays true and the entry is deleted, so this
     * reader serves entries only while that flag is on. spanDay is compared as milliseconds by
     * isAfterMillis.
     */
    public <T> T getCacheSpanMillis(String key, Class<T> type, int spanDay) {
        DBCache cache = get(key);
        if (cache != null) {
            boolean needUpdate = true;
            if (!StringUtils.isEmpty(appVersionResponse.getFreshSetting())
                    && "Y".equals(appVersionResponse.getFreshSetting())) {
                needUpdate = isAfterMillis(cache.getDate(), spanDay);
            }
            if (needUpdate) {
                //过期删除再返回null
                cacheDao.delete(cache);
            } else {
                return gson.fromJson(cache.getValue(), type);
            }
        }
        return null;
    }

    /**
     * Type overload of the method above, for generic targets such as lists.
     */
    public <T> T getCacheSpanMillis(String key, Type type, int spanDay) {
        DBCache cache = get(key);
        if (cache != null) {
            boolean needUpdate = true;
            if (!StringUtils.isEmpty(appVersionResponse.getFreshSetting())
                    && "Y".equals(appVersionResponse.getFreshSetting())) {
                needUpdate = isAfterMillis(cache.getDate(), spanDay);
            }
            if (needUpdate) {
                //过期删除再返回null
                cacheDao.delete(cache);
            } else {
                return gson.fromJson(cache.getValue(), type);
            }
        }
        return null;
    }

    /**
     * Matches by prefix, so keys built with Keys.join map to their base setting. CHECK_STATUS_V2
     * also starts with CHECK_STATUS and so gets the theme setting.
     */
    public int getDaysForKey(String key) {
        if (appVersionResponse != null) {
            if (!StringUtils.isEmpty(appVersionResponse.getFreshSetting())
                    && "Y".equals(appVersionResponse.getFreshSetting())) {
                if (key.startsWith(Keys.GET_BANNER_OR_SPLASH)) {
                    return safeReturnInteger(appVersionResponse.getSplashSetting());
                } else if (key.startsWith(Keys.CHECK_STATUS)) {
                    return safeReturnInteger(appVersionResponse.getThemeSetting());
                } else if (key.startsWith(Keys.GET_MENU_MAINTENANCE)) {
                    return safeReturnInteger(appVersionResponse.getMaintanceSetting());
                } else if (key.startsWith(Keys.QUERY_DISABLE_GROUP)) {
                    return safeReturnInteger(appVersionResponse.getChannelSetting());
                } else if (key.startsWith(Keys.BUSINESS_CARD)) {
                    return safeReturnInteger(appVersionResponse.getBusinessCardSetting());
                }
            }
        }
        return 0;
    }

    public int safeReturnInteger(Integer integer) {
        if (integer == null) return 0;
        return integer;
    }

    /**
     * Null values are skipped. The write and its timestamp happen on the executor, so a get issued
     * right after may not see it yet.
     */
    public void put(String key, Object o) {
        if (o == null) return;
        executors.execute(() -> {
                    String value = gson.toJson(o);
                    final DBCache cache = new DBCache();
                    cache.setDate(new Date().getTime());
                    cache.setKey(key + "+" + SPConfig.getString("sp_userid", ""));
                    cache.setValue(value);
                    cacheDao.insertOrReplace(cache);
                }
        );
    }

    public DBCache get(String key) {
        key += "+" + SPConfig.getString("sp_userid", "");
        // greenDAO's unique() returns null for no match and throws if several rows share the key.
        DBCache cache = cacheDao.queryBuilder().where(DBCacheDao.Properties.Key.eq(key)).unique();
        if (cache != null) {
            return cache;
        }
        return null;
    }

    /**
     * 判断是否要采集设备信息
     */
    public boolean shouldCollectDevice() {
        // Defaults to true when nothing is cached, so a first run always collects.
        boolean val = true;
        DBCache cache = get(Keys.COLLECT_DEVICE);
        if (cache != null && cache.getValue() != null) {
            DeviceInfo deviceInfo = gson.fromJson(cache.getValue(), DeviceInfo.class);
            DeviceInfo localDevice = DeviceInfo.getDeviceInfo();
            String serviceDeviceId = SPConfig.getString("sp_device_id_from_server", "");
            // Without a server-issued device id, collection always happens again.
            if (StringUtils.isEmpty(serviceDeviceId)) return true;
            // The comparison uses the server id in place of the local one, so the cached id must
            // match what the server issued.
            localDevice.setDeviceId(serviceDeviceId);
            val = !(compareValue(deviceInfo.getClientVersion(), localDevice.getClientVersion())
                    && compareValue(deviceInfo.getOperationSystemVersion(), localDevice.getOperationSystemVersion())
                    && compareValue(deviceInfo.getIme(), localDevice.getIme())
                    && compareValue(deviceInfo.getDeviceType(), localDevice.getDeviceType())
                    && compareValue(deviceInfo.getDeviceId(), localDevice.getDeviceId()));
        }
        return val;
    }

    /**
     * Null-safe equality: two nulls are equal, and exactly one null is unequal.
     */
    public static boolean compareValue(String origin, String destination) {
        if (origin == null && destination == null) return true;
        if (origin != null) return origin.equals(destination);
        return destination.equals(origin);
    }


    /**
     * Persists the JSON as well, so getAppVersionResponse can restore it when the in-memory copy
     * is empty.
     */
    public void putAppVersionResponse(AppVersionResponse response) {
        appVersionResponse = response;
        SPConfig.putString(Keys.CHECK_UPDATE, gson.toJson(response));
    }

    /**
     * An empty or unparsable stored value yields a blank AppVersionResponse instead of an
     * exception. The result is kept in the field, so later calls skip SPConfig.
     */
    public AppVersionResponse getAppVersionResponse() {
        if (appVersionResponse != null) {
            return appVersionResponse;
        }

        String cache = SPConfig.getString(Keys.CHECK_UPDATE, "");
        try {
            if (!StringUtils.isEmpty(cache)) {
                appVersionResponse = gson.fromJson(cache, AppVersionResponse.class);
            } else {
                appVersionResponse = new AppVersionResponse();
            }
        } catch (Exception e) {
            appVersionResponse = new AppVersionResponse();
        }
        return appVersionResponse;
    }

    public interface Result<T> {

        void hasCache(T result);

        void noCache(HttpCache cache);
    }

    public static class Keys {
        public static final String GET_MENUS = "GET_MENUS";
        public static final String CHECK_UPDATE = "CHECK_UPDATE";
        public static final String COLLECT_DEVICE = "COLLECT_DEVICE";
        public static final String MAIL_LIST = "MAIL_LIST";
        public static final String CHECK_UPDATE_PUBLIC = "PUBLIC_CHECK_UPDATE";
        public static final String TENANT_USER_INFO = "TENANT_USER_INFO";
        public static final String USER_SELF_INFO = "USER_SELF_INFO";

        public static final String CHECK_STATUS = "CHECK_STATUS";
        public static final String GET_BANNER_OR_SPLASH = "GET_BANNER_OR_SPLASH";
        public static final String BUSINESS_CARD="BUSINESS_CARD";
        public static final String CHECK_STATUS_V2 = "CHECK_STATUS_V2";
        public static final String GET_MENU_MAINTENANCE = "GET_MENU_MAINTENANCE";
        public static final String QUERY_DISABLE_GROUP = "QUERY_DISABLE_GROUP";

        /**
         * Appends each extra key after an underscore: join(GET_MENUS, "a", "b") gives
         * GET_MENUS_a_b. A null varargs array leaves base as it is.
         */
        public static String join(String base, String... keys) {
            if (keys != null) {
                for (String s : keys) {
                    base += "_" + s;
                }
            }
            return base;
        }

    }

    /**
     * Deletes every user's entries, not just the current user's.
     */
    public void clear() {
        cacheDao.deleteAll();
    }

    /**
     * Runs the given work on the same pool that put uses.
     */
    public static void runAsync(Runnable runnable) {
        executors.execute(runnable);
    }

}
