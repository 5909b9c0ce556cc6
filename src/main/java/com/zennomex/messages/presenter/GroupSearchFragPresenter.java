/*
 * Runs paged group searches and converts each page of groups into SearchModel rows for the view.
 * search resets to page 0 with a new key, and loadMore fetches the next page of that key. Success
 * and error callbacks both ignore responses whose key no longer matches currentKey. The groups and
 * searchModels lists are rebuilt for each accepted response.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.bean.GroupSearch;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.messages.fragment.IGroupSearchFragment;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class GroupSearchFragPresenter extends BasePresenter<IGroupSearchFragment> {
    private ApiService apiService;
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<GroupSearch> groups = new ArrayList<>();

    private String currentKey;
    private int page = 0;

    public GroupSearchFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);

    }

    public void search(String key) {
        this.currentKey = key;
        page = 0;
        searchGroup(false);
    }

    public void loadMore() {
        page++;
        searchGroup(true);
    }

    /**
     * The lambdas use the key captured at request time, so a newer search does not change the key
     * they compare against.
     */
    private void searchGroup(boolean isLoadMore) {
        String key = currentKey;
        apiService.searchGroup(key, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onGroupSearch(value, key, isLoadMore), error -> onGroupSearchError(error, key, isLoadMore));
    }

    private void onGroupSearch(ArrayList<GroupSearch> value, String key, boolean isLoadMore) {
        // A successful response for an outdated key is dropped, so a slow earlier search cannot
        // overwrite newer results.
        if (!currentKey.equals(key)) {
            return;
        }
        groups.clear();
        groups.addAll(value);
        onResult(key, isLoadMore);
    }

    private void onGroupSearchError(Throwable throwable, String key, boolean isLoadMore) {
        // An error for an outdated key is also ignored. An error for the current key reports an
        // empty result.
        if (!currentKey.equals(key)) {
            return;
        }
        groups.clear();
        onResult(key, isLoadMore);
    }

    private void onResult(String currentKey, boolean isLoadMore) {
        searchModels.clear();
        if (groups != null && groups.size() > 0) {
            // Only the first page starts with a divider. Load-more pages are appended by the view
            // without another header.
            if (!isLoadMore) {
                searchModels.add(SearchModel.createDivider());
            }
            for (GroupSearch group : groups) {
                SearchModel searchModel = SearchModel.createGroup(group);
                searchModels.add(searchModel);
            }
        }
        // The same searchModels list is passed on each call and is cleared when the next result is
        // built.
        getView().onSearchResult(searchModels, currentKey, isLoadMore);
    }
}
