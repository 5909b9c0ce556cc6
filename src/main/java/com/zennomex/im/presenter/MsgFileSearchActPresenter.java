/*
 * Searches file messages in a person or group conversation page by page, optionally filtered by
 * keyword, and inserts year header entries into each page before handing it to the view.
 * initFileList resets the page and the tracked year, while loadMore advances the page first.
 * Because the tracked year carries across pages, a header is added only when a message's year
 * differs from the previous message seen, including the last one of the earlier page. A failed
 * request steps the page back by one.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.activity.IMsgFileSearchActivity;
import com.zennomex.im.model.IMHistory;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MsgFileSearchActPresenter extends BasePresenter<IMsgFileSearchActivity> {
    private static final String TAG = "MsgFileSearchActPresent";
    private ApiService apiService;
    private int page = 0;
    private int PAGE_SIZE = 20;

    /**
     * Year of the last message decorated. It is reset to 0 by initFileList, so the first message
     * of a fresh search gets a header unless its year is 0.
     */
    int lastRecordYear = 0;

    public MsgFileSearchActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void loadMore(String termId, int searchID, String key) {
        page++;
        getFileList(termId, searchID, key);
    }

    public void initFileList(String termId, int searchID, String key) {
        page = 0;
        lastRecordYear = 0;
        getFileList(termId, searchID, key);
    }

    private void getFileList(String termId, int searchID, String key) {
        IMHistory history = new IMHistory();
        history.setSize(PAGE_SIZE);
        history.setPage(page);
        history.setTermId(termId);
        if (!StringUtils.isEmpty(key)) {
            history.setKey(key);
        }
        // searchID 2 selects group history; every other value, not only 1, selects person history.
        history.setSearchType(searchID == 2 ?
                "GROUP" : "PERSON");
        history.setMessageType("FILE");
        apiService.getHistories(
                history,
                "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onMsgList(e, key),
                        e -> onMsgError(e, key));
    }

    private void onMsgList(ArrayList<SearchMessage> messages, String key) {
        if (messages != null) {
            decorateMessageList(messages);
            getView().onMsgList(true, messages, "", key);
        } else {
            getView().onMsgList(false, null, "", key);
        }
    }

    /**
     * Inserting at index i shifts the current message to i+1, and the loop's next step reaches it
     * with lastRecordYear now equal, so it gets no second header. Example: years A, A, B become
     * header A, msg, msg, header B, msg. Headers are marked by objectName YEAR and carry the year
     * as their id.
     */
    private void decorateMessageList(ArrayList<SearchMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            int year = Utils.getYear(messages.get(i).getImTimeStamp());
            if (year != lastRecordYear) {
                lastRecordYear = year;

                SearchMessage start = new SearchMessage();
                start.setObjectName("YEAR");
                start.setId(String.valueOf(year));
                messages.add(i, start);
            }
        }
    }

    private void onMsgError(Throwable throwable, String key) {
        // After a failed initFileList this sets page to -1, so the next loadMore requests page 0
        // again.
        page--;
        String[] strings = getError(throwable);
        getView().onMsgList(false, null, strings[1], key);
    }

}
