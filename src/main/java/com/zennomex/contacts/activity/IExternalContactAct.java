/*
 * Implemented by ExternalContactActivity: a paged list result with a hasMorePage flag, a one-shot
 * search result, and the groups that fill its FilterDialog.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ExternalContact;
import com.zennomex.baselibrary.widget.FilterDialog;

import java.util.ArrayList;

public interface IExternalContactAct extends IBaseActivity {
  void onExternalContactList(boolean success, ArrayList<ExternalContact> externalContacts, boolean hasMorePage, String message);

  void onSearchExternalContactList(boolean success, ArrayList<ExternalContact> data, String message);

  void onFilterGroups(boolean success, ArrayList<FilterDialog.Group> data, String message);
}
