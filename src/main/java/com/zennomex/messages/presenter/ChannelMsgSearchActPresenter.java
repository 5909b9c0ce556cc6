/*
 * Runs paged history searches over one channel's messages for the search screen. init must come
 * first to set the enter date and the channel id. search starts again at page 0 with a new param,
 * and loadMore asks for the next page; both send the shared PageSearch with size LOAD_NUM. Replies
 * have their ids passed through Utils.de. Then any message holding several rich-text or URL
 * entries is split into extra messages inserted right after it. The list goes to the view tagged
 * with SEARCH or LOAD_MORE and with the param it was requested for.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.dto.PageSearch;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.activity.IChannelMsgSearchActivity;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChannelMsgSearchActPresenter extends BasePresenter<IChannelMsgSearchActivity> {
    public static final int SEARCH = 0;
    public static final int LOAD_MORE = 1;
    public static final int LOAD_NUM = 15;
    private int page = 0;
    private ApiService apiService;
    private static final String TAG = "ChannelMsgSearchActPres";
    /**
     * Single request object reused by every query; page, param and group id are overwritten in it
     * before each send.
     */
    private PageSearch pageSearch;
    // 未加密的频道 id，每次请求时重新加密
    private String plainGroupId;

    public ChannelMsgSearchActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        pageSearch = new PageSearch();
        pageSearch.setSize(LOAD_NUM);
    }

    public void init(String enterDate, String groupId) {
        this.plainGroupId = groupId;
        this.pageSearch.setEnterDate(enterDate);
        // This plain id is replaced by the Utils.en form in queryMessages before any request goes
        // out.
        this.pageSearch.setGroupId(groupId);
    }

    public void search(final String param) {
        // A new search resets paging even if a load-more is still in flight.
        page = 0;
        pageSearch.setPage(page);
        pageSearch.setParam(param);
        queryMessages(SEARCH);
    }

    public void loadMore() {
        // The page is advanced before the request and rolled back on error, so a failed
        // load-more retries that page on the next call.
        page++;
        pageSearch.setPage(page);
        queryMessages(LOAD_MORE);
    }

    private void decryptMsgIds(ArrayList<Message> messages) {
        for (Message message : messages) {
            message.setMessageId(Utils.de(message.getMessageId(), "hipsmsg"));
            // 存在接口返回 submenuId 为 NULL 的情况，此时需避免触发解密操作
            if (!StringUtils.isEmpty(message.getSubmenuId())) {
                message.setSubmenuId(Utils.de(message.getSubmenuId(), "hipsmsg"));
            }
        }
    }

    private void queryMessages(final int type) {
        // Converting from plainGroupId each time means the id stored in pageSearch is never
        // converted twice across repeated queries.
        String groupId = Utils.en(plainGroupId, "hipsmsg");
        pageSearch.setGroupId(groupId);
        // The param is read when the request is sent, so each reply is tagged with the param it
        // was requested for.
        final String param = pageSearch.getParam();
        apiService.queryHistoryMessage(pageSearch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(messages -> onMessagesAccept(messages, type, param), e -> onError(e, type));
    }

    private void onMessagesAccept(ArrayList<Message> messages, final int type, String param) {
        // A null reply produces no view callback.
        if (messages != null) {
            // Conversion runs before splitting, so only messages from the reply pass through
            // Utils.de; this code never gives the pieces inserted by dealMessages a message id.
            decryptMsgIds(messages);
            dealMessages(messages);
            getView().onMessages(messages, type, param);
        }
    }

    private void onError(Throwable e, int type) {
        // A failed search leaves page at 0; only a load-more is rolled back.
        if (type == LOAD_MORE) {
            page--;
        }
        getView().onMessagesError(type, getError(e)[1]);
    }

    /**
     * Walks the list while it grows. Pieces inserted at i + 1 are visited next, but each holds one
     * entry, so the size check keeps them from being split again. UI type 3 splits rich-text
     * entries and UI type 4 splits URL entries. Example: a type 3 message at index 2 with three
     * entries gets entries 1 and 2 inserted as new messages at indices 3 and 4.
     */
    private void dealMessages(ArrayList<Message> messages) {
        for (int i = 0; i < messages.size(); i++) {
            Message msg = messages.get(i);
            if (msg.getUIType() == 3 && msg.getRtMsgs() != null && msg.getRtMsgs().size() > 1) {
                addToListRich(messages, msg, i + 1);
            }
            if (msg.getUIType() == 4 && msg.getUrlMsgs() != null && msg.getUrlMsgs().size() > 1) {
                addToListUrl(messages, msg, i + 1);
            }
        }
    }

    /**
     * 将多个富文本信息拆成多个信息
     */
    private void addToListRich(ArrayList<Message> messages, Message message, int position) {
        // Each piece copies only the type code and creation date and holds one entry; the original
        // message still keeps its full list.
        ArrayList<Message> messagesTemp = new ArrayList<>();
        for (int i = 1; i < message.getRtMsgs().size(); i++) {
            Message messageTemp = new Message();
            messageTemp.setMessageTypeCode(message.getMessageTypeCode());
            messageTemp.setCreationDate(message.getCreationDate());
            ArrayList<Message.RichTextMsg> rtMsgs = new ArrayList<>();
            rtMsgs.add(message.getRtMsgs().get(i));
            messageTemp.setRtMsgs(rtMsgs);
            messagesTemp.add(messageTemp);
        }
        // Appends when the position is past the end, otherwise inserts right after the source
        // message.
        if (position >= messages.size()) {
            messages.addAll(messagesTemp);
        } else {
            messages.addAll(position, messagesTemp);
        }
    }

    /**
     * 将多个url信息拆成多个信息
     */
    private void addToListUrl(ArrayList<Message> messages, Message message, int position) {
        // Same split as addToListRich, applied to URL entries.
        ArrayList<Message> messagesTemp = new ArrayList<>();
        for (int i = 1; i < message.getUrlMsgs().size(); i++) {
            Message messageTemp = new Message();
            messageTemp.setMessageTypeCode(message.getMessageTypeCode());
            messageTemp.setCreationDate(message.getCreationDate());
            ArrayList<Message.UrlMsg> urlMsgs = new ArrayList<>();
            urlMsgs.add(message.getUrlMsgs().get(i));
            messageTemp.setUrlMsgs(urlMsgs);
            messagesTemp.add(messageTemp);
        }
        if (position >= messages.size()) {
            messages.addAll(messagesTemp);
        } else {
            messages.addAll(position, messagesTemp);
        }
    }

    /**
     * Reports a URL message click, with the id through Utils.en; the view is not told the outcome.
     */
    public void clickUrlMsg(String msgId) {
        msgId = Utils.en(msgId, "hipsmsg");
        apiService.clickUrlMsg(msgId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onClickUrlMsg, this::onClickUrlMsgError);
    }

    private void onClickUrlMsg(Response<ResponseBody> response) {

    }

    private void onClickUrlMsgError(Throwable e) {

    }
}
