/*
 * Runs paged searches of chat history for one person or one group and passes each page of results,
 * or the error text, back to the view. search restarts at page 0 and loadMore asks for the next
 * page, and both share the page field. Each request fixes its loadMore flag from the page number
 * it actually sent, so later changes to the field do not alter that flag.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IConHistoryActivity;
import com.zennomex.im.model.IMHistory;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ConHistoryActPresenter extends BasePresenter<IConHistoryActivity> {

    private static final String TAG = "ConHistoryActPresenter";

    public ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * Zero-based index of the latest requested page: search sets it to 0, loadMore adds one, and
     * an error subtracts one.
     */
    private int page = 0;

    public void search(String userId, int serviceType, String key) {

        page = 0;
        getData(userId, serviceType, key, page);
    }

    public void loadMore(String userId, int serviceType, String key) {
        // Incremented before the request and rolled back on error, so a failed load-more retries
        // that page on the next call.
        page++;
        getData(userId, serviceType, key, page);
    }

    private void getData(String imUserId, int serviceType, String key, int page) {
        IMHistory imHistory = new IMHistory();
        imHistory.setKey(key);
        // serviceType 1 searches one person's history; any other value, for example 2, searches a
        // group.
        imHistory.setSearchType(serviceType == 1 ? "PERSON" : "GROUP");
        imHistory.setTermId(imUserId);
        imHistory.setPage(page);
        // Each request asks for at most 20 results.
        imHistory.setSize(20);
        // The lambdas read the parameter page, not the field, so the flag is page > 0: false for
        // page 0 and true for page 2.
        apiService.getHistories(imHistory, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchMessages -> onMemberHistory(searchMessages, page > 0, key), exception -> onMemberHistoryError(exception, page > 0, key));
    }

    private void onMemberHistory(ArrayList<SearchMessage> searchMessages, boolean loadMore, String key) {
        getView().onMsgList(true, searchMessages, null, loadMore, key);
    }

    private void onMemberHistoryError(Throwable throwable, boolean loadMore, String key) {
        page--;
        // Only element 1 of the getError result reaches the view, as the message text.
        String[] error = getError(throwable);
        getView().onMsgList(false, null, error[1], loadMore, key);
    }
}
