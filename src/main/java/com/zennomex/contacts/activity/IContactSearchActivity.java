/*
 * Declares search result callbacks for employees, external contacts and units. Each carries a
 * success flag, the searched text, a message and an isRefresh flag.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.ExternalContact;

public interface IContactSearchActivity extends IBaseActivity {
  void onContactSearch(boolean isSuccess, ContactSearch<ContactSearch.Employee> contactSearch, String content, String message, boolean isRefresh);

  void onExternalSearch(boolean isSuccess, ContactSearch<ExternalContact> content, String searchContent, String message, boolean isRefresh);

  void onUnitSearch(boolean isSuccess, ContactSearch<ContactSearch.Unit> contactSearch, String content, String message, boolean isRefresh);
}
