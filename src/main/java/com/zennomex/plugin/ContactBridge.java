/*
 * Gives a web page four contact features: saving a card to the phone's contacts, picking a phone
 * contact, searching phone contacts, and picking colleagues from a tenant directory. Saving opens
 * a bottom sheet and hands the fields to the system contacts editor. Picking and searching first
 * need the contacts read permission, and request codes 6 and 7 let onRequestPermissionsResult
 * resume the step. Picked results return through onActivityResult: code 6 for a phone contact,
 * read in full by getPhoneContacts, and code 7 for the tenant selection. Search keeps its own
 * callback and arguments for the worker thread.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.contact.ContactAccessor;
import com.zennomex.contact.ContactAccessorSdk5;
import com.zennomex.contact.ContactSelectActivity;
import com.zennomex.pluginlibrary.R;
import com.zennomex.webview.WebActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactBridge extends HippiusPlugin {
    public static final String ACTION_SAVE_CONTACT = "save";
    public static final String ACTION_OPEN_TENANT_CONTACT = "openTenantContact";
    public static final String ACTION_OPEN_NATIVE_CONTACT = "openNativeContact";
    public static final String ACTION_SEARCH_CONTACT = "search";

    private static final String TAG = "ContactBridge";

    /**
     * Created once on first use and reused by search.
     */
    private ContactAccessor contactAccessor;
    /**
     * Overwritten by each execute call, so a result that arrives later goes to the callback of the
     * most recent call.
     */
    private CallbackContext callbackContext;
    private BottomSheetListDialog bottomContactDialog;
    private Gson mGson;
    /**
     * search reads these fields instead of parameters so the permission callback can rerun it.
     */
    private CallbackContext searchCallbackContext;
    private JSONObject searchArgs;


    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (contactAccessor == null) {
            contactAccessor = new ContactAccessorSdk5();
        }
        if (ACTION_OPEN_NATIVE_CONTACT.equals(action)) {
            if (hasPermissions(Manifest.permission.READ_CONTACTS)) {
                openNativeContact();
            } else {
                // Code 6 is reused for the pick intent in openNativeContact, so both result
                // callbacks treat 6 as the phone-contact flow.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 6);
            }
        } else if (ACTION_OPEN_TENANT_CONTACT.equals(action)) {
            // Created here because openTenantContact parses with mGson.
            mGson = new Gson();
            openTenantContact(args);
        } else if (ACTION_SEARCH_CONTACT.equals(action)) {
            searchCallbackContext = callbackContext;
            searchArgs = args;
            if (hasPermissions(Manifest.permission.READ_CONTACTS)) {
                search();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 7);
            }
        } else if (ACTION_SAVE_CONTACT.equals(action)) {
            saveContact(args, callbackContext);
        }

        return null;
    }

    private void saveContact(JSONObject args, CallbackContext callbackContext) {
        // Each field is null when absent, and absent fields are not put into the insert intent.
        String firstName = args.optString("name", null);
        String lastName = args.optString("familyName", null);
        String phoneNumber = args.optString("phone", null);
        String company = args.optString("company", null);
        String mail = args.optString("email", null);

        String[] strArray = new String[]{
            Utils.getString(R.string.base_add_new_contact),
            Utils.getString(R.string.base_save_to_exist_contact)
        };
        // Row 0 adds a new contact and row 1 merges into an existing one; the sheet is dismissed
        // before either intent starts.
        bottomContactDialog = new BottomSheetListDialog(getActivity(), strArray, (parent, view, position, id) -> {
            bottomContactDialog.dismiss();
            switch (position) {
                case 0:
                    addNewContact(firstName, lastName, phoneNumber, company, mail);
                    break;
                case 1:
                    saveToExistContact(firstName, lastName, phoneNumber, company, mail);
                    break;
                default:
                    break;
            }
        });
        bottomContactDialog.show();
    }

    private void addNewContact(String firstName, String lastName, String phoneNumber, String company, String mail) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        //add name
        if (firstName != null && lastName != null) {
            // Name merging: name "Jane" with familyName "Doe" gives "Jane Doe"; only familyName
            // gives "Doe"; only name keeps it as is; with neither, no name is put.
            firstName += " " + lastName;
        } else if (firstName == null && lastName != null) {
            firstName = lastName;
        }
        if (firstName != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, firstName);
        }

        //add company
        if (company != null) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        }
        //add phone
        if (phoneNumber != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        }
        //add mail
        if (mail != null) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mail);
        }

        // Opens the system editor prefilled with the given fields.
        startActivityForResult(intent, 12);
    }

    private void saveToExistContact(String firstName, String lastName, String phoneNumber, String company, String mail) {
        // ACTION_INSERT_OR_EDIT lets the user pick an existing contact to add these fields to, or
        // create a new one.
        Intent insertToNew = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        insertToNew.setType("vnd.android.cursor.item/person");
        insertToNew.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        insertToNew.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
        //add phone
        if (phoneNumber != null) {
            insertToNew.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        }
        //add name
        if (firstName != null && lastName != null) {
            firstName += " " + lastName;
        } else if (firstName == null && lastName != null) {
            firstName = lastName;
        }
        if (firstName != null) {
            insertToNew.putExtra(ContactsContract.Intents.Insert.NAME, firstName);
        }
        //add company
        if (company != null) {
            insertToNew.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        }
        //add mail
        if (mail != null) {
            insertToNew.putExtra(ContactsContract.Intents.Insert.EMAIL, mail);
        }
        //add phone_type
        insertToNew.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        // The phone extra is tagged as a work number; the editor then opens under request 13.
        startActivityForResult(insertToNew, 13);
    }

    private void search() {
        // filter is required; multiple defaults to true.
        final String filter = searchArgs.optString("filter", null);
        final boolean multiple = searchArgs.optBoolean("multiple", true);

        if (filter == null) {
            searchCallbackContext.onError("wrong arguments filter");
            return;
        }

        // The query runs on the plugin's thread pool, so the success callback is invoked from that
        // worker thread.
        getThreadPool().execute(() -> {
            JSONArray fields = new JSONArray();
            fields.put("*");

            // The options are built as JSON for contactAccessor.search, whose JSON array result is
            // sent to the page as text.
            JSONObject options = new JSONObject();
            try {
                options.put("filter", filter);
                options.put("multiple", multiple);
                options.put("hasPhoneNumber", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray contacts = contactAccessor.search(fields, options);
            searchCallbackContext.onSuccess(contacts.toString());
        });
    }

    private void openTenantContact(JSONObject args) {
        // Taken from the hosting WebActivity, else from a parent fragment implementing
        // IShortCutAppFragment, else null.
        String tenantId = getActivity() instanceof WebActivity ? ((WebActivity) getActivity()).getTenantId() :
                getWebViewFragment().getParentFragment() instanceof IShortCutAppFragment ?
                        ((IShortCutAppFragment) getWebViewFragment().getParentFragment()).getTenantId() : null;
        // Each list arrives as a JSON array string of employees and defaults to "[]"; limitNum
        // defaults to -1.
        String unAbleSelect = args.optString("unSelectAbleList", "[]");
        String defaultSelect = args.optString("defaultSelectList", "[]");
        String selected = args.optString("selectList", "[]");
        int maxSelectNumber = args.optInt("limitNum", -1);
        ArrayList<UnitInfo.Employee> unableSelectUsers = null;
        ArrayList<UnitInfo.Employee> defaultSelectedUsers = null;
        ArrayList<UnitInfo.Employee> selectedUsers = null;
        Type type = new TypeToken<ArrayList<UnitInfo.Employee>>() {
        }.getType();
        // If one list fails to parse, it and the lists after it stay null while earlier ones keep
        // their values, and the selector still opens.
        try {
            unableSelectUsers = mGson.fromJson(unAbleSelect, type);
            defaultSelectedUsers = mGson.fromJson(defaultSelect, type);
            selectedUsers = new Gson().fromJson(selected, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Started from the web view fragment with code 7, so the selection comes back to
        // onActivityResult here.
        ContactSelectActivity.startActivityForResult((Fragment) getWebViewFragment(),
                tenantId, unableSelectUsers, defaultSelectedUsers, selectedUsers, maxSelectNumber, 7);
    }

    private void openNativeContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for code 6 resumes the phone-contact pick; a grant for code 7 resumes search.
        if (requestCode == 6 && hasPermissions(permissions)) {
            openNativeContact();
        } else if (requestCode == 7 && hasPermissions(permissions)) {
            search();
        } else {
            // A denial is reported to the callback of the flow that asked, and a toast explains
            // that contacts permission is needed.
            if (requestCode == 6) {
                callbackContext.onError("permission denied");
            } else if (requestCode == 7) {
                searchCallbackContext.onError("permission denied");
            }
            Toast.makeText(Hippius.getApplicationContext(),
                Utils.getString(R.string.base_permission_contact),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_OK with no data is still treated as a cancel.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                callbackContext.onError("user cancel");
                return;
            }
            Uri contactData = intent.getData();
            // info holds the name, first phone number, company and email JSON text, in that order;
            // null means the contact query gave no cursor.
            String[] info = getPhoneContacts(contactData);
            if (info != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The page receives a one-element array holding an object with name, mobile
                    // (an array with the first phone number), company and email (an array of
                    // addresses).
                    jsonObject.put("name", info[0]);
                    JSONArray phone = new JSONArray();
                    phone.put(info[1]);
                    jsonObject.put("mobile", phone);
                    JSONArray results = new JSONArray();
                    jsonObject.put("company", info[2]);
                    // contact[3] is JSON text built by getPhoneContacts, so it is parsed back into
                    // an array here.
                    jsonObject.put("email", new JSONArray(info[3]));
                    results.put(jsonObject);
                    callbackContext.onSuccess(results.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                callbackContext.onError("no contact");
            }
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            // The selector returns the chosen employees as a parcelable list under "result", which
            // is serialized to JSON for the page.
            ArrayList<UnitInfo.Employee> selectedEmployees = intent.getParcelableArrayListExtra("result");
            callbackContext.onSuccess(new Gson().toJson(selectedEmployees));
        } else if (requestCode == 6 || requestCode == 7) {
            callbackContext.onError("user cancel");
        }
    }

    /**
     * Reads the picked contact with four queries on the app's content resolver. A slot stays null
     * when no phone or company row exists; the email slot holds at least "[]".
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[4];
        ContentResolver resolver = getActivity().getApplicationContext().getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) return null;
        // The picked URI points at one contact, so its first row is the selected contact, and its
        // _ID keys the three lookups below.
        cursor.moveToFirst();
        int nameColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        contact[0] = cursor.getString(nameColumnIndex);

        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

        // Only the first phone row is used; "data1" is the column that Phone.NUMBER names.
        Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
        if (phone != null && phone.moveToFirst()) {
            String number = phone.getString(phone.getColumnIndex("data1"));
            contact[1] = number;
        }
        phone.close();

        // Company is stored in the generic Data table, so rows are filtered by contact id and the
        // organization MIME type, with both values bound as selection arguments.
        String[] selectionArgs = new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
        String selection = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        Cursor org = resolver.query(ContactsContract.Data.CONTENT_URI, null, selection, selectionArgs, null);
        if (org != null && org.moveToFirst()) {
            String company = org.getString(org.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
            contact[2] = company;
        }
        org.close();

        Cursor emailCur = resolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + contactId,
                null, null);
        // Column indexes are looked up only when rows exist; the loop then reads every email row
        // in order.
        int nameIndex = 0;
        int typeIndex = 0;
        if (emailCur.getCount() > 0) {
            nameIndex = emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
            typeIndex = emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
        }
        JSONArray emails = new JSONArray();
        while (emailCur.moveToNext()) {
            String address = emailCur.getString(nameIndex);
            emailCur.getInt(typeIndex);
            emails.put(address);
        }
        // Stored as JSON text, so two addresses give a two-element array and a contact with no
        // email gives "[]".
        contact[3] = emails.toString();
        emailCur.close();

        cursor.close();
        return contact;
    }
}
