/*
 * Runs paged contact searches on the server, optionally limited to one tenant. It passes each page
 * to the view with a flag saying whether it extends the previous results or replaces them.
 */
package com.zennomex.baselibrary.contact.presenter;

import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.contact.fragment.IContactSearchFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContactSearchFragPresenter extends BasePresenter<IContactSearchFragment> {
    private ApiService apiService;
    private int PAGE_SIZE = 20;
    /**
     * Zero-based page index: search resets it to 0, and each loadMore raises it by one before
     * requesting. A search followed by two loadMore calls asks for pages 0, 1 and 2 of 20 entries
     * each.
     */
    private int page = 0;
    private String mTenantId;

    public ContactSearchFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void setTenantId(String tenantId) {
        mTenantId = tenantId;
    }

    public void loadMore(String keyword) {
        page++;
        search(keyword, true);
    }

    public void search(String keyword) {
        page = 0;
        search(keyword, false);
    }

    private void search(String keyword, boolean loadMore) {
        // mTenantId is sent as it is; it stays null unless setTenantId was called.
        apiService.searchContact(keyword, page, PAGE_SIZE, mTenantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactSearch -> onContactSearch(contactSearch, keyword, loadMore),
                        throwable -> onContactSearchError(throwable, loadMore));
    }

    private void onContactSearch(ContactSearch<ContactSearch.Employee> contactSearch, String keyword, boolean loadMore) {
        if (!contactSearch.isFailed()) {
            getView().onContactSearch(true, contactSearch, keyword, "", loadMore);
        } else {
            // On a server-reported failure the keyword is passed as null along with the server's
            // message.
            getView().onContactSearch(false, null, null, contactSearch.getMessage(), loadMore);
        }
    }

    private void onContactSearchError(Throwable e, boolean loadMore) {
        String[] errorMsg = getError(e);
        getView().onContactSearch(false, null, null, errorMsg[1], loadMore);
    }

}
