/*
 * Runs paged contact searches and turns each page of employees into SearchModel rows for the view.
 * search starts a new key at page 0, and loadMore asks for the next page of the same key. Each
 * response carries the key it was requested with. The employees and searchModels lists are
 * refilled for every response, so the view receives only the latest page.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.messages.fragment.IContactSearchFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ContactSearchFragPresenter extends BasePresenter<IContactSearchFragment> {
    private ApiService apiService;
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<ContactSearch.Employee> employees = new ArrayList<>();

    private String currentKey;
    int page = 0;

    public ContactSearchFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String key) {
        this.currentKey = key;
        page = 0;
        searchContact(false);
    }

    public void loadMore() {
        page++;
        searchContact(true);
    }

    public void searchContact(boolean isLoadMore) {
        // Captures the key at request time, so each callback knows which search it answers even if
        // currentKey changes while the request is running.
        final String key = currentKey;
        apiService.searchContact(key, page, 20, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onContactSearch(value, key, isLoadMore), error -> onContactError(error, key, isLoadMore));

    }

    private void onContactSearch(ContactSearch<ContactSearch.Employee> employeeList, String key, boolean isLoadMore) {
        // A successful response for a key that has since been replaced is dropped.
        if (!currentKey.equals(key)) {
            return;
        }
        employees.clear();
        employees.addAll(employeeList.getContent());
        onResult(key, isLoadMore);
    }

    private void onContactError(Throwable throwable, String key, boolean isLoadMore) {
        // On an error, the list is cleared and an empty result is reported for the captured key.
        // No key comparison is made here.
        employees.clear();
        onResult(key, isLoadMore);
    }

    private void onResult(String currentKey, boolean isLoadMore) {
        searchModels.clear();
        if (employees != null && employees.size() > 0) {
            // The divider is added only for a first page, so appended pages do not repeat the
            // header row.
            if (!isLoadMore) {
                searchModels.add(SearchModel.createDivider());
            }
            for (ContactSearch.Employee employee : employees) {
                SearchModel searchModel = SearchModel.createEmployee(employee);
                searchModels.add(searchModel);
            }
        }
        // The view receives the same searchModels instance every time, and that instance is
        // cleared when the next result arrives.
        getView().onSearchResult(searchModels, currentKey, isLoadMore);
    }
}
