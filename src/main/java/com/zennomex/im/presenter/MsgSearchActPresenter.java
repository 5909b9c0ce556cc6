/*
 * Runs keyword search through a conversation's history and looks up which dates have history.
 * search restarts at page 0 and loadMore advances the page. Each result carries a flag telling the
 * view whether it belongs to a later page. A failed later page rolls the counter back only if no
 * newer request has moved it. getHistoryDate asks for dates in a window around now and reports an
 * empty list on failure.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IMsgSearchAct;
import com.zennomex.im.model.IMHistory;
import com.zennomex.im.model.ImHistoryDate;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MsgSearchActPresenter extends BasePresenter<IMsgSearchAct> {
    private static final String TAG = "MsgSearchActPresenter";
    private ApiService apiService;
    private int page = 0;

    public MsgSearchActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getHistoryDate(String termId, int searchID) {
        ImHistoryDate date = new ImHistoryDate();
        long timestamp = System.currentTimeMillis();
        // The window starts 180 days back: 180 × 24 × 60 × 60 × 1000 = 15,552,000,000 ms, and the
        // long literals keep this product from overflowing int. It ends 30 minutes ahead, that is
        // 1,800,000 ms.
        date.setStartTimeStamp(timestamp - 180L * 24L * 60L * 60L * 1000L);
        date.setEndTimeStamp(timestamp + 1000l * 60l * 30l);
        // searchID 1 selects person history; any other value selects group, here and in getData.
        date.setSearchType(searchID == 1 ? "PERSON" : "GROUP");
        date.setTermId(termId);
        apiService.getHistoriesDate(date,
                "Jpush").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onHistoryDate(e),
                        e -> onHistoryError(e));
    }

    private void onHistoryDate(ArrayList<String> dates) {
        getView().onAvailableList(dates);
    }

    private void onHistoryError(Throwable throwable) {
        getView().onAvailableList(new ArrayList<>());
    }

    public void search(String termId, int searchID, String key) {
        page = 0;
        getData(termId, searchID, key, page);
    }

    public void loadMore(String termId, int searchID, String key) {
        page++;
        getData(termId, searchID, key, page);
    }

    /**
     * The page parameter shadows the field, so both lambdas use the page this request was built
     * for, not the counter's value when the reply arrives.
     */
    private void getData(String termId, int searchID, String key, int page) {
        IMHistory history = new IMHistory();
        history.setKey(key);
        history.setSearchType(searchID == 1 ? "PERSON" : "GROUP");
        history.setTermId(termId);
        history.setPage(page);
        history.setSize(20);
        apiService
                .getHistories(
                        history,
                        "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onMemberHistory(e, page > 0),
                        throwable -> {
                            // Example: loadMore moves page from 1 to 2 and that request fails, so
                            // page returns to 1 and the next loadMore asks for 2 again. If search
                            // has reset page to 0 meanwhile, this.page no longer equals 2 and is
                            // left alone. A failed first page needs no rollback.
                            if (page > 0 && this.page == page) {
                                this.page = page - 1;
                            }
                            onMemberHistoryError(throwable, page > 0);
                        });
    }

    private void onMemberHistory(ArrayList<SearchMessage> messages, boolean loadMore) {
        getView().onMsgList(true, messages, null, loadMore);
    }

    private void onMemberHistoryError(Throwable throwable, boolean loadMore) {
        String[] strings = getError(throwable);
        getView().onMsgList(false, null, strings[1], loadMore);
    }
}
