/*
 * Shows a paged list of external contacts with a debounced text search and a tag filter, and keeps
 * the list in step with edits made on a detail screen. The presenter fills mData through
 * onExternalContactList, which appends pages, or onSearchExternalContactList, which replaces the
 * list. Both the search box and the filter dialog fall back to a fresh full load once the text is
 * empty and no tags are chosen. Results for request code 12 update or remove a row, and a removal
 * is passed back to the caller.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.bean.ExternalContact;
import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.FilterDialog;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.ExternalContactAdapter;
import com.zennomex.contacts.presenter.ExternalContactActPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class ExternalContactActivity extends BaseActivity<ExternalContactActPresenter, IExternalContactAct> implements IExternalContactAct {

  @BindView(R2.id.header_bar)
  HeaderBar headerBar;
  @BindView(R2.id.refresh)
  SmartRefreshLayout refreshLayout;
  @BindView(R2.id.rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.edt_search)
  EditText edtSearch;
  @BindView(R2.id.empty_view)
  EmptyView emptyView;

  /**
   * Item ids chosen in the filter dialog; shared by the search runnable and onFilterSelected, and
   * sent with every search.
   */
  private ArrayList<String> mFilterTags = new ArrayList<>();
  /**
   * Backing list the adapter was built on. It is changed in place and never replaced, so
   * notifyDataSetChanged sees every change.
   */
  private ArrayList<ExternalContact> mData = new ArrayList<>();
  private Handler mHandler;
  private ExternalContactAdapter mExternalContactAdapter;
  /**
   * Runs 500 ms after the last edit. With empty text and no tags, the list is cleared before
   * loadExternalList(true), because list results are appended and would otherwise follow the old
   * rows. Any text or tag goes to searchExternalList instead.
   */
  private Runnable searchRunnable = () -> {
    String content = edtSearch.getText().toString();
    if (StringUtils.isEmpty(content) && mFilterTags.size() == 0) {
      mData.clear();
      mExternalContactAdapter.notifyDataSetChanged();
      getPresenter().loadExternalList(true);
    } else {
      getPresenter().searchExternalList(content, mFilterTags);
    }
  };

  /**
   * Started for a result so that a deletion forwarded in onActivityResult reaches the fragment
   * under the given request code.
   */
  public static void startActivity(Fragment fragment, int requestCode) {
    Intent intent = new Intent(fragment.getContext(), ExternalContactActivity.class);
    fragment.startActivityForResult(intent, requestCode);
  }

  @Override
  protected int setStatusBarView() {
    return R.id.status_bar_view;
  }

  @Override
  protected Object setLayout() {
    return R.layout.activity_external_contact;
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    init();
    // Pull-to-refresh is off; only load-more fetches further pages, always with
    // loadExternalList(false).
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(true);
    refreshLayout.setOnLoadMoreListener(refreshLayout -> getPresenter().loadExternalList(false));
    headerBar.setIvRightClickListener(v -> TagManageActivity.startActivity(this));
  }

  private void init() {
    // Bound to the main looper, so the posted search runnable runs on the UI thread and can touch
    // the views and adapter.
    mHandler = new Handler(getMainLooper());
    mExternalContactAdapter = new ExternalContactAdapter(this, mData);
    mExternalContactAdapter.setOnItemClickListener(position -> onItemClick(position));

    rcvList.setLayoutManager(new LinearLayoutManager(this));
    rcvList.setAdapter(mExternalContactAdapter);
    // The empty-state image is only swapped when the global config is not the default one.
    if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
      emptyView.setSrc(R.drawable.base_empty_new_contact_style1);
    }
    // The first page is requested as soon as the adapter is attached.
    getPresenter().loadExternalList(false);
  }

  private void onItemClick(int position) {
    ExternalContact externalContact = mData.get(position);
    NewContactInfo newContactInfo = new NewContactInfo();
    newContactInfo.setCreateUserId(externalContact.getExternalUserId());
    newContactInfo.setUserName(externalContact.getUserName());
    newContactInfo.setTenantName(externalContact.getTenantName());
    newContactInfo.setImageUrl(externalContact.getImageUrl());

    // A row opens the edit screen only when both availability flags equal the string "1"; any
    // other value, null included, opens the detail screen with a ContactOtherSearch bean instead.
    // Request code 12 here is the one onActivityResult checks.
    if ("1".equals(externalContact.getCreateUserAvailable()) && "1".equals(externalContact.getExternalUserAvailable())) {
      NewContactEditInfoActivity.startActivity(this, newContactInfo, 1, 12);
    } else {
      ContactOtherSearch contactOtherSearch = new ContactOtherSearch();
      contactOtherSearch.setUserId(externalContact.getExternalUserId());
      contactOtherSearch.setUserName(externalContact.getUserName());
      contactOtherSearch.setTenantName(externalContact.getTenantName());
      contactOtherSearch.setImageUrl(externalContact.getImageUrl());
      NewContactDetailActivity.startActivity(this, contactOtherSearch, 2);
    }
  }

  @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void onSearch(Editable s) {
    // Removing the pending runnable before posting restarts the 500 ms window, so typing "abc"
    // quickly yields one search for "abc" instead of three.
    mHandler.removeCallbacks(searchRunnable);
    mHandler.postDelayed(searchRunnable, 500);
  }


  @Override
  public void onExternalContactList(boolean success, ArrayList<ExternalContact> externalContacts, boolean hasMorePage, String message) {
    // The load-more spinner is stopped on failure as well, and hasMorePage alone decides whether
    // the next page can be requested.
    refreshLayout.finishLoadMore();
    refreshLayout.setEnableLoadMore(hasMorePage);
    if (success) {
      // Pages are appended: a first page of 20 and a second of 15 leave 35 rows.
      mData.addAll(externalContacts);
      mExternalContactAdapter.notifyDataSetChanged();
    }
    setBorderBar();
    // The empty view follows the list content, so a failed first load also shows it.
    if (mData == null || mData.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }

  }

  /**
   * Hides the whole refresh layout, list included, while there are no rows.
   */
  private void setBorderBar() {
    if (mData.size() > 0) {
      refreshLayout.setVisibility(View.VISIBLE);
    } else {
      refreshLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSearchExternalContactList(boolean success, ArrayList<ExternalContact> externalContacts, String message) {
    if (success) {
      // Search results arrive as one set, so load-more is turned off and the list is replaced, not
      // appended.
      refreshLayout.setEnableLoadMore(false);
      mData.clear();
      mData.addAll(externalContacts);
      mExternalContactAdapter.notifyDataSetChanged();
    } else {
      Toast(message);
    }
    setBorderBar();
  }

  FilterDialog filterDialog=null;
  @OnClick(R2.id.rlt_filter)
  void onFilterClick(View view) {
      // A new dialog is made on each click; onFilterGroups fills whichever one is current once the
      // presenter answers.
      filterDialog = FilterDialog.newInstance();
      filterDialog.show(getSupportFragmentManager(), "0");
      showLoading();
      // The current tags go along with the request, and the loading indicator stays up until
      // onFilterGroups runs.
      getPresenter().getGroupTags(mFilterTags);
  }

  @Override
  public void onFilterGroups(boolean success, ArrayList<FilterDialog.Group> data, String message) {
    // The loading indicator is dismissed whatever the outcome; on failure the dialog stays open
    // with no groups set.
    dismissLoading();
    if (success) {
      if (filterDialog != null) {
        filterDialog.setGroups(data);
        filterDialog.setFilterSelectedListener(groups -> onFilterSelected(groups));
      }
    }
  }

  private void onFilterSelected(ArrayList<FilterDialog.Group> groups) {
    // Clearing first drops deselected tags. Then every item of every group is flattened into tag
    // ids: groups [x, y] and [z] give [x, y, z].
    mFilterTags.clear();
    for (FilterDialog.Group group : groups) {
      for (FilterDialog.Item item : group.getItems()) {
        mFilterTags.add(item.getItemId());
      }
    }
    if (mFilterTags.size() == 0 && StringUtils.isEmpty(edtSearch.getText().toString())) {
      mData.clear();
      mExternalContactAdapter.notifyDataSetChanged();
      getPresenter().loadExternalList(true);
    } else {
      getPresenter().searchExternalList(edtSearch.getText().toString(), mFilterTags);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results from the edit screen started with request code 12 are handled. The action extra
    // defaults to -1, which matches neither branch.
    if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) {
      int action = data.getIntExtra(Intent.EXTRA_RETURN_RESULT, -1);

      if (action == 1) {
        // 删除外部联系人
        String userId = data.getStringExtra("return_related_id");
        onDeleteExternalContact(userId);
        // The deletion is passed on as this activity's own result with the same extras, so the
        // caller can drop the contact too.
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, 1);
        intent.putExtra("return_related_id", userId);
        setResult(Activity.RESULT_OK, intent);
      } else if (action == 2) {
        // 修改外部联系人
        String userId = data.getStringExtra("return_related_id");
        // Action 2 updates the row in place and sets no result.
        onUpdateExternalContact(userId, data);
      }
    }
  }

  private void onUpdateExternalContact(String userId, Intent data) {
    // Only the first row whose external user id matches is changed; its tags, remarks and tenant
    // name are overwritten with the extras, each null if absent.
    if (userId == null) return;
    for (ExternalContact externalContact : mData) {
      if (userId.equals(externalContact.getExternalUserId())) {
        ArrayList tags = data.getParcelableArrayListExtra("tags");
        String remarks = data.getStringExtra("remarks");
        String tenantName = data.getStringExtra("tenantName");
        externalContact.setTags(tags);
        externalContact.setRemarks(remarks);
        externalContact.setTenantName(tenantName);
        mExternalContactAdapter.notifyDataSetChanged();
        return;
      }
    }
  }

  private void onDeleteExternalContact(String userId) {
    // Removing through the iterator avoids ConcurrentModificationException. Only the first match
    // goes, a null id removes nothing, and the adapter is notified only when a row was removed.
    boolean delete = false;
    Iterator<ExternalContact> iterator = mData.iterator();

    while (iterator.hasNext()) {
      ExternalContact externalContact = iterator.next();
      if (userId != null && userId.equals(externalContact.getExternalUserId())) {
        iterator.remove();
        delete = true;
        break;
      }
    }
    if (delete) {
      mExternalContactAdapter.notifyDataSetChanged();
    }

  }

  @Override
  protected ExternalContactActPresenter createPresenter() {
    return new ExternalContactActPresenter();
  }

  @Override
  protected IExternalContactAct createView() {
    return this;
  }
}
