/*
 * Presents one message group's conversation: it loads pages of messages from the server through
 * ApiService and hands them to the IMsgListActivity view, and it keeps a local greenDAO copy of
 * messages and group summaries. Every server call is subscribed on the io scheduler and delivered
 * on the Android main thread, so the on...Accept/on...Error handlers may touch the view directly.
 * Ids go out through Utils.en and come back through Utils.de, both with the key "hipsmsg", before
 * they are stored or shown. Cached rows are scoped by the owner id read at construction and by the
 * group from setMsgGroupInfo, which must be called before any method that builds or queries rows.
 * The four paging entry points share getMsgList and differ only in direction, base inclusion and
 * which view callback receives the result.
 */
package com.zennomex.messages.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.GroupMsgMenus;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.UserMessage;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.CollectionMessageRequest;
import com.zennomex.baselibrary.dto.MenuClickMsg;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessage;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageDao;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.messages.R;
import com.zennomex.messages.activity.IMsgListActivity;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MsgListActPresenter extends BasePresenter<IMsgListActivity> {

    private static final String TAG = "MsgListActPresenter";

    /**
     * Action codes carried from getMsgList to onMsgListAccept and onMsgListError; they pick the
     * view callback and whether the page is reversed first.
     */
    private final int ACTION_INIT = 0;
    private final int ACTION_REFRESH = 1;
    private final int ACTION_LOAD_MORE = 2;
    private final int ACTION_JUMP_TOP = 3;

    /**
     * Gson type tokens used by tMessagesToMessages to rebuild the rich-text and URL item lists
     * from stored JSON content.
     */
    private Type richMsgType = new TypeToken<ArrayList<Message.RichTextMsg>>() {
    }.getType();

    private Type urlMsgType = new TypeToken<ArrayList<Message.UrlMsg>>() {
    }.getType();

    private Gson mGson = new Gson();
    private TMessageDao mTMessageDao;
    private TMessageGroupDao mTMessageGroupDao;
    /**
     * Read once when the presenter is built, so every cached row written or queried here belongs
     * to the user signed in at that moment.
     */
    private String mOwnerId = SPConfig.getString("sp_userid", "");
    /**
     * Supplies the group id for messageToTMessage, the cache queries and updateMsgGroupLatest;
     * those throw a NullPointerException if setMsgGroupInfo was not called first.
     */
    private MsgGroupInfo msgGroupInfo;
    private ApiService apiService;


    public MsgListActPresenter() {
        mTMessageDao = GreenDaoManager.getInstance().getDaoSession().getTMessageDao();
        mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void setMsgGroupInfo(MsgGroupInfo msgGroupInfo) {
        this.msgGroupInfo = msgGroupInfo;
    }

    /**
     * The direction string is passed to the server unchanged ("old" or "new"); the anchor message
     * itself is excluded from the page.
     */
    public void init(String direction, int size, String messageId, String groupId) {
        //old new
        getMsgList(direction, size, messageId, groupId, false, ACTION_INIT);
    }

    public void jumpTop(int size, String messageId, String groupId) {
        //old new
        getMsgList("new", size, messageId, groupId, false, ACTION_JUMP_TOP);
    }

    /**
     * Fetches the page on the "old" side of the anchor, including the anchor itself;
     * onMsgListAccept reverses it before onRefresh.
     */
    public void refresh(int size, String messageId, String groupId) {
        getMsgList("old", size, messageId, groupId, true, ACTION_REFRESH);
    }

    /**
     * Fetches the page on the "new" side of the anchor, including the anchor, and hands it to
     * onLoadMore without reversing.
     */
    public void loadMore(int size, String messageId, String groupId) {
        getMsgList("new", size, messageId, groupId, true, ACTION_LOAD_MORE);
    }

    /**
     * An empty groupId returns with no request and no callback, so the view receives neither data
     * nor an error. Both ids pass through Utils.en before the request, and the action code is
     * captured by the subscriber lambdas to route the result.
     */
    private void getMsgList(String direction, int size, String messageId, String groupId, boolean isIncludeBase, int action) {
        if (StringUtils.isEmpty(groupId)) return;
        final String messageId_en = Utils.en(messageId, "hipsmsg");
        final String groupId_en = Utils.en(groupId, "hipsmsg");
        apiService.getMessageList(direction, size, groupId_en, messageId_en, isIncludeBase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<Message>>() {
                    @Override
                    public void accept(ArrayList<Message> messages) throws Exception {
                        onMsgListAccept(messages, action);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onMsgListError(throwable, action);
                    }
                });
    }

    /**
     * Rewrites the ids in place through Utils.de: the message id, the id of each rich-text and URL
     * item when those lists exist, and the submenu id only when it is non-empty. It must run
     * before the messages reach the view or the cache, which both expect the Utils.de form.
     */
    private void decryptMsgIds(ArrayList<Message> messages) {
        for (Message message : messages) {
            //de
            message.setMessageId(Utils.de(message.getMessageId(), "hipsmsg"));
            if (message.getRtMsgs() != null) {
                for (Message.RichTextMsg richTextMsg : message.getRtMsgs()) {
                    richTextMsg.setRtMsgId(Utils.de(richTextMsg.getRtMsgId(), "hipsmsg"));
                }
            }
            if (message.getUrlMsgs() != null) {
                for (Message.UrlMsg urlMsg : message.getUrlMsgs()) {
                    urlMsg.setUrlMsgId(Utils.de(urlMsg.getUrlMsgId(), "hipsmsg"));
                }
            }
            if (!StringUtils.isEmpty(message.getSubmenuId())) {
                message.setSubmenuId(Utils.de(message.getSubmenuId(), "hipsmsg"));
            }
        }
    }

    private void onMsgListAccept(ArrayList<Message> messages, int action) {
        decryptMsgIds(messages);

        // INIT and REFRESH reverse the page before delivery while LOAD_MORE and JUMP_TOP keep
        // server order; for example, a page received as [m3, m2, m1] reaches onInit as [m1, m2,
        // m3].
        switch (action) {
            case ACTION_INIT:
                Collections.reverse(messages);
                getView().onInit(messages);
                break;
            case ACTION_REFRESH:
                Collections.reverse(messages);
                getView().onRefresh(messages);
                break;
            case ACTION_LOAD_MORE:
                getView().onLoadMore(messages);
                break;
            case ACTION_JUMP_TOP:
                getView().onJumpToTop(messages);
                break;
            default:
                break;
        }
    }

    /**
     * Only the initial load has its own error callback; refresh, load-more and jump-to-top
     * failures all report through onDataError.
     */
    private void onMsgListError(Throwable throwable, int action) {
        if (action == ACTION_INIT) {
            getView().onInitError();
        } else {
            getView().onDataError();
        }
    }

    /**
     * Rewrites the stored copy of the message with flag 1 when the existing row has flag 2, and
     * with -1 in every other case, including when no row exists yet. The row is rebuilt from the
     * Message, so all stored fields are replaced, not only the flag.
     */
    public void updateMessageOldFlag(Message message) {
        TMessage tMessage = messageToTMessage(message);
        TMessage dbMessage = mTMessageDao.queryBuilder()
                .where(TMessageDao.Properties.MessageId.eq(tMessage.getMessageId()))
                .unique();

        int flag;
        if (dbMessage != null && dbMessage.getFlag() == 2)
            flag = 1;
        else
            flag = -1;

        tMessage.setFlag(flag);
        mTMessageDao.insertOrReplace(tMessage);
    }

    /**
     * Same as updateMessageOldFlag except that a stored flag of 2 becomes 0 instead of 1.
     */
    public void updateMessageNewFlag(Message message) {
        TMessage tMessage = messageToTMessage(message);
        TMessage dbMessage = mTMessageDao.queryBuilder()
                .where(TMessageDao.Properties.MessageId.eq(tMessage.getMessageId()))
                .unique();

        int flag;
        if (dbMessage != null && dbMessage.getFlag() == 2)
            flag = 0;
        else
            flag = -1;

        tMessage.setFlag(flag);
        mTMessageDao.insertOrReplace(tMessage);
    }

    /**
     * Writes a contiguous page in one transaction. dataList must be non-empty, since get(0) throws
     * on an empty list. Every row starts at -1 from messageToTMessage, then the first row becomes
     * 0 when isFromStart and the last becomes 1 when isFromEnd.
     */
    public void saveMessages(ArrayList<Message> dataList, boolean isFromStart, boolean isFromEnd) {
        ArrayList<TMessage> tMessageList = new ArrayList<>();
        for (Message message : dataList) {
            tMessageList.add(messageToTMessage(message));
        }

        tMessageList.get(0).setFlag(isFromStart ? 0 : -1);
        // With a single-element list the first and last rows are the same row, so this line
        // overwrites the previous one: one message with isFromStart true and isFromEnd false ends
        // as -1.
        tMessageList.get(tMessageList.size() - 1).setFlag(isFromEnd ? 1 : -1);

        // A one-message page that is both start and end gets the combined flag 2, which
        // updateMessageOldFlag and updateMessageNewFlag later split into 1 or 0.
        if (tMessageList.size() == 1 && isFromStart && isFromEnd) {
            tMessageList.get(0).setFlag(2);
        }
        mTMessageDao.insertOrReplaceInTx(tMessageList);
    }

    /**
     * Only the message id is sent to the server; groupId is kept for the success handler, which
     * clears the local unread count of that group.
     */
    public void setMessagesRead(final String groupId, String messageId) {
        final  String messageId_en = Utils.en(messageId, "hipsmsg");
        apiService.setMessagesRead(messageId_en)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> voidResponse) throws Exception {
                        onMessagesReadAccept(voidResponse, groupId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onMessagesReadError(throwable);
                    }
                });
    }

    public void onMessagesReadAccept(Response<Void> voidResponse, String groupId) {
        setMessageGroupRead(groupId);
    }

    public void onMessagesReadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Zeroes the unread count of the matching group rows for the current owner, writes them back
     * in one transaction, and posts a sticky MessageUpdateEvent so subscribers that register later
     * still see that the group changed.
     */
    private void setMessageGroupRead(String groupId) {
        List<TMessageGroup> messageGroupList = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(mOwnerId),
                        TMessageGroupDao.Properties.GroupId.eq(groupId))
                .list();
        for (TMessageGroup tMessageGroup : messageGroupList) {
            tMessageGroup.setUnreadMessageCount(0);
        }

        mTMessageGroupDao.insertOrReplaceInTx(messageGroupList);
        RxBus.get().postSticky(new MessageUpdateEvent());
    }

    /**
     * True when any cached row, of any owner or group, has this message id.
     */
    public boolean isMsgExist(Message message) {
        List<TMessage> tMessageList = mTMessageDao.queryBuilder().where(TMessageDao.Properties.MessageId.eq(message.getMessageId())).list();
        if (tMessageList != null && tMessageList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns up to 10 cached messages of this owner and group created strictly before timestamp.
     * The query takes the newest ones first (descending) and the result is reversed, so a cache
     * holding t1..t15 with timestamp t15 yields t5..t14 in ascending order.
     */
    public ArrayList<Message> refreshMessagesFromCache(String extra, String timestamp) {
        final QueryBuilder<TMessage> where = mTMessageDao.queryBuilder()
                .orderDesc(TMessageDao.Properties.CreationDate)
                .where(TMessageDao.Properties.CreationDate.lt(timestamp),
                        TMessageDao.Properties.OwnerId.eq(mOwnerId),
                        TMessageDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()));

        List<TMessage> list = where.limit(10).list();
        Collections.reverse(list);
        return tMessagesToMessages(list);
    }

    /**
     * Like refreshMessagesFromCache but uses less-or-equal, so the message at timestamp itself is
     * included; an empty timestamp returns an empty list without querying.
     */
    public ArrayList<Message> refreshMessagesFromCacheIncludeBase(String extra, String timestamp) {
        if (StringUtils.isEmpty(timestamp))
            return new ArrayList<>();

        final QueryBuilder<TMessage> where = mTMessageDao.queryBuilder()
                .orderDesc(TMessageDao.Properties.CreationDate)
                .where(TMessageDao.Properties.CreationDate.le(timestamp),
                        TMessageDao.Properties.OwnerId.eq(mOwnerId),
                        TMessageDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()));
        List<TMessage> list = where.limit(10).list();
        Collections.reverse(list);
        return tMessagesToMessages(list);
    }

    /**
     * Returns up to 10 cached messages created strictly after timestamp, already oldest-first
     * through orderAsc, so no reversing is needed.
     */
    public ArrayList<Message> loadMessagesFromCache(String extra, String timestamp) {
        final QueryBuilder<TMessage> where = mTMessageDao.queryBuilder()
                .orderAsc(TMessageDao.Properties.CreationDate)
                .where(TMessageDao.Properties.CreationDate.gt(timestamp),
                        TMessageDao.Properties.OwnerId.eq(mOwnerId),
                        TMessageDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()));
        List<TMessage> msgList = where.limit(10).list();
        return tMessagesToMessages(msgList);
    }

    /**
     * Builds a row for the current owner and msgGroupInfo's group, with flag -1 as the default
     * that saveMessages and the flag updaters override.
     */
    private TMessage messageToTMessage(Message message) {
        TMessage tMessage = new TMessage();
        tMessage.setOwnerId(mOwnerId);
        tMessage.setGroupId(msgGroupInfo.getGroupId());
        tMessage.setMessageId(message.getMessageId());

        String content;
        // UI type 3 stores the rich-text item list and type 4 the URL item list as Gson JSON in
        // place of the plain content; tMessagesToMessages parses these back by the same type
        // numbers.
        if (3 == message.getUIType())
            content = mGson.toJson(message.getRtMsgs());
        else if (4 == message.getUIType())
            content = mGson.toJson(message.getUrlMsgs());
        else
            content = message.getContent();

        //附加骨架屏数据
        JSONObject object = new JSONObject();
        // Content is wrapped in a JSON object with "realContent" and "skeleton" keys, so the
        // skeleton-screen value survives in the single stored content column.
        try {
            object.put("realContent", content);
            object.put("skeleton", message.getSkeletonScreen());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        tMessage.setContent(object.toString());
        tMessage.setMessageSendType(message.getMessageSendType());

        tMessage.setCreationDate(message.getCreationDate());
        tMessage.setSummary(message.getSummary());

        tMessage.setSubmenuId(message.getSubmenuId());
        tMessage.setMessageTypeCode(message.getMessageTypeCode());
        tMessage.setTitle(message.getTitle());
        tMessage.setShareTo(message.getShareTo());
        tMessage.setForward(message.getForward());
        tMessage.setBucketName(message.getBucketName());
        tMessage.setPreview(message.isPreview());
        tMessage.setExpire(message.getExpire());
        tMessage.setSenderId(message.getSenderId());
        tMessage.setSenderType(message.getSenderType());

        tMessage.setFlag(-1);

        return tMessage;
    }

    /**
     * Rebuilds Message objects from rows and keeps row order, so callers control ordering through
     * their queries.
     */
    private ArrayList<Message> tMessagesToMessages(List<TMessage> tMessageList) {
        ArrayList<Message> messageList = new ArrayList<>();

        for (TMessage tMessage : tMessageList) {
            Message message = new Message();
            String realContent = null;
            //优先获取骨架屏内容
            try {
                // Rows written by messageToTMessage carry the JSON wrapper; when the stored
                // content is not such an object, the catch below uses the raw content and the
                // skeleton value stays unset.
                JSONObject object = new JSONObject(tMessage.getContent());
                realContent = object.getString("realContent");
                message.setSkeletonScreen(object.optString("skeleton"));
            } catch (Exception e) {
                realContent = tMessage.getContent();
            }

            message.setContent(realContent);
            message.setCreationDate(tMessage.getCreationDate());
            message.setSummary(tMessage.getSummary());
            message.setFlag(tMessage.getFlag());
            // String.valueOf turns a null message id into the text "null", not a null reference.
            message.setMessageId(String.valueOf(tMessage.getMessageId()));

            message.setSubmenuId(tMessage.getSubmenuId());
            message.setMessageTypeCode(tMessage.getMessageTypeCode());
            message.setTitle(tMessage.getTitle());
            message.setShareTo(tMessage.getShareTo());
            message.setForward(tMessage.getForward());
            message.setBucketName(tMessage.getBucketName());
            message.setExpire(tMessage.getExpire());
            message.setPreview(tMessage.getPreview());
            message.setSenderId(tMessage.getSenderId());
            message.setMessageSendType(tMessage.getMessageSendType());
            message.setSenderType(tMessage.getSenderType());

            //type
            if (3 == message.getUIType()) {
                // Item lists are parsed back only for types 3 and 4; a parse failure is swallowed,
                // leaving the list unset while the message is still added.
                try {
                    ArrayList<Message.RichTextMsg> rtMsgs = mGson.fromJson(message.getContent(), richMsgType);
                    message.setRtMsgs(rtMsgs);
                } catch (Exception e) {
                }

            } else if (4 == message.getUIType()) {
                try {
                    ArrayList<Message.UrlMsg> urlMsgs = mGson.fromJson(message.getContent(), urlMsgType);
                    message.setUrlMsgs(urlMsgs);
                } catch (Exception e) {
                }
            }

            messageList.add(message);
        }

        return messageList;
    }

    //Menus
    public void getGroupMenus(MsgGroupInfo msgGroupInfo) {
        // The group id passes through Utils.en before the request; the menu ids in the reply are
        // converted back only when menus exist.
        final String groupId_en = Utils.en(msgGroupInfo.getGroupId(), "hipsmsg");
        apiService.getGroupMsgMenus(groupId_en)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupMsgMenus>() {
                    @Override
                    public void accept(GroupMsgMenus groupMsgMenus) throws Exception {
                        onMsgGroupMenusAccept(groupMsgMenus);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onMsgGroupMenuError(throwable);
                    }
                });
    }

    //de
    private void decryptGroupId(GroupMsgMenus groupMsgMenus) {
        groupMsgMenus.setGroupId(Utils.de(groupMsgMenus.getGroupId(), "hipsmsg"));
        ArrayList<GroupMsgMenus.Button> groupMenuList = groupMsgMenus.getGroupMenuList();
        if (groupMenuList != null) {
            for (GroupMsgMenus.Button button : groupMenuList) {
                button.setMenuId(Utils.de(button.getMenuId(), "hipsmsg"));
                final ArrayList<GroupMsgMenus.Button> subButtons = button.getSubButtons();
                if (subButtons != null) {
                    for (GroupMsgMenus.Button subButton : subButtons) {
                        subButton.setMenuId(Utils.de(subButton.getMenuId(), "hipsmsg"));
                    }
                }
            }
        }
    }

    private void onMsgGroupMenusAccept(GroupMsgMenus groupMsgMenus) {
        // The user-message switch is applied only on a non-failed reply, so a failed reply leaves
        // the view's current setting unchanged.
        if (!groupMsgMenus.isFailed()) {
            getView().setEnableUserMessage(groupMsgMenus.isUserMessageEnabled());
        }

        // Menus count as present only for a non-failed reply with a non-null, non-empty menu list;
        // only then are the group id and button ids passed through Utils.de.
        boolean menuExist = !groupMsgMenus.isFailed() && groupMsgMenus.getGroupMenuList() != null
                && groupMsgMenus.getGroupMenuList() != null
                && groupMsgMenus.getGroupMenuList().size() > 0;

        //de
        if (menuExist) {
            decryptGroupId(groupMsgMenus);
        }
        getView().onMsgGroupMenus(menuExist, groupMsgMenus);
    }

    private void onMsgGroupMenuError(Throwable throwable) {
        // A network failure is reported as "no menus" with a null menu object, so the view must
        // handle a null second argument.
        getView().onMsgGroupMenus(false, null);
    }

    /**
     * Only menuKey goes into the request.
     */
    public void getMenuMsg(final String menuKey, String callBackKey) {
        MenuClickMsg menuClickMsg = new MenuClickMsg(menuKey);
        apiService.getMenuMsg(menuClickMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<com.zennomex.baselibrary.dto.Response>() {
                    @Override
                    public void accept(com.zennomex.baselibrary.dto.Response response) throws Exception {
                        onMenuMsgAccept(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onMenuMsgError(throwable);
                    }
                });

    }

    /**
     * A successful reply produces no view callback; only a failed reply or a network error calls
     * onMenuMsgError.
     */
    private void onMenuMsgAccept(com.zennomex.baselibrary.dto.Response response) {
        if (response.isFailed()) {
            getView().onMenuMsgError();
        }
    }

    private void onMenuMsgError(Throwable throwable) {
        getView().onMenuMsgError();

    }

    //en 发送文字消息 use
    public void sendTextMsg(String text, String groupId) {
        // The text is sent as is; only the group id passes through Utils.en, and the language is
        // the device default locale's language code.
        final UserMessage userMessage = new UserMessage();
        userMessage.setContent(text);

        String groupId_en = Utils.en(groupId, "hipsmsg");
        userMessage.setGroupId(groupId_en);
        userMessage.setLang(Locale.getDefault().getLanguage());
        userMessage.setMessageTypeCode(Message.MessageType.TEXT);

        apiService.sendTextMsg(userMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        onSendTextMsgAccept(message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onSendTextMsgError(throwable);
                    }
                });
    }

    //de
    private void decryptMsgId(Message message) {
        message.setMessageId(Utils.de(message.getMessageId(), "hipsmsg"));
    }

    /**
     * On success the returned id passes through Utils.de and the creation date is set to the local
     * current time in "yyyy-MM-dd HH:mm:ss" before the group summary is updated and the view is
     * told.
     */
    private void onSendTextMsgAccept(Message message) {
        if (!message.isFailed()) {
            //de
            decryptMsgId(message);

            // The same pattern is parsed back by collectMessage through Utils.TimeString2Long, so
            // both sides must use matching formats.
            message.setCreationDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));

            //save sql
            updateMsgGroupLatest(message);

            getView().onTextMsgSend(true, message);
        } else {
            getView().onTextMsgSend(false, message);
        }
    }

    private void onSendTextMsgError(Throwable throwable) {
        // getError returns a string array whose second entry is used as the message text shown by
        // the view.
        String[] error = getError(throwable);
        Message message = new Message();
        message.setMessage(error[1]);
        getView().onTextMsgSend(false, message);
    }

    /**
     * Updates only the first matching group row for this owner with the sent message's type,
     * summary, title, id, date and content. If the group has no row yet nothing is written.
     */
    private void updateMsgGroupLatest(Message message) {
        String ownerId = SPConfig.getString("sp_userid", "");
        List<TMessageGroup> tMessageGroups = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()),
                        TMessageGroupDao.Properties.OwnerId.eq(ownerId))
                .list();

        if (tMessageGroups != null && tMessageGroups.size() > 0) {
            TMessageGroup tMessageGroup = tMessageGroups.get(0);
            tMessageGroup.setLatestMessageTypeCode(message.getMessageTypeCode());
            tMessageGroup.setLatestMessageSummary(message.getSummary());
            tMessageGroup.setLatestMessageTitle(message.getTitle());
            tMessageGroup.setLatestMessageId(message.getMessageId());
            tMessageGroup.setLatestMessageCreationDate(message.getCreationDate());
            tMessageGroup.setLatestMessageContent(message.getContent());
            mTMessageGroupDao.insertOrReplaceInTx(tMessageGroup);
        }
    }

    /**
     * The local row is removed only after the server confirms with HTTP 204, through
     * onDeleteMsgAccept.
     */
    public void deleteMsg(Message message) {
        String messageId_en = Utils.en(message.getMessageId(), "hipsmsg");
        apiService.deleteGroupMessage(messageId_en)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> voidResponse) throws Exception {
                        onDeleteMsgAccept(voidResponse, message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onDeleteMsgError(throwable, message);
                    }
                });
    }

    public void deleteLocalMsg(Message message) {
        // The message id is used as the row key, matching how rows are stored and looked up by
        // MessageId.
        mTMessageDao.deleteByKey(message.getMessageId());
    }

    private void onDeleteMsgAccept(Response<Void> response, Message message) {
        // Any status other than 204, including 200, is treated as a failed delete and leaves the
        // cached row in place.
        if (response.code() == 204) {
            getView().onDeleteMsg(true, message);
            //delete local msg
            deleteLocalMsg(message);
        } else {
            getView().onDeleteMsg(false, message);
        }
    }

    private void onDeleteMsgError(Throwable throwable, Message message) {
        // On a network error the view receives null instead of the message it asked to delete.
        getView().onDeleteMsg(false, null);
    }

    /**
     * An empty id returns without touching the database; otherwise every cached row with that id,
     * across owners and groups, has its type code set to REVERT.
     */
    public void setMessageRevert(String messageId) {
        if (StringUtils.isEmpty(messageId))
            return;

        List<TMessage> tMessages = mTMessageDao.queryBuilder()
                .where(TMessageDao.Properties.MessageId.eq(messageId))
                .list();

        for (TMessage tMessage : tMessages) {
            tMessage.setMessageTypeCode(Message.MessageType.REVERT);
        }

        mTMessageDao.insertOrReplaceInTx(tMessages);
    }

    /**
     * position must be a valid index into the rich-text list for type 3 or the URL list for type
     * 4, otherwise get throws. Any other UI type returns null.
     */
    public HRichTextMessage getIMRichMessage(Message message, int position) {
        HRichTextMessage imRichMessage = new HRichTextMessage();
        Message.RichTextMsg rtMsg;
        Message.UrlMsg urlMsg;

        if (3 == message.getUIType()) {
            rtMsg = message.getRtMsgs().get(position);

            imRichMessage.setCoverUrl(rtMsg.getCoverUrl());
            imRichMessage.setMsgUrl(rtMsg.getRtMsgUrl());
            imRichMessage.setForward(message.getForward());
            imRichMessage.setBucketName(message.getBucketName());

            imRichMessage.setTitle(rtMsg.getTitle());
            imRichMessage.setSummary(rtMsg.getSummary());

        } else if (4 == message.getUIType()) {
            urlMsg = message.getUrlMsgs().get(position);

            imRichMessage.setCoverUrl(urlMsg.getCoverUrl());
            imRichMessage.setMsgUrl(urlMsg.getRedirectUrll());

            imRichMessage.setTitle(urlMsg.getTitle());
            imRichMessage.setForward(message.getForward());
            imRichMessage.setBucketName(message.getBucketName());

            imRichMessage.setSummary(urlMsg.getSummary());

        } else {
            return null;
        }
        return imRichMessage;
    }

    /**
     * The collected id and type label depend on UI type: the rich-text item's id and "RT" for 3,
     * the URL item's id and "URL" for 4, otherwise the message's own id and "TEXT". The chosen id
     * passes through Utils.en.
     */
    public void collectMessage(Message message, int position) {
        String id = null;
        String type = null;
        if (3 == message.getUIType()) {
            id = message.getRtMsgs().get(position).getRtMsgId();
            type = "RT";
        } else if (4 == message.getUIType()) {
            id = message.getUrlMsgs().get(position).getUrlMsgId();
            type = "URL";
        } else {
            id = message.getMessageId();
            type = "TEXT";
        }

        String id_en = Utils.en(id, "hipsmsg");
        CollectionMessageRequest collectionMessageRequest = new CollectionMessageRequest();
        collectionMessageRequest.setMessageId(id_en);
        // The send time is parsed from creationDate with the same pattern that onSendTextMsgAccept
        // writes.
        collectionMessageRequest.setSendTimeStamp(Utils.TimeString2Long(message.getCreationDate(), "yyyy-MM-dd HH:mm:ss"));
        collectionMessageRequest.setType(type);

        ArrayList<CollectionMessageRequest> requestList = new ArrayList<>();
        requestList.add(collectionMessageRequest);
        // The API takes a list, so the single request is wrapped in a one-element list.
        apiService.collectMessage(requestList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> bodyResponse) throws Exception {
                        onCollectMessageSuccess(bodyResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onCollectMessageError(throwable);
                    }
                });
    }

    /**
     * HTTP 204 means the collect succeeded. Any other code below 300 carries an error body whose
     * message is extracted with getError, and 300 or above falls back to the generic failure
     * string.
     */
    private void onCollectMessageSuccess(Response<ResponseBody> bodyResponse) {
        if (bodyResponse.code() == 204) {
            getView().onCollectMsg(true, Utils.getString(R.string.base_collect_success));

        } else if (bodyResponse.code() < 300) {
            String[] error = getError(bodyResponse.body());
            getView().onCollectMsg(false, error[1]);

        } else {
            getView().onCollectMsg(false, Utils.getString(R.string.base_collect_fail));

        }
    }

    private void onCollectMessageError(Throwable throwable) {
        getView().onCollectMsg(false, Utils.getString(R.string.base_collect_fail));
    }

    //Stat
    public void clickUrlMsg(String msgUrlId) {
        // Reports a click on a URL item. The id passes through Utils.en, and both success and
        // failure are ignored by the empty handlers below.
        String msgUrlId_en = Utils.en(msgUrlId, "hipsmsg");
        apiService.clickUrlMsg(msgUrlId_en)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {
                        onClickUrlMsg(responseBodyResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onClickUrlMsgError(throwable);
                    }
                });
    }

    private void onClickUrlMsg(Response<ResponseBody> responseBodyResponse) {
    }

    private void onClickUrlMsgError(Throwable throwable) {
    }
}
