/*
 * Runs a user search for one key and keeps a list of recent search keys. Each result is tagged
 * with its key before reaching the view, which also receives the key. The history is an in-memory
 * list owned by the caller: putHistorySearch and clearHistorySearch change that list in place and
 * then rewrite one SPConfig string, while getHistorySearch rebuilds a fresh list from that string.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.activity.INewContactSearchAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

public class NewContactSearchActPresenter extends BasePresenter<INewContactSearchAct> {
    private ApiService mApiService;
    private String mUserId;

    public NewContactSearchActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String key){
        mApiService.searchOtherContactList(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onSearchResult(key, v), throwable -> onSearchError(key, throwable));
    }
    private void onSearchResult(String key, ArrayList<ContactOtherSearch> contactOtherSearches){
        for (ContactOtherSearch contactOtherSearch : contactOtherSearches){
            // Each item carries the key of the query that produced it, so it can be matched back
            // to that search.
            contactOtherSearch.setKey(key);
        }
        getView().onSearchResult(true, key, contactOtherSearches, "");
    }

    private void onSearchError(String key, Throwable throwable){
        String[] error = Utils.getError(throwable);
        getView().onSearchResult(false, key, null, error[1]);
    }


    public void putHistorySearch(ArrayList<String> historySearch, String key) {
        // Empty keys are ignored, leaving both the list and the stored value unchanged.
        if (StringUtils.isEmpty(key)) {
            return;
        }
        for (String s : historySearch) {
            if (key.equals(s)){
                // The break right after remove is needed, because continuing a for-each over a
                // list that was just changed would throw ConcurrentModificationException.
                historySearch.remove(s);
                break;
            }
        }
        // The newest key goes first, and the list is capped at ten by dropping the oldest.
        // Example: with ten keys a..j, adding k gives k,a..i; adding c instead moves c to the
        // front and keeps ten entries.
        historySearch.add(0, key);
        if (historySearch.size() > 10) {
            historySearch.remove(historySearch.size() - 1);
        }

        StringBuilder searchValue = new StringBuilder();
        for (String value : historySearch) {
            // Every key is followed by the separator, including the last one; for example, [k, a]
            // becomes k&0&a&0&.
            searchValue.append(value).append("&0&");
        }
        SPConfig.putString("sp_contact_search_keys" + mUserId, searchValue.toString());
    }

    public ArrayList<String> getHistorySearch() {
        ArrayList<String> historySearch = new ArrayList<>();
        String searchValue = SPConfig.getString("sp_contact_search_keys" + mUserId, "");
        // split drops trailing empty strings, so the final separator adds no empty key. An empty
        // stored value yields one empty string, which the length check below turns into an empty
        // list.
        String[] keys = searchValue.split("&0&");
        if (keys.length > 0 && keys[0].length() > 0) {
            Collections.addAll(historySearch, keys);
        }
        return historySearch;
    }

    public void clearHistorySearch(ArrayList<String> historySearch) {
        historySearch.clear();
        SPConfig.putString("sp_contact_search_keys" + mUserId, "");
    }
}
