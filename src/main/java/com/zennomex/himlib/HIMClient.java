/*
 * Gives the app a single client for a bound IM service, reached over AIDL. init binds HIMService,
 * but only in the main process. The service connection then repeats any connect call and receive
 * listener that were stored while the service was unbound. Each public operation forwards to
 * mIMService with a stub callback, and every stub reposts its result onto mWorkHandler so that the
 * app's callbacks run on that handler's Looper. The send methods build a Message from a chat type
 * and target. Image and voice messages without a remote URL are first stored locally, then
 * uploaded over Retrofit and sent. A few calls go straight to a REST ApiService instead of the
 * service.
 */
package com.zennomex.himlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.RetrofitUploadClient;
import com.zennomex.baselibrary.net.upload.RetrofitCallback;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.himlib.aidl.IChatsCallback;
import com.zennomex.himlib.aidl.IIMService;
import com.zennomex.himlib.aidl.IMessageCallback;
import com.zennomex.himlib.aidl.IQueryCallback;
import com.zennomex.himlib.aidl.IStringCallback;
import com.zennomex.himlib.aidl.OnMessageReceive;
import com.zennomex.himlib.common.Callback;
import com.zennomex.himlib.common.MessageSendCallback;
import com.zennomex.himlib.common.OnMessageReceiveListener;
import com.zennomex.himlib.core.HIMService;
import com.zennomex.himlib.message.Chat;
import com.zennomex.himlib.message.FileMessage;
import com.zennomex.himlib.message.ImageMessage;
import com.zennomex.himlib.message.MergeForwardMessage;
import com.zennomex.himlib.message.Message;
import com.zennomex.himlib.message.ReadReceiptMessage;
import com.zennomex.himlib.message.RecallMessage;
import com.zennomex.himlib.message.RichTextMessage;
import com.zennomex.himlib.message.TextMessage;
import com.zennomex.himlib.message.VoiceMessage;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * Every operation except connect, getChatList and the REST-only getGroupMsgReadList returns
 * silently when the service is not bound, without invoking its callback.
 */
public class HIMClient {
    private static final String TAG = "HIMClient";
    /**
     * The holder class is initialised by the JVM on the first getInstance call, which builds
     * exactly one HIMClient lazily and without explicit locking.
     */
    private static class SingletonHolder {
        static HIMClient sInstance = new HIMClient();
    }

    public static HIMClient getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Set by init and used to bind the service, so init must run before the service can become
     * available.
     */
    private Context mContext;
    /**
     * Stays null until onServiceConnected runs; nothing in this class sets it back to null.
     */
    private IIMService mIMService;
    /**
     * The token, user id and callback from the last connect call are kept so that
     * onServiceConnected can repeat the connect once binding finishes.
     */
    private String mToken;
    private Callback<String> mCallback;
    private String mUserId;
    /**
     * Kept so the listener can be registered again with the service on each (re)bind.
     */
    private OnMessageReceiveListener mReceiveListener;

    /**
     * The Android framework calls these methods on the main thread once bindService in
     * initBindService succeeds.
     */
    private ServiceConnection mIMServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIMService = IIMService.Stub.asInterface(service);
            // If connect was called before binding completed, it already reported onError(-1,
            // ...), and here it runs again with the same arguments. The same callback can
            // therefore receive an error first and a result later.
            if (mToken != null) {
                connect(mUserId, mToken, mCallback);
            }
            if (mReceiveListener != null) {
                setOnMessageReceiveListener(mReceiveListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * The handler is bound to the Looper of whichever thread first calls getInstance, because
     * field initialisers run inside the singleton's constructor. All results from the service are
     * marshalled onto that Looper.
     */
    private Handler mWorkHandler = new Handler(Looper.myLooper());
    /**
     * Upload calls go through the upload Retrofit client. Other REST calls (read list, DND) use
     * the regular client in the next field.
     */
    private ApiService uploadApiService = RetrofitUploadClient.getInstance().getService(ApiService.class);
    private com.zennomex.himlib.net.ApiService mApiService = RetrofitClient.getInstance().getService(com.zennomex.himlib.net.ApiService.class);
    private HIMClient() {

    }

    /**
     * Must be called before any other method; otherwise mContext is null and the service is never
     * bound.
     */
    public void init(Context context) {
        mContext = context;
        //只有主进程(进程名与包名相同)才绑定IM服务
        String process = com.zennomex.himlib.common.Utils.getCurrentProcessName(context);
        String packageName = context.getPackageName();
        // In any other process (a name different from the package), init only stores the context,
        // so mIMService stays null and most calls there do nothing.
        if (process != null && process.equals(packageName)) {
            initBindService();
        }
    }

    public String getCurrentUserId() {
        return mUserId;
    }

    /**
     * The arguments are stored before the null check, so a call made before binding is still
     * replayed by onServiceConnected.
     */
    public void connect(String userId, String token, final Callback<String> callback) {
        mToken = token;
        mUserId = userId;
        mCallback = callback;
        if (mIMService == null) {
            callback.onError(-1, "HIM: mIMSerivce is null.");
            return;
        }
        try {
            // Binder callbacks may arrive on a binder thread; posting them to mWorkHandler
            // delivers onSuccess and onError on the handler's thread, with the service's code
            // passed through unchanged.
            mIMService.connect(userId, token, new IStringCallback.Stub() {
                @Override
                public void onSuccess(int code, final String msg) throws RemoteException  {
                    mWorkHandler.post(() -> callback.onSuccess(code, msg));
                }
                @Override
                public void onError(int errCode, final String msg) throws RemoteException  {
                    mWorkHandler.post(() -> callback.onError(errCode, msg));
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // This error is delivered on the calling thread, not through mWorkHandler.
            callback.onError(-1, "Remote Exception");
        }
    }

    /**
     * Clears none of the stored token, user id or callback, so a later rebind of the service would
     * call connect again with them.
     */
    public void disconnect() {
        if (mIMService != null) {
            try {
                mIMService.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared path for the stored send methods. The service reports onAttached, and then either
     * onSuccess or onError, each reposted to mWorkHandler.
     */
    private void sendMessage(Message message, MessageSendCallback messageCallback) {
        if( mIMService == null) {
            return;
        }
        try {
            // The stub's parameter named message shadows the outer one, so the callbacks receive
            // the Message returned by the service, not the object that was passed in.
            mIMService.sendMessage(message, new IMessageCallback.Stub() {
                @Override
                public void onAttached(Message message) {
                    mWorkHandler.post(() -> messageCallback.onAttached(message));
                }

                @Override
                public void onSuccess(Message message) throws RemoteException {
                    mWorkHandler.post(
                        new Runnable() {
                            public void run() {
                                messageCallback.onSuccess(message);
                          }
                    });
                }

                @Override
                public void onError(Message message, int errorCode) throws RemoteException {
                    mWorkHandler.post(
                        new Runnable() {
                            public void run() {
                                messageCallback.onError(message, errorCode);
                          }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

   /**
    * Same as sendMessage, except that it calls the service's sendNoStoreMessage; only
    * sendReadReceiptMessage uses it.
    */
   private void sendNoStoreMessage(Message message, MessageSendCallback messageCallback) {
        if( mIMService == null) {
            return;
        }
        try {
            mIMService.sendNoStoreMessage(message, new IMessageCallback.Stub() {
                @Override
                public void onAttached(Message message) throws RemoteException {
                    mWorkHandler.post(() -> messageCallback.onAttached(message));
                }

                @Override
                public void onSuccess(Message message) throws RemoteException {
                    mWorkHandler.post(
                        new Runnable() {
                            public void run() {
                                messageCallback.onSuccess(message);
                          }
                    });
                }

                @Override
                public void onError(Message message, int errorCode) throws RemoteException {
                    mWorkHandler.post(
                        new Runnable() {
                            public void run() {
                                messageCallback.onError(message, errorCode);
                          }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤回消息
     */
    public void sendRecallMessage(String toId, String chatType, RecallMessage recallMessage, final MessageSendCallback messageCallback) {
        // Chat type "1" puts the target in toId and "2" puts it in groupId; any other value leaves
        // both unset and still sends.
        Message message = new Message();
        message.setChatType(chatType);
        message.setMessageType("9");
        if ("1".equals(chatType)) {
            message.setToId(toId);
        } else if ("2".equals(chatType)) {
            message.setGroupId(toId);
        }
        message.setSendTime(System.currentTimeMillis() + "");
        message.setMessageContent(recallMessage);

        // The wrapper's onAttached deletes the message's local copy by its local id and passes a
        // null callback, which deleteMessage allows. The caller's messageCallback never receives
        // onAttached.
        sendMessage(message, new MessageSendCallback() {
                    @Override
                    public void onAttached(Message message) {
                        deleteMessage(message.getLocalId(), null);
                    }
                    @Override
                    public void onSuccess(Message message) {
                        messageCallback.onSuccess(message);
                    }
                    @Override
                    public void onError(Message message, int errorCode) {
                      messageCallback.onError(message, errorCode);
                    }
                }
         );
    }

    /**
     * Text messages use message type "1" with content type "0"; the other content sends below
     * differ mainly in their content type string.
     */
    public void sendTextMessage(String toId, String chatType, TextMessage textMessage, MessageSendCallback messageCallback) {
        Message message = new Message();
        message.setChatType(chatType);
        message.setMessageType("1");
        message.setContentType("0");
        if ("1".equals(chatType)) {
            message.setToId(toId);
        } else if ("2".equals(chatType)) {
            message.setGroupId(toId);
        }
        message.setMessageContent(textMessage);
        sendMessage(message, messageCallback);
    }

    /**
     * Identical to sendTextMessage except for content type "94" and an explicit send time in epoch
     * milliseconds as a string.
     */
    public void sendRichTextMessage(String toId, String chatType, RichTextMessage richTextMessage, MessageSendCallback messageCallback) {
        Message message = new Message();
        message.setChatType(chatType);
        message.setMessageType("1");
        message.setContentType("94");
        message.setSendTime(System.currentTimeMillis() + "");
        if ("1".equals(chatType)) {
            message.setToId(toId);
        } else if ("2".equals(chatType)) {
            message.setGroupId(toId);
        }
        message.setMessageContent(richTextMessage);
        sendMessage(message, messageCallback);

    }

    public void sendMergeForwardMessage(String toId, String chatType, MergeForwardMessage mergeForwardMessage, MessageSendCallback messageCallback) {
        Message message = new Message();
        message.setChatType(chatType);
        message.setMessageType("1");
        message.setContentType("95");
        message.setSendTime(System.currentTimeMillis()+ "" );
        if ("1".equals(chatType)) {
            message.setToId(toId);
        } else if ("2".equals(chatType)) {
            message.setGroupId(toId);
        }
        message.setMessageContent(mergeForwardMessage);
        sendMessage(message, messageCallback);
    }

    /**
     * The local path is copied onto the Message as well as being kept in the ImageMessage, so the
     * outgoing row records where the file lives.
     */
    public void sendImageMessage(String toId, String chatType, final ImageMessage imageMessage, final MessageSendCallback messageCallback) {
        final Message message = new Message();
        message.setChatType(chatType);
        message.setMessageType("1");
        message.setContentType("1");
        message.setLocalPath(imageMessage.getLocalPath());
        message.setSendTime(System.currentTimeMillis()+ "");
        if ("1".equals(chatType)) {
            message.setToId(toId);
        } else if ("2".equals(chatType)) {
            message.setGroupId(toId);
        }
        message.setMessageContent(imageMessage);
        // 未上传的图片先存入本地,再上传后发送
        if(StringUtils.isEmpty(imageMessage.getRemotePath())) {
            insertOutgoingMessage(message, new Callback<Message>() {
                @Override
                public void onSuccess(int code, Message att) {
                    // The local row id from the service is copied onto the outgoing message so
                    // later sendMessage callbacks and deletions refer to the same stored row.
                    message.setLocalId(att.getLocalId());
                    messageCallback.onAttached(message);
                    uploadFileBeforeSend(message, messageCallback, imageMessage.getLocalPath());
                }
                @Override
                public void onError(int errCode, String msg) {
                    // A local insert failure is reported as error code -1, and no upload is
                    // attempted.
                    messageCallback.onError(message, -1);
                }
            });
        } else {
            message.setMessageContent(imageMessage);
            sendMessage(message, messageCallback);
        }
    }

    /**
     * Mirrors sendImageMessage, but uses content type "97" and tests getFileUrl instead of a
     * remote path.
     */
    public void sendVoiceMessage(String toId, String chatType, final VoiceMessage voiceMessage, final MessageSendCallback messageSendCallback) {
        final Message message = new Message();
        message.setChatType(chatType);
        message.setMessageType("1");
        message.setContentType("97");
        message.setLocalPath(voiceMessage.getLocalPath());
        message.setSendTime(System.currentTimeMillis()+ "");
        if ("1".equals(chatType)) {
            message.setToId(toId);
        } else if ("2".equals(chatType)) {
            message.setGroupId(toId);
        }
        message.setMessageContent(voiceMessage);
        // An empty or missing file URL means the recording is still only on the device, so it goes
        // through insert, then upload, then send.
        if(StringUtils.isEmpty(voiceMessage.getFileUrl())) {
            insertOutgoingMessage(message, new Callback<Message>() {
                @Override
                public void onSuccess(int code, Message att) {
                    message.setLocalId(att.getLocalId());
                    messageSendCallback.onAttached(message);
                    uploadFileBeforeSend(message, messageSendCallback, voiceMessage.getLocalPath());
                }
                @Override
                public void onError(int errCode, String msg) {
                    messageSendCallback.onError(message, -1);
                }
            });
        } else {
            message.setMessageContent(voiceMessage);
            sendMessage(message, messageSendCallback);
        }
    }

    /**
     * Files are sent as given; unlike image and voice, nothing is uploaded here and no local
     * insert comes first.
     */
    public void sendFileMessage(String toId, String chatType, FileMessage fileMessage, MessageSendCallback messageCallback) {
        Message message = new Message();
        message.setChatType(chatType);
        message.setMessageType("1");
        message.setContentType("96");
        message.setLocalPath(fileMessage.getLocalPath());
        message.setSendTime(System.currentTimeMillis()+ "");
        if ("1".equals(chatType)) {
            message.setToId(toId);
        } else if ("2".equals(chatType)) {
            message.setGroupId(toId);
        }
        message.setMessageContent(fileMessage);
        sendMessage(message, messageCallback);
    }


    /**
     * Read receipts use message type "99" and go through sendNoStoreMessage rather than
     * sendMessage.
     */
    public void sendReadReceiptMessage(String toId, String chatType, ReadReceiptMessage readReceiptMessage, MessageSendCallback messageCallback) {
        Message message = new Message();
        message.setChatType(chatType);
        message.setMessageType("99");
        message.setSendTime(System.currentTimeMillis()+ "");
        if ("1".equals(chatType)) {
            message.setToId(toId);
        } else if ("2".equals(chatType)) {
            message.setGroupId(toId);
        }
        message.setMessageContent(readReceiptMessage);
        sendNoStoreMessage(message, messageCallback);
    }

    /**
     * File  Upload before send .
     */
    private void uploadFileBeforeSend(Message message, MessageSendCallback messageCallback, String filePath) {
        // Progress updates are passed to RetrofitCallback's default handling only; nothing here
        // forwards them to messageCallback.
        MultipartBody.Part file = FileUtils.makeProgressMultipartBody(filePath, new RetrofitCallback() {
            @Override
            public void onLoading(long progress, long total) {
                super.onLoading(progress, total);
            }
        });
        // The request runs on the IO scheduler, and the result is observed on the main thread, so
        // sendMessage is then called from the main thread.
        uploadApiService.uploadFile(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(remotePath -> {
                    // The content's runtime type chooses the field: ImageMessage gets
                    // setRemotePath and VoiceMessage gets setFileUrl.
                    if (message.getMessageContent() instanceof ImageMessage) {
                        ((ImageMessage) message.getMessageContent()).setRemotePath(remotePath);
                        sendMessage(message, messageCallback);
                    } else if (message.getMessageContent() instanceof  VoiceMessage) {
                        ((VoiceMessage) message.getMessageContent()).setFileUrl(remotePath);
                        sendMessage(message, messageCallback);
                    }
                }, throwable -> {
                    // Any upload failure reaches the caller as onError with code -1, while the
                    // locally inserted row remains.
                    messageCallback.onError(message,  -1);
                });
    }

    /**
     * query history message.
     *
     * @param id        the id of private/group
     * @param chatType  "1" private / "2" group
     * @param queryTime the start message time
     * @param count     the query message count
     */

    public void queryHistoryMessage(String id, String chatType, long queryTime, int count, final Callback<List<Message>> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.queryHistoryMessage(id, chatType, queryTime, count, new IQueryCallback.Stub() {
                @Override
                public void onSuccess(final List<Message> message) throws RemoteException {
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(1, message);
                        }
                    });
                }
                @Override
                public void onError(final int errorCode, final String msg) throws RemoteException {
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(errorCode, msg);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * query history messages filtered by message type and content type
     */
    public void queryHistoryMessageByType(String id, String chatType, String messageType, String contentType, long lastMsgTime, int lastMsgSeq, int count, final Callback<List<Message>> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.queryHistoryMessageByType(id, chatType, messageType, contentType, lastMsgTime, lastMsgSeq, count, new IQueryCallback.Stub() {
                @Override
                public void onSuccess(final List<Message> message) throws RemoteException {
                    mWorkHandler.post(() -> callback.onSuccess(1, message));
                }
                @Override
                public void onError(final int errorCode, final String msg) throws RemoteException {
                    mWorkHandler.post(() -> callback.onError(errorCode, msg));
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most methods here, this one reports an unbound service through callback.onError(-1,
     * ...) on the calling thread.
     */
    public void getChatList(final Callback<List<Chat>> callback) {
        if (mIMService == null) {
            callback.onError(-1, "mIMService is null");
            return;
        }
        try {
            mIMService.getChatList(new IChatsCallback.Stub() {
                @Override
                public void onSuccess(final List<Chat> message) throws RemoteException {
                    mWorkHandler.post(() -> callback.onSuccess(1, message));
                }

                @Override
                public void onError(int errorCode, String msg) throws RemoteException {
                    mWorkHandler.post(() -> callback.onError(errorCode, msg));
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback may be null. Success is reported with code 1 and failure with -1, replacing the
     * service's codes.
     */
    public void removeChat(String targetId, String chatType, final Callback<String> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.removeChat(targetId, chatType, new IStringCallback.Stub() {
                @Override
                public void onSuccess(int code, final String msg) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onSuccess(1, msg));
                    }
                }

                @Override
                public void onError(int errCode, final String msg) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onError(-1, msg));
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when unbound; otherwise it is a synchronous binder call that blocks the
     * calling thread until the service answers.
     */
    public boolean isConnected() {
        if (mIMService == null) {
            return false;
        }
        boolean isConnected = true;
        try {
            isConnected = mIMService.isConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
            return isConnected;
        }
        return isConnected;
    }

    /**
     * clear the unread count of a chat
     */
    public void clearChatUnReadNum(String targetId, String chatType, final Callback<String> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.clearChatUnReadNum(targetId, chatType, new IStringCallback.Stub() {
                @Override
                public void onSuccess(int code, final String msg) throws RemoteException {
                    mWorkHandler.post(() -> callback.onSuccess(code, msg));
                }
                @Override
                public void onError(int errCode, final String msg) throws RemoteException {
                    mWorkHandler.post(() -> callback.onError(errCode, msg));
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call hands the service a new stub; only the latest listener is kept here. If the
     * service is not bound yet, the listener is registered once the service binds.
     */
    public void setOnMessageReceiveListener(OnMessageReceiveListener onMessageReceiveListener) {
        mReceiveListener = onMessageReceiveListener;
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.setReceiveListener(new OnMessageReceive.Stub() {
                @Override
                public void onReceive(Message message) throws RemoteException {
                    // The stub captures this call's parameter, so each registration delivers
                    // messages to the listener that was passed with it.
                    mWorkHandler.post(() -> onMessageReceiveListener.onReceive(message));
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /*** 消息插入本地数据库***/
    public void insertOutgoingMessage(Message message, final Callback<Message> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.insertOutgoingMessage(message, new IMessageCallback.Stub() {

                @Override
                public void onSuccess(final Message message) throws RemoteException {
                    // The code is fixed at 1 regardless of what the service returned.
                    mWorkHandler.post(() -> callback.onSuccess(1, message));
                }

                @Override
                public void onError(Message message, final int errCode) throws RemoteException {
                    // The service's error code is replaced with -1 and a fixed text.
                    mWorkHandler.post(() -> callback.onError(-1, "insert to local error"));
                }

                // The insert path raises no attach event, so this override does nothing.
                @Override
                public void onAttached(Message message) throws RemoteException {
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * messageId is a boxed Long; a null value is unboxed when passed to the service interface and
     * fails there.
     */
    public void updateMessageLocalPath(Long messageId, String localPath, final Callback<String> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.updateMessageLocalPath(messageId, localPath, new IStringCallback.Stub() {
                @Override
                public void onSuccess(int code, final String msg) throws RemoteException {
                    mWorkHandler.post(() -> callback.onSuccess(1, msg));
                }

                @Override
                public void onError(int errCode, final String msg) throws RemoteException {
                    mWorkHandler.post(() -> callback.onError(errCode, msg));
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback may be null (sendRecallMessage passes null). Results are reduced to (1,
     * "success") or (-1, "error"), and the service's text is dropped.
     */
    public void deleteMessage(Long messageId, final Callback<String> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.deleteMessage(messageId, new IStringCallback.Stub() {

                @Override
                public void onSuccess(int code, final String messageId) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onSuccess(1, "success"));
                    }
                }

                @Override
                public void onError(int errCode, final String errstr) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onError(-1, "error"));
                    }
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports results in the same reduced form as deleteMessage.
     */
    public void setVoiceMessageListened(Long messageId, final Callback<String> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.setVoiceMessageListened(messageId, new IStringCallback.Stub() {
                @Override
                public void onSuccess(int code, final String messageId) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onSuccess(1, "success"));
                    }
                }

                @Override
                public void onError(int errCode, final String errstr) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onError(-1, "error"));
                    }
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any service error is reported as (-1, "no message found"), whatever the actual code.
     */
    public void getMessageByLocalId(long localId, final Callback<Message> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.getMessage(localId, new IMessageCallback.Stub() {
                @Override
                public void onSuccess(Message message) throws RemoteException {
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(1, message);
                        }
                    });
                }

                @Override
                public void onError(Message message, final int errCode) throws RemoteException {
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, "no message found");
                        }
                    });
                }

                @Override
                public void onAttached(Message message) throws RemoteException {
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success is reduced to (1, "success"), while errors keep the service's code and text.
     */
    public void setGroupReceiveMessageReceipt(String groupId, String receipt, final Callback<String> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.setGroupReceiveMsgReceipt(groupId, receipt, new IStringCallback.Stub() {
                @Override
                public void onSuccess(int code, final String messageId) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onSuccess(1, "success"));
                    }
                }

                @Override
                public void onError(int errCode, final String errstr) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onError(errCode, errstr));
                    }
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The service's string result becomes a boolean. For example, "1" gives true, while "0", any
     * other text or null gives false.
     */
    public void isChatNotDisturb(String targetId, String chatType, final Callback<Boolean> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.isChatNotDisturbed(targetId, chatType, new IStringCallback.Stub() {
                @Override
                public void onSuccess(int code, final String messageId) throws RemoteException {
                    if (callback != null) {
                        if ("1".equals(messageId)) {
                            mWorkHandler.post(() -> callback.onSuccess(1, true));
                        } else {
                            mWorkHandler.post(() -> callback.onSuccess(1, false));
                        }
                    }
                }

                @Override
                public void onError(int errCode, final String errstr) throws RemoteException {
                    if (callback != null) {
                        mWorkHandler.post(() -> callback.onError(-1, errstr));
                    }
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the REST API directly, so it works without the bound service; the callback runs on the
     * main thread.
     */
    public void getGroupMsgReadList(String msgId, final Callback<List<String>> callback) {
        mApiService.getGroupMsgReadList(msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callback.onSuccess(1, response.getData().getReadUserIds()),
                        throwable -> callback.onError(-1, "query Error"));
    }

    /**
     * The DND flag is set in the bound service as "1" or "0" first, and then sent to the REST API.
     * A RemoteException in the first step does not stop the second.
     */
    public void setChatDND(String id, String chatType, boolean isDND) {
        if (mIMService == null) {
            return;
        }
        try {
            mIMService.setChatDND(id, chatType, isDND ? "1" : "0");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The REST call takes a boolean instead of the chat type string: true only for chat type
        // "2".
        boolean g = false;
        if ("2".equals(chatType)) {
            g = true;
        }
        // The REST API receives the id only after it is transformed by Utils.en with a fixed key,
        // not the raw id given to the service.
        String chatId = com.zennomex.baselibrary.utils.Utils.en(id, "hipsmsg");
        // Both the response and any error of the REST call are ignored, so the caller has no way
        // to learn whether the server accepted the change.
        mApiService.setChatDND("HIM", chatId, g, isDND)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, throwable -> {

                });
    }


    public void getChatUnReadNum(String targetId, String chatType, Callback<Integer> callback) {
        if (mIMService == null) {
            return;
        }
        try {
            // As in the other methods, these results are posted to mWorkHandler, so callback
            // runs on the handler's Looper.
            mIMService.getChatUnReadNum(targetId, chatType, new IStringCallback.Stub() {
                @Override
                public void onSuccess(int code, final String msg) throws RemoteException {
                    // msg must be a decimal integer. Null or non-numeric text is reported
                    // through callback.onError with -1.
                    try {
                        // For example, a result of "12" is delivered as onSuccess(1, 12), while
                        // "abc" fails parsing and is delivered as onError(-1, "abc").
                        int num  = Integer.valueOf(msg);
                        mWorkHandler.post(() -> callback.onSuccess(1, num));
                    } catch (NumberFormatException e) {
                        mWorkHandler.post(() -> callback.onError(-1, msg));
                    }
                }
                @Override
                public void onError(int errCode, final String errstr) throws RemoteException {
                    mWorkHandler.post(() -> callback.onError(errCode, errstr));
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * BIND_AUTO_CREATE starts HIMService if it is not running. The result arrives later through
     * mIMServiceConnection, never inside this call.
     */
    private void initBindService() {
        Intent intent = new Intent(mContext, HIMService.class);
        mContext.bindService(intent, mIMServiceConnection, Context.BIND_AUTO_CREATE);
    }

}
