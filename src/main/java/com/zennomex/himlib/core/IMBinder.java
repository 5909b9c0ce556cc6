/*
 * Exposes the IM service to binder clients: each method of the AIDL stub passes its arguments,
 * unchanged and in the same order, to the HIMService given at construction. Most results travel
 * back through the callback objects the caller supplies; isConnected is the one query that returns
 * its answer directly. The binder keeps no state beyond the service reference. Any required order
 * of calls, such as connecting before sending, is left to HIMService. Calls from another process
 * arrive on binder threads, so the service methods reached here run off the main thread.
 */
package com.zennomex.himlib.core;

import android.os.RemoteException;

import com.zennomex.himlib.aidl.IChatsCallback;
import com.zennomex.himlib.aidl.IIMService;
import com.zennomex.himlib.aidl.IMessageCallback;
import com.zennomex.himlib.aidl.IQueryCallback;
import com.zennomex.himlib.aidl.IStringCallback;
import com.zennomex.himlib.aidl.OnMessageReceive;
import com.zennomex.himlib.message.Message;

public class IMBinder extends IIMService.Stub {
    private static final String TAG = "IMBinder";
    /**
     * Target of every forwarded call; set once in the constructor and never replaced.
     */
    private HIMService mService;

    /**
     * The service must not be null, because no method checks it before forwarding.
     */
    public IMBinder(HIMService service) {
        mService = service;
    }

    @Override
    public void connect(String ownerId, String bearerToken, IStringCallback callback) throws RemoteException {
        // The outcome of the connection attempt reaches the caller only through callback, not as a
        // return value.
        mService.connect(ownerId, bearerToken, callback);
    }

    @Override
    public void setGroupReceiveMsgReceipt(String groupId, String ownerId, IStringCallback iStringCallback) throws RemoteException {
        mService.setGroupReceiveMsgReceipt(groupId, ownerId, iStringCallback);
    }

    @Override
    public void sendMessage(Message message, IMessageCallback callback) throws RemoteException {
        mService.sendMessage(message, callback);
    }

    @Override
    public void getMessage(long localId, IMessageCallback callback) throws RemoteException {
        mService.getMessage(localId, callback);
    }

    @Override
    public void sendNoStoreMessage(Message message, IMessageCallback callback) throws RemoteException {
        mService.sendNoStoreMessage(message, callback);
    }

    @Override
    public void queryHistoryMessage(String targetId, String chatType, long fromLocalId, int pageSize, IQueryCallback callback) throws RemoteException {
        // fromLocalId and pageSize pass through unchecked, so any limits on page size or starting
        // id are applied by HIMService.
        mService.queryHistoryMessage(targetId, chatType, fromLocalId, pageSize, callback);
    }

    @Override
    public void getChatList(IChatsCallback callback) throws RemoteException {
        mService.getChatList(callback);
    }

    @Override
    public void clearChatUnReadNum(String targetId, String chatType, IStringCallback callback) throws RemoteException {
        mService.clearChatUnReadNum(targetId, chatType, callback);
    }


    @Override
    public boolean isConnected() throws RemoteException {
        // Answered synchronously, so the caller blocks until HIMService returns the flag.
        return mService.isConnected();
    }


    @Override
    public void setReceiveListener(OnMessageReceive receive) throws RemoteException {
        // The listener is handed over with no confirmation; registering again passes the new
        // listener to HIMService the same way.
        mService.setReceiveListener(receive);
    }

    @Override
    public void insertOutgoingMessage(Message message, IMessageCallback callback) throws RemoteException {
        mService.insertOutgoingMessage(message, callback);
    }

    @Override
    public void updateMessageLocalPath(long localId, String localPath, IStringCallback callback) throws RemoteException {
        mService.updateMessageLocalPath(localId, localPath, callback);
    }

    @Override
    public void deleteMessage(long localId, IStringCallback callback) throws RemoteException {
        mService.deleteMessage(localId, callback);
    }

    @Override
    public void queryHistoryMessageByType(String chatId, String chatType, String messageType, String contentType, long fromLocalId, int pageSize, int direction, IQueryCallback callback) throws RemoteException {
        // All eight arguments, including the int direction flag, pass through untouched in the
        // order the service expects.
        mService.queryHistoryMessageByType(chatId, chatType, messageType, contentType, fromLocalId, pageSize, direction, callback);
    }

    @Override
    public void removeChat(String chatId, String ownerId, IStringCallback callback) throws RemoteException {
        mService.removeChat(chatId, ownerId, callback);
    }

    @Override
    public void setVoiceMessageListened(long localId, IStringCallback callback) throws RemoteException {
        mService.setVoiceMessageListened(localId, callback);
    }

    @Override
    public void isChatNotDisturbed(String chatId, String ownerId, IStringCallback callback) throws RemoteException {
        mService.isChatNotDisturbed(chatId, ownerId, callback);
    }

    @Override
    public void setChatDND(String chatId, String ownerId, String dnd) throws RemoteException {
        // Unlike the other chat settings here, this takes no callback, so the caller gets no
        // confirmation or error back.
        mService.setChatDND(chatId, ownerId, dnd);
    }

    @Override
    public void getChatUnReadNum(String chatId, String ownerId, IStringCallback callback) throws RemoteException {
        mService.getChatUnReadNum(chatId, ownerId, callback);
    }

    @Override
    public void disconnect() throws RemoteException {
        // Forwarded without a callback, so the caller cannot learn here when the disconnect has
        // finished.
        mService.disconnect();
    }
}
