/*
 * Loads one member's message history in a group, 20 messages per page, and passes each result or
 * error message to the view. Every call to getMemberMsg moves the shared page counter forward
 * before it requests. The success path passes the list through unchanged. The error path steps the
 * counter back and passes the second entry of getError's array as the message.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IMemberHistoryAct;
import com.zennomex.im.model.IMHistory;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MemberHistoryActPresenter extends BasePresenter<IMemberHistoryAct> {
    private static final String TAG = "MemberHistoryActPresent";
    private ApiService apiService;
    /**
     * Starts at -1 because getMemberMsg increments before building the request, so the first call
     * asks for page 0, the second for page 1, and so on.
     */
    private int page = -1;

    public MemberHistoryActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getMemberMsg(String termId, String memberId) {
        // Advanced before the request and rolled back on error, so a failed call retries the
        // same page.
        page++;
        IMHistory history = new IMHistory();
        history.setMemberId(memberId);
        history.setTermId(termId);
        history.setSearchType("GROUP");
        history.setPage(page);
        // Page size is fixed at 20 and the search type is always GROUP, so only the page number
        // changes between calls.
        history.setSize(20);
        apiService.getHistories(history,
                "Jpush").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onMemberHistory(e),
                        e -> onMemberHistoryError(e));
    }

    private void onMemberHistory(ArrayList<SearchMessage> messages) {
        getView().onMsgList(true, messages, null);
    }

    private void onMemberHistoryError(Throwable throwable) {
        page--;
        // Only the second element of the parsed error array reaches the view.
        String[] strings = getError(throwable);
        getView().onMsgList(false, null, strings[1]);
    }
}
