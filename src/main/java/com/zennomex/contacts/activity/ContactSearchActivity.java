/*
 * Searches contacts as the user types and shows employees, units and external contacts in one
 * merged list, with a row of past queries above it. Text changes are debounced by 400 ms through a
 * main-looper Handler, and the presenter then runs the search and calls back onContactSearch,
 * onUnitSearch or onExternalSearch. Each callback refills its own category list, and mergeData
 * rebuilds employeeUnits, the single list that ContactSearchAdapter renders. A click on a row
 * opens a detail screen. A click on a load-more row either opens a new instance of this screen
 * narrowed to one category, when type is TYPE_ALL, or asks the presenter for the next page. The
 * history list tags is shared with SearchHistoryAdapter, so the presenter edits it in place and
 * the adapter is then notified.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.adpter.SearchHistoryAdapter;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.EmployeeUnit;
import com.zennomex.baselibrary.bean.ExternalContact;
import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.contact.adpter.OnItemClickListener;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.UnitDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.ContactSearchAdapter;
import com.zennomex.contacts.adapter.OnItemLongClickListener;
import com.zennomex.contacts.presenter.ContactSearchActPresenter;

import java.util.ArrayList;

public class ContactSearchActivity extends BaseActivity<ContactSearchActPresenter, IContactSearchActivity> implements IContactSearchActivity {

    private static final String TAG = "ContactSearchActivity";
    /**
     * Intent extra keys read by readIntent. The three-argument startActivity fills both of them.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_KEYWORD = "extra_keyword";

    /**
     * Search scope values passed as EXTRA_TYPE and forwarded to the presenter. TYPE_ALL is the
     * default when the extra is absent. onLoadMore uses the scope to choose between opening a
     * narrowed screen and paging in place.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_CONTACT = 1;
    public final static int TYPE_UNIT = 2;
    public final static int TYPE_FRIEND = 3;

    @BindView(R2.id.rlt_bar)
    RelativeLayout rltBar;
    @BindView(R2.id.edt_search)
    EditText edtSearch;
    @BindView(R2.id.ll_history)
    LinearLayout llHistory;
    @BindView(R2.id.rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.border_top)
    View borderTop;
    @BindView(R2.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R2.id.iv_search)
    ImageView ivSearch;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    /**
     * Search history strings. This is the same list instance handed to SearchHistoryAdapter, so it
     * must be changed in place and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;
    private ContactSearchAdapter contactSearchAdapter;

    /**
     * Per-category results gathered across pages. They are cleared on a fresh search and appended
     * to on load-more, then flattened by mergeData into employeeUnits.
     */
    private ArrayList<ContactSearch.Employee> employees = new ArrayList<>();
    private ArrayList<ContactSearch.Unit> units = new ArrayList<>();
    private ArrayList<ExternalContact> externalContacts = new ArrayList<>();
    /**
     * Flattened rows shown by contactSearchAdapter: titles, items, dividers and load-more rows, in
     * the order mergeData builds them. Click handlers index into this list by adapter position, so
     * it must stay in step with what the adapter last drew.
     */
    private ArrayList<EmployeeUnit> employeeUnits = new ArrayList<>();

    /**
     * Totals reported by the server for each category. Each is compared with its loaded list size
     * to decide whether a load-more row is appended.
     */
    private int totalEmpNum;
    private int totalUnitNum;
    private int totalExternalNum;

    /**
     * Created in onBindView on the main looper. It holds the pending debounced search runnable.
     */
    private Handler handler;

    private int type;
    private String keyword;

    /**
     * Clicking a history chip writes its text into the search box and moves the cursor to the end.
     * The resulting text change fires onSearchChanged, which schedules the search.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int index) {
            edtSearch.setText(tags.get(index));
            edtSearch.setSelection(tags.get(index).length());
        }
    };

    private OnItemLongClickListener onContactItemClickListener = new OnItemLongClickListener() {
        @Override
        public void onItemClick(int position) {
            // Saves the current box text to the history held in tags before acting on the row,
            // then refreshes the history chips.
            getPresenter().putHistorySearch(tags, edtSearch.getText().toString());
            searchHistoryAdapter.notifyDataSetChanged();
            // item types: 0 employee, 1 unit, 5 external contact, 3 "load more"
            if (employeeUnits.get(position).getType() == 0) {
                ContactSearch.Employee employee = employeeUnits.get(position).getEmployee();
                EmployeeActivity.startActivity(ContactSearchActivity.this,
                        employee.getUserId(), employee.getTenantId(), employee.getEmployeeId(), employee.getEmployeeName(), false);
            } else if (employeeUnits.get(position).getType() == 1) {
                ContactSearch.Unit unit = employeeUnits.get(position).getUnit();
                ContactActivity.startActivity(ContactSearchActivity.this, unit.getTenantId(), unit.getUnitId());
            } else if (employeeUnits.get(position).getType() == 5) {
                onExternalContactClick(employeeUnits.get(position).getExternalContact());
            } else if (employeeUnits.get(position).getType() == 3) {
                onLoadMore(employeeUnits.get(position).getLoadMore(), edtSearch.getText().toString());
            }
        }

        // A long press reacts only to employee rows (type 0), opening a UnitDialog for that
        // employee. Other row types are ignored.
        @Override
        public void onItemLongClick(int position) {
            if (employeeUnits.get(position).getType() == 0) {
                EmployeeUnit pair = employeeUnits.get(position);
                ContactSearch.Employee contactBean = pair.getEmployee();
                UnitDialog.newInstance(ContactSearchActivity.this, contactBean).show();
            }
        }

        // Builds a NewContactInfo from the external contact. The edit-info screen opens only when
        // both availability flags equal the string "1". Otherwise the detail screen opens with a
        // ContactOtherSearch carrying the same user id, name, tenant and image. Writing
        // "1".equals(...) keeps a null flag from throwing.
        private void onExternalContactClick(ExternalContact externalContact) {
            NewContactInfo newContactInfo = new NewContactInfo();
            newContactInfo.setCreateUserId(externalContact.getExternalUserId());
            newContactInfo.setUserName(externalContact.getUserName());
            newContactInfo.setTenantName(externalContact.getTenantName());
            newContactInfo.setImageUrl(externalContact.getImageUrl());
            if ("1".equals(externalContact.getCreateUserAvailable())  && "1".equals(externalContact.getExternalUserAvailable())) {
                NewContactEditInfoActivity.startActivity(ContactSearchActivity.this, newContactInfo, 1, 12);
            } else {
                ContactOtherSearch contactOtherSearch = new ContactOtherSearch();
                contactOtherSearch.setUserId(externalContact.getExternalUserId());
                contactOtherSearch.setUserName(externalContact.getUserName());
                contactOtherSearch.setTenantName(externalContact.getTenantName());
                contactOtherSearch.setImageUrl(externalContact.getImageUrl());
                NewContactDetailActivity.startActivity(ContactSearchActivity.this, contactOtherSearch, 2);
            }
        }

    };

    /**
     * Handles a load-more row by its LoadMore type: 0 for employees, 5 for external contacts, and
     * anything else (1 from addUnits) for units. On a TYPE_ALL screen it opens a new instance
     * scoped to that category with the same keyword. On a scoped screen it shows the spinner and
     * asks the presenter for the next page of the current box text.
     */
    private void onLoadMore(EmployeeUnit.LoadMore loadMore, String keyword) {
        if (loadMore.getType() == 0) {
            if (type == TYPE_ALL) {
                ContactSearchActivity.startActivity(this, TYPE_CONTACT, keyword);
            } else {
                showProgress(true);
                getPresenter().loadMore(edtSearch.getText().toString());
            }

        } else if (loadMore.getType() == 5) {
            if (type == TYPE_ALL) {
                ContactSearchActivity.startActivity(this, TYPE_FRIEND, keyword);
            } else {
                showProgress(true);
                getPresenter().loadMoreExternal(edtSearch.getText().toString());
            }
        } else {
            if (type == TYPE_ALL) {
                ContactSearchActivity.startActivity(this, TYPE_UNIT, keyword);
            } else {
                showProgress(true);
                getPresenter().loadMoreUnit(edtSearch.getText().toString());
            }
        }
    }

    /**
     * Opens the screen with no extras, so type falls back to TYPE_ALL and keyword is null.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ContactSearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen scoped to one category with a keyword already filled in. onLoadMore uses
     * this from a TYPE_ALL screen.
     */
    public static void startActivity(Activity activity, int type, String keyword) {
        Intent intent = new Intent(activity, ContactSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * The type is read and passed to the presenter, and handler is created, before the keyword is
     * set. Setting the text triggers onSearchChanged, which needs handler and schedules a search.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent();
        getPresenter().setType(type);
        handler = new Handler(getMainLooper());
        startAnimator();
        init();
        // With a preset keyword, the keyboard stays hidden and the text is placed in the box,
        // which starts the debounced search through onSearchChanged.
        if (!StringUtils.isEmpty(keyword)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            edtSearch.setText(keyword);
            edtSearch.setSelection(keyword.length());
        }
    }

    private void readIntent() {
        // Missing extras give type 0 (TYPE_ALL) and a null keyword.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
    }

    /**
     * The spinner and the search icon swap places. Using INVISIBLE rather than GONE keeps their
     * space, so the bar layout does not shift.
     */
    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        ivSearch.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    private void init() {
        // History is loaded into tags once, and the history panel shows only if that list is
        // non-empty.
        tags.addAll(getPresenter().getHistorySearch());
        llHistory.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
        // History chips flow left to right and wrap onto new lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvSearchHistory.setLayoutManager(flexboxLayoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this, tags);
        searchHistoryAdapter.setOnItemClickListener(onItemClickListener);
        rcvSearchHistory.setAdapter(searchHistoryAdapter);

        contactSearchAdapter = new ContactSearchAdapter(this, employeeUnits);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(contactSearchAdapter);
        contactSearchAdapter.setOnItemClickListener(onContactItemClickListener);

        // Swaps in another empty-result image when the global empty-state setting is not the
        // default.
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(com.zennomex.baselibrary.R.drawable.base_no_search_result_style1);
        }
    }

    @OnClick(R2.id.tv_delete)
    void onDeleteClick() {
        // Clears tags through the presenter, then refreshes the chips and hides the panel.
        getPresenter().clearHistorySearch(tags);
        searchHistoryAdapter.notifyDataSetChanged();
        llHistory.setVisibility(View.GONE);
    }

    /**
     * With load false, employees is cleared first so the reply replaces the list. Otherwise the
     * reply is appended. totalEmpNum is overwritten on each accepted reply and drives the
     * load-more row. Example: 20 loaded of 35 shows a load-more row, and after 15 more are
     * appended, 35 of 35 drops it.
     */
    @Override
    public void onContactSearch(boolean isSuccess, ContactSearch employeeSearchResult, String query, String errorMessage, boolean load) {
        // Hides the spinner for every reply, stale ones included.
        showProgress(false);
        if (!load && (query == null || query.equals(edtSearch.getText().toString()))) {
            employees.clear();
        }
        // Results are applied only if the query still matches the box text, so a late reply for an
        // older query is dropped. With load false the old list is cleared only for a failure or a
        // reply to the current query, so a stale reply leaves that category untouched.
        if (isSuccess && query.equals(edtSearch.getText().toString())) {
            totalEmpNum = employeeSearchResult.getTotalElements();
            employees.addAll(employeeSearchResult.getContent());
            // The merged list is rebuilt from all three categories, so the other categories'
            // current results stay visible.
            mergeData();
            // The top border shows only when there is at least one row.
            borderTop.setVisibility(employeeUnits.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            contactSearchAdapter.notifyDataSetChanged(edtSearch.getText().toString());
        } else if (!isSuccess) {
            // A failure shows its message whatever query it belonged to.
            Toast(errorMessage);
        }
    }

    /**
     * Same flow as onContactSearch, but for units, writing units and totalUnitNum.
     */
    @Override
    public void onUnitSearch(boolean isSuccess, ContactSearch<ContactSearch.Unit> unitSearchResult, String query, String errorMessage, boolean load) {
        showProgress(false);
        if (!load && (query == null || query.equals(edtSearch.getText().toString()))) {
            units.clear();
        }
        if (isSuccess && query.equals(edtSearch.getText().toString())) {
            totalUnitNum = unitSearchResult.getTotalElements();
            units.addAll(unitSearchResult.getContent());
            mergeData();
            borderTop.setVisibility(employeeUnits.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            contactSearchAdapter.notifyDataSetChanged(edtSearch.getText().toString());
        } else if (!isSuccess) {
            Toast(errorMessage);
        }
    }

    /**
     * Same flow for external contacts, writing externalContacts and totalExternalNum. A failed
     * reply only hides the spinner and, when load is false, clears the list.
     */
    @Override
    public void onExternalSearch(boolean isSuccess, ContactSearch<ExternalContact> externalContactSearch, String query, String errorMessage, boolean load) {
        showProgress(false);
        if (!load && (query == null || query.equals(edtSearch.getText().toString()))) {
            externalContacts.clear();
        }
        if (isSuccess && query.equals(edtSearch.getText().toString())) {
            totalExternalNum = externalContactSearch.getTotalElements();
            externalContacts.addAll(externalContactSearch.getContent());
            mergeData();
            borderTop.setVisibility(employeeUnits.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            contactSearchAdapter.notifyDataSetChanged(edtSearch.getText().toString());
        }
    }

    /**
     * Rebuilds employeeUnits from scratch in this order: units, divider, employees, divider,
     * external contacts. The empty view shows only when no row was added. Example: 2 of 2 units, 3
     * of 10 employees and no external contacts give a title, 2 units, a divider, a title, 3
     * employees and a load-more row, 9 rows in all.
     */
    private void mergeData() {
        employeeUnits.clear();
        addUnits();
        addDivider();
        addEmployees();
        addDivider2();
        addExternal();
        emptyView.setVisibility(employeeUnits.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void addEmployees() {
        // An empty category adds no title and no rows.
        if (employees.size() <= 0) return;
        EmployeeUnit titleUnit = new EmployeeUnit();
        titleUnit.setTitle(new EmployeeUnit.Title(Utils.getString(R.string.base_employee), totalEmpNum));
        employeeUnits.add(titleUnit);
        for (ContactSearch.Employee employee : employees) {
            EmployeeUnit unit = new EmployeeUnit();
            unit.setEmployee(employee);
            employeeUnits.add(unit);
        }
        // A load-more row of type 0 is added only while fewer employees are loaded than the
        // reported total.
        if (employees.size() < totalEmpNum) {
            EmployeeUnit loadMoreUnit = new EmployeeUnit();
            loadMoreUnit.setLoadMore(new EmployeeUnit.LoadMore(0));
            employeeUnits.add(loadMoreUnit);
        }
    }

    /**
     * A plain EmployeeUnit with nothing set serves as the divider. It is added only when both
     * units and employees are present.
     */
    private void addDivider() {
        if (employees.size() > 0 && units.size() > 0) {
            EmployeeUnit divider = new EmployeeUnit();
            employeeUnits.add(divider);
        }
    }

    /**
     * Unlike addDivider, this checks the rows built so far, so the external section is separated
     * whenever any unit or employee row comes before it.
     */
    private void addDivider2() {
        if (employeeUnits.size() > 0 && externalContacts.size() > 0) {
            EmployeeUnit divider = new EmployeeUnit();
            employeeUnits.add(divider);
        }
    }

    private void addUnits() {
        if (units.size() <= 0) return;
        EmployeeUnit titleUnit = new EmployeeUnit();
        titleUnit.setTitle(new EmployeeUnit.Title(Utils.getString(R.string.base_unit), totalUnitNum));
        employeeUnits.add(titleUnit);
        for (ContactSearch.Unit unit : units) {
            EmployeeUnit employeeUnit = new EmployeeUnit();
            employeeUnit.setUnit(unit);
            employeeUnits.add(employeeUnit);
        }
        // Unit load-more rows carry type 1, which onLoadMore handles in its final else branch.
        if (units.size() < totalUnitNum) {
            EmployeeUnit loadMoreUnit = new EmployeeUnit();
            loadMoreUnit.setLoadMore(new EmployeeUnit.LoadMore(1));
            employeeUnits.add(loadMoreUnit);
        }
    }

    private void addExternal() {
        if (externalContacts.size() <= 0) return;
        EmployeeUnit titleUnit = new EmployeeUnit();
        titleUnit.setTitle(new EmployeeUnit.Title(Utils.getString(R.string.base_friend), totalExternalNum));
        employeeUnits.add(titleUnit);
        for (ExternalContact externalContact : externalContacts) {
            EmployeeUnit externalUnit = new EmployeeUnit();
            externalUnit.setExternalContact(externalContact);
            employeeUnits.add(externalUnit);
        }
        // External load-more rows carry type 5, matching the second branch of onLoadMore.
        if (externalContacts.size() < totalExternalNum) {
            EmployeeUnit loadMoreUnit = new EmployeeUnit();
            loadMoreUnit.setLoadMore(new EmployeeUnit.LoadMore(5));
            employeeUnits.add(loadMoreUnit);
        }
    }

    /**
     * Each change cancels the pending search and, for non-empty text, schedules a new one 400 ms
     * later, so typing "abc" quickly issues a single search for "abc". Clearing the box instead
     * shows the history panel when there is history and empties the result rows, while the
     * category lists are left as they are.
     */
    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchChanged(Editable editable) {
        handler.removeCallbacks(runnable);
        int length = editable.toString().length();
        if (length > 0) {
            llHistory.setVisibility(View.GONE);
            handler.postDelayed(runnable, 400);
        } else {
            llHistory.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
            employeeUnits.clear();
            contactSearchAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R2.id.tv_cancel)
    void onCancelClick() {
        onBackPressedSupport();
    }

    /**
     * Reads the box when it runs, not when it was scheduled, so it searches whatever the box holds
     * after the delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onSearch(edtSearch.getText().toString());
        }
    };

    /**
     * Shows the spinner, which each of the three result callbacks hides again.
     */
    private void onSearch(String query) {
        showProgress(true);
        getPresenter().search(query);
    }

    /**
     * Animates the bar and the history panel back to zero translation over 200 ms, from whatever
     * offsets the layout gives them.
     */
    private void startAnimator() {
        rltBar.animate().translationX(0).setDuration(200).start();
        llHistory.animate().translationY(0).setDuration(200).start();
    }



    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_search;
    }

    @Override
    protected ContactSearchActPresenter createPresenter() {
        return new ContactSearchActPresenter();
    }

    @Override
    protected IContactSearchActivity createView() {
        return this;
    }
}
