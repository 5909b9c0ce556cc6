/*
 * Shows another tenant's employee properties in a list and turns a tap on a row into an action
 * sheet. The properties and user info arrive as Intent extras written by startActivity and are
 * read once in init. A tapped row is sorted by its key or by the look of its value into a phone,
 * unit, email or plain-value branch. Each branch opens a BottomSheetListDialog whose choices lead
 * to dialing, SMS, mail, contact saving or copying to the clipboard. The class fields hold the
 * current dialog so its listener can dismiss it.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.EmployeeInfoAdapter;
import com.zennomex.contacts.adapter.OnItemClickListener;

import java.util.ArrayList;

public class OtherTenantEmpInfoActivity extends BaseActivity {


    private static final String EXTRA_EMPLOYEE_PROPERTIES = "employee_property";
    private static final String EXTRA_STAFF_INFO = "staff_info";
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;


    private EmployeeInfoAdapter employeeInfoAdapter;
    private ArrayList<EmployeeProperty> mEmployeeProperties = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Only rows of view type 0 react. The position is used directly as an index into
     * mEmployeeProperties, so the adapter's rows must match that list one to one.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            if (OtherTenantEmpInfoActivity.this.employeeInfoAdapter.getItemViewType(position) == 0) {
                onEmployeeItemClick(mEmployeeProperties.get(position));
            }
        }
    };
    private String tempPhone = "";

    /**
     * Writes the two extras that init reads back. This is the only way shown to start the screen
     * with both extras set.
     */
    public static void startActivity(Activity context, UserInfo userInfo, ArrayList<EmployeeProperty> mEmployeeProperties) {
        Intent intent = new Intent(context,OtherTenantEmpInfoActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_EMPLOYEE_PROPERTIES,mEmployeeProperties);
        intent.putExtra(EXTRA_STAFF_INFO,userInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        ArrayList<EmployeeProperty> properties = getIntent().getParcelableArrayListExtra(EXTRA_EMPLOYEE_PROPERTIES);
        userInfo = getIntent().getParcelableExtra(EXTRA_STAFF_INFO);
        // The adapter is built on mEmployeeProperties itself, so later clicks read the same list
        // the adapter shows. If the extra is missing, properties is null and addAll throws, so the
        // screen has to be started through startActivity.
        mEmployeeProperties.clear();
        mEmployeeProperties.addAll(properties);
        employeeInfoAdapter = new EmployeeInfoAdapter(this, mEmployeeProperties);
        employeeInfoAdapter.setOnItemClickListener(onItemClickListener);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(employeeInfoAdapter);
    }

    private void onEmployeeItemClick(EmployeeProperty employeeProperty) {
        // The checks run in this order, so a value that passes maybeMobile opens the phone sheet
        // even when its key is "unit" or "email".
        if ("mobile".equals(employeeProperty.getKey()) ||
                maybeMobile(employeeProperty.getPropertyValue())) {
            onMobileClick(employeeProperty);
        } else if ("unit".equals(employeeProperty.getKey())) {
            ContactActivity.startActivity(this,employeeProperty.getTenantId(),employeeProperty.getUnitId());
        } else if ("email".equals(employeeProperty.getKey())
                || maybeEmail(employeeProperty.getPropertyValue())) {
            onEmailClick(employeeProperty);
        } else {
            onValueClick(employeeProperty);
        }
    }

    private boolean maybeMobile(String propertyValue) {
        // The value must be non-empty, pass Utils.isInteger and have at least 8 characters. So
        // "12345678" qualifies and "1234567" does not.
        return !StringUtils.isEmpty(propertyValue) && Utils.isInteger(propertyValue) && propertyValue.length() >= 8;
    }

    private boolean maybeEmail(String propertyValue) {
        return !StringUtils.isEmpty(propertyValue) && propertyValue.contains(".") && propertyValue.contains("@");
    }

    /**
     * Kept as a field because the dialog's own listener has to dismiss it. A local could not be
     * referenced inside its own constructor argument.
     */
    private BottomSheetListDialog bottomEmailDialog;

    private void onEmailClick(EmployeeProperty employeeProperty) {
        String title = employeeProperty.getPropertyValue() + "\n" + Utils.getString(R.string.base_maybe_email);
        final String[] item = new String[]{Utils.getString(R.string.base_copy), Utils.getString(R.string.base_send_email)};
        // rebuilt each time so the dialog acts on the property that was clicked
        bottomEmailDialog = new BottomSheetListDialog(this, item, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before either action. Position 0 copies the value and
                // position 1 opens a mail app.
                bottomEmailDialog.dismiss();
                if (position == 0) {
                    copy(employeeProperty.getPropertyValue());
                } else if (position == 1) {
                    sendEmail(employeeProperty.getPropertyValue());
                }
            }
        }, title);
        bottomEmailDialog.show();
    }

    private void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A mailto: URI with ACTION_SENDTO asks the system for an email app, with the address
        // already filled in.
        intent.setData(Uri.parse("mailto:" + email));
        startActivity(intent);
    }

    private BottomSheetListDialog bottomMobileDialog;

    private void onMobileClick(EmployeeProperty employeeProperty) {
        String title = employeeProperty.getPropertyValue() + "\n" + Utils.getString(R.string.base_maybe_phone);
        final String[] item = new String[]{Utils.getString(R.string.base_dial), Utils.getString(R.string.base_copy), Utils.getString(R.string.base_send_message),Utils.getString(R.string.base_save_to_contact)};
        // There are four choices. Positions 0 to 2 map to dial, copy and SMS, and the final else
        // covers position 3, which leads to a second sheet for saving to contacts.
        bottomMobileDialog = new BottomSheetListDialog(this, item, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomMobileDialog.dismiss();
                if (position == 0) {
                    dial(employeeProperty.getPropertyValue());
                } else if (position == 1) {
                    copy(employeeProperty.getPropertyValue());
                } else if (position == 2) {
                    sendMessage(employeeProperty.getPropertyValue());
                }else {
                    addToContact(employeeProperty);
                }
            }
        }, title);
        bottomMobileDialog.show();
    }

    private void sendMessage(String mobile) {

        // startActivity throws when no app handles smsto:, so that case ends in a toast instead of
        // a crash.
        try {
            Uri smsToUri = Uri.parse("smsto:"+mobile);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            startActivity(intent);
        } catch (Exception e) {
            this.Toast("No support service find!");
        }
    }

    private BottomSheetListDialog bottomValueDialog;

    private void onValueClick(EmployeeProperty employeeProperty) {
        final String[] item = new String[]{Utils.getString(R.string.base_copy)};
        // There is a single "copy" choice, so the clicked position is not checked.
        bottomValueDialog = new BottomSheetListDialog(this, item, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomValueDialog.dismiss();
                copy(employeeProperty.getPropertyValue());
            }
        });
        bottomValueDialog.show();
    }

    private BottomSheetListDialog bottomContactDialog;

    /**
     * Splits the save into a new contact or an existing one. Both paths use the same property
     * value as the phone number.
     */
    private void addToContact(EmployeeProperty employeeProperty) {
        final String[] item = new String[]{Utils.getString(R.string.base_add_new_contact), Utils.getString(R.string.base_save_to_exist_contact)};
        bottomContactDialog = new BottomSheetListDialog(this, item, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomContactDialog.dismiss();
                if (position == 0) {
                    addNewContact(employeeProperty);
                } else if (position == 1) {
                    saveToExistContact(employeeProperty);
                }
            }
        });
        bottomContactDialog.show();
    }

    private void addNewContact(EmployeeProperty employeeProperty) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);
        // The contact name comes from the user info extra, not from the tapped property. userInfo
        // must therefore have been set in init.
        intent.putExtra(ContactsContract.Intents.Insert.NAME, userInfo.getNickName());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, employeeProperty.getPropertyValue());
        startActivity(intent);
    }

    private void saveToExistContact(EmployeeProperty employeeProperty) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, employeeProperty.getPropertyValue());
        // The phone number is offered to the contacts app with the work phone type.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivity(intent);
    }


    private void copy(String string) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(string);
        // The confirmation toast is shown only after the text is on the clipboard.
        Toast(getString(R.string.base_has_copy));
    }

    private void dial(String mobile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the dialer with the number from the tel: URI. The user still
        // has to press call.
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view interface is supplied. This screen does all its work locally and
        // makes no presenter calls.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        // Layout resource that holds rcv_list and status_bar_view, which are used for the list and
        // the status bar.
        return R.layout.contact_activity_other_tenant_emp_info;
    }
}
