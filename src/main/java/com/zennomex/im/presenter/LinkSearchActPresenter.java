/*
 * Loads a chat's link messages (type "URL") page by page, 20 per page, and puts a year title item
 * before the first message of each new year. `initUrlList` resets the page and year tracking and
 * loads page 0. `loadMore` advances the page first, and a failed request steps it back. The
 * parameter named `searchType` carries the chat's term ID.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.activity.ILinkSearchActivity;
import com.zennomex.im.model.IMHistory;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LinkSearchActPresenter extends BasePresenter<ILinkSearchActivity> {
    private static final String TAG = "LinkSearchActPresenter";

    private int page = 0;
    private int PAGE_SIZE = 20;
    private ApiService apiService;
    /**
     * Kept across pages so a year that continues from the previous page gets no repeated title.
     * Only `initUrlList` resets it.
     */
    int lastRecordYear = 0;

    public LinkSearchActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void loadMore(String searchType, int chatType) {
        page++;
        getUrlList(searchType, chatType);
    }

    public void initUrlList(String searchType, int chatType) {
        page = 0;
        lastRecordYear = 0;
        getUrlList(searchType, chatType);
    }

    /**
     * @param searchType   聊天对象 id  （群组 id  or  单聊用户对象 id）
     * @param conversationType 类别  2: 群聊  其他: 单聊
     */
    private void getUrlList(String searchType, int conversationType) {
        IMHistory imHistory = new IMHistory();
        imHistory.setSize(PAGE_SIZE);
        imHistory.setPage(page);
        imHistory.setTermId(searchType);
        // 2 means a group chat. Any other value searches a person chat.
        if (conversationType == 2) {
            imHistory.setSearchType("GROUP");
        } else {
            imHistory.setSearchType("PERSON");
        }
        imHistory.setMessageType("URL");
        apiService.getHistories(imHistory, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMsgList, this::onMsgError);
    }

    private void onMsgList(ArrayList<SearchMessage> list) {
        if (list != null) {
            //如果是新的一年的第一条消息，需在该消息上添加一个年份item
            decorateMessageList(list);
            getView().onMsgList(true, list, "");
        } else {
            getView().onMsgList(false, null, "");

        }
    }

    private void decorateMessageList(ArrayList<SearchMessage> list) {
        // Inserting at i moves the current message to i+1. The loop then reaches that message,
        // whose year now equals `lastRecordYear`, so no second title is added. [m1(X), m2(X),
        // m3(Y)] becomes [title X, m1, m2, title Y, m3].
        for (int i = 0; i < list.size(); i++) {
            int year = Utils.getYear(list.get(i).getImTimeStamp());
            if (year != lastRecordYear) {
                lastRecordYear = year;
                SearchMessage yearTitle = new SearchMessage();
                // A title item is marked by object name "YEAR" and carries the year as its ID.
                yearTitle.setObjectName("YEAR");
                yearTitle.setId(String.valueOf(year));
                list.add(i, yearTitle);
            }
        }
    }


    private void onMsgError(Throwable e) {
        // Steps back the page that `loadMore` advanced, so the next `loadMore` asks for the same
        // page again.
        page--;
        String[] error = getError(e);
        getView().onMsgList(false, null, error[1]);
    }

}
