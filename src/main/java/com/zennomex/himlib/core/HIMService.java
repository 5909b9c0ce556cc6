/*
 * Runs an Android bound service that keeps one OkHttp WebSocket open to the IM server, stores sent
 * and received messages in a Room database, and reports results through AIDL callbacks. connect
 * opens the socket, and ClientWebSocketListener routes open, text frames, closing and failure back
 * into the service. On open the service starts a heartbeat loop and a send-timeout loop, and when
 * the current socket drops it reconnects up to five times. Incoming frames go through
 * onMessageReceive, which splits them into offline batches, echoes of this user's own sends,
 * notices, voice downloads, read receipts and ordinary messages. Each path writes TIMMessage rows
 * and then updates the chat's TChat row with its latest local id, unread count and mention flag.
 * Every query is scoped to mUserId, so connect must run before the DAO-backed methods.
 */
package com.zennomex.himlib.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.himlib.aidl.IChatsCallback;
import com.zennomex.himlib.aidl.IMessageCallback;
import com.zennomex.himlib.aidl.IQueryCallback;
import com.zennomex.himlib.aidl.IStringCallback;
import com.zennomex.himlib.aidl.OnMessageReceive;
import com.zennomex.himlib.bean.MsgReadNumList;
import com.zennomex.himlib.db.IMDatabase;
import com.zennomex.himlib.db.RoomDaoManager;
import com.zennomex.himlib.db.entities.TChat;
import com.zennomex.himlib.db.entities.TIMMessage;
import com.zennomex.himlib.message.Chat;
import com.zennomex.himlib.message.GroupNtfMessage;
import com.zennomex.himlib.message.Message;
import com.zennomex.himlib.message.OfflineMessage;
import com.zennomex.himlib.message.ReadReceiptMessage;
import com.zennomex.himlib.message.RecallMessage;
import com.zennomex.himlib.message.TextMessage;
import com.zennomex.himlib.message.VoiceMessage;
import com.zennomex.himlib.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HIMService extends Service {

    private static final String TAG = "HIMService";
    /**
     * Heartbeat period in milliseconds (10,000): the delay before the first heartbeat frame and
     * between later ones.
     */
    private static final int HEART_INTERVAL = 1000*10;
    /**
     * 5,000 ms serves as both the age at which a pending send fails and the period of the sweep
     * loop, so a send fails somewhere between 5 and about 10 seconds after it went out.
     */
    private static final int SEND_TIME_OUT = 1000*5;

    private IMDatabase mDatabase;
    private WebSocket mWebSocket;
    /**
     * Set in onOpen and cleared by onClosed, onFailure and disconnect; sendMessage and the
     * heartbeat check it before touching mWebSocket.
     */
    private boolean isConnected = false;

    /**
     * Pending send callbacks keyed by local id as a string: the Room row id for stored messages,
     * or a random UUID for no-store messages. Entries leave when the server echoes the message
     * back or when the timeout sweep fails them.
     */
    private ArrayMap<String, IMessageCallback> messageCallbackMap = new ArrayMap<>();
    /**
     * Time each pending send went out, under the same key as messageCallbackMap; only
     * checkTimeOutRunnable reads it.
     */
    private ArrayMap<String, Long> messageSendTimeMap = new ArrayMap<>();

    private String mUserId;
    private String mToken;
    /**
     * Used once per explicit connect and set to null after success or error, so reconnects carry
     * null and onWSOpen takes the notify branch instead.
     */
    private IStringCallback connectCallback;

    private Handler mHeartBeatHandler;
    private Handler mSendTimeOutHandler;
    /**
     * Built lazily on the main looper the first time a reconnect opens; onFailure uses it to
     * cancel a pending reconnect notice.
     */
    private Handler notifyConnectHandler;
    private ApiService mApiService;
    /**
     * Directory under the app's internal files dir where downloaded voice files are saved.
     */
    private String imFileDir;

    @Override
    public void onCreate() {
        super.onCreate();
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
        // new Handler() binds to the calling thread's looper, and onCreate runs on the main
        // thread, so the heartbeat and timeout runnables run there.
        mHeartBeatHandler = new Handler();
        mSendTimeOutHandler = new Handler();
        // The manager must be initialised before getDatabase is called on the next line.
        RoomDaoManager.getInstance().init(getApplicationContext());
        mDatabase = RoomDaoManager.getInstance().getDatabase();
        imFileDir = getFilesDir() + File.separator + "hippius_im";
        File file = new File(imFileDir);
        if(!file.exists()){
            // The mkdirs result is not checked; downloadVoiceFile writes into this path later.
            boolean r = file.mkdirs();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        HIMService service = HIMService.this;
        return new IMBinder(service);
    }

    /**
     * Resets the retry counter once it has reached 5, so an explicit connect after retries run out
     * re-enables five more. An open socket is closed through disconnect first; disconnect nulls
     * mWebSocket so that socket's onClosed does not start its own reconnect. Each call builds a
     * new client with a 5-second connect timeout and puts the token and device id in the URL
     * query.
     */
    public void connect(String userId, String token, IStringCallback callback) throws RemoteException {
        if(times==5){
            times = 0;
        }
        Hippius.setAccessToken(token);
        if(mWebSocket!=null){
            if(isConnected){
                disconnect();
            }
        }
        mUserId = userId;
        mToken = token;
        connectCallback = callback;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5,TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(Constants.IM_WS_URL+"?access_token="+mToken+"&device_id=mobile")
                .build();
        ClientWebSocketListener clientWebSocketListener = new ClientWebSocketListener(this);

        // mWebSocket points at the new socket before it opens; the listener compares incoming
        // sockets against it, so only events from the newest connection take effect.
        mWebSocket = null;
        mWebSocket = client.newWebSocket(request, clientWebSocketListener);
        // Each connect makes its own client. Shutting down its dispatcher executor still lets the
        // already-queued handshake run, but the executor accepts no further tasks.
        client.dispatcher().executorService().shutdown();

    }

    /**
     * Counts reconnect attempts. Any received text frame resets it to 0, and connect resets it
     * when it has hit 5. Example: after five failed retries reconnect does nothing until a frame
     * arrives or connect is called from outside.
     */
    int times = 0;
    /**
     * Passes a null callback so the open is announced through notifyConnectRunnable. connect
     * returns before the socket opens, so times counts attempts started, not attempts that failed.
     */
    private void reconnect(){
        if(times<5){
            try {
                connect(mUserId,mToken,null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            times++;
        }
    }

    private OnMessageReceive mMsgReceiveListener;
    /**
     * Receives decoded messages, notices and the reconnect signal; most call sites check it for
     * null first.
     */
    public void setReceiveListener(OnMessageReceive receiveListener) {
        mMsgReceiveListener = receiveListener;
    }

    /**
     * Stops the heartbeat and closes with code 1000. isConnected is cleared here directly, because
     * onClosed ignores this socket once mWebSocket is null.
     */
    public void disconnect(){
        mHeartBeatHandler.removeCallbacks(heartBeatRunnable);
        if(mWebSocket!=null){
            // 主动断开(登出)不再重连：onClosed 只为当前连接重连，故先置空再关闭
            WebSocket webSocket = mWebSocket;
            mWebSocket = null;
            webSocket.close(1000,null);
        }
        isConnected = false;
    }

    public boolean isConnected(){
        return isConnected;
    }

    /**
     * These callbacks run on OkHttp's threads, not the main thread, and they read and write the
     * service's fields from there.
     */
    private final class ClientWebSocketListener extends WebSocketListener{
        private final HIMService himService;
        public ClientWebSocketListener(HIMService himService) {
            this.himService = himService;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            isConnected = true;
            // mWebSocket already points at this socket from connect; assigning it again keeps the
            // identity checks in the other callbacks consistent.
            mWebSocket = webSocket;
            himService.onWSOpen(response.message());
        }

        @Override
        public void onMessage(WebSocket webSocket, String string) {
            // Any text frame, even one from a replaced socket, resets the retry counter.
            himService.times = 0;
            // Frames from a socket that has since been replaced are dropped, as are empty frames.
            if(himService.mWebSocket == webSocket){
                if(!StringUtils.isEmpty(string)){
                    himService.onMessageReceive(string);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {

        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // 服务器发起关闭：回应关闭，onClosed 才会到来并重连
            webSocket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // Only the current socket triggers a retry. disconnect nulls mWebSocket before
            // closing, so a logout never reaches reconnect.
            if(mWebSocket == webSocket){
                isConnected = false;
                reconnect();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if(mWebSocket == webSocket){
                if (notifyConnectHandler != null){
                    // Cancels a reconnect notice still waiting 200 ms, so a link that opens and
                    // fails right away is not announced as connected.
                    notifyConnectHandler.removeCallbacks(notifyConnectRunnable);
                }
                isConnected = false;
                // Reports the failure to the pending connect caller if there is one, then retries
                // while fewer than five attempts have been made.
                himService.onWSConnectError();
                reconnect();
            }
        }
    }

    /**
     * Both outcomes go through onSuccess: code 1 with "success" when the delete completes, -1 with
     * "error" when it fails.
     */
    public void removeChat(String chatId, String chatType, IStringCallback callback){
        mDatabase.tChatDao().removeChat(mUserId,chatId,chatType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> callback.onSuccess(1, "success"), e->{
                    callback.onSuccess(-1, "error");
                });
    }

    private void updateChat(final Message message, final boolean isSend, boolean notify){
        // For a private chat ("1") the key is the other party: toId when this user sent the
        // message, fromId when it was received. For any other chat type it is the group id.
        // Example: A sends to B privately, so A's chat key is B; B's reply is received, so the key
        // is again B.
        String chatId = isSend?"1".equals(message.getChatType())?message.getToId():
                message.getGroupId():("1".equals(message.getChatType())?message.getFromId():message.getGroupId());
        // 查询与写入在同一个单线程里依次完成，连续到达的消息不会互相覆盖未读数
        mDatabase.tChatDao().queryChat(mUserId,chatId,message.getChatType())
                .subscribeOn(Schedulers.single())
                .subscribe(tChats -> onQueryChat(tChats,message,isSend,notify), e->onQueryChat(null,message,isSend,notify));
    }

    /**
     * Uses the first stored row, or builds a new one keyed the same way as updateChat.
     * latestLocalId always moves to this message, unread grows by one only for received messages,
     * and the mention flag is only ever set here; clearChatUnReadNum clears it.
     */
    private void onQueryChat(List<TChat> tChats, final Message message, final boolean isSend, final boolean notify){
        TChat dbChat;
        if(tChats!=null&&tChats.size()>0){
            dbChat = tChats.get(0);
        }else{
            dbChat = new TChat();
            dbChat.chatId = isSend?"1".equals(message.getChatType())?message.getToId():
                    message.getGroupId():("1".equals(message.getChatType())?message.getFromId():message.getGroupId());
            dbChat.chatType = message.getChatType();
            dbChat.ownerId = mUserId;
        }
        dbChat.latestLocalId = message.getLocalId();
        if(!isSend){
            dbChat.unReadNum+=1;
        }
        if(isMentioned(message)){
            dbChat.hasAtMessage = true;
        }
        // There is no subscribeOn, so the write is subscribed on the thread running this callback;
        // from updateChat that is the single scheduler, which keeps the read and the write in one
        // sequence. The listener hears of the message only after the chat row is written.
        mDatabase.tChatDao().insertChat(dbChat)
                .subscribe(aLong -> {
                    if(notify){
                        if(mMsgReceiveListener!=null){
                            mMsgReceiveListener.onReceive(message);
                        }
                    }
                }, e->e.printStackTrace());
    }

    /**
     * Only text messages are checked. MENTION_LIST is read as a JSON array of user ids via
     * toString. Example: with a list of ["u1","u2"] and mUserId "u2" the loop returns true at
     * index 1. A list that fails to parse counts as not mentioned.
     */
    private boolean isMentioned(Message message){
        if(message.getMessageContent() instanceof TextMessage){
            Map extra = ((TextMessage)message.getMessageContent()).getExtraMap();
            if(extra==null) return false;
            // 发出的消息带 Boolean，收到的消息解码后为字符串 "true"
            if("true".equals(String.valueOf(extra.get("MENTION_ALL")))){
                return true;
            }
            if(extra.get("MENTION_LIST")!=null){
                Object list = extra.get("MENTION_LIST");
                try{
                    JSONArray jsonArray = new JSONArray(list.toString());
                    for(int i=0;i<jsonArray.length();i++){
                        String userId = jsonArray.getString(i);
                        if(mUserId.equals(userId)){
                            return true;
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        return false;
    }

    /**
     * Looks the row up by local id on the io scheduler. If no row matches, onDeleteGetMessage does
     * nothing and the callback is never called.
     */
    public void deleteMessage(Long localId, IStringCallback callback){
        mDatabase.tIMMessageDao().getMessages(localId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timMessages -> onDeleteGetMessage(timMessages, callback), e -> callback.onError(-1, "error"));
    }

    private void onDeleteGetMessage(List<TIMMessage> tims, IStringCallback callback){
        if(tims.size()>0){
            TIMMessage tb = tims.get(0);
            mDatabase.tIMMessageDao().deleteMessage(tb)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> { onDeleteMessageSuccess(tb, callback); }, e -> callback.onError(-1, "error"));
        }
    }

    /**
     * The re-pointing query runs without waiting for the callback, so the caller hears success
     * before the chat's latest message has changed.
     */
    private void onDeleteMessageSuccess(TIMMessage deleted, IStringCallback callback){
        // The deleted message's own chat takes its newest remaining message.
        mDatabase.tIMMessageDao().queryHistoryMessage(mUserId, deleted.targetId, deleted.chatType, 1)
                .observeOn(Schedulers.io())
                .subscribe(tbs -> { if (tbs.size() > 0) onGetLastMessageSuccess(tbs.get(0)); }, e -> { onGetLastMessageError(e); });
        try {
            callback.onSuccess(1, "success");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onGetLastMessageSuccess(TIMMessage tb){
        if(tb != null){
            // isSend is true so the unread count is not bumped, and notify is false so the
            // listener is not told.
            updateChat(new com.zennomex.himlib.message.Message(tb),true,false);
        }
    }

    private void onGetLastMessageError(Throwable e){}


    /**
     * Same lookup as deleteMessage. A missing row gives no callback, while a query error gives
     * onError with "no message Found".
     */
    public void updateMessageLocalPath(Long localId, String localPath, IStringCallback callback){
        mDatabase.tIMMessageDao().getMessages(localId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timMessages -> { onUpdateGetMessage(timMessages, localPath, callback); }, e -> callback.onError(-1, "no message Found"));
    }

    private void onUpdateGetMessage(List<TIMMessage> messageList, String localPath, IStringCallback callback){
        if(messageList.size()>0){
            final TIMMessage tb = messageList.get(0);
            tb.localPath = localPath;
            mDatabase.tIMMessageDao().updateMessage(tb)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> callback.onSuccess(1, "success"), e -> callback.onError(-1, "error"));
        }
    }

    /**
     * Encodes the content and stamps the send time and sender, then inserts the row. The generated
     * row id becomes the message's local id and the callback key. onAttached fires before the
     * socket send, so the caller gets the local id right away. Recall messages leave the chat's
     * latest message as it is. An insert failure reports onError with code 0.
     */
    public void sendMessage(Message message, final IMessageCallback callback){
        message.setContent(message.getMessageContent().encode());
        message.setSendTime(System.currentTimeMillis()+"");
        message.setFromId(mUserId);
        TIMMessage tb = new TIMMessage(message,mUserId);
        mDatabase.tIMMessageDao().insertMessage(tb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    message.setLocalId(aLong);
                    callback.onAttached(message);
                    if(!(message.getMessageContent() instanceof RecallMessage)){
                        updateChat(message,true,false);
                    }
                    // The local id is set before encoding, so the server's echo carries it back to
                    // updateLocalMessageStatus.
                    String json = Message.encode(message);
                    sendMessage(String.valueOf(aLong),json,callback);
                }, e -> callback.onError(message, 0));
    }

    /**
     * An empty result and a query error both end in onError(null, -1).
     */
    public void getMessage(long localId, final IMessageCallback callback){
        mDatabase.tIMMessageDao().getMessages(localId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timMessages -> {
                    if( timMessages!=null && timMessages.size()>0){
                        callback.onSuccess(new Message(timMessages.get(0)));
                    }else{
                        callback.onError(null,-1);
                    }
                }, e -> callback.onError(null, -1));
    }

    /**
     * Nothing is stored; a random UUID keys the callback so the timeout sweep can still fail it.
     */
    public void sendNoStoreMessage(Message message, IMessageCallback callback){
        message.setContent(message.getMessageContent().encode());
        message.setSendTime(System.currentTimeMillis()+"");
        message.setFromId(mUserId);
        sendMessage(UUID.randomUUID().toString(), Message.encode(message),callback);
    }

    /**
     * When offline the callback fails at once with -1 and nothing is registered. The callback and
     * send time are stored before the frame goes out, so even a very fast echo finds them.
     */
    private void sendMessage(String localId, String message, IMessageCallback callback){
        if(!isConnected){
            try {
                callback.onError(null,-1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        messageCallbackMap.put(localId,callback);
        messageSendTimeMap.put(localId,System.currentTimeMillis());
        mWebSocket.send(message);
    }

    /**
     * Builds a frame whose content holds the given id as relMessageId, using the chat type passed
     * in. An empty id sends nothing.
     */
    private void sendReceiveReceipt(String chatType, String id){
        if(StringUtils.isEmpty(id)) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType","98");
            jsonObject.put("chatType", chatType);
            JSONObject jb1 = new JSONObject();
            jb1.put("relMessageId", id);
            jsonObject.put("content", jb1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        mWebSocket.send(jsonStr);
    }

    /**
     * Each run fails callbacks whose send is at least SEND_TIME_OUT old and removes them from
     * messageCallbackMap. Their send times stay, so later sweeps find no callback for them.
     * Example: a send at t=0 is skipped by a sweep at t=3000 (age 3000 < 5000) and failed at
     * t=8000. The runnable reposts itself on every run.
     */
    private Runnable checkTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            Iterator<String> keys = messageSendTimeMap.keySet().iterator();
            while (keys.hasNext()){
                String key = keys.next();
                Long sTime = messageSendTimeMap.get(key);
                long cTime = System.currentTimeMillis();
                if(sTime!=null && cTime-sTime>=SEND_TIME_OUT){
                    IMessageCallback callback = messageCallbackMap.get(key);
                    if(callback!=null){
                        try {
                            callback.onError(null,-1);
                            messageCallbackMap.remove(key);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            mSendTimeOutHandler.postDelayed(checkTimeOutRunnable,SEND_TIME_OUT);
        }
    };

    /**
     * Reposts only while connected, so the loop stops after a drop and onWSOpen starts it again.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if(isConnected){
                mWebSocket.send("{\"messageType\":\"0\"}");
                mHeartBeatHandler.postDelayed(heartBeatRunnable,HEART_INTERVAL);
            }
        }
    };

    private Runnable notifyConnectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A bare message whose only field is messageType "-123" is what the listener
                // receives after a reconnect.
                Message message = new Message();
                message.setMessageType("-123");
                mMsgReceiveListener.onReceive(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private void startCheckTimeOut(){
        mSendTimeOutHandler.postDelayed(checkTimeOutRunnable,SEND_TIME_OUT);
    }

    private void startHeartBeat(){
        mHeartBeatHandler.postDelayed(heartBeatRunnable,HEART_INTERVAL);
    }

    /**
     * Reports a failed open to the pending connect caller once, then drops the callback.
     */
    private void onWSConnectError(){
        if (connectCallback !=null){
            try {
                connectCallback.onError(-1, "connect time out");
                connectCallback = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on an OkHttp thread. It starts both loops and then either answers the explicit connect
     * caller or, for a reconnect, posts notifyConnectRunnable 200 ms later on the main looper.
     */
    private void onWSOpen(String message){
        startCheckTimeOut();
        startHeartBeat();
        try {
            if (connectCallback!=null){ //connect with callback
                connectCallback.onSuccess(1, "success");
                connectCallback = null;
            }else { //reconnect without callback
                if (mMsgReceiveListener != null){
                    if (notifyConnectHandler == null){
                        notifyConnectHandler = new Handler(Looper.getMainLooper());
                    }
                    notifyConnectHandler.postDelayed(notifyConnectRunnable, 200);
                }
            }
        } catch (RemoteException e) {
        }
    }

    private void onWSError(){

    }

    /**
     * The order of checks matters. "97" batches are handled first. This user's own "1" and "9"
     * frames are echoes of sends. Anything from another user, plus any "6", is incoming, gets a
     * receipt, and is then routed by operation and content type. Own frames of other types match
     * no branch. Decode and cast errors are caught and only printed.
     */
    private void onMessageReceive(String message){
        Message msg = null;
        try{
            msg = Message.decode(message);
            msg.getMessageContent();
            if("97".equals(msg.getMessageType())){  //离线消息
                onOfflineMessage(msg);
            }else if(mUserId.equals(msg.getFromId())&&("1".equals(msg.getMessageType())
                    ||"9".equals(msg.getMessageType()))){  //消息发出
                updateLocalMessageStatus(msg);
            }else if("6".equals(msg.getMessageType())||!mUserId.equals(msg.getFromId())){ //服务器下推的消息
                // Clearing it means the local id set in onReceiveMsgSaveToLocal, from this
                // device's insert, is the one that counts.
                msg.setLocalId(null);
                sendReceiveReceipt(msg.getChatType(), msg.getUnionId());
                if("6".equals(msg.getMessageType())&&msg.getOperation()!=null&&msg.getOperation().contains("block")){ //免打扰
                    onReceiveMsgDND(msg);
                }else if(msg.getMessageContent() instanceof VoiceMessage){  //语音消息
                    downloadVoiceFile(msg);
                }else if(msg.getMessageContent() instanceof ReadReceiptMessage){  //消息已读
                    onReceiveMsgRead(msg);
                }else if("1".equals(msg.getMessageType())
                        ||"6".equals(msg.getMessageType())){
                    saveMessageToLocal(msg);
                }else if("9".equals(msg.getMessageType())){
                    saveMessageToLocal(msg);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //语音消息获取后更新本地语音路径
    private void downloadVoiceFile(final Message message){
        // The message is saved whether the download succeeds or fails; only a successful download
        // sets localPath. Because saving waits for the download, voice messages are stored when
        // their download ends.
        if(!(message.getMessageContent() instanceof VoiceMessage)) return;
        VoiceMessage voiceMessage = (VoiceMessage)message.getMessageContent();
        RetrofitDownload2Client.getInstance().downloadFile(voiceMessage.getDownloadPath(mToken), imFileDir, new DownloadCallback() {
            @Override
            public void onCompleted(String url, String localPath) {
                message.setLocalPath(localPath);
                saveMessageToLocal(message);
            }

            @Override
            public void onError(String url, String errorMsg) {
                saveMessageToLocal(message);
            }

            @Override
            public void onProgress(String url, int progress) {

            }

            @Override
            public void onPause(String url) {

            }
        });
    }

    /**
     * Only the batch's latest message gets a receipt. Messages are processed in slices of 500.
     * Example: 1,234 messages give slices 0–500 and 500–1000 in the loop, then 1000–1234 as the
     * last slice. Exactly 500 skips the loop and makes one slice, and an empty batch still passes
     * one empty slice on.
     */
    private void onOfflineMessage(Message message){
        if(!(message.getMessageContent() instanceof OfflineMessage)) return;
        OfflineMessage offlineMessage = (OfflineMessage)message.getMessageContent();
        Message latestMsg = offlineMessage.getLatestMessage();
        if(latestMsg!=null){
            sendReceiveReceipt(latestMsg.getChatType(), latestMsg.getUnionId());
        }
        int total = offlineMessage.getOfflineMsgs().size();
        int count = 0;
        // 每500条分批处理
        while (offlineMessage.getOfflineMsgs().size()>count*500+500){
            OfflineMessage sub = new OfflineMessage();
            sub.setOfflineMsgs(new ArrayList<>(offlineMessage.getOfflineMsgs().subList(count*500,count*500+500)));
            onSubOfflineMessage(sub);
            count++;
        }
        OfflineMessage lastSub = new OfflineMessage();
        lastSub.setOfflineMsgs(new ArrayList<>(offlineMessage.getOfflineMsgs().subList(count*500,total)));
        onSubOfflineMessage(lastSub);
    }

    private void onSubOfflineMessage(OfflineMessage offlineMessage){
        // The slice is split into common, do-not-disturb, recall and read-status groups. Each
        // group is dispatched on its own and finishes asynchronously, with no ordering between
        // groups.
        List<Message> commonMsgs = offlineMessage.getCommonMessages();
        OfflineMessage distributeMsg = new OfflineMessage();
        distributeMsg.setOfflineMsgs(commonMsgs);
        dealOfflineCommonMessage(distributeMsg);

        List<Message> DNDMsgs = offlineMessage.getDNDMessage();
        OfflineMessage dndOffline = new OfflineMessage();
        dndOffline.setOfflineMsgs(DNDMsgs);
        dealOfflineDNDMessage(dndOffline);

        List<Message> recallMsgs = offlineMessage.getRecallMessages();
        OfflineMessage recallOffline = new OfflineMessage();
        recallOffline.setOfflineMsgs(recallMsgs);
        dealOfflineRecallMessage(offlineMessage);

        List<Message> readStatusMsgs = offlineMessage.getReadMessages();
        OfflineMessage readStatusOffline = new OfflineMessage();
        readStatusOffline.setOfflineMsgs(readStatusMsgs);
        dealOfflineReadStatusMessage(readStatusOffline);
    }

    /**
     * A receipt's rel group id and rel chat type, when present, replace the message's own fields
     * before routing. Chat type "1" goes to the private path and everything else to the group
     * path. noNotify is true, so offline receipts update rows without calling the listener.
     */
    private void dealOfflineReadStatusMessage(OfflineMessage offlineMessage){
        for(Message m: offlineMessage.getOfflineMsgs()){
            if(m.getMessageContent() instanceof ReadReceiptMessage){
                ReadReceiptMessage receiptMessage = (ReadReceiptMessage)m.getMessageContent();
                if(!StringUtils.isEmpty(receiptMessage.getRelGroupId())){
                    m.setGroupId(receiptMessage.getRelGroupId());
                }
                if(!StringUtils.isEmpty(receiptMessage.getRelChatType())){
                    m.setChatType(receiptMessage.getRelChatType());
                }
                if("1".equals(m.getChatType())){
                    onPrivateReceiveMsgRead(m, true);
                }else {
                    onGroupReceiveMsgRead(m, true);
                }
            }
        }
    }

    /**
     * Each notice goes through the same handler as a live one, including its cast to
     * GroupNtfMessage and its listener call.
     */
    private void dealOfflineDNDMessage(OfflineMessage offlineMessage){
        List<Message> list = offlineMessage.getDNDMessage();
        for(Message m : list){
            onReceiveMsgDND(m);
        }
    }

    /**
     * Gathers the related ids of all recall messages and marks those rows with messageType "9" in
     * one call; the result is ignored.
     */
    private void dealOfflineRecallMessage(OfflineMessage offlineMessage){
        List<Message> list = offlineMessage.getRecallMessages();
        List<String > recallIds = new ArrayList<>();
        for (Message m : list){
            if(m.getMessageContent() instanceof RecallMessage){
                RecallMessage rm = (RecallMessage)m.getMessageContent();
                recallIds.add(rm.getRelMessageId());
            }
        }
        String[] ids = recallIds.toArray(new String[0]);
        mDatabase.tIMMessageDao().recallMessages(mUserId,ids,"9").subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(integer -> {

                }, e -> {

                });
    }

    /**
     * Queries rows that already hold these union ids; filter receives them before the remainder is
     * converted and bulk-inserted. A null id array stops the whole chain.
     */
    private void dealOfflineCommonMessage(OfflineMessage offlineMessage){
        String[] unionIds = offlineMessage.getUnionIds();
        if(unionIds==null) return;
        mDatabase.tIMMessageDao().getMessages(unionIds).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(tibs1 -> onGetOfflineMsgsFromLocal(tibs1,offlineMessage), e -> { });
    }

    private void onGetOfflineMsgsFromLocal(List<TIMMessage> tibs, OfflineMessage offlineMessage){
        offlineMessage.filter(tibs);
        TIMMessage[] msgArr = offlineMessage.convertToTimMessage(mUserId);
        mDatabase.tIMMessageDao().insertMessages(msgArr).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(longs -> onOfflineInsert(longs, msgArr, offlineMessage), e -> {});
    }

    /**
     * Relies on insertMessages returning one id per array element, in array order, because ids are
     * copied back by index. The per-chat counts then decide which chat rows to load.
     */
    private void onOfflineInsert(List<Long> locals, TIMMessage[] msgArr, OfflineMessage offlineMessage){
        for(int i=0;i<msgArr.length;i++){
            msgArr[i].localId = locals.get(i);
        }
        Map<String, Integer> newMsgChatCountMaps = offlineMessage.getUnReadChatNum(msgArr);
        String[] chatIds = newMsgChatCountMaps.keySet().toArray(new String[]{});
        mDatabase.tChatDao().getChatList(mUserId, chatIds).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(tibs -> onOfflineGetChat(tibs, newMsgChatCountMaps, msgArr), e -> {});
    }

    /**
     * Existing chats gain their offline count, point at their latest offline message, and are
     * removed from the map. The keys left over are chats with no row, which are created here.
     * Example: counts {A:3, B:2} with only A stored gives A +3 unread and a new B with 2. Only new
     * chats are checked for mentions.
     */
    private void onOfflineGetChat(List<TChat> chats, Map<String, Integer> newMsgChatCountMaps, TIMMessage[] msgArr){
        for(TChat chat: chats){
            TIMMessage latestMessage = getOfflineChatLatestMessage(msgArr, chat.chatId);
            Integer offCount = newMsgChatCountMaps.get(chat.chatId);
            chat.unReadNum += offCount==null?0:offCount;
            if(latestMessage!=null){
                chat.latestLocalId = latestMessage.localId;
            }
            newMsgChatCountMaps.remove(chat.chatId);
        }
        Iterator<String> keys = newMsgChatCountMaps.keySet().iterator();
        while (keys.hasNext()){
            String chatCode = keys.next();
            TIMMessage latestMessage = getOfflineChatLatestMessage(msgArr, chatCode);
            if(latestMessage==null) continue;
            TChat newChat = new TChat();
            newChat.chatId = chatCode;
            newChat.chatType = latestMessage.chatType;
            newChat.ownerId = mUserId;
            newChat.latestLocalId = latestMessage.localId;
            newChat.unReadNum += newMsgChatCountMaps.get(chatCode);
            if(isMentioned(new Message(latestMessage))){
                newChat.hasAtMessage = true;
            }
            chats.add(newChat);
        }
        TChat[] updateChats = chats.toArray(new TChat[]{});
        mDatabase.tChatDao().insertChats(updateChats).observeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(longs -> {
                },e -> {});
    }

    /**
     * Scans from the end, so it returns the last entry for the chat in array order. A null chat
     * code returns null.
     */
    private TIMMessage getOfflineChatLatestMessage(TIMMessage[] msgArr, String chatCode){
        for(int i=msgArr.length-1;i>=0;i--){
            if(chatCode!=null&&chatCode.equals(msgArr[i].targetId)){
                return msgArr[i];
            }
        }
        return null;
    }
    private void onReceiveMsgDND(Message message){
        // A non-empty group id makes this a group chat ("2") keyed by the group id; otherwise it
        // is a private chat ("1") keyed by relFrom. dnd becomes "1" only when the operation
        // contains "hzeroim-block". Any other operation that contains "block" passes
        // onMessageReceive's check but sets "0".
        GroupNtfMessage ntfMessage = (GroupNtfMessage)message.getMessageContent();
        if(!StringUtils.isEmpty(ntfMessage.getRelGroupId())||!StringUtils.isEmpty(ntfMessage.getRelFrom())){
            String relId = StringUtils.isEmpty(ntfMessage.getRelGroupId())?ntfMessage.getRelFrom():ntfMessage.getRelGroupId();
            String relPType = StringUtils.isEmpty(ntfMessage.getRelGroupId())?"1":"2";
            boolean isBlock = (message.getOperation()!=null&&message.getOperation().contains("hzeroim-block"));
            setChatDND(relId, relPType, !isBlock?"0":"1");
            if(mMsgReceiveListener!=null){
                try {
                    mMsgReceiveListener.onReceive(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onReceiveMsgRead(Message message){
        ReadReceiptMessage receiptMessage = (ReadReceiptMessage)message.getMessageContent();
        // Chat types other than "1" and "2" are ignored.
        if("1".equals(message.getChatType())){
            onPrivateReceiveMsgRead(message, false);
        }else if("2".equals(message.getChatType())){
            onGroupReceiveMsgRead(message, false);
        }
    }

    /**
     * Finds this user's sent messages in the group between the receipt's start and related ids. It
     * sends their union ids to the server for read counts, and only when at least one is found.
     */
    private void onGroupReceiveMsgRead(Message message, boolean noNotify){
        ReadReceiptMessage messageContent = (ReadReceiptMessage)message.getMessageContent();
        mDatabase.tIMMessageDao().getMsgsNeedQueryReadNum(mUserId,message.getGroupId(),messageContent.getStartMessageId(),messageContent.getRelMessageId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(msgs -> {
                    if(msgs!=null&&msgs.size()>0){
                        String[] needQueryIds = new String[msgs.size()];
                        for(int i=0;i<msgs.size();i++){
                            needQueryIds[i] = msgs.get(i).unionId;
                        }
                        onGetGroupMsgNeedToQuery(message, needQueryIds, noNotify);
                    }
                }, e -> {
                });
    }

    /**
     * Each returned count is wrapped in a new group message carrying the original group and
     * sender, then stored one by one.
     */
    private void onGetGroupMsgNeedToQuery(Message message, String[] needQueryIds, final boolean noNotify){
        ReadReceiptMessage receiptMessage = (ReadReceiptMessage)message.getMessageContent();
        mApiService.getGroupMsgReadNum(needQueryIds).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(res -> {
                    if(res.isSuccess()&&res.getData()!=null){
                        List<MsgReadNumList.MessageRead> readList = res.getData();
                        for(MsgReadNumList.MessageRead read : readList){
                            ReadReceiptMessage readReceiptMessage = new ReadReceiptMessage();
                            readReceiptMessage.setRelMessageId(read.getId());
                            readReceiptMessage.setRelMessageReadCount(read.getReadCount());
                            Message readMessage = new Message();
                            readMessage.setChatType("2");
                            readMessage.setGroupId(message.getGroupId());
                            readMessage.setFromId(message.getFromId());
                            readMessage.setMessageContent(readReceiptMessage);
                            onGetGroupMessageReadNumFromNet(readMessage, noNotify);
                        }
                    }
                }, e -> {});
    }

    /**
     * Writes the read count to the message with that id, then tells the listener on the main
     * thread unless noNotify is set.
     */
    private void onGetGroupMessageReadNumFromNet(Message message, boolean noNotify){
        final ReadReceiptMessage receiptMessage = (ReadReceiptMessage)message.getMessageContent();
        mDatabase.tIMMessageDao().setGroupSendMsgRead(mUserId,receiptMessage.getRelMessageId(),receiptMessage.getRelMessageReadCount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aInt->{
                    if(!noNotify&&mMsgReceiveListener!=null){
                        mMsgReceiveListener.onReceive(message);
                    }
                },e->{
                });
    }

    /**
     * Loads the referenced message by its related id. The listener, when notified, gets that
     * message's send time as the latest read time. setPrivateMessageRead then receives the peer id
     * and local id.
     */
    private void onPrivateReceiveMsgRead(Message message, boolean noNotify){
        final ReadReceiptMessage messageContent = (ReadReceiptMessage)message.getMessageContent();
        mDatabase.tIMMessageDao().getMessage(messageContent.getRelMessageId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tim -> {
                    if(!noNotify&&mMsgReceiveListener!=null){
                        messageContent.setLatestReadTime(tim.sendTime);
                        mMsgReceiveListener.onReceive(message);
                    }
                    setPrivateMessageRead(tim);
                },e->{
                });
    }

    private void setPrivateMessageRead(TIMMessage tim){
        mDatabase.tIMMessageDao().setPrivateMsgRead(mUserId,tim.targetId,tim.localId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(c -> {

                }, e -> {

                });
    }

    /**
     * A recall with no related id is ignored. Otherwise the original row is switched to
     * messageType "9", and the listener gets the recall carrying the original's local id. The
     * update and the notify are not ordered against each other.
     */
    private void saveMessageToLocal(final Message message){
        if(message.getMessageContent() instanceof RecallMessage){
            RecallMessage recallMessage = (RecallMessage)message.getMessageContent();
            if(StringUtils.isEmpty(recallMessage.getRelMessageId())){
                return;
            }
            mDatabase.tIMMessageDao().getMessage(recallMessage.getRelMessageId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(tim -> {
                        tim.messageType = "9";
                        mDatabase.tIMMessageDao().updateMessage(tim)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(aLong -> {

                                }, e->{

                                });
                        if(mMsgReceiveListener!=null){
                            message.setLocalId(tim.localId);
                            mMsgReceiveListener.onReceive(message);
                        }
                    }, e -> {});
        }else{
            // The insert result becomes the local id in onReceiveMsgSaveToLocal, which then
            // updates the chat as received and notified.
            TIMMessage tb = new TIMMessage(message,mUserId);
            // 按到达顺序入库，本地id与会话的最新消息随之有序
            mDatabase.tIMMessageDao().insertMessage(tb)
                    .subscribeOn(Schedulers.single())
                    .subscribe(aLong -> onReceiveMsgSaveToLocal(aLong, message), e -> {
                    });
        }
    }

    /**
     * Stores an outgoing message and updates its chat without sending anything on the socket.
     * Unlike sendMessage, recall messages also update the chat here. The caller's onSuccess
     * carries the new local id.
     */
    public void insertOutgoingMessage(Message message, final IMessageCallback callback){
        message.setContent(message.getMessageContent().encode());
        message.setSendTime(System.currentTimeMillis()+"");
        message.setFromId(mUserId);
        TIMMessage tb = new TIMMessage(message,mUserId);
        mDatabase.tIMMessageDao().insertMessage(tb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    message.setLocalId(aLong);
                    updateChat(message,true,false);
                    callback.onSuccess(message);
                }, e -> callback.onError(message, -1));
    }

    /**
     * isSend false bumps the chat's unread count; notify true calls the listener once the chat is
     * written.
     */
    private void onReceiveMsgSaveToLocal(long id, Message message) throws RemoteException {
        message.setLocalId(id);
        updateChat(message,false,true);
    }

    private void updateLocalMessageStatus(final Message message){
        // The echo carries the local id that sendMessage encoded. A query error is treated like no
        // matching row.
        mDatabase.tIMMessageDao().getMessages(message.getLocalId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tbs -> onGetTIMMessage(tbs, message), e -> onGetTIMMessageError(e, message));
    }

    /**
     * The server's send time and union id replace the stored ones. The pending callback gets the
     * updated row and leaves the map. With no local row the echo itself becomes one, and only then
     * is the chat updated and the listener notified. An echoed recall marks its related message as
     * "9" in the chat it belongs to instead of being stored.
     */
    private void onGetTIMMessage(List<TIMMessage> tims, Message message) throws RemoteException {
        IMessageCallback callback = messageCallbackMap.get(message.getLocalId()+"");
        TIMMessage tb;
        if(tims.size()==0){
            tb = new TIMMessage(message,mUserId);
            tb.sendTime = message.getSendTime();
            tb.unionId = message.getUnionId();
        }else{
            tb = tims.get(0);
            tb.sendTime = message.getSendTime();
            tb.unionId = message.getUnionId();
        }
        Message coreMsg = new Message(tb);
        if(callback!=null){
            callback.onSuccess(coreMsg);
        }
        messageCallbackMap.remove(message.getLocalId()+"");
        if(message.getMessageContent() instanceof RecallMessage){ //撤回消息ntf
            RecallMessage recallMessage = (RecallMessage)message.getMessageContent();
            String chatCode = mUserId.equals(message.getFromId())?("1".equals(message.getChatType())?message.getToId():message.getGroupId()):
                    ("1".equals(message.getChatType())?message.getFromId():message.getGroupId());
            mDatabase.tIMMessageDao().recallMessage(mUserId,chatCode,recallMessage.getRelMessageId(),"9")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {

                    }, e->{

                    });
        }else{
            mDatabase.tIMMessageDao().insertMessage(tb)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if(tims.size()==0){
                            message.setLocalId(aLong);
                            updateChat(message,true,true);
                        }
                    }, e -> {
                        
                    });
        }
    }

    private void onGetTIMMessageError(Throwable e, Message message) throws RemoteException {
        onGetTIMMessage(new ArrayList<>(), message);
    }

    public void queryHistoryMessageByType(String chatCode, String chatCodeType, String chatType,String operation,long position,int direction,int conut,IQueryCallback callback){
        (direction== Direction.Before
                ? mDatabase.tIMMessageDao().queryHistoryMessageByTypeBefore(mUserId,chatCode,chatCodeType,chatType,operation,position,conut)
                : mDatabase.tIMMessageDao().queryHistoryMessageByTypeAfter(mUserId,chatCode,chatCodeType,chatType,operation,position,conut))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tbs -> onQueryHistoryMessages(tbs, callback), e -> onQueryHistoryMsgsError(e, callback));
    }

    public void queryHistoryMessage(String chatCode, String chatCodeType, long position, int count, IQueryCallback callback){

        (position==-1
                ? mDatabase.tIMMessageDao().queryHistoryMessage(mUserId,chatCode,chatCodeType,count)
                : mDatabase.tIMMessageDao().queryHistoryMessage(mUserId,chatCode,chatCodeType,position,count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tbs -> onQueryHistoryMessages(tbs, callback), e -> onQueryHistoryMsgsError(e, callback));
    }

    /**
     * Converts rows to Message objects in query order and delivers them on the main thread.
     */
    private void onQueryHistoryMessages(List<TIMMessage> list, IQueryCallback callback) throws RemoteException {
        List<Message> cores = new ArrayList<>();
        for(TIMMessage tb: list){
            cores.add(new Message(tb));
        }
        callback.onSuccess(cores);
    }

    private void onQueryHistoryMsgsError(Throwable e, IQueryCallback callback) throws RemoteException {
        callback.onError(-1, e.getMessage());
    }

    public void getChatList(final IChatsCallback callback){
        mDatabase.tChatDao().getChatList(mUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tibs -> onChatList(tibs, callback), e-> onChatList(new ArrayList<>(), callback));
    }

    private void onChatList(List<Chat> list, final IChatsCallback callback) throws RemoteException {
        callback.onSuccess(list);
    }

    public void setVoiceMessageListened(long localId, IStringCallback callback){
        mDatabase.tIMMessageDao().setVoiceMessageListened(mUserId,localId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> callback.onSuccess(1, "success"), e -> callback.onError(-1, "error"));
    }

    /**
     * Resets both the unread count and the mention flag. A missing chat still reports success. An
     * update failure reports onSuccess with -1 and the error text.
     */
    public void clearChatUnReadNum(String chatId, String chatType, IStringCallback callback){
        mDatabase.tChatDao().queryChat(mUserId,chatId,chatType).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(list -> onGetClearChat(list, callback), e->onGetClearChat(null, callback));
    }

    private void onGetClearChat(List<TChat> list, IStringCallback callback) throws RemoteException {
        if(list!=null&&list.size()>0){
            TChat dbChat = list.get(0);
            dbChat.unReadNum = 0;
            dbChat.hasAtMessage = false;
            mDatabase.tChatDao().updateChat(dbChat)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(integer -> callback.onSuccess(1, "success"), e->callback.onSuccess(-1,e.getMessage()));
        }else{
            callback.onSuccess(1, "success");
        }
    }

    public void setGroupReceiveMsgReceipt(String chatId, String relMessageId, IStringCallback callback){
        mDatabase.tIMMessageDao().setGroupReceiveMsgReceipt(mUserId,chatId,relMessageId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> callback.onSuccess(1, "success"), e -> callback.onError(-1, "error"));
    }

    /**
     * The chat's dnd string is returned as the success message; a missing chat or an error gives
     * "not found".
     */
    public void isChatNotDisturbed(String chatId, String chatType, IStringCallback callback){
        mDatabase.tChatDao().getChat(mUserId, chatId,chatType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chat-> {
                    if(chat!=null){
                        callback.onSuccess(1, chat.dnd);
                    }else{
                        callback.onError(-1, "not found");
                    }
                }, e-> {
                    callback.onError(-1, "not found");
                });
    }

    /**
     * Loads the chat and hands it to updateChatDND with the new value. A missing chat or a query
     * error creates a new row instead.
     */
    public void setChatDND(String chatId, String chatType, String dnd){
        mDatabase.tChatDao().getChat(mUserId,chatId,chatType).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(chat -> {
                    if(chat!=null){
                        chat.dnd = dnd;
                        updateChatDND(chat,chatId,chatType,dnd);
                    }else{
                        updateChatDND(null,chatId,chatType,dnd);
                    }
                }, e-> {
                    updateChatDND(null,chatId,chatType,dnd);
                });
    }

    public void updateChatDND(TChat chat, String chatId, String chatType, String dnd){
        // A missing chat becomes a new row for this owner carrying only its key, type and dnd
        // value, so its unread count and latest message start at their defaults.
        if(chat==null){
            chat = new TChat();
            chat.ownerId = mUserId;
            chat.dnd = dnd;
            chat.chatType = chatType;
            chat.chatId = chatId;
        }
        mDatabase.tChatDao().insertChat(chat).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aLong -> {

                }, e->{

                });
        if(mMsgReceiveListener!=null){

        }
    }

    /**
     * Returns the unread count as the success message string; a query error returns the error
     * text.
     */
    public void getChatUnReadNum(String chatId, String chatType, IStringCallback callback){
        mDatabase.tChatDao().getChat(mUserId, chatId, chatType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tChat -> {
                    if(tChat!=null){
                        callback.onSuccess(1, tChat.unReadNum+"");
                    }
                }, e->{callback.onError(-1, e.getMessage()+"");});
    }

}
