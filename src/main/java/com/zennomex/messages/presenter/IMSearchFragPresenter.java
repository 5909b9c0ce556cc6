/*
 * Runs paged chat-message searches and turns each page of results into SearchModel rows for the
 * view. search starts at page 0 with a new key, and loadMore requests the next page of it. Each
 * response is checked against currentKey so that results from a replaced search are dropped. The
 * imMsgs and searchModels lists are reused and refilled for each response.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.bean.MsgSearch;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.messages.fragment.IIMSearchFragment;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class IMSearchFragPresenter extends BasePresenter<IIMSearchFragment> {
    private ApiService apiService;
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<MsgSearch> imMsgs = new ArrayList<>();

    private String currentKey;
    private int page = 0;

    public IMSearchFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String key) {
        this.currentKey = key;
        page = 0;
        searchIM(false);
    }

    public void loadMore() {
        page++;
        searchIM(true);
    }

    private void searchIM(boolean isLoadMore) {
        // The key captured at request time is compared with currentKey when the response arrives.
        final String key = currentKey;
        apiService.searchMsg(key, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onMsgSearch(value, key, isLoadMore), error -> onMsgSearchError(error, key, isLoadMore));
    }

    private void onMsgSearch(ArrayList<MsgSearch> value, String key, boolean isLoadMore) {
        // Drops results that belong to an earlier search key.
        if (!currentKey.equals(key)) {
            return;
        }
        imMsgs.clear();
        imMsgs.addAll(value);
        onResult(key, isLoadMore);
    }

    private void onMsgSearchError(Throwable throwable, String key, boolean isLoadMore) {
        // Errors for outdated keys are ignored. For the current key, an error produces an empty
        // result.
        if (!currentKey.equals(key)) {
            return;
        }
        imMsgs.clear();
        onResult(key, isLoadMore);
    }

    private void onResult(String currentKey, boolean isLoadMore) {
        searchModels.clear();
        if (imMsgs != null && imMsgs.size() > 0) {
            // The divider row appears only at the top of a first page, not on appended pages.
            if (!isLoadMore) {
                searchModels.add(SearchModel.createDivider());
            }
            for (MsgSearch imMsg : imMsgs) {
                SearchModel searchModel = SearchModel.createMsgs(imMsg);
                searchModels.add(searchModel);
            }
        }
        // The view receives the same searchModels instance on every call, and that instance is
        // cleared on the next result.
        getView().onSearchResult(searchModels, currentKey, isLoadMore);
    }
}
