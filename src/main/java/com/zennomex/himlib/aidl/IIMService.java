/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.zennomex.himlib.aidl;
/**
 * Cross-process interface of the IM service. Apart from isConnected, every method returns void,
 * and results can only come back through the callback binder passed as the last argument
 * (IStringCallback, IMessageCallback, IQueryCallback or IChatsCallback). setChatDND and disconnect
 * take no callback at all.
 */
public interface IIMService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zennomex.himlib.aidl.IIMService
  {
    /**
     * Interface token written first into every request Parcel and verified by enforceInterface
     * before any argument is read. Client and service must use this exact string.
     */
    private static final java.lang.String DESCRIPTOR = "com.zennomex.himlib.aidl.IIMService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this service object under the descriptor, so a client in the same process gets
      // it back from asInterface without a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zennomex.himlib.aidl.IIMService interface,
     * generating a proxy if needed.
     */
    public static com.zennomex.himlib.aidl.IIMService asInterface(android.os.IBinder obj)
    {
      // A null binder yields null, so callers must check the result before use.
      if ((obj==null)) {
        return null;
      }
      // In-process binders return the stub itself, and calls run directly on it with no
      // marshalling. Remote binders get a new Proxy on each call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.zennomex.himlib.aidl.IIMService))) {
        return ((com.zennomex.himlib.aidl.IIMService)iin);
      }
      return new com.zennomex.himlib.aidl.IIMService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Every case follows the same steps: verify the interface token, read the arguments in exactly
     * the order the matching Proxy method wrote them, call the implementation, then write the
     * no-exception header that Proxy.readException expects.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers the framework's descriptor query without requiring an interface token.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_connect:
        {
          // Throws SecurityException if the token at the front of the Parcel does not match
          // DESCRIPTOR, so no argument is read from a mismatched request.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.zennomex.himlib.aidl.IStringCallback _arg2;
          // The callback arrives as a raw binder and is turned back into an IStringCallback. The
          // reply Parcel carries no result for connect, so any outcome has to be sent through this
          // binder.
          _arg2 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          this.connect(_arg0, _arg1, _arg2);
          // Written after the call returns. For connect nothing else follows, so the reply tells
          // the client only that no exception occurred.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disconnect:
        {
          data.enforceInterface(descriptor);
          // disconnect has no arguments; the token check is the only read before the call.
          this.disconnect();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isConnected:
        {
          data.enforceInterface(descriptor);
          // The only method with a direct result. The boolean follows the no-exception header as
          // int 1 or 0, and Proxy.isConnected reads it back with a nonzero test.
          boolean _result = this.isConnected();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_sendMessage:
        {
          data.enforceInterface(descriptor);
          com.zennomex.himlib.message.Message _arg0;
          // A leading int tells whether a Message follows: 0 means null, and anything else means
          // Message.CREATOR reads the object from the following bytes. Proxy writes 1 or 0 to
          // match.
          if ((0!=data.readInt())) {
            _arg0 = com.zennomex.himlib.message.Message.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.zennomex.himlib.aidl.IMessageCallback _arg1;
          // The callback binder is read after the Message bytes. This only works if
          // Message.writeToParcel and its CREATOR handle exactly the same fields in the same
          // order.
          _arg1 = com.zennomex.himlib.aidl.IMessageCallback.Stub.asInterface(data.readStrongBinder());
          this.sendMessage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendNoStoreMessage:
        {
          data.enforceInterface(descriptor);
          com.zennomex.himlib.message.Message _arg0;
          // Same wire layout as sendMessage (a presence flag, the Message, and an IMessageCallback
          // binder); only the transaction code tells the two apart.
          if ((0!=data.readInt())) {
            _arg0 = com.zennomex.himlib.message.Message.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.zennomex.himlib.aidl.IMessageCallback _arg1;
          _arg1 = com.zennomex.himlib.aidl.IMessageCallback.Stub.asInterface(data.readStrongBinder());
          this.sendNoStoreMessage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_insertOutgoingMessage:
        {
          data.enforceInterface(descriptor);
          com.zennomex.himlib.message.Message _arg0;
          // This is the third method with the Message-plus-IMessageCallback layout, so a change to
          // Message's Parcel format affects all three equally.
          if ((0!=data.readInt())) {
            _arg0 = com.zennomex.himlib.message.Message.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.zennomex.himlib.aidl.IMessageCallback _arg1;
          _arg1 = com.zennomex.himlib.aidl.IMessageCallback.Stub.asInterface(data.readStrongBinder());
          this.insertOutgoingMessage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getMessage:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          // Only the long local id and the callback binder are sent.
          _arg0 = data.readLong();
          com.zennomex.himlib.aidl.IMessageCallback _arg1;
          _arg1 = com.zennomex.himlib.aidl.IMessageCallback.Stub.asInterface(data.readStrongBinder());
          // Dispatches on the local id alone; the reply carries no message data.
          this.getMessage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_queryHistoryMessage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          long _arg2;
          // The long fromLocalId sits between the two strings and the int count, and the read
          // order must stay in step with Proxy.queryHistoryMessage.
          _arg2 = data.readLong();
          int _arg3;
          _arg3 = data.readInt();
          com.zennomex.himlib.aidl.IQueryCallback _arg4;
          _arg4 = com.zennomex.himlib.aidl.IQueryCallback.Stub.asInterface(data.readStrongBinder());
          // Five values in and none out. The implementation gets the raw count and id as sent,
          // with no range checks here.
          this.queryHistoryMessage(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_queryHistoryMessageByType:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          long _arg4;
          _arg4 = data.readLong();
          int _arg5;
          _arg5 = data.readInt();
          // direction and count are both ints, so swapping their order on one side would not fail;
          // each value would silently land in the other parameter.
          int _arg6;
          _arg6 = data.readInt();
          com.zennomex.himlib.aidl.IQueryCallback _arg7;
          _arg7 = com.zennomex.himlib.aidl.IQueryCallback.Stub.asInterface(data.readStrongBinder());
          // The widest call, with eight arguments. Every value crosses as a primitive or string,
          // apart from the final callback binder.
          this.queryHistoryMessageByType(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getChatList:
        {
          data.enforceInterface(descriptor);
          com.zennomex.himlib.aidl.IChatsCallback _arg0;
          // A null binder from the client becomes a null IChatsCallback, since asInterface returns
          // null for null. A same-process callback comes back as the caller's own object.
          _arg0 = com.zennomex.himlib.aidl.IChatsCallback.Stub.asInterface(data.readStrongBinder());
          this.getChatList(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeChat:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.zennomex.himlib.aidl.IStringCallback _arg2;
          _arg2 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          // removeChat, clearChatUnReadNum, isChatNotDisturbed and getChatUnReadNum all read two
          // strings and an IStringCallback, and differ only by transaction code.
          this.removeChat(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_clearChatUnReadNum:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.zennomex.himlib.aidl.IStringCallback _arg2;
          _arg2 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          // Same three-value layout as removeChat, so the two differ only in which method the code
          // dispatches to.
          this.clearChatUnReadNum(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setReceiveListener:
        {
          data.enforceInterface(descriptor);
          com.zennomex.himlib.aidl.OnMessageReceive _arg0;
          // The listener arrives as a binder and is converted with
          // OnMessageReceive.Stub.asInterface, the same way the callbacks are.
          _arg0 = com.zennomex.himlib.aidl.OnMessageReceive.Stub.asInterface(data.readStrongBinder());
          this.setReceiveListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_updateMessageLocalPath:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          // A long local id followed by the new path string, then the callback.
          _arg0 = data.readLong();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.zennomex.himlib.aidl.IStringCallback _arg2;
          _arg2 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          // The path string is passed through unchecked, so an empty or null string reaches the
          // implementation as sent.
          this.updateMessageLocalPath(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_deleteMessage:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          // deleteMessage and setVoiceMessageListened share the long-id-plus-callback layout; only
          // the code selects the operation.
          _arg0 = data.readLong();
          com.zennomex.himlib.aidl.IStringCallback _arg1;
          _arg1 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          this.deleteMessage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setVoiceMessageListened:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          _arg0 = data.readLong();
          com.zennomex.himlib.aidl.IStringCallback _arg1;
          _arg1 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          this.setVoiceMessageListened(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setGroupReceiveMsgReceipt:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // groupId, then relMessageId, both strings, then the callback.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.zennomex.himlib.aidl.IStringCallback _arg2;
          _arg2 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          this.setGroupReceiveMsgReceipt(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isChatNotDisturbed:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.zennomex.himlib.aidl.IStringCallback _arg2;
          _arg2 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          // No result is written to the reply; any answer must come through the IStringCallback.
          this.isChatNotDisturbed(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setChatDND:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          // Reads three strings and no callback binder, so the client gets nothing back beyond the
          // exception status.
          this.setChatDND(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getChatUnReadNum:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.zennomex.himlib.aidl.IStringCallback _arg2;
          _arg2 = com.zennomex.himlib.aidl.IStringCallback.Stub.asInterface(data.readStrongBinder());
          // As with isChatNotDisturbed, the count is not in the reply; only the callback can carry
          // it.
          this.getChatUnReadNum(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder's default handling, which returns false for codes it does
          // not recognise.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.zennomex.himlib.aidl.IIMService
    {
      /**
       * The service's binder, set once in the constructor and used for every transact.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the remote binder, so passing this proxy into another call hands over the
        // service's own binder.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        // Lets a client check which interface the proxy speaks without making a transaction.
        return DESCRIPTOR;
      }
      @Override public void connect(java.lang.String userId, java.lang.String token, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The interface token must be the first thing written; the stub's enforceInterface
          // rejects requests without it.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(userId);
          _data.writeString(token);
          // A null callback travels as a null binder instead of failing here.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          // Flag 0 means a two-way call: the thread blocks until the service's onTransact returns.
          // The reply holds only the exception status, so any result of connect must come through
          // the callback.
          boolean _status = mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
          // Rethrows an exception that the service side reported in the reply, so it surfaces on
          // this thread.
          _reply.readException();
        }
        finally {
          // Recycled in finally so both Parcels return to the pool even when transact throws
          // RemoteException.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnect() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // disconnect sends only the interface token.
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * The one Proxy method that reads more than the exception header from the reply.
       */
      @Override public boolean isConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
          _reply.readException();
          // Reads the int written after the no-exception header; any nonzero value is true.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // Returned after the finally block, so the Parcels are recycled before the caller sees the
        // result.
        return _result;
      }
      /**
       * Blocks the calling thread until the service's onTransact returns, including any time the
       * implementation spends before the reply is written.
       */
      @Override public void sendMessage(com.zennomex.himlib.message.Message message, com.zennomex.himlib.aidl.IMessageCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message!=null)) {
            // Writes the presence flag 1 and then the Message itself. Flags 0 is the ordinary
            // write mode, not a return-value write.
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            // A null Message is sent as the flag 0 alone, which the stub turns back into null.
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendNoStoreMessage(com.zennomex.himlib.message.Message message, com.zennomex.himlib.aidl.IMessageCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message!=null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          // Same layout as sendMessage; only the transaction code differs.
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendNoStoreMessage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void insertOutgoingMessage(com.zennomex.himlib.message.Message message, com.zennomex.himlib.aidl.IMessageCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message!=null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_insertOutgoingMessage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getMessage(long localId, com.zennomex.himlib.aidl.IMessageCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The local id goes over as a long. The reply holds no Message, so any Message result
          // has to arrive through the callback.
          _data.writeLong(localId);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMessage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void queryHistoryMessage(java.lang.String targetId, java.lang.String chatType, long fromLocalId, int count, com.zennomex.himlib.aidl.IQueryCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Arguments go out as targetId, chatType, fromLocalId, count and callback, the exact
          // order in which the stub reads them.
          _data.writeString(targetId);
          _data.writeString(chatType);
          _data.writeLong(fromLocalId);
          _data.writeInt(count);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_queryHistoryMessage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Eight arguments written in declaration order; the stub reads them back one for one.
       */
      @Override public void queryHistoryMessageByType(java.lang.String targetId, java.lang.String chatType, java.lang.String messageType, java.lang.String contentType, long fromLocalId, int direction, int count, com.zennomex.himlib.aidl.IQueryCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(targetId);
          _data.writeString(chatType);
          _data.writeString(messageType);
          _data.writeString(contentType);
          _data.writeLong(fromLocalId);
          // direction is written before count. Both are ints, so the stub relies purely on
          // position to tell them apart.
          _data.writeInt(direction);
          _data.writeInt(count);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_queryHistoryMessageByType, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getChatList(com.zennomex.himlib.aidl.IChatsCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the callback binder is sent; any chat list has to come back through
          // IChatsCallback, whose onSuccess carries a list of Chat.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChatList, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeChat(java.lang.String chatId, java.lang.String chatType, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // chatId and chatType are plain strings, and the same pair is written by
          // clearChatUnReadNum, isChatNotDisturbed and getChatUnReadNum.
          _data.writeString(chatId);
          _data.writeString(chatType);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeChat, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Identical wire layout to removeChat, under a different code.
       */
      @Override public void clearChatUnReadNum(java.lang.String chatId, java.lang.String chatType, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatId);
          _data.writeString(chatType);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_clearChatUnReadNum, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setReceiveListener(com.zennomex.himlib.aidl.OnMessageReceive listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The listener is passed as its binder; a null listener is sent as a null binder.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setReceiveListener, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void updateMessageLocalPath(long localId, java.lang.String localPath, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(localId);
          // A long id, then the path string, matching the stub's readLong and readString order.
          _data.writeString(localPath);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateMessageLocalPath, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void deleteMessage(long localId, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The long id and callback binder are the whole payload, the same as
          // setVoiceMessageListened.
          _data.writeLong(localId);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_deleteMessage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setVoiceMessageListened(long localId, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(localId);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setVoiceMessageListened, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setGroupReceiveMsgReceipt(java.lang.String groupId, java.lang.String relMessageId, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // groupId is written before relMessageId. Both are strings, so swapping them would not
          // be caught on read.
          _data.writeString(groupId);
          _data.writeString(relMessageId);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setGroupReceiveMsgReceipt, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Sends chatId and chatType with an IStringCallback; nothing comes back in the reply but the
       * exception status.
       */
      @Override public void isChatNotDisturbed(java.lang.String chatId, java.lang.String chatType, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatId);
          _data.writeString(chatType);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_isChatNotDisturbed, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setChatDND(java.lang.String chatId, java.lang.String chatType, java.lang.String dnd) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatId);
          _data.writeString(chatType);
          // Three strings and no callback, so apart from the exception status the reply carries
          // nothing back.
          _data.writeString(dnd);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setChatDND, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Same layout as isChatNotDisturbed; the unread count can only reach the caller through the
       * callback.
       */
      @Override public void getChatUnReadNum(java.lang.String chatId, java.lang.String chatType, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(chatId);
          _data.writeString(chatType);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChatUnReadNum, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus the method's position, from connect at +0 to
     * getChatUnReadNum at +19. Both processes must be built from the same method order, or a
     * request would run a different method.
     */
    static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_sendNoStoreMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_insertOutgoingMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_queryHistoryMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_queryHistoryMessageByType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getChatList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_removeChat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_clearChatUnReadNum = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_setReceiveListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_updateMessageLocalPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_deleteMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_setVoiceMessageListened = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setGroupReceiveMsgReceipt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_isChatNotDisturbed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_setChatDND = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_getChatUnReadNum = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
  }
  /**
   * Takes userId and token strings and an IStringCallback. Like the other methods, it throws
   * RemoteException when the transaction to the service fails.
   */
  public void connect(java.lang.String userId, java.lang.String token, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
  public void disconnect() throws android.os.RemoteException;
  /**
   * The only call that returns a value directly instead of through a callback.
   */
  public boolean isConnected() throws android.os.RemoteException;
  /**
   * The Message may be null; it is sent behind a presence flag.
   */
  public void sendMessage(com.zennomex.himlib.message.Message message, com.zennomex.himlib.aidl.IMessageCallback callback) throws android.os.RemoteException;
  public void sendNoStoreMessage(com.zennomex.himlib.message.Message message, com.zennomex.himlib.aidl.IMessageCallback callback) throws android.os.RemoteException;
  /**
   * Same signature as sendMessage and sendNoStoreMessage.
   */
  public void insertOutgoingMessage(com.zennomex.himlib.message.Message message, com.zennomex.himlib.aidl.IMessageCallback callback) throws android.os.RemoteException;
  /**
   * Looks up by a long local id; the IMessageCallback is the only return path.
   */
  public void getMessage(long localId, com.zennomex.himlib.aidl.IMessageCallback callback) throws android.os.RemoteException;
  /**
   * Takes a starting local id and a count, with an IQueryCallback for the outcome.
   */
  public void queryHistoryMessage(java.lang.String targetId, java.lang.String chatType, long fromLocalId, int count, com.zennomex.himlib.aidl.IQueryCallback callback) throws android.os.RemoteException;
  public void queryHistoryMessageByType(java.lang.String targetId, java.lang.String chatType, java.lang.String messageType, java.lang.String contentType, long fromLocalId, int direction, int count, com.zennomex.himlib.aidl.IQueryCallback callback) throws android.os.RemoteException;
  /**
   * Takes only an IChatsCallback, whose onSuccess carries a list of Chat.
   */
  public void getChatList(com.zennomex.himlib.aidl.IChatsCallback callback) throws android.os.RemoteException;
  public void removeChat(java.lang.String chatId, java.lang.String chatType, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
  public void clearChatUnReadNum(java.lang.String chatId, java.lang.String chatType, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
  /**
   * Takes an OnMessageReceive listener, which may be null on the wire.
   */
  public void setReceiveListener(com.zennomex.himlib.aidl.OnMessageReceive listener) throws android.os.RemoteException;
  public void updateMessageLocalPath(long localId, java.lang.String localPath, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
  public void deleteMessage(long localId, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
  public void setVoiceMessageListened(long localId, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
  /**
   * Two string ids and an IStringCallback.
   */
  public void setGroupReceiveMsgReceipt(java.lang.String groupId, java.lang.String relMessageId, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
  public void isChatNotDisturbed(java.lang.String chatId, java.lang.String chatType, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
  /**
   * dnd is passed as a String, and no callback is taken.
   */
  public void setChatDND(java.lang.String chatId, java.lang.String chatType, java.lang.String dnd) throws android.os.RemoteException;
  /**
   * chatId and chatType as strings, with the count returned through the IStringCallback.
   */
  public void getChatUnReadNum(java.lang.String chatId, java.lang.String chatType, com.zennomex.himlib.aidl.IStringCallback callback) throws android.os.RemoteException;
}
