/*
 * Pages through a conversation's picture and video messages (type "PV") 20 at a time and converts
 * them to message objects. Before the first message of each year it adds a year title entry, then
 * hands the list to the view. `page` starts at -1 so the first call asks for page 0. `currentYear`
 * persists across pages, so a year that continues from the previous page gets no second title.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.HIMUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.activity.IImgVideoActivity;
import com.zennomex.im.model.IMHistory;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description:  媒体图片
 */
public class ImageVideoActPresenter extends BasePresenter<IImgVideoActivity> {
    private static final String TAG = "ImageVideoActPresenter";
    private String mUserId;
    private int page = -1;
    private int currentYear = 0;

    private ApiService apiService;

    public ImageVideoActPresenter() {
        mUserId = HandIM.getInstance().getUserId();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * 获取媒体列表
     *
     * @param termId
     * @param conversationType
     */
    public void getImgList(String termId, int conversationType) {
        // Incremented before the request and rolled back on error, so the next call retries a
        // failed page.
        page++;
        IMHistory imHistory = new IMHistory();
        imHistory.setSize(20);
        imHistory.setPage(page);
        imHistory.setTermId(termId);
        // 2 means a group chat. Any other value searches a person chat.
        if (conversationType == 2) {
            imHistory.setSearchType("GROUP");
        } else {
            imHistory.setSearchType("PERSON");
        }

        imHistory.setMessageType("PV");
        apiService.getHistories(imHistory, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMsgList, this::onMsgError);
    }

    private void onMsgList(ArrayList<SearchMessage> list) {
        ArrayList<MessageType> messageTypes = HIMUtils.searchMessage2MessageTypes(list, mUserId);
        ArrayList<MessageType> result = new ArrayList<>();
        for (MessageType messageType : messageTypes) {
            long time = messageType.getSendTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(messageType.getSendTime());
            // A title is added whenever a message's year differs from the last seen year. Messages
            // from year X, X, then X-1 become [title X, m1, m2, title X-1, m3].
            if (currentYear != calendar.get(Calendar.YEAR)) {
                currentYear = calendar.get(Calendar.YEAR);
                // A title is a bare `MessageType` marked by message ID "YEAR", with the year plus
                // the localized suffix stored in its target ID.
                MessageType yearTitle = new MessageType();
                yearTitle.setMessageId("YEAR");
                yearTitle.setTargetId(String.valueOf(currentYear) + HandIM.getString(R.string.him_year));
                result.add(yearTitle);
            }
            result.add(messageType);
        }

        getView().onImgList(true, result, "");
    }

    private void onMsgError(Throwable e) {
        page--;
        // On failure the view gets no list and an empty message.
        getView().onImgList(false, null, "");
    }


}
