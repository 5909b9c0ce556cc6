/*
 * Lists contact invitations and offers three ways to add contacts: scanning a card QR code,
 * opening the user's own QR code, or picking a phone-book entry. init starts the external-config
 * and invite-list requests, and the presenter's replies arrive through the on* callbacks that
 * update mData, the adapter and the empty view. Request codes are shared across flows: 6 for the
 * contacts permission and the contact picker, 7 for the camera permission and the scanner, and 8
 * for the apply-info screen, whose result changes one invite's status in place.
 */
package com.zennomex.contacts.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.PopupDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.NewContactAdapter;
import com.zennomex.contacts.presenter.NewContactActPresenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NewContactActivity extends BaseActivity<NewContactActPresenter, INewContactActivity> implements INewContactActivity {

  private static final String TAG = "NewContactActivity";

  @BindView(R2.id.rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.header_bar)
  HeaderBar headerBar;
  @BindView(R2.id.empty_view)
  EmptyView emptyView;
  @BindView(R2.id.rlt_search)
  RelativeLayout rltSearch;

  private NewContactAdapter mNewContactAdapter;

  /**
   * This is the first tenant entry whose master-organization flag is 1. It stays null when the
   * config is absent or no entry matches, and then the "my QR code" menu item does nothing.
   */
  private TenantUserInfo masterTenantUserInfo;

  /**
   * The adapter's backing list. It is cleared and refilled, never replaced.
   */
  private ArrayList<NewContactInfo> mData = new ArrayList<>();

  public static void startActivityForResult(Fragment fragment, int requestCode) {
    fragment.startActivityForResult(new Intent(fragment.getContext(), NewContactActivity.class), requestCode);
  }

  @Override
  protected int setStatusBarView() {
    return R.id.status_bar_view;
  }

  @Override
  protected Object setLayout() {
    return R.layout.contact_activity_new_contact;
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    init();
  }

  @Override
  protected NewContactActPresenter createPresenter() {
    return new NewContactActPresenter();
  }

  @Override
  protected INewContactActivity createView() {
    return this;
  }

  private void init() {
    getPresenter().getExternalSysConfig();
    // The global config under "tenant_user_info" is cast to an ArrayList without a check. When the
    // key is absent, the cast yields null and the master lookup is skipped.
    ArrayList<TenantUserInfo> tenantUserInfos = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
    if (tenantUserInfos != null) {
      masterTenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);
    }
    headerBar.setIvRightClickListener(this::onAddMenuClick);
    mNewContactAdapter = new NewContactAdapter(this, mData);
    rcvList.setLayoutManager(new LinearLayoutManager(this));
    rcvList.setAdapter(mNewContactAdapter);
    mNewContactAdapter.setOnItemClickListener(onItemClickListener);
    // With the default empty-state config, the layout's own image is kept. Any other config swaps
    // in the style1 drawable.
    if(!GlobalConfigUtils.isEmptyStateConfigDefault()){
      emptyView.setSrc(R.drawable.base_empty_new_contact_style1);
    }
    // onInviteList dismisses this loading indicator.
    showLoading();
    getPresenter().getInviteList();
  }

  @Override
  public void onClearBadge(boolean success) {

  }

  @Override
  public void onExternalSysConfig(boolean success, ExternalSysConfig result, String msg) {
    if (success) {
      // Only an explicit OFF config hides the search bar. A failed request leaves it visible.
      if (ExternalSysConfig.ConfigType.OFF.equals(result.getConfigCode())) {
        rltSearch.setVisibility(View.GONE);
      }
    }
  }

  private TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
    for (TenantUserInfo info : tenantUserInfos) {
      if (info.getMasterOrganization() == 1) {
        return info;
      }
    }
    return null;
  }

  public void onAddMenuClick(View view) {
    PopupDialog popupDialog = new PopupDialog(this);
    PopupDialog.Menu menu = popupDialog.getMenu();
    // Item ids 0, 1 and 2 are the cases matched in the switch below.
    menu.add(0, 0, Utils.getString(R.string.base_scan), R.drawable.msg_scan_icon);
    menu.add(0, 1, Utils.getString(R.string.base_my_qr_code), R.drawable.base_qr_code_icon);
    menu.add(0, 2, Utils.getString(R.string.base_add_from_address), R.drawable.base_address_book);

    popupDialog.showAsDropdown(view, item -> {
      switch (item.getItemId()) {
        case 0:
          onScanQRCode();
          break;
        case 1:
          onMyQRCode();
          break;
        case 2:
          // Reading the phone book needs READ_CONTACTS. Without it, permission is requested under
          // code 6, and onRequestPermissionsResult resumes onAddFromContact once it is granted.
          if (hasPermissions(Manifest.permission.READ_CONTACTS)) {
            onAddFromContact();
          } else {
            // request code 6: contacts permission
            requestPermissions(6, new String[]{Manifest.permission.READ_CONTACTS});
          }
          break;
      }

    });
  }

  private void onScanQRCode() {
    if (hasPermissions(Manifest.permission.CAMERA)) {
      scanCode();
    } else {
      // request code 7: camera permission
      requestPermissions(7, new String[]{Manifest.permission.CAMERA});
    }
  }

  private void scanCode() {
    // The scanner is opened as an ARouter route with request code 7. Its text comes back in the
    // "result" extra handled by onActivityResult.
    ARouter.getInstance().build("/zxing/capture").navigation(this, 7);
  }

  private void onMyQRCode() {
    if (masterTenantUserInfo != null) {
      MyQRCodeActivity.startActivity(this, masterTenantUserInfo.getTenantId());

    }
  }

  private void onAddFromContact() {
    Intent addFromContacts = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    // Code 6 is reused here for the picker. Activity results and permission results arrive through
    // separate callbacks, so the two uses do not meet.
    startActivityForResult(addFromContacts, 6);
  }

  @Override
  public void onSearchWithAddress(boolean success, ArrayList<ContactOtherSearch> result, String msg) {
    dismissLoading();
    if (success) {
      // Only the first match of the search is shown. Source 1 is passed to the detail screen.
      NewContactDetailActivity.startActivity(this, result.get(0), 1);
    } else {
      Toast(msg);
    }
  }

  @Override
  public void onGetNewContactByCardToken(boolean success, ContactOtherSearch result, String msg) {
    dismissLoading();
    if (success) {
      NewContactDetailActivity.startActivity(this, result, 1);
    } else {
      Toast(msg);
    }
  }

  @Override
  public void onInviteList(boolean success, ArrayList<NewContactInfo> inviteList, String msg) {
    dismissLoading();
    if (success) {
      // Badges are cleared only after a successful load. On failure the previous rows stay and the
      // empty view reflects them.
      getPresenter().clearAllBadge();
      mData.clear();
      mData.addAll(inviteList);
      mNewContactAdapter.notifyDataSetChanged();
    }
    if (mData == null || mData.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 6) {
      // The flow continues only when the permissions just requested are now granted. A denial ends
      // it silently.
      if (hasPermissions(permissions)) {
        onAddFromContact();
      }
    } else if (requestCode == 7) {
      if (hasPermissions(permissions)) {
        scanCode();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 6 && resultCode == RESULT_OK) {
      if (data == null) {
        return;
      }
      Uri contactData = data.getData();
      String[] phoneData = getPhoneContacts(contactData);
      // getPhoneContacts returns four slots, [name, phone, company, emails JSON], whenever the
      // contact query gave a cursor. Only the phone and email slots are sent to the search.
      if (phoneData != null && phoneData.length > 3) {
        searchContactWithAddress(phoneData[1], phoneData[3]);
      }
    } else if (requestCode == 7 && resultCode == RESULT_OK) {
      if (data == null) {
        return;
      }
      String result = data.getStringExtra("result");

      // Only http(s) text containing "cardToken" is parsed. For a URL whose query is
      // cardToken=abc, "abc" is sent to the presenter, and an empty token sends nothing.
      if ((result.startsWith("https") || result.startsWith("http")) && result.contains("cardToken")) {
        Uri uri = Uri.parse(result);

        String cardToken = uri.getQueryParameter("cardToken");
        if (!StringUtils.isEmpty(cardToken)) {
          getPresenter().getNewContactInfoByCardToken(cardToken);
        }
      }
    } else if (requestCode == 8 && resultCode == RESULT_OK) {
      if (data == null) {
        return;
      }
      // The apply-info screen returns its action ("agree" or "deny") and the id of the invite it
      // handled.
      String action = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
      updateInviteStatus(data.getStringExtra(NewContactApplyInfoActivity.RETURN_EXTRA_RELATED_ID), action);
    }
  }

  /**
   * Marks every row whose id matches: agree sets APPROVE, deny sets REJECT, and any other action
   * leaves the status unchanged. The adapter is refreshed even when either value is null.
   */
  private void updateInviteStatus(String relatedId, String action) {
    if (relatedId != null && action != null) {
      for (NewContactInfo info : mData) {
        if (relatedId.equals(info.getId())) {
          if (action.equals(NewContactApplyInfoActivity.RETURN_EXTRA_AGREE)) {
            info.setStatus(NewContactInfo.STATUS.APPROVE);
          } else if (action.equals(NewContactApplyInfoActivity.RETURN_EXTRA_DENY)) {
            info.setStatus(NewContactInfo.STATUS.REJECT);
          }
        }
      }
    }
    mNewContactAdapter.notifyDataSetChanged();
  }

  private void searchContactWithAddress(String phone, String emailStr) {
    // email stays null when the JSON is empty or unparsable. For a two-element array, only element
    // 0 is sent.
    String email = null;
    try {
      JSONArray emails = new JSONArray(emailStr);
      if (emails.length() > 0) {
        email = emails.getString(0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // onSearchWithAddress dismisses this loading indicator.
    showLoading();
    getPresenter().searchOtherContact(phone, email);
  }

  @Override
  public void onAgreeResult(boolean success, NewContactInfo newContactInfo, String msg) {
    dismissLoading();
    if (!success) {
      Toast(msg);
      return;
    }
    // The status is set to APPROVE only when success is true.
    newContactInfo.setStatus(NewContactInfo.STATUS.APPROVE);
    mNewContactAdapter.notifyDataSetChanged();
    NewContactEditInfoActivity.startActivity(this, newContactInfo);
  }

  private NewContactAdapter.OnItemClickListener onItemClickListener = new NewContactAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(int position) {
      // Only rows of type normal respond. Pending invites, rejected invites, and rows whose
      // creator flag is "0" open the apply screen under code 8, which is reported back through
      // onActivityResult. All other normal rows open the edit screen directly.
      if (mData.get(position).getType() == NewContactInfo.Type.normal) {
        if (NewContactInfo.STATUS.INVITE.equals(mData.get(position).getStatus()) || NewContactInfo.STATUS.REJECT.equals(mData.get(position).getStatus())
                || "0".equals(mData.get(position).getCreateUserAvailable())) {
          NewContactApplyInfoActivity.startActivity(NewContactActivity.this, mData.get(position), 8);
        } else {
          NewContactEditInfoActivity.startActivity(NewContactActivity.this, mData.get(position));
        }
      }
    }

    @Override
    public void onAgreeClick(int position) {
      showLoading();
      // A null remark and true mean "agree". The reply comes through onAgreeResult, which marks
      // the row APPROVE.
      getPresenter().inviteManage(mData.get(position), null, true);
    }

  };

  @OnClick(R2.id.rlt_search)
  void onSearchClick(View view) {
    NewContactSearchActivity.startActivity(this);

  }

  private String[] getPhoneContacts(Uri uri) {
    // Slots: 0 holds the name, 1 the first phone, 2 the company, and 3 a JSON array of emails. A
    // slot stays null when its data is absent.
    String[] contact = new String[4];
    ContentResolver resolver = getApplicationContext().getContentResolver();
    // contacts
    Cursor contactsCursor = resolver.query(uri, null, null, null, null);
    if (contactsCursor != null) {
      contactsCursor.moveToFirst();
      // name
      String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
      contact[0] = name;

      // The contact _ID selects this contact's rows in the phone, organization and email queries
      // below.
      String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
      // phone
      Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null
              , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
      if (phone != null && phone.moveToFirst()) {
        String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        contact[1] = phoneNumber;
      }
      phone.close();

      // company
      String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
      String[] orgWhereParams = new String[]{contactId,
              ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
      // Organization rows are selected by contact id and the organization MIME type. The DATA
      // column of the first row becomes the company.
      Cursor orgCur = resolver.query(ContactsContract.Data.CONTENT_URI,
              null, orgWhere, orgWhereParams, null);
      if (orgCur != null) {
        if (orgCur.moveToFirst()) {
          String company = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
          contact[2] = company;
        }
      }
      orgCur.close();

      // Email
      Cursor emailCur = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null
              , ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + contactId, null, null);
      // Column indexes are looked up only when there are email rows. With zero rows the loop never
      // runs, so the default 0 is never read.
      int emailIdx = 0, typeIdx = 0;
      if (emailCur.getCount() > 0) {
        emailIdx = emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
        typeIdx = emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
      }

      JSONArray emails = new JSONArray();
      while (emailCur.moveToNext()) {
        String email = emailCur.getString(emailIdx);
        emailCur.getInt(typeIdx);
        emails.put(email);
      }
      // For example, two addresses give a two-element JSON array string, and none gives "[]".
      contact[3] = emails.toString();

      emailCur.close();
      contactsCursor.close();
      return contact;
    }
    return null;
  }

  @Override
  public void onBackPressedSupport() {
    // The caller always receives RESULT_OK on back, with an empty intent, whatever changed here.
    setResult(RESULT_OK, new Intent());
    super.onBackPressedSupport();
  }
}
