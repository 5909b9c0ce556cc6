/*
 * Searches employees of one tenant by keyword and lets the user check results into the shared
 * selection. SearchBar's callback sends each non-empty keyword to the presenter. The presenter
 * answers through onContactSearch, which replaces or extends the employees list that the adapter
 * renders. While fewer results are shown than the total, a placeholder entry whose employee id is
 * "load" sits at the end of the list, and tapping it asks the presenter for the next page.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.contact.adpter.ContactSearchAdapter;
import com.zennomex.baselibrary.contact.presenter.ContactSearchFragPresenter;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SearchBar;

import java.util.ArrayList;

/**
 * @Description: 联系人搜索
 */
public class ContactSearchFragment extends BaseContactSelectFragment<ContactSearchFragPresenter, IContactSearchFragment> implements IContactSearchFragment {
    private static final String TAG = "ContactSearchFragment";
    @BindView(R2.id.search_bar)
    SearchBar searchBar;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    private String mTenantId;
    /**
     * Shared with the adapter and changed in place. Its last entry may be the "load" placeholder.
     */
    private ArrayList<ContactSearch.Employee> employees = new ArrayList<>();
    private ContactSearchAdapter mAdapter;

    public static ContactSearchFragment newInstance(String tenantId) {
        ContactSearchFragment fragment = new ContactSearchFragment();
        Bundle bundle = new Bundle();
        // An empty tenant id is not stored, so mTenantId stays null in that case.
        if (!StringUtils.isEmpty(tenantId)) {
            bundle.putString("tenantId", tenantId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        showSoftInput(searchBar.getInputView());
        readArguments();
        init();
        searchBar.setCallback(callback);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true).init();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        mTenantId = bundle.getString("tenantId");
    }

    private void init() {
        // The presenter has to hold the tenant before any search or loadMore call.
        getPresenter().setTenantId(mTenantId);
        headerBar.setOnBackClickListener(v -> onBackClick(v));
        mAdapter = new ContactSearchAdapter(getContext(), employees);
        mAdapter.setOnCheckClickListener((position, isChecked) -> onCheckClick(position, isChecked));
        mAdapter.setView(this);
        mAdapter.setOnItemClickListener(this::onItemClick);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);

    }

    private void onBackClick(View v) {
        // The keyboard is hidden before popping so it does not stay open over the previous screen.
        hideSoftInput();
        onBackPressedSupport();
    }

    public void onItemClick(int position) {
        // Only the placeholder row reacts to taps; real result rows respond only through their
        // check boxes.
        if ("load".equals(employees.get(position).getEmployeeId())) {
            searchBar.showProgressBar(true);
            getPresenter().loadMore(searchBar.getSearchText());
        }
    }

    public void onCheckClick(int position, boolean isChecked) {
        if (isChecked) {
            selectUser(employees.get(position).getUserId(), employees.get(position).getEmployeeId(),
                    employees.get(position).getEmployeeNum(), employees.get(position).getEmployeeName(), employees.get(position).getAvatar());
        } else {
            unSelectUser(employees.get(position).getUserId(), employees.get(position).getEmployeeId());
        }
    }

    private SearchBar.Callback callback = new SearchBar.Callback() {
        @Override
        public void onSearch(String keyWord) {
            // An empty keyword clears the results instead of sending a request.
            if (!StringUtils.isEmpty(keyWord)) {
                searchBar.showProgressBar(true);
                getPresenter().search(keyWord);
            } else {
                employees.clear();
                mAdapter.notifyDataSetChanged("");
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onClick() {

        }
    };

    @Override
    public void onContactSearch(boolean isSuccess, ContactSearch<ContactSearch.Employee> contactSearch, String keyWord, String msg, boolean lodMore) {
        searchBar.showProgressBar(false);
        // The progress bar is hidden on every response, but results apply only if the keyword
        // still matches the search box. If "li" is answered after the user typed "lin", the "li"
        // results are discarded.
        if (isSuccess && keyWord.equals(searchBar.getSearchText())) {
            // A fresh search replaces the list. A further page first removes the placeholder,
            // which is always last, and then appends.
            if (!lodMore) {
                employees.clear();
            } else {
                // drop the trailing "load more" placeholder
                employees.remove(employees.size() - 1);
            }
            employees.addAll(contactSearch.getContent());
            // With 25 matches in total and 20 shown, the placeholder is added back; once all 25
            // are shown, it is not.
            if (employees.size() < contactSearch.getTotalElements()) {
                ContactSearch.Employee employee = new ContactSearch.Employee();
                employee.setEmployeeId("load");
                employees.add(employee);
            }
            mAdapter.notifyDataSetChanged(keyWord);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_search;
    }

    @Override
    protected IContactSearchFragment createView() {
        return this;
    }

    @Override
    protected ContactSearchFragPresenter createPresenter() {
        return new ContactSearchFragPresenter();
    }

    /**
     * Back simply leaves the search and returns to the previous fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
}
