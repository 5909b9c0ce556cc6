/*
 * Downloads the reminder staff list for the master organization, mirrors it into the local
 * callcontacts SQLite table, and later looks up a caller by phone number in that table.
 * getReminderList chooses a full or incremental fetch from the saved last-update time and
 * subscribes on the io scheduler. It passes the response to onReminderListAccept or the error to
 * onReminderListError, and both report back through the view's onUpdateResult. A mobile number is
 * stored only as the SHA-256 hex of its normalized form, so queryStaff must normalize and hash the
 * same way to match a row. Other text columns go through CallHelper.encrypt and come back through
 * CallHelper.decrypt.
 */
package com.zennomex.contact.call.presenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.contact.call.bean.CallStaff;
import com.zennomex.contact.call.bean.CallStaffListResponse;
import com.zennomex.contact.call.helper.CallHelper;
import com.zennomex.contact.call.helper.ContactsDBHelper;
import com.zennomex.contact.call.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CallServicePresenter extends BasePresenter<ContactCallback> {

    private static final String TAG = "CallServicePresenter";
    private static final int PAGE_SIZE = 5000;
    ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * The same instance formats the time saved after a sync and parses it back on the next sync,
     * so this pattern governs both sides.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Holds the running request, so that a new getReminderList call can cancel the previous one.
     */
    private Disposable disposable;

    public void getReminderList() {
        TenantUserInfo info = CallHelper.getMasterOrganization();
        if (info == null) {
            return;
        }
        // Cancels any request still in flight so that two responses do not write the table at the
        // same time.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        String time = CallHelper.getLastUpdateTime();
        long startDate = 0;
        long endDate = 0;
        // If the saved time fails to parse, startDate stays 0 and the code falls back to a full
        // fetch.
        if (!StringUtils.isEmpty(time)) {
            //如果上次更新的时间存在就使用增量更新更新
            try {
                Date lastDate = format.parse(time);
                Calendar calculate = Calendar.getInstance();
                calculate.setTime(lastDate);
                // Moves the start back one day, so a sync saved at 10:00 asks again for everything
                // since 10:00 on the previous day. This overlaps the last window.
                calculate.add(Calendar.DAY_OF_MONTH, -1);
                startDate = calculate.getTime().getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            endDate = new Date().getTime();
        } else {
            endDate = new Date().getTime();
        }
        Observable<CallStaffListResponse> observable;
        // A startDate of 0 covers two cases: no saved time, or a saved time that could not be
        // parsed.
        if (startDate == 0) {
            observable = apiService.getReminderList(info.getTenantId());
        } else {
            observable = apiService.getReminderList(info.getTenantId(), startDate, endDate);
        }
        // Both the delivery and the subscription run on io, so the database writes below and the
        // view callback happen off the main thread.
        disposable = observable.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(data -> onReminderListAccept(data), error -> onReminderListError(error));
    }

    private void onReminderListAccept(CallStaffListResponse data) {
        // A response with no content counts as a failure. Appending "" makes a null message read
        // "null" instead of passing null.
        if (data.getContent() == null) {
            getView().onUpdateResult(false, getCurrentTime(), data.getMessage() + "");
            return;
        }
        ContactsDBHelper dbHelper = new ContactsDBHelper(Hippius.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All the deletes and inserts of one response commit together. They become visible only
        // when setTransactionSuccessful runs before endTransaction; otherwise they are rolled
        // back.
        db.beginTransaction();
        for (CallStaff staff : data.getContent()) {
            //判断是否是有效的人员，不是就删除本地数据库,是有效人员才插入到数据库
            if (!"ON".equals(staff.getStatus())) {
                db.delete("callcontacts", "eid=?", new String[]{staff.getEmployeeId() + ""});
            } else if (!StringUtils.isEmpty(staff.getMobile())) {
                ContentValues contentValues = convertStaffContentValues(staff);
                db.insert("callcontacts", null, contentValues);
            }

        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        // The sync time is saved only after the commit, and the next incremental window starts
        // from it.
        String time = getCurrentTime();
        CallHelper.saveLastUpdateTime(time);
        getView().onUpdateResult(true, time, "更新成功");

    }

    /**
     * Builds one callcontacts row. The mobile number is hashed one way, so it can only be matched,
     * not read back. Unit path, name, employee number and position go through CallHelper.encrypt,
     * while gender and image URL are stored as they are.
     */
    public ContentValues convertStaffContentValues(CallStaff staff) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("eid", staff.getEmployeeId());
        contentValues.put("uid", staff.getUnitId());
        contentValues.put("tid", staff.getTenantId());
        contentValues.put("m", sha256(CallHelper.getNormalMobile(staff.getMobile())));
        //以下使用本地可逆算法加密
        contentValues.put("up", CallHelper.encrypt(staff.getUnitPath()));
        contentValues.put("n", CallHelper.encrypt(staff.getName()));
        contentValues.put("en", CallHelper.encrypt(staff.getEmployeeNum()));
        contentValues.put("g", staff.getGender());
        contentValues.put("iu", staff.getImageUrl());
        contentValues.put("pn", CallHelper.encrypt(staff.getPositionName()));
        return contentValues;
    }


    /**
     * Reports the failure with the current time. That time is not saved, so the next sync still
     * starts from the last successful one.
     */
    private void onReminderListError(Throwable data) {
        data.printStackTrace();
        getView().onUpdateResult(false, getCurrentTime(), data.getMessage() + "");
    }

    private String getCurrentTime() {
        Date date = new Date();
        String time = format.format(date);
        return time;
    }

    /**
     * Returns the lowercase hex SHA-256 of the string's bytes in the platform default charset,
     * always 64 characters. If the digest fails, it returns the input unchanged.
     */
    public static String sha256(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(str.getBytes());
            StringBuilder hexString = new StringBuilder(2 * hash.length);
            for (byte aHash : hash) {
                int val = aHash & 0xff;
                // Pads each byte to two digits. For example, byte 0x0a gives val 10, which is
                // written as "0" then "a"; without the pad, hashes would vary in length and stop
                // matching.
                if (val < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(val));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static CallStaff queryStaff(String phoneNumber, String tid) {
        ContactsDBHelper dbHelper = new ContactsDBHelper(Hippius.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Normalizes the number the same way as when it was stored, so the hash compared against
        // column m can match.
        phoneNumber=CallHelper.getNormalMobile(phoneNumber);
        Cursor cursor = db.query("callcontacts", new String[]{
                        "n", "m", "tid",
                        "en", "pn", "g", "up"
                        , "iu"}
                , "m = ? and tid = ?", new String[]{sha256(phoneNumber), tid}, null, null,
                null);
        if (cursor == null) {
            return null;
        }
        CallStaff staff = null;
        // Only the first matching row is read, and null is returned when no row matches. The
        // column indexes follow the order of the projection above.
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            String n = cursor.getString(0);
            String mobile = cursor.getString(1);
            String tenantId = cursor.getString(2);
            String employeeNum = cursor.getString(3);
            String positionName = cursor.getString(4);
            int gender = cursor.getInt(5);
            String unitPath = cursor.getString(6);
            String imageUrl = cursor.getString(7);
            staff = new CallStaff();
            staff.setName(CallHelper.decrypt(n));
            // The mobile field gets the stored hash, not the original number.
            staff.setMobile(mobile);
            staff.setTenantId(tenantId);
            staff.setEmployeeNum(CallHelper.decrypt(employeeNum));
            staff.setPositionName(CallHelper.decrypt(positionName));
            staff.setGender(gender);
            staff.setUnitPath(CallHelper.decrypt(unitPath));
            staff.setImageUrl(imageUrl);
        }
        cursor.close();
        db.close();
        return staff;
    }

}
