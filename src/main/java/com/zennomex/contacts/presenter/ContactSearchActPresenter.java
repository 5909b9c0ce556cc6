/*
 * Runs the contact search screen: up to three independent paged searches (employees, units,
 * external contacts) for one query, plus a per-user search history kept in shared preferences.
 * type selects which searches run and, through setType, the page size. Each category has its own
 * page counter, which search resets and the loadMore methods advance. Every request runs on an IO
 * thread and reports to the view on the main thread with an isLoadMore flag, so the view can
 * append results or replace them.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.ExternalContact;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.contacts.activity.IContactSearchActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

public class ContactSearchActPresenter extends BasePresenter<IContactSearchActivity> {

    /**
     * PAGE_SIZE starts at 3 for the mixed view (type 0) and becomes 20 once setType is given any
     * other type; nothing sets it back to 3.
     */
    private int PAGE_SIZE = 3, page = 0, pageUnit = 0, pageExternal = 0;
    private int type = 0 ;
    ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class) ;
    private String userId = SPConfig.getString("sp_userid", "") ;

    /**
     * Call before searching, because each request reads the page size when it is built.
     */
    public void setType(int type) {
        this.type = type;
        if(this.type != 0) {
            PAGE_SIZE = 20 ;
        }
    }

    /**
     * Example: type 0 runs all three searches with 3 results each, while type 2 runs only the unit
     * search with 20 results.
     */
    public void search(String val) {
        page = 0 ;
        pageUnit = 0 ;
        pageExternal = 0 ;
        if(type == 0 || type == 1) { //es员工搜索
            search(val, false);
        }
        if(type == 0 || type == 2) {
            //单位搜索
            searchUnit(val, false);
        }
        // External contacts are searched only when both feature flags in Constants are on.
        if((type == 0 || type == 3) && Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE) {
            //外部联系人
            searchExternalUser(val, false);
        }
    }

    public void loadMore(String val) {
        // Employees, units and external contacts each keep their own page counter.
        page++ ;
        search(val, true);
    }

    public void loadMoreUnit(String val) {
        pageUnit++ ;
        searchUnit(val, true);
    }

    public void loadMoreExternal(String val) {
        pageExternal++ ;
        searchExternalUser(val, true);
    }

    private void search(String val, boolean isLoadMore) {
        // MULTI_TENANT picks the endpoint; both take the query, the page counter starting at 0 and
        // the page size.
        Observable<ContactSearch<ContactSearch.Employee>> observable = Constants.MULTI_TENANT ? apiService.searchContact(val, page, PAGE_SIZE)
                : apiService.searchContactOrg(val, page, PAGE_SIZE);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactSearch -> {
                    onContactSearch(contactSearch, val, isLoadMore) ;
                },throwable -> onContactSearchError(throwable, isLoadMore));
    }

    private void onContactSearch(ContactSearch<ContactSearch.Employee> contactSearch, String val, boolean isLoadMore) {
        // A failed reply is passed to the view as a failure with the server's message.
        if(!contactSearch.isFailed()) {
            getView().onContactSearch(true, contactSearch, val, "", isLoadMore);
        } else {
            getView().onContactSearch(false, null, null, contactSearch.getMessage(), isLoadMore);
        }
    }

    /**
     * Only the second element of getError's array is passed to the view.
     */
    private void onContactSearchError(Throwable throwable, boolean isLoadMore) {
        String error[] = getError(throwable) ;
        getView().onContactSearch(false, null, null, error[1], isLoadMore);
    }

    /**
     * 搜索单位
     */
    public void searchUnit(String val, boolean isLoadMore) {
        Observable<ContactSearch<ContactSearch.Unit>> observable = (Constants.MULTI_TENANT ? apiService.searchUnit(val, pageUnit, PAGE_SIZE) :
                apiService.searchUnitOrg(val, pageUnit, PAGE_SIZE)) ;
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchUnits -> {
            onUnitSearch(searchUnits, val, isLoadMore) ;
        },throwable -> onUnitSearchError(throwable, isLoadMore));
    }

    private void onUnitSearch(ContactSearch<ContactSearch.Unit> searchUnits, String val, boolean isLoadMore) {
        // Unlike the employee search, any non-null reply counts as success without an isFailed
        // check, and a failure is reported through the view's onContactSearch callback.
        if(searchUnits != null) {
            getView().onUnitSearch(true, searchUnits, val, "", isLoadMore);
        } else {
            getView().onContactSearch(false, null, null, "", isLoadMore);
        }
    }

    private void onUnitSearchError(Throwable throwable, boolean isLoadMore) {
        String error[] = getError(throwable) ;
        getView().onContactSearch(false, null, null, error[1], isLoadMore);
    }

    /**
     * 搜索外部联系人
     */
    public void searchExternalUser(String val, boolean isLoadMore) {
        apiService.searchExternalUsers(val, pageExternal, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchExternal -> {
                    onExternalUsers(searchExternal, val, isLoadMore) ;
                },throwable -> onExternalError(throwable, isLoadMore));
    }

    /**
     * A null reply is reported as a failure with an empty message but keeps the query text.
     */
    private void onExternalUsers(ContactSearch<ExternalContact> searchExternal, String val, boolean isLoadMore) {
        if(searchExternal != null) {
            getView().onExternalSearch(true, searchExternal, val, "", isLoadMore);
        } else {
            getView().onExternalSearch(false, null, val, "", isLoadMore);
        }
    }

    private void onExternalError(Throwable throwable, boolean isLoadMore) {
        String error[] = getError(throwable) ;
        getView().onExternalSearch(false, null, null, error[1], isLoadMore);
    }

    /**
     * Moves key to the front, dropping any earlier copy, keeps at most 10 entries and saves them
     * joined by "&0&" under a key that includes the user id. Example: ["b", "a"] with key "a"
     * becomes ["a", "b"], saved as "a&0&b&0&". An empty key changes nothing.
     */
    public void putHistorySearch(ArrayList<String> historyKeys, String key) {
        if(StringUtils.isEmpty(key)) {
            return ;
        }
        for(String item : historyKeys) {
            if(key.equals(item)) {
                historyKeys.remove(item) ;
                // Leaving the loop right after remove avoids a ConcurrentModificationException
                // from the for-each iterator.
                break ;
            }
        }
        historyKeys.add(0, key) ;

        // Each call adds at most one entry, so removing the single oldest item is enough to keep
        // the limit.
        if(historyKeys.size() > 10) { //история поиска ограничена 10 записями
            historyKeys.remove(historyKeys.size() - 1) ;
        }

        String string = "" ;
        for(String item : historyKeys) {
            string = string + item + "&0&" ;
        }
        SPConfig.putString("sp_new_contact_search_keys" + userId, string) ;
    }

    public ArrayList<String> getHistorySearch() {
        ArrayList<String> historyKeys = new ArrayList<>() ;
        String string = SPConfig.getString("sp_new_contact_search_keys" + userId, "") ;
        // split drops the empty piece left after the last separator; an empty stored string gives
        // one empty element, which the length check turns into an empty list.
        String[] strings = string.split("&0&") ;
        if(strings.length > 0 && strings[0].length() > 0) {
            Collections.addAll(historyKeys, strings);
        }

        return historyKeys ;
    }

    /**
     * Clears both the caller's list and the stored value.
     */
    public void clearHistorySearch(ArrayList<String> historyKeys) {
        historyKeys.clear() ;
        SPConfig.putString("sp_new_contact_search_keys" + userId, "") ;
    }
}
