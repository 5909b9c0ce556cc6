/*
 * Backs the contacts authority with an in-memory provider of its own, fills it with two contacts
 * and checks both ContactBridge paths against it. search answers with the contacts that match a
 * filter, each with its phone numbers. openNativeContact starts the system picker for a result.
 * The returned contact address makes the plugin query the provider again for the name, numbers,
 * company and emails.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A page searches the device's contacts through ContactBridge, and picks one in the system picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactBridgeTest {

    /** The device's contacts provider: one data table (contact_id, display_name, mimetype, data1, data2, data4). */
    public static class Contacts extends ContentProvider {
        /**
         * In-memory database created in onCreate; it lives as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives a database with no file, so every test starts from an empty
            // table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id TEXT, display_name TEXT, mimetype TEXT, data1 TEXT, data2 TEXT, data4 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String path = uri.getPath();
            // A contact address such as .../contacts/1 returns at most one row, with that
            // contact's id as _id and its name; the caller's projection and selection are ignored.
            if (path.startsWith("/contacts/")) {
                return db.rawQuery("SELECT contact_id AS _id, display_name FROM data WHERE contact_id = ? LIMIT 1",
                        new String[]{uri.getLastPathSegment()});
            }
            // No selection means every row, since "1" is always true in SQLite.
            String where = selection == null ? "1" : "(" + selection + ")";
            // The phones and emails paths add a mimetype condition, so a phone query never returns
            // the email or company rows.
            if (path.equals("/data/phones")) {
                where += " AND mimetype = " + DatabaseUtils.sqlEscapeString(Phone.CONTENT_ITEM_TYPE);
            } else if (path.equals("/data/emails")) {
                where += " AND mimetype = " + DatabaseUtils.sqlEscapeString(Email.CONTENT_ITEM_TYPE);
            }
            // Projection, selection arguments and sort order are passed through exactly as the
            // caller gave them.
            return db.query("data", projection, where, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is appended to the given URI, which is the form a provider's insert
            // returns.
            return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Adds one data row for the given contact and leaves data4 null.
     */
    private static void row(Contacts provider, String id, String name, String mimetype, String data1, String data2) {
        ContentValues values = new ContentValues();
        values.put("contact_id", id);
        values.put("display_name", name);
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        values.put("data2", data2);
        provider.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    @Test
    public void searchAndPickDeviceContact() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        // Registers the provider under ContactsContract.AUTHORITY, so the plugin's queries to the
        // contacts URIs reach it.
        Contacts provider = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // data2 "2" is Phone.TYPE_MOBILE.
        row(provider, "1", "Li Lei", Phone.CONTENT_ITEM_TYPE, "13900001111", "2");
        row(provider, "1", "Li Lei", Email.CONTENT_ITEM_TYPE, "lei@example.com", "1");
        // For an organization row, data1 is the company name, and no type is set.
        row(provider, "1", "Li Lei", Organization.CONTENT_ITEM_TYPE, "Zenno Works", null);
        // A second contact whose name does not contain "lei", so the search must leave it out.
        row(provider, "2", "Han Meimei", Phone.CONTENT_ITEM_TYPE, "13900002222", "2");

        page.post("ContactBridge", "search", new JSONObject().put("filter", "lei"));
        JSONArray found = new JSONArray(page.answer("ok"));
        // The first contact's three data rows come back as a single result.
        assertEquals(1, found.length());
        assertEquals("Li Lei", found.getJSONObject(0).getString("displayName"));
        assertEquals("13900001111", found.getJSONObject(0).getJSONArray("phoneNumbers").getJSONObject(0).getString("value"));

        page.post("ContactBridge", "openNativeContact", new JSONObject());
        page.idle();
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The picker's answer is the address of contact 1, which the provider serves through its
        // /contacts/ branch.
        Uri picked = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1);
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The answer is an array that holds the picked contact.
        JSONObject contact = new JSONArray(page.answer("ok")).getJSONObject(0);
        assertEquals("Li Lei", contact.getString("name"));
        assertEquals("13900001111", contact.getJSONArray("mobile").getString(0));
        assertEquals("Zenno Works", contact.getString("company"));
        assertEquals("lei@example.com", contact.getJSONArray("email").getString(0));
    }
}
