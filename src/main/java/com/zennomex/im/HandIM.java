/*
 * Serves as the app's single entry point for instant messaging. It keeps the logged-in user's id
 * and name, caches user and group profiles in the GreenDao conversation table, and forwards
 * sending, history, receipt and conversation calls to the static mIM object installed by init.
 * Send helpers build a message with direction SEND and a read flag before handing it to mIM.
 * Fetched profiles are written back to the table and posted on RxBus, and incoming messages,
 * receipts and recalls become RxBus events and system notifications. File uploads and downloads go
 * through Retrofit clients, with per-message progress and subscriptions tracked in two maps keyed
 * by message id. init must run before connect, getString or any send, because mIM and mContext are
 * set only there.
 */
package com.zennomex.im;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.GroupCreateInfo;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TConversationInfo;
import com.zennomex.baselibrary.greendao.gen.TConversationInfoDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.RetrofitUploadClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.net.upload.RetrofitCallback;
import com.zennomex.baselibrary.rxbus.DataCleanEvent;
import com.zennomex.baselibrary.rxbus.GroupErrorMessage;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.activity.ConversationActivity;
import com.zennomex.im.conversation.ConversationType;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HGrpNtfMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HPushMessage;
import com.zennomex.im.message.HRecallNtfMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.ATInfo;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.HGroupReadReceiptMessage;
import com.zennomex.im.model.HReadReceiptMessage;
import com.zennomex.im.model.IMMessageUpdateEvent;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.im.net.ApiService;
import com.zennomex.im.widget.provider.FileMessageItemProvider;
import com.zennomex.im.widget.provider.GrpNtfNotificationProvider;
import com.zennomex.im.widget.provider.ImageMessageItemProvider;
import com.zennomex.im.widget.provider.MultiMessageItemProvider;
import com.zennomex.im.widget.provider.RecallMsgNotificationProvider;
import com.zennomex.im.widget.provider.RichTextMessageItemProvider;
import com.zennomex.im.widget.provider.TextMessageItemProvider;
import com.zennomex.im.widget.provider.VoiceMessageItemProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Final, with a private constructor, so the one instance comes only from getInstance; mIM and
 * mContext are static and shared by the static send and query helpers as well as the instance
 * methods.
 */
public final class HandIM {
    private final static String TAG = "HandIM";
    /**
     * Holds TConversationInfo rows keyed by target id, owner id and conversation type (plus group
     * id for user rows); each profile refresh deletes the matching rows and inserts one new row,
     * and pin and do-not-disturb flags are stored as "Y" or "N".
     */
    private TConversationInfoDao mConversationInfoDao;

    /**
     * Set only by init when a non-null instance is passed; every use in this class checks it for
     * null first and then either does nothing or, for history and conversation lists, answers with
     * an empty list.
     */
    private static IM mIM;
    /**
     * Filled lazily from the "sp_userid" preference by getUserId and set back to null by logout,
     * so the next read loads it again.
     */
    private String userId;
    private String userName;
    /**
     * Application context stored by init; getString reads resources through it, so getString
     * before init fails with a NullPointerException.
     */
    private static Context mContext;
    public static final String MZ_APP_KEY = "123";
    public static final String MZ_APP_ID = "123";
    public static final String MZ_MZCertificate = "123";
    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    /**
     * Two ApiService instances from different Retrofit clients: apiService carries the profile,
     * group and invite requests, while uploadApiService is used only for file uploads in
     * onMessageSaveToLocal.
     */
    private ApiService apiService;
    private ApiService uploadApiService;
    /**
     * In-memory group id to name cache filled by getGroupName; onGroupInfo only overwrites names
     * for ids already present and never adds keys.
     */
    private ArrayMap<String, String> groupNameMap = new ArrayMap<>();

    /**
     * User ids whose profile request is still in flight; refreshUserInfo skips ids already listed,
     * so repeated lookups of one unknown user start at most one request at a time, and both the
     * success and error handlers remove the id.
     */
    private ArrayList<String> requestUserList = new ArrayList<>();
    /**
     * Latest transfer percentage per message id; isProgressing only checks for the key, so while
     * an entry exists downloadFile refuses to start for that id. Download completion and errors,
     * upload errors and recalls of a live upload remove it.
     */
    private ArrayMap<String, Integer> progressMap = new ArrayMap<>();
    /**
     * Upload subscriptions per message id, stored so recallMessage can dispose an upload still
     * running; both upload result handlers remove the entry.
     */
    private ArrayMap<String, Disposable> disposableMap = new ArrayMap<>();

    /**
     * Directory under the app's external files dir where outgoing files are copied and downloads
     * are saved; its last segment "hippius_im_file" is also what copyFile checks to skip copying.
     */
    private String fileDir = Hippius.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "hippius_im_file";

    /**
     * Runs once, on the first getInstance call. It creates fileDir with mkdir, which creates only
     * the last directory, then binds the DAO and both API services and subscribes to logout and
     * data clean events on the main thread.
     */
    private HandIM() {
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdir();
        }
        mConversationInfoDao = GreenDaoManager.getInstance().getDaoSession().getTConversationInfoDao();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        uploadApiService = RetrofitUploadClient.getInstance().getService(ApiService.class);

        RxBus.get().register(LogoutEvent.class, AndroidSchedulers.mainThread(), this::logout);
        RxBus.get().register(DataCleanEvent.class, AndroidSchedulers.mainThread(), this::cleanIMData);
    }

    /**
     * Forwarded only when an mIM has been installed; the event itself carries nothing that is read
     * here.
     */
    private void cleanIMData(DataCleanEvent dataCleanEvent) {
        if (mIM != null) {
            mIM.cleanIM();
        }
    }

    /**
     * Returns true only when the running process list holds an entry with this pid whose name
     * equals the package name; a secondary process named, for example, "<package>:push" has a
     * different name and gets false.
     */
    public static boolean mainProcess() {
        ActivityManager am = ((ActivityManager) Hippius.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // 主进程名即包名
        String mainProcessName = Hippius.getApplicationContext().getPackageName();

        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前用户ID
     */
    public String getUserId() {
        // A null or empty cache is reloaded from preferences on each call, so until a user id is
        // stored this keeps returning the "" default.
        if (StringUtils.isEmpty(userId)) {
            userId = SPConfig.getString("sp_userid", "");
        }
        return userId;
    }

    /**
     * Only a null cached name triggers the "user_info" config lookup; when that object is missing
     * the method returns "" without caching it, so later calls look again.
     */
    public String getCurrentUserName() {
        if (userName == null) {
            UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
            if (userInfo != null) {
                userName = userInfo.getNickName();
            }
        }
        if (userName == null) {
            return "";
        }
        return userName;
    }

    /**
     * Checks the memory map, then the DAO through getGroupInfo; a miss in both returns null while
     * getGroupInfo starts a background refresh that writes the row, so a later call can find the
     * name. Any name found is stored in groupNameMap.
     */
    public String getGroupName(String targetId) {
        String name = groupNameMap.get(targetId);
        if (name == null) {
            IMGroupInfo groupInfo = getGroupInfo(targetId);
            if (groupInfo != null) {
                name = groupInfo.getName();
            }
        }
        if (name != null) {
            groupNameMap.put(targetId, name);
        }
        return name;
    }

    /**
     * Must be called from the application before the other static members are used. The extension
     * manager and default module are registered first; a non-null t is initialised and stored as
     * mIM, otherwise mIM keeps its previous value. All eight message item providers are registered
     * whether or not t is given.
     */
    public static void init(Context applicationContext, IM t) {

        mContext = applicationContext;
        HIMExtensionManager.init(applicationContext);
        HIMExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        if (t != null) {
            t.init(applicationContext, null);
            mIM = t;
        }
        HIMContext.getInstance().registerMessageTemplate(new TextMessageItemProvider());
        HIMContext.getInstance().registerMessageTemplate(new ImageMessageItemProvider());
        HIMContext.getInstance().registerMessageTemplate(new VoiceMessageItemProvider());
        HIMContext.getInstance().registerMessageTemplate(new GrpNtfNotificationProvider());
        HIMContext.getInstance().registerMessageTemplate(new RecallMsgNotificationProvider());
        HIMContext.getInstance().registerMessageTemplate(new FileMessageItemProvider());
        HIMContext.getInstance().registerMessageTemplate(new RichTextMessageItemProvider());
        HIMContext.getInstance().registerMessageTemplate(new MultiMessageItemProvider());
    }

    /**
     * When mIM reports a live connection, mIM.logout runs before connecting with the new token.
     * Without mIM nothing happens and resultCallback is never invoked.
     */
    public static void connect(Object accessToken, ResultCallback resultCallback) {
        if (mIM != null) {
            if (mIM.isConnected()) {
                mIM.logout();
            }
            mIM.connect(accessToken, resultCallback);
        }
    }

    public static boolean isConnected() {
        if (mIM == null) return false;
        return mIM.isConnected();
    }

    public static String getString(int stringId) {
        return mContext.getResources().getString(stringId);
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so runs the HandIM constructor, on
     * the first getInstance call, and class initialisation is thread safe.
     */
    private static class SingletonHolder {
        static HandIM handIM = new HandIM();
    }

    public static HandIM getInstance() {
        return SingletonHolder.handIM;
    }

    /**
     * 启动会话界面
     *
     * @param context     上下文
     * @param targetId    会话目标ID
     * @param title       会话标题
     * @param bundle      绑定参数（请根据具体需求定制参数）
     * @param messageType 会话类型
     */
    public void startConversation(Context context, String targetId, String title, int messageType, Bundle bundle) {
        // Conversation type 2 ids go through Utils.de with "hipsmsg" and all other types with
        // "hipspfm", the same keys refreshGroupInfo and refreshUserInfo pass to Utils.en.
        if (messageType == 2) {
            targetId = Utils.de(targetId, "hipsmsg");
        } else {
            targetId = Utils.de(targetId, "hipspfm");
        }
        // Nothing starts when context is null, the processed id is empty, or
        // ConversationType.check rejects the type.
        if (context != null && !TextUtils.isEmpty(targetId) && ConversationType.check(messageType)) {
            Uri uri = Uri.parse("handim://" + context.getApplicationInfo().processName).buildUpon()
                    .appendPath("conversation")
                    .appendQueryParameter("conversationType", String.valueOf(messageType))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title)
                    .build();

            Intent intent = new Intent("android.intent.action.VIEW", uri);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Mentioned user ids inside atInfo are rewritten in place through Utils.de with "hipspfm"
     * before the message is built, so the caller's ATInfo object is changed too.
     */
    public static void sendTextMessage(String targetId, int conversationType, String content, ATInfo atInfo, MessageCallback messageCallback) {
        if (atInfo != null) {
            ArrayList<IMGroupInfo.User> users = atInfo.getUsers();
            if (users != null) {
                for (IMGroupInfo.User user : users) {
                    user.setUserId(Utils.de(user.getUserId(), "hipspfm"));
                }
            }
        }
        HTextMessage message = new HTextMessage();
        message.setText(content);
        message.setConversationType(conversationType);
        message.setAtInfo(atInfo);
        message.setTargetId(targetId);
        message.setMessageDirection(MessageType.MessageDirection.SEND);
        // For conversation type 1 the read flag starts as false, and a message addressed to the
        // current user gets null instead; other conversation types leave the flag untouched.
        // targetId must be non-null here or equals throws.
        if (conversationType == 1) {
            message.setRead(false);

            if (targetId.equals(HandIM.getInstance().getUserId())) {
                message.setRead(null);
            }
        }
        if (mIM != null) {
            mIM.sendTextMessage(targetId, conversationType, message, messageCallback);
        }
    }

    /**
     * The same uri is used as both thumbnail and local file; the read rules match sendTextMessage.
     */
    public static void sentImageMessage(String targetId, int conversationType, Uri imagePath) {
        HImageMessage imageMessage = new HImageMessage();
        imageMessage.setThumbUri(imagePath);
        imageMessage.setLocalUri(imagePath);
        imageMessage.setConversationType(conversationType);
        imageMessage.setMessageDirection(MessageType.MessageDirection.SEND);
        imageMessage.setTargetId(targetId);
        if (conversationType == 1) {
            imageMessage.setRead(false);

            if (targetId.equals(HandIM.getInstance().getUserId())) {
                imageMessage.setRead(null);
            }
        }
        if (mIM != null) {
            mIM.sendImageMessage(targetId, conversationType, imageMessage);
        }
    }

    /**
     * The message is marked SENT with progress 0 and the current user as sender before mIM
     * receives it, and it keeps the original file path rather than the copy in fileDir.
     */
    public static void sendFileMessage(String targetId, int conversationType, File file) {
        HFileMessage fileMessage = new HFileMessage();
        fileMessage.setLocalPath(file.getAbsolutePath());
        fileMessage.setSize(file.length());
        fileMessage.setName(file.getName());
        fileMessage.setTargetId(targetId);
        fileMessage.setConversationType(conversationType);
        fileMessage.setSenderId(HandIM.getInstance().getUserId());
        fileMessage.setMessageDirection(MessageType.MessageDirection.SEND);
        fileMessage.setSendStatus(MessageType.SentStatus.SENT);
        fileMessage.setProgress(0);

        // copyFile only schedules the copy on the io scheduler and returns at once, so
        // mIM.sendFileMessage may run before the copy has finished.
        HandIM.getInstance().copyFile(file);
        if (conversationType == 1) {
            fileMessage.setRead(false);

            if (targetId.equals(HandIM.getInstance().getUserId())) {
                fileMessage.setRead(null);
            }
        }
        if (mIM != null) {
            mIM.sendFileMessage(targetId, conversationType, fileMessage);
        }
    }

    /**
     * Emits true when the source already lies under a path containing "hippius_im_file" (no copy
     * is made) or after copying it into fileDir under the same name, and false when the source
     * does not exist; the work runs on the io scheduler with results delivered on the main thread.
     */
    private void copyFile(File sourceFile) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (sourceFile.exists() && sourceFile.getAbsolutePath().contains("hippius_im_file")) {
                    emitter.onNext(true);
                } else if (sourceFile.exists()) {
                    File file = FileUtils.copyFile(sourceFile, fileDir + File.separator, sourceFile.getName());
                    LogUtils.e(TAG, file.getAbsolutePath() + "=========");
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onCopyFileAccept, this::onCopyFileError
        );


    }

    private void onCopyFileAccept(boolean integer) {

    }

    private void onCopyFileError(Throwable throwable) {

    }

    /**
     * duration is stored exactly as the caller gives it; direction, target and read flag follow
     * the same rules as the other send helpers.
     */
    public static void sendVoiceMessage(String targetId, int conversationType, Uri voicePath, int duration) {
        HVoiceMessage voiceMessage = new HVoiceMessage();
        voiceMessage.setDuration(duration);
        voiceMessage.setLocalUri(voicePath);
        voiceMessage.setConversationType(conversationType);
        voiceMessage.setMessageDirection(MessageType.MessageDirection.SEND);
        voiceMessage.setTargetId(targetId);
        if (conversationType == 1) {
            voiceMessage.setRead(false);

            if (targetId.equals(HandIM.getInstance().getUserId())) {
                voiceMessage.setRead(null);
            }
        }
        if (mIM != null) {
            mIM.sendVoiceMessage(targetId, conversationType, voiceMessage);
        }
    }

    /**
     * Changes the caller's message object instead of building a new one, so when resendMessage
     * passes an existing message its target, type, direction and read flag are overwritten.
     */
    public static void sendRichTextMessage(String targetId, int conversationType, HRichTextMessage richTextMessage) {

        richTextMessage.setConversationType(conversationType);
        richTextMessage.setTargetId(targetId);
        richTextMessage.setMessageDirection(MessageType.MessageDirection.SEND);
        if (conversationType == 1) {
            richTextMessage.setRead(false);

            if (targetId.equals(HandIM.getInstance().getUserId())) {
                richTextMessage.setRead(null);
            }
        }
        if (mIM != null) {
            mIM.sendRichMessage(targetId, conversationType, richTextMessage);
        }
    }

    /**
     * Same in-place preparation as sendRichTextMessage; the caller's HMultiMessage is modified and
     * then handed to mIM.
     */
    public static void sendMultiMessage(String targetId, int conversationType, HMultiMessage multiMessage) {

        multiMessage.setConversationType(conversationType);
        multiMessage.setTargetId(targetId);
        multiMessage.setMessageDirection(MessageType.MessageDirection.SEND);
        if (conversationType == 1) {
            multiMessage.setRead(false);

            if (targetId.equals(HandIM.getInstance().getUserId())) {
                multiMessage.setRead(null);
            }
        }
        if (mIM != null) {
            mIM.sendMultiMessage(targetId, conversationType, multiMessage);
        }
    }

    /**
     * Resends using the message's own target and conversation type, then deletes the old message
     * by id only when the inner call returned true, so a message rejected by the local checks
     * stays in place.
     */
    public static boolean resendMessage(final MessageType messageType, MessageCallback messageCallback) {
        boolean result = resendMessage(messageType, messageType.getTargetId(), messageType.getConversationType(), messageCallback);
        if (result && mIM != null) {
            mIM.deleteMessage(messageType.getMessageId());
        }
        return result;
    }

    public static void deleteMessage(final MessageType messageType) {
        if (mIM != null) {
            mIM.deleteMessage(messageType.getMessageId());
        }
    }

    /**
     * Returns false only for an image or voice message without a local uri or a multi message
     * whose list is null. Every other case returns true, including types not listed here and a
     * file message with neither url nor local path, where nothing is sent.
     */
    public static boolean resendMessage(final MessageType messageType, String targetId, final int conversationType, MessageCallback messageCallback) {

        if (messageType instanceof HTextMessage) {
            // The resent text goes out with a null ATInfo, so mentions from the original message
            // are not carried over.
            sendTextMessage(targetId, conversationType, ((HTextMessage) messageType).getText(), null, messageCallback);
        } else if (messageType instanceof HImageMessage) {
            if (((HImageMessage) messageType).getLocalUri() == null) return false;
            HImageMessage imageMessage = (HImageMessage) messageType;
            sentImageMessage(targetId, conversationType, imageMessage.getLocalUri());

        } else if (messageType instanceof HVoiceMessage) {
            if (((HVoiceMessage) messageType).getLocalUri() == null) return false;
            HVoiceMessage voiceMessage = (HVoiceMessage) messageType;
            sendVoiceMessage(targetId, conversationType, voiceMessage.getLocalUri(), voiceMessage.getDuration());
        } else if (messageType instanceof HFileMessage) {
            HFileMessage hFileMessage = (HFileMessage) messageType;
            // A file that already has a url is given straight to mIM after its target, sender and
            // type are overwritten, with no new upload; one with only a local path is rebuilt as a
            // fresh file message from that path.
            if (hFileMessage.getUrl() != null) {
                hFileMessage.setTargetId(targetId);
                hFileMessage.setSenderId(getInstance().getUserId());
                hFileMessage.setConversationType(conversationType);
                if (mIM != null) {
                    mIM.sendFileMessage(hFileMessage.getTargetId(), hFileMessage.getConversationType(), hFileMessage);
                }
            } else {
                if (hFileMessage.getLocalPath() != null) {
                    sendFileMessage(targetId, conversationType, new File(hFileMessage.getLocalPath()));
                }
            }
        } else if (messageType instanceof HRichTextMessage) {

            HRichTextMessage richTextMessage = (HRichTextMessage) messageType;

            sendRichTextMessage(targetId, conversationType, richTextMessage);

        } else if (messageType instanceof HMultiMessage) {

            HMultiMessage multiMessage = (HMultiMessage) messageType;
            if (multiMessage.getMsgList() == null) return false;
            sendMultiMessage(targetId, conversationType, multiMessage);

        }
        return true;
    }


    public void sendReadReceiptMessage(int conversationType, String targetId, long sendTime, String msgId) {
        if (mIM != null) {
            mIM.sendReadReceiptMessage(conversationType, targetId, sendTime, msgId);
        }
    }

    public void sendGroupReceiptMessage(String targetId, ArrayList<MessageType> list) {
        if (mIM != null) {
            mIM.sendGroupReceiptMessage(targetId, list);
        }
    }

    /**
     * Without mIM the callback still completes at once with tag 1 and an empty list, so callers
     * see the same shape as "no history".
     */
    public static void getHistoryMessages(int conversationType, final String targetId, final String oldestMessageId, int count, ResultCallback<List<MessageType>> callback) {
        if (mIM != null) {
            mIM.getHistoryMessages(conversationType, targetId, oldestMessageId, count, callback);
        } else {
            callback.onSuccess(1, new ArrayList<>());
        }
    }

    /**
     * Always asks for 10 items; conversationType, targetId, msgId and imageStatus are passed
     * through unchanged.
     */
    public static void getImgHistoryMessages(final int conversationType, String targetId, String msgId, int imageStatus, ResultCallback<List<MessageType>> callback) {
        if (mIM != null) {
            mIM.getImgHistoryMessages(conversationType, targetId, msgId, 10, imageStatus, callback);
        }
    }

    /**
     * Results from mIM are decorated with names, icons and flags from the local cache before being
     * handed on, while errors pass through untouched. Without mIM the callback gets tag 1 and an
     * empty list.
     */
    public static void getConversationList(final ResultCallback<List<ConversationInfo>> callback) {
        if (mIM != null) {
            mIM.getConversationList(new ResultCallback<List<ConversationInfo>>() {
                @Override
                public void onSuccess(int tag, List<ConversationInfo> result) {
                    // decorateConversations changes the items of this list in place and may start
                    // background profile refreshes for targets that are not cached yet.
                    decorateConversations(result);
                    callback.onSuccess(tag, result);
                }

                @Override
                public void onError(int tag, String error) {
                    callback.onError(tag, error);
                }
            });
        } else {
            callback.onSuccess(1, new ArrayList<>());
        }
    }

    /**
     * Type 1 entries take fields from getUserInfo and type 2 entries from getGroupInfo; when the
     * cache has nothing the name falls back to the target id, and the later refresh result arrives
     * through RxBus. Entries of any other type are left as they are.
     */
    private static void decorateConversations(List<ConversationInfo> conversations) {
        for (ConversationInfo conversationInfo : conversations) {
            if (conversationInfo.getConversationType() == 1) {
                SimpleUserInfo userInfo = getInstance().getUserInfo(conversationInfo.getTargetId(), null);
                if (userInfo != null) {
                    conversationInfo.setIconUrl(userInfo.getImageUrl());
                    conversationInfo.setName(userInfo.getName());
                    conversationInfo.setDnd(userInfo.getDnd());
                    conversationInfo.setToTop(userInfo.getToTop());
                    conversationInfo.setTopTime(userInfo.getTopTime());
                } else {
                    conversationInfo.setName(conversationInfo.getTargetId());
                }
            } else if (conversationInfo.getConversationType() == 2) {

                IMGroupInfo groupInfo = getInstance().getGroupInfo(conversationInfo.getTargetId());
                if (groupInfo != null) {
                    conversationInfo.setName(groupInfo.getName());
                    conversationInfo.setIconUrl(groupInfo.getAvatar());
                    conversationInfo.setDnd(groupInfo.getDnd());
                    conversationInfo.setGroupCount(groupInfo.getCount());
                    conversationInfo.setToTop(groupInfo.getToTop());
                    conversationInfo.setTopTime(groupInfo.getTopTime());
                    // A group with a non-empty organisation id is flagged as inner; an empty or
                    // null id gives false.
                    conversationInfo.setInner(!StringUtils.isEmpty(groupInfo.getOrganizationId()));
                } else {
                    conversationInfo.setName(conversationInfo.getTargetId());
                }
            }
        }
    }


    /**
     * 获取用户信息
     *
     * @param userId  用户Id
     * @param groupId 当群聊时，可能存在该用户在当前群的群昵称这样的信息，所以必须传入groupId，若不在群组内，则传null
     * @return 用户信息，本地没有时返回null并从服务端刷新
     */
    public SimpleUserInfo getUserInfo(String userId, String groupId) {
        // Matches rows by target id, current owner and type 1, plus the group id when one is
        // given, so one user can have a separate row per group. When several rows match, only the
        // first is used.
        QueryBuilder<TConversationInfo> queryBuilder = mConversationInfoDao.queryBuilder().
                where(TConversationInfoDao.Properties.TargetId.eq(userId),
                        TConversationInfoDao.Properties.OwnerId.eq(getUserId()),
                        TConversationInfoDao.Properties.ConversationType.eq(1));
        if (groupId != null) {
            queryBuilder.where(TConversationInfoDao.Properties.GroupId.eq(groupId));
        }
        List<TConversationInfo> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            TConversationInfo info = list.get(0);
            return HIMUtils.tConversationInfo2SimpleUserInfo(info, userId);
        } else {
            // A cache miss returns null at once; refreshUserInfo fetches in the background and the
            // result is posted on RxBus and written to the table.
            refreshUserInfo(userId, groupId);
        }
        return null;
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(String userId, String groupId) {
        // An id that contains "-" and does not start with "=" is split on "-"; exactly two parts
        // give the employee id from the second part, so "12-345" queries employee "345", while
        // "1-2-3" yields three parts and returns without a request. Any other id is queried as a
        // user id.
        String employeeId;
        String queryUserId;
        if (userId.contains("-") && !userId.startsWith("=")) {
            String[] all = userId.split("-");
            employeeId = all.length == 2 ? all[1] : null;
            queryUserId = null;
        } else {
            queryUserId = userId;
            employeeId = null;
        }
        if (queryUserId == null && employeeId == null) {
            return;
        }

        // A repeat call for an id whose request is still in flight is dropped; the list stores the
        // id exactly as passed, not the split form.
        if (isInRequestUserList(userId)) {
            return;
        }
        requestUserList.add(userId);
        // Only one of employee id and user id is non-null, because the user id is cleared when an
        // employee id exists; both arguments and the group id go through Utils.en with "hipspfm",
        // and the reply is handled on the main thread.
        apiService.getSimpleUserInfo(Utils.en(employeeId, "hipspfm"),
                Utils.en(!StringUtils.isEmpty(employeeId) ? null : queryUserId, "hipspfm"),
                Utils.en(groupId, "hipspfm"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(simpleUserInfo -> {
                    onUserInfo(simpleUserInfo, userId, groupId);
                }, throwable -> {
                    onUserInfoError(userId, throwable);
                });
    }

    /**
     * Linear scan with equals that skips null entries; for a non-null userId it gives the same
     * answer as requestUserList.contains.
     */
    private boolean isInRequestUserList(String userId) {
        for (String id : requestUserList) {
            if (id != null && id.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the user, employee and group ids from the server reply through Utils.de with "hipspfm",
     * the key refreshUserInfo used with Utils.en.
     */
    private void decryptUserInfo(SimpleUserInfo userInfo) {
        String userId = Utils.de(userInfo.getUserId(), "hipspfm");
        String employeeId = Utils.de(userInfo.getEmployeeId(), "hipspfm");
        String groupId = Utils.de(userInfo.getGroupId(), "hipspfm");
        userInfo.setUserId(userId);
        userInfo.setEmployeeId(employeeId);
        userInfo.setGroupId(groupId);
    }

    /**
     * On a reply not marked failed: the ids pass through decryptUserInfo, a requested id
     * containing "-" becomes the employee id, local flags are merged in, the requested group id is
     * set, the profile is posted on RxBus and the stored row is replaced. The id leaves
     * requestUserList in every case, failed or not.
     */
    private void onUserInfo(SimpleUserInfo userInfo, String userId, String groupId) {
        if (!userInfo.isFailed()) {
            decryptUserInfo(userInfo);
            if (userId.contains("-")) {
                userInfo.setEmployeeId(userId);
            }

            QueryBuilder<TConversationInfo> queryBuilder = mConversationInfoDao.queryBuilder().
                    where(TConversationInfoDao.Properties.TargetId.eq(userId),
                            TConversationInfoDao.Properties.OwnerId.eq(getUserId()),
                            TConversationInfoDao.Properties.ConversationType.eq(1));
            if (groupId != null) {
                queryBuilder.where(TConversationInfoDao.Properties.GroupId.eq(groupId));
            }
            List<TConversationInfo> list = queryBuilder.list();
            if (list != null && list.size() > 0) {
                // The old row is deleted below, so copying its do-not-disturb, pin and pin-time
                // values here is what keeps those local settings across a refresh.
                userInfo.setDnd(list.get(0).getNoDisturb());
                userInfo.setToTop(list.get(0).getTop());
                userInfo.setTopTime(list.get(0).getTopTime());
            }
            userInfo.setGroupId(groupId);
            RxBus.get().post(userInfo);

            // Deleting the matching rows before inserting keeps one row per key, so getUserInfo
            // finds a single match on later lookups.
            mConversationInfoDao.deleteInTx(list);
            TConversationInfo info = HIMUtils.simpleUserInfo2TConversationInfo(userInfo, userId, getUserId());
            mConversationInfoDao.insert(info);

        }
        requestUserList.remove(userId);
    }

    private void onUserInfoError(String userId, Throwable throwable) {
        requestUserList.remove(userId);
        throwable.printStackTrace();
    }

    /**
     * 获取群组信息
     *
     * @param targetId 群组Id
     */
    public IMGroupInfo getGroupInfo(String targetId) {
        // Same cache-then-refresh pattern as getUserInfo but keyed by target id, owner and type 2
        // only; a miss returns null and calls refreshGroupInfo.
        List<TConversationInfo> list = mConversationInfoDao.queryBuilder().
                where(TConversationInfoDao.Properties.TargetId.eq(targetId),
                        TConversationInfoDao.Properties.OwnerId.eq(getUserId()),
                        TConversationInfoDao.Properties.ConversationType.eq(2)).list();
        if (list != null && list.size() > 0) {
            TConversationInfo info = list.get(0);
            return HIMUtils.tConversationInfo2GroupInfo(info);
        } else {
            refreshGroupInfo(targetId);
        }
        return null;
    }

    /**
     * 刷新群信息
     */
    public void refreshGroupInfo(String targetId) {
        // The request and the error events carry the id after Utils.en. onGroupInfo compares
        // groupNameMap keys against the group id from the response after Utils.de.
        String _targetId = Utils.en(targetId, "hipsmsg");
        apiService.getGroupInfo(_targetId, "Jpush").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupInfo -> {
                    onGroupInfo(groupInfo, _targetId);
                }, throwable -> {
                    onGroupError(throwable, _targetId);
                });
    }

    /**
     * Replaces the id from the server reply with its Utils.de form using "hipsmsg", so the row
     * lookup and groupNameMap keys in onGroupInfo use that form.
     */
    private void decryptGroupId(IMGroupInfo imGroupInfo) {
        String groupId = Utils.de(imGroupInfo.getId(), "hipsmsg");
        imGroupInfo.setId(groupId);
    }

    /**
     * On success it keeps local do-not-disturb and pin values, refreshes a cached name, posts the
     * group on RxBus and replaces the stored row, in that order. A failed reply becomes a
     * GroupErrorMessage carrying the server code, message and requested id.
     */
    private void onGroupInfo(IMGroupInfo groupInfo, String targetId) {
        if (!groupInfo.isFailed()) {
            decryptGroupId(groupInfo);
            List<TConversationInfo> list = mConversationInfoDao.queryBuilder().
                    where(TConversationInfoDao.Properties.TargetId.eq(groupInfo.getId()),
                            TConversationInfoDao.Properties.OwnerId.eq(getUserId()),
                            TConversationInfoDao.Properties.ConversationType.eq(2)).list();
            if (list != null && list.size() > 0) {
                groupInfo.setDnd(list.get(0).getNoDisturb());
                groupInfo.setToTop(list.get(0).getTop());
                groupInfo.setTopTime(list.get(0).getTopTime());
            }
            // Only names already cached are overwritten, so groupNameMap never gains new keys from
            // refreshes alone.
            if (groupNameMap.containsKey(groupInfo.getId())) {
                groupNameMap.put(groupInfo.getId(), groupInfo.getName());
            }
            RxBus.get().post(groupInfo);

            mConversationInfoDao.deleteInTx(list);
            TConversationInfo info = HIMUtils.IMGroupInfo2TConversationInfo(groupInfo, getUserId());
            mConversationInfoDao.insert(info);
        } else {
            GroupErrorMessage errorMessage = new GroupErrorMessage();
            errorMessage.setCode(groupInfo.getCode());
            errorMessage.setFailed(true);
            errorMessage.setMessage(groupInfo.getMessage());
            errorMessage.setGroupId(targetId);
            RxBus.get().post(errorMessage);
        }
    }

    /**
     * Network or parsing failures post the same event type as a failed reply, but with no code set
     * and only the exception message.
     */
    private void onGroupError(Throwable throwable, String targetId) {
        GroupErrorMessage errorMessage = new GroupErrorMessage();
        errorMessage.setFailed(true);
        errorMessage.setMessage(throwable.getMessage());
        errorMessage.setGroupId(targetId);
        RxBus.get().post(errorMessage);
    }

    /**
     * Replaces the cached row with the given group exactly as passed; unlike onGroupInfo it
     * neither keeps existing do-not-disturb or pin values nor posts anything on RxBus.
     */
    public void updateGroupInfo(IMGroupInfo groupInfo) {
        List<TConversationInfo> list = mConversationInfoDao.queryBuilder().
                where(TConversationInfoDao.Properties.TargetId.eq(groupInfo.getId()),
                        TConversationInfoDao.Properties.OwnerId.eq(getUserId()),
                        TConversationInfoDao.Properties.ConversationType.eq(2)).list();

        mConversationInfoDao.deleteInTx(list);
        TConversationInfo info = HIMUtils.IMGroupInfo2TConversationInfo(groupInfo, getUserId());
        mConversationInfoDao.insert(info);
    }

    /**
     * Changes existing rows only, so with no cached row nothing is written. The top time is set to
     * now for both pinning and unpinning.
     */
    public void updateToTopStatus(String targetId, int conversationType, boolean toTop) {
        List<TConversationInfo> list = mConversationInfoDao.queryBuilder().
                where(TConversationInfoDao.Properties.TargetId.eq(targetId),
                        TConversationInfoDao.Properties.OwnerId.eq(getUserId()),
                        TConversationInfoDao.Properties.ConversationType.eq(conversationType)).list();

        for (TConversationInfo conversationInfo : list) {
            conversationInfo.setTop(toTop ? "Y" : "N");
            conversationInfo.setTopTime(System.currentTimeMillis());
        }
        mConversationInfoDao.insertOrReplaceInTx(list);
    }

    /**
     * Writes the local flag first, then passes the same value to mIM when one is installed.
     */
    public void updateDNDStatus(String targetId, int conversationType, boolean dnd) {
        LogUtils.e(TAG, "updateDNDStatus");
        updateLocalDNDStatus(targetId, conversationType, dnd);
        if (mIM != null) {
            mIM.setConversationNotificationStatus(conversationType, targetId, dnd);
        }
    }

    /**
     * Local-only update, also used to mirror a value read back from mIM; like updateToTopStatus it
     * changes existing rows only.
     */
    public void updateLocalDNDStatus(String targetId, int conversationType, boolean dnd) {
        List<TConversationInfo> list = mConversationInfoDao.queryBuilder().
                where(TConversationInfoDao.Properties.TargetId.eq(targetId),
                        TConversationInfoDao.Properties.OwnerId.eq(getUserId()),
                        TConversationInfoDao.Properties.ConversationType.eq(conversationType)).list();

        for (TConversationInfo conversationInfo : list) {
            conversationInfo.setNoDisturb(dnd ? "Y" : "N");
        }
        mConversationInfoDao.insertOrReplaceInTx(list);
    }

    public void removeConversation(int conversationType, String targetId) {
        if (mIM != null) {
            mIM.removeConversation(conversationType, targetId);
        }
    }

    /**
     * Each successful read is written into the local cache before the callback runs. Without mIM
     * the callback is not invoked at all.
     */
    public void getNotificationStatus(final String targetId, final int conversationType, ResultCallback<Boolean> callback) {
        if (mIM != null) {
            mIM.getConversationNotificationStatus(conversationType, targetId, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(int tag, Boolean dnd) {
                    updateLocalDNDStatus(targetId, conversationType, dnd);
                    callback.onSuccess(tag, dnd);
                }

                @Override
                public void onError(int tag, String error) {
                    callback.onError(tag, error);
                }
            });
        }
    }

    /**
     * Posted only while a ConversationActivity is the current activity; otherwise the receipt is
     * dropped.
     */
    public void onReadReceiptReceive(HReadReceiptMessage readReceiptMessage) {
        if (Hippius.getCurrentActivity() instanceof ConversationActivity) {
            RxBus.get().post(readReceiptMessage);
        }
    }

    /**
     * Same rule as onReadReceiptReceive: the group receipt is built and posted only while a
     * ConversationActivity is current.
     */
    public void onGroupReadReceiptReceive(String targetId, String messageId, String senderId, int readCount, ArrayList<String> senders) {
        if (Hippius.getCurrentActivity() instanceof ConversationActivity) {
            HGroupReadReceiptMessage groupReadReceiptMessage = new HGroupReadReceiptMessage();
            groupReadReceiptMessage.setReadNum(readCount);
            groupReadReceiptMessage.setTargetId(targetId);
            groupReadReceiptMessage.setMsgId(messageId);
            groupReadReceiptMessage.setuId(senderId);
            groupReadReceiptMessage.setReadList(senders);
            RxBus.get().post(groupReadReceiptMessage);
        }

    }

    public void onNotificationMessageReceive(HPushMessage pushMessage) {
        // The notification id comes from the object hash, so two pushes rarely replace each other.
        // The same id is used as the pending intent request code, so each notification keeps its
        // own extras.
        int id = pushMessage.hashCode();
        // pushContent is a JSON object with title, content and an optional extra string holding
        // another JSON object. For
        // {"title":"T","content":"C","extra":"{\"redirectSubmenuId\":\"m1\"}"} this calls
        // notification(id, "T", "C", "m1", the inner JSON). A parse failure still shows a
        // notification with whatever title and content were read before it, possibly null.
        String pushContent = pushMessage.getPushContent();
        String title = null;
        String content = null;
        String extra = null;
        String menuId = null;
        String pushExtra = null;
        try {
            JSONObject json = new JSONObject(pushContent);
            // optString returns "" for a missing key, so an absent extra skips the inner parse and
            // leads to the plain notification.
            extra = json.optString("extra");
            title = json.optString("title", "");
            content = json.optString("content", "");

            if (!StringUtils.isEmpty(extra)) {
                JSONObject extraJson = new JSONObject(extra);
                menuId = extraJson.optString("redirectSubmenuId", "");
                if (!StringUtils.isEmpty(menuId)) {
                    pushExtra = extraJson.toString();
                }
            }
            if (!StringUtils.isEmpty(menuId)) {
                notification(id, title, content, menuId, pushExtra);
            } else {
                notification(id, title, content);
            }

        } catch (Exception e) {
            e.printStackTrace();
            notification(id, title, content);

        }
        // Posted whether or not parsing succeeded; being sticky, it also reaches subscribers that
        // register afterwards.
        RxBus.get().postSticky(new MessageUpdateEvent(1));
    }

    /**
     * Shared path for incoming and locally changed messages: group notices may remove the
     * conversation or refresh group info, a notification is considered unless the message belongs
     * to the open conversation, and an IMMessageUpdateEvent is always posted. File transfer code
     * and onRecallMessage also call it, with the updated message or null, to refresh listeners.
     */
    public void onNewMessageReceive(MessageType messageType) {
        IMMessageUpdateEvent messageUpdateEvent = new IMMessageUpdateEvent();
        if (messageType != null) {
            messageUpdateEvent.setMessageType(messageType);
        }

        if (messageType instanceof HGrpNtfMessage) {
            HGrpNtfMessage msg = (HGrpNtfMessage) messageType;
            String operation = msg.getOperation();
            String operatorId = msg.getOperatorUserId();
            String userId = HandIM.getInstance().getUserId();
            // When the current user is the operator of a quit or dismiss, the group conversation
            // is removed; otherwise rename, avatar, invite, kick or quit notices, including
            // another member quitting, refresh the group info. operatorId must be non-null
            // whenever operation is set, or equals throws.
            if (operation != null && operatorId.equals(userId) && (operation.endsWith("quit") || operation.endsWith("dismiss"))) {
                removeConversation(2, messageType.getTargetId());
            } else if (operation != null && (operation.endsWith("rename") || operation.endsWith("avatar") || operation.endsWith("invite") || operation.endsWith("kick") || operation.endsWith("quit"))) {
                HandIM.getInstance().refreshGroupInfo(msg.getTargetId());
            }
        }
        // Inside a ConversationActivity the event is flagged, and a notification is considered
        // only for messages with a different target; elsewhere every message goes to
        // preNotification, which returns early for null.
        if (Hippius.getCurrentActivity() instanceof ConversationActivity) {
            messageUpdateEvent.setConversationAct(true);
            ConversationActivity activity = (ConversationActivity) Hippius.getCurrentActivity();
            String targetId = activity.getTargetId();
            if (messageType != null && (targetId == null || !targetId.equals(messageType.getTargetId()))) {
                preNotification(messageType);
            }
        } else {
            preNotification(messageType);
        }
        RxBus.get().post(messageUpdateEvent);
    }

    public void recallMessage(final String targetId, final int conversationType, MessageType messageType) {
        // A file message without a url has no uploaded copy yet, so it is deleted locally and its
        // upload subscription disposed instead of being recalled through mIM; the progress and
        // subscription entries are removed only when a live subscription is found.
        if (messageType instanceof HFileMessage && ((HFileMessage) messageType).getUrl() == null) {
            deleteMessage(messageType);
            Disposable disposable = disposableMap.get(messageType.getMessageId());
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                progressMap.remove(messageType.getMessageId());
                disposableMap.remove(messageType.getMessageId());
            }
        } else {
            if (mIM != null) {
                mIM.recallMessage(targetId, conversationType, messageType);
            }
        }
    }

    /**
     * Skips null messages and those sent by the current user. Mentions always notify; otherwise
     * the do-not-disturb status is read through getNotificationStatus: false notifies, true writes
     * the status again to the local cache and mIM, and an error notifies anyway.
     */
    private void preNotification(final MessageType messageType) {
        if (messageType == null) return;
        if (getUserId().equals(messageType.getSenderId())) return;
        if (messageType.isMention()) {
            notification(messageType);
        } else {

            getNotificationStatus(messageType.getTargetId(), messageType.getConversationType(), new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(int tag, Boolean dnd) {
                    if (!dnd) {
                        notification(messageType);
                    } else {
                        updateDNDStatus(messageType.getTargetId(), messageType.getConversationType(), true);
                    }
                }

                @Override
                public void onError(int tag, String error) {
                    notification(messageType);
                }
            });
        }
    }

    /**
     * The title is the generic new-message string; text messages show their text and others that
     * same generic string, prefixed with "name:" when the sender is cached, so a cached sender
     * "Admin" sending "hi" shows "Admin:hi". The id is the message id's hash, so a repeat for the
     * same message replaces its notification; getMessageId must be non-null.
     */
    private void notification(MessageType messageType) {
        if (messageType == null || messageType.getSenderId() == null) return;
        SimpleUserInfo userInfo = getUserInfo(messageType.getSenderId(), null);
        String title = Utils.getString(R.string.base_new_msg);
        String content = Utils.getString(R.string.base_new_msg);
        if (messageType instanceof HTextMessage) {
            content = ((HTextMessage) messageType).getText();
        }

        if (userInfo != null) {
            content = userInfo.getName() + ":" + content;
        }
        notification(messageType.getMessageId().hashCode(), title, content);
    }

    /**
     * Plain notification without a redirect menu; it opens NotificationActivity with no extras.
     */
    public void notification(int id, String title, String content) {
        notification(id, title, content, null, null);
    }

    /**
     * Tapping opens NotificationActivity, and the menuId and pushExtra extras are added only when
     * menuId is non-empty. The id doubles as the pending intent request code, and
     * FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with that code; FLAG_IMMUTABLE
     * is added from API 23, where it exists.
     */
    public void notification(int id, String title, String content, String menuId, String pushExtra) {
        Intent intent = new Intent(Hippius.getApplicationContext(), NotificationActivity.class);
        LogUtils.e(TAG, menuId + "====" + pushExtra);
        if (!StringUtils.isEmpty(menuId)) {
            intent.putExtra("menuId", menuId);
            intent.putExtra("pushExtra", pushExtra);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(Hippius.getApplicationContext(), id,
                intent, flags);
        NotificationManager manager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());
        builder.setContentTitle(title).setLights(Color.RED, 300, 100).setContentText(content)
                .setContentIntent(pendingIntent).setTicker(content).setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setAutoCancel(true)
                .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()));
        // From API 26 a channel whose id is the package name is created on each call and set on
        // the builder, so every notification from this method shares that one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }
        manager.notify(id, builder.build());

    }

    /**
     * Invites only the current user into group tId, with tId sent exactly as given. A 204 reply
     * counts as success; any other reply reports the server message through getError.
     */
    public void joinToGroup(String tId, ResultCallback<String> callback) {
        GroupCreateInfo groupCreateInfo = new GroupCreateInfo();
        ArrayList<String> list = new ArrayList<>();
        list.add(getUserId());
        groupCreateInfo.setUserIds(list);
        apiService.inviteGroup(tId, groupCreateInfo, "Jpush").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    onGroupInviteResult(response, callback);
                }, throwable -> {
                    onGroupInviteError(throwable, callback);
                });
    }

    /**
     * A 2xx code other than 204 reads the message from the body, and 300 or above from the error
     * body; index 1 of the getError result is the text passed to onError.
     */
    private void onGroupInviteResult(Response<ResponseBody> response, ResultCallback<String> callback) {
        if (response.code() == 204) {
            callback.onSuccess(1, Utils.getString(R.string.him_join_success));
        } else if (response.code() < 300) {
            callback.onError(-1, getError(response.body())[1]);
        } else {
            callback.onError(-1, getError(response.errorBody())[1]);
        }
    }

    private void onGroupInviteError(Throwable throwable, ResultCallback<String> callback) {
        callback.onError(-1, throwable.getMessage());
    }

    public static void clearUnReadNum(String targetId, int conversationType) {
        if (mIM != null) {
            mIM.clearUnreadNum(targetId, conversationType);
        }
    }

    public void clearThumpCache() {
        if (mIM != null) {
            mIM.clearThumpCache();
        }
    }


    /**
     * Returns {"0", message} when the body was read and parsed into the shared Response type, or
     * {"1", the generic unknown-error string} when reading it throws IOException.
     */
    protected String[] getError(ResponseBody responseBody) {
        int success;
        String content;
        try {
            String json = responseBody.string();
            Gson gson = new Gson();
            com.zennomex.baselibrary.dto.Response response = gson.fromJson(json, com.zennomex.baselibrary.dto.Response.class);
            content = response.getMessage();
            success = 0;
        } catch (IOException e) {
            e.printStackTrace();
            content = Utils.getString(com.zennomex.baselibrary.R.string.base_unknown_error);
            success = 1;
        }
        return new String[]{String.valueOf(success), content};
    }

    public void kickByOthers() {
    }

    /**
     * The group's cached member list is a JSON map from section name to users. Each requested id
     * maps to the name of the first matching user across sections in map order, or to the id
     * itself when no user matches or the group is not cached; a list holding user a named A with
     * ids [a, b] gives a to A and b to b.
     */
    public ArrayMap<String, String> getUserNames(String groupId, ArrayList<String> userIds) {

        List<TConversationInfo> list = mConversationInfoDao.queryBuilder().
                where(TConversationInfoDao.Properties.TargetId.eq(groupId),
                        TConversationInfoDao.Properties.OwnerId.eq(getUserId()),
                        TConversationInfoDao.Properties.ConversationType.eq(2)).list();

        LinkedHashMap<String, ArrayList<IMGroupInfo.User>> map = null;
        if (list != null && list.size() > 0) {
            String json = list.get(0).getMemberList();
            if (!StringUtils.isEmpty(json)) {
                Type type = new TypeToken<LinkedHashMap<String, ArrayList<IMGroupInfo.User>>>() {
                }.getType();
                map = new Gson().fromJson(json, type);
            }

        }
        ArrayMap<String, String> nameMap = new ArrayMap<>();
        for (String userId : userIds) {
            nameMap.put(userId, getName(userId, map));
        }

        return nameMap;

    }

    /**
     * Posts the recall notice first, then calls onNewMessageReceive with null so listeners get an
     * update event while no notification is raised.
     */
    public void onRecallMessage(HRecallNtfMessage recallNtfMessage) {
        RxBus.get().post(recallNtfMessage);
        onNewMessageReceive(null);
    }

    /**
     * Scans sections in insertion order and returns the first matching name; a null map or null
     * userId returns userId unchanged.
     */
    private String getName(String userId, LinkedHashMap<String, ArrayList<IMGroupInfo.User>> map) {
        if (map != null && userId != null) {
            Iterator<String> groupIterator = map.keySet().iterator();
            while (groupIterator.hasNext()) {
                String groupName = groupIterator.next();
                ArrayList<IMGroupInfo.User> users = map.get(groupName);
                for (IMGroupInfo.User user : users) {
                    if (userId.equals(user.getUserId())) {
                        return user.getName();
                    }
                }
            }
        }

        return userId;
    }

    /**
     * Returns null when the user is not cached, in which case getUserInfo has started a background
     * refresh.
     */
    public String getUserName(String userId) {
        SimpleUserInfo info = getUserInfo(userId, null);
        return info != null ? info.getName() : null;
    }

    public void getGroupMsgReadList(String messageId, MessageType messageType, ResultCallback<ArrayList<String>> callback) {
        if (mIM != null) {
            mIM.getGroupMsgReadList(messageId, messageType, callback);
        }
    }

    public void setVoiceMessageListened(HVoiceMessage voiceMessage) {
        if (mIM != null) {
            mIM.setVoiceMessageListened(voiceMessage);
        }
    }

    /**
     * -1 means no transfer is tracked for this message id; otherwise it is the last stored
     * percentage.
     */
    public int getUploadProgress(String messageId) {
        Integer progress = progressMap.get(messageId);
        return progress == null ? -1 : progress;
    }

    /**
     * Shows the message at once, then uploads its local file with per-chunk progress and stores
     * the subscription so recallMessage can cancel it. On success the returned url is attached and
     * the message is sent through mIM.
     */
    public void onMessageSaveToLocal(final HFileMessage message) {
        message.setSendTime(System.currentTimeMillis());
        onNewMessageReceive(message);
        MultipartBody.Part part = FileUtils.makeProgressMultipartBody(message.getLocalPath(), new RetrofitCallback() {

            int lastProgress = 0;
            long lastTime = System.currentTimeMillis();

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                // current 512 of total 2048 gives 25. With total 0 the float division gives NaN or
                // infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                int progress = (int) (current * 100.0f / total * 1.0f);
                long currentTime = System.currentTimeMillis();
                // progressMap gets every value, while the message and listeners only see changes
                // at least 300 ms after the previous refresh.
                progressMap.put(message.getMessageId(), progress);
                if (progress != lastProgress && currentTime - lastTime > 300) {
                    message.setProgress(progress);
                    lastProgress = progress;
                    lastTime = currentTime;
                    onNewMessageReceive(message);
                }
            }


        });
        // The 0 entry is written before the upload subscribes, so getUploadProgress and
        // isProgressing see the transfer right away.
        progressMap.put(message.getMessageId(), 0);
        Disposable disposable = uploadApiService.uploadFile(part).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
            onFileUpload(message, json);
        }, throwable -> {
            onFileUploadError(message, throwable);
        });
        disposableMap.put(message.getMessageId(), disposable);
    }

    /**
     * The reply is a plain string: one starting with "http" is the file url and completes the
     * send, while anything else marks the message failed and, when it parses as JSON with a
     * "message" field, shows that text in a toast.
     */
    private void onFileUpload(HFileMessage message, String json) {
        LogUtils.e(TAG, json + "----");
        disposableMap.remove(message.getMessageId());
        if (json.startsWith("http")) {
            message.setProgress(100);
            message.setUrl(json);
            onNewMessageReceive(message);
            if (mIM != null) {
                mIM.sendFileMessage(message.getTargetId(), message.getConversationType(), message);
            }
        } else {
            message.setSendStatus(MessageType.SentStatus.FAIL);
            onNewMessageReceive(message);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String error = jsonObject.getString("message");
                Toast.makeText(Hippius.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                ;
            }
        }
    }

    /**
     * Clears both tracking entries, so getUploadProgress returns -1 afterwards, and refreshes
     * listeners with the FAIL status.
     */
    private void onFileUploadError(HFileMessage message, Throwable throwable) {
        disposableMap.remove(message.getMessageId());
        progressMap.remove(message.getMessageId());
        message.setSendStatus(MessageType.SentStatus.FAIL);
        onNewMessageReceive(message);
    }

    /**
     * Linear key scan; for a non-null msgId it gives the same answer as progressMap.containsKey.
     */
    private boolean isProgressing(String msgId) {
        for (String key : progressMap.keySet()) {
            if (msgId != null && msgId.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignored while a transfer for the same message id is tracked. The download url points at the
     * server's redirect endpoint for bucket "hipsimfile" with the access token and the message url
     * appended as given.
     */
    public void downloadFile(final HFileMessage message) {
        if (isProgressing(message.getMessageId())) return;
        String saveName = message.getName();
        if (saveName != null) {
            // new File(name).getName() drops directory parts, so "a/b/report.pdf" becomes
            // "report.pdf"; a bare "." or ".." is refused before any request.
            saveName = new File(saveName).getName();
            if (".".equals(saveName) || "..".equals(saveName)) {
                LogUtils.e(TAG, "onError" + saveName);
                return;
            }
        }
        String url = Constants.BASE_URL;
        // A base url without a trailing slash gets one, so the endpoint path is always appended
        // after exactly one "/".
        if (!url.endsWith("/")) {
            url += "/";
        }
        final String BUCKET = "hipsimfile";
        url = url.concat("hfle/v1/files/redirect-url?bucketName=").concat(BUCKET).concat("&access_token=")
                .concat(Hippius.getAccessToken()).concat("&url=").concat(message.getUrl());
        LogUtils.e(TAG, "开始下载:" + message.getUrl());
        RetrofitDownload2Client.getInstance().downloadFile(url, saveName, fileDir, new DownloadCallback() {

            int lastProgress = 0;
            long lastTime = System.currentTimeMillis();

            @Override
            public void onProgress(String downloadId, int progress) {
                LogUtils.e(TAG, progress + "----");
                progressMap.put(message.getMessageId(), progress);
                long currentTime = System.currentTimeMillis();
                // The percentage the download client reports is used as the progress figure and
                // stored in progressMap. The same 300 ms throttle as uploads applies, with >= rather than >.
                int per = progress;
                if (lastProgress != per && currentTime - lastTime >= 300) {
                    lastProgress = per;
                    lastTime = currentTime;
                    message.setProgress(per);
                    onNewMessageReceive(message);
                }

            }

            @Override
            public void onPause(String downloadId) {

            }

            // Removing the progress entry lets the message be downloaded again; the saved path is
            // recorded both on the message object and through mIM.
            @Override
            public void onCompleted(String downloadId, String savePath) {
                progressMap.remove(message.getMessageId());
                message.setLocalPath(savePath);
                if (mIM != null) {
                    mIM.updateFileLocalPath(message.getMessageId(), savePath);
                }
            }

            // Clears the tracking entry so a later tap can retry; the message itself is not marked
            // or refreshed here.
            @Override
            public void onError(String downloadId, String saveName) {
                progressMap.remove(message.getMessageId());
                LogUtils.e(TAG, "onError" + saveName);
            }

        });
    }

    public void getConversationUnReadNum(String targetId, int conversationType, ResultCallback<Integer> callback) {
        if (mIM != null) {
            mIM.getConversationUnReadNum(targetId, conversationType, callback);
        }
    }

    /**
     * Stores the JSON under "need_open_app" in the Hippius config, where other code can read it
     * later.
     */
    public void needOpenApp(JSONObject jsonObject) {
        LogUtils.e(TAG, jsonObject.toString());
        Hippius.putConfig("need_open_app", jsonObject);
    }

    /**
     * Clearing both cached fields makes getUserId and getCurrentUserName load fresh values on
     * their next call, before mIM is told to log out.
     */
    private void logout(LogoutEvent logoutEvent) {
        userId = null;
        userName = null;
        if (mIM != null) {
            mIM.logout();
        }
    }

    /**
     * Starts the app's launch intent from the package manager; getLaunchIntentForPackage returns
     * null when the package has no launcher activity.
     */
    public void onNotificationMessageClick(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
