/*
 * Contact search in two passes over ContactsContract.Data. The first query gathers the ids of
 * contacts with any matching name, phone or email row, in display-name order. readContact() then
 * runs one query per id and folds every data row into one JSON object. The options hasPhoneNumber
 * and multiple are applied while these objects are collected.
 */
package com.zennomex.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.zennomex.baselibrary.config.Hippius;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ContactAccessor over Android's contacts provider: a contact matches when its display name, a
 * phone number or an email address holds the filter. Each answer is
 * {id, displayName, phoneNumbers:[{type,value}], emails:[{type,value}], organizations:[{name,title}]}.
 */
public class ContactAccessorSdk5 extends ContactAccessor {

    @Override
    public JSONArray search(JSONArray fields, JSONObject options) {
        // Wrapped in % for a substring LIKE; a missing filter gives "%%", which matches every row
        // whose compared column is set.
        String filter = "%" + options.optString("filter", "") + "%";
        boolean multiple = options.optBoolean("multiple", true);
        // Defaults: all matches are returned, and contacts without a phone number are kept.
        boolean hasPhoneNumber = options.optBoolean("hasPhoneNumber", false);
        ContentResolver resolver = Hippius.getApplicationContext().getContentResolver();

        // 先找出匹配的联系人 id，再读出这些联系人的全部数据行
        LinkedHashMap<String, JSONObject> contacts = new LinkedHashMap<>();
        // Any row matches on DISPLAY_NAME, while DATA1 is compared only on phone and email rows,
        // so organization text never matches.
        String selection = ContactsContract.Data.DISPLAY_NAME + " LIKE ? OR ("
                + ContactsContract.Data.MIMETYPE + " IN (?, ?) AND " + ContactsContract.Data.DATA1 + " LIKE ?)";
        String[] selectionArgs = new String[]{filter, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, filter};
        Cursor ids = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.CONTACT_ID},
                selection, selectionArgs, ContactsContract.Data.DISPLAY_NAME + " ASC");
        // A null cursor from the provider yields an empty result instead of an exception.
        if (ids == null) {
            return new JSONArray();
        }
        while (ids.moveToNext()) {
            // One contact can match on many rows; the map keeps each id once, at its first
            // position in name order.
            contacts.put(ids.getString(0), null);
        }
        ids.close();

        JSONArray results = new JSONArray();
        try {
            for (String id : contacts.keySet()) {
                JSONObject contact = readContact(resolver, id);
                // hasPhoneNumber drops contacts whose phone list came back empty.
                if (hasPhoneNumber && contact.getJSONArray("phoneNumbers").length() == 0) {
                    continue;
                }
                results.put(contact);
                // With multiple false, only the first contact that passed the phone check is
                // returned.
                if (!multiple) {
                    break;
                }
            }
        } catch (JSONException e) {
            // A JSON error ends the loop, and the contacts gathered so far are returned.
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Reads every data row of one contact; unknown mimetypes are skipped, and the three arrays are
     * always present, possibly empty.
     */
    private JSONObject readContact(ContentResolver resolver, String id) throws JSONException {
        JSONObject contact = new JSONObject();
        JSONArray phones = new JSONArray();
        JSONArray emails = new JSONArray();
        JSONArray organizations = new JSONArray();
        contact.put("id", id);
        Cursor data = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ?", new String[]{id}, null);
        if (data != null) {
            while (data.moveToNext()) {
                // Every row carries the contact's display name, so it is rewritten on each row and
                // the last one wins.
                contact.put("displayName", data.getString(data.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)));
                String mimetype = data.getString(data.getColumnIndex(ContactsContract.Data.MIMETYPE));
                String value = data.getString(data.getColumnIndex(ContactsContract.Data.DATA1));
                // DATA2 is the type column for phone and email rows and is reported as a raw
                // string.
                String second = data.getString(data.getColumnIndex(ContactsContract.Data.DATA2));
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    phones.put(field("type", second, "value", value));
                } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    emails.put(field("type", second, "value", value));
                } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    // For organization rows DATA1 is the company and TITLE the job title.
                    organizations.put(field("name", value, "title",
                            data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE))));
                }
            }
            data.close();
        }
        contact.put("phoneNumbers", phones);
        contact.put("emails", emails);
        contact.put("organizations", organizations);
        return contact;
    }

    private static JSONObject field(String key1, String value1, String key2, String value2) throws JSONException {
        return new JSONObject().put(key1, value1).put(key2, value2);
    }
}
