/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.zennomex.himlib.aidl;
/**
 * Callback contract carried over Binder. Each method delivers a Message, and onError also carries
 * an int code. Callers in another process reach an implementation through Stub.Proxy, while the
 * implementation itself extends Stub.
 */
public interface IMessageCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zennomex.himlib.aidl.IMessageCallback
  {
    /**
     * The proxy writes this token at the start of every request, and enforceInterface checks it on
     * receipt. Both processes must use the same string, or every call is rejected.
     */
    private static final java.lang.String DESCRIPTOR = "com.zennomex.himlib.aidl.IMessageCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it, so
      // asInterface in the same process returns this instance rather than a proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zennomex.himlib.aidl.IMessageCallback interface,
     * generating a proxy if needed.
     */
    public static com.zennomex.himlib.aidl.IMessageCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process this yields the Stub itself, so calls go straight to the
      // implementation without parceling. For a binder from another process it yields null, and
      // the code falls through to wrap the binder in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.zennomex.himlib.aidl.IMessageCallback))) {
        return ((com.zennomex.himlib.aidl.IMessageCallback)iin);
      }
      return new com.zennomex.himlib.aidl.IMessageCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answering the framework's descriptor query with DESCRIPTOR lets a caller check which
        // interface this binder implements.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onAttached:
        {
          // Rejects a request whose leading token differs from DESCRIPTOR, throwing before any
          // argument is read.
          data.enforceInterface(descriptor);
          com.zennomex.himlib.message.Message _arg0;
          // The int flag mirrors the proxy: 1 means a Message follows and 0 means the caller
          // passed null, so implementations of all three methods can receive a null message.
          if ((0!=data.readInt())) {
            _arg0 = com.zennomex.himlib.message.Message.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onAttached(_arg0);
          // Marks the reply as successful; Proxy's readException consumes this marker before
          // returning.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSuccess:
        {
          data.enforceInterface(descriptor);
          com.zennomex.himlib.message.Message _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.zennomex.himlib.message.Message.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          com.zennomex.himlib.message.Message _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.zennomex.himlib.message.Message.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          // Read after the message because the proxy writes errorCode after it. The read order
          // must match the write order exactly, or the int is taken from the wrong bytes.
          int _arg1;
          _arg1 = data.readInt();
          this.onError(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not handled here go to Binder's own handling, which returns false for codes it
          // does not know.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side for a binder in another process: each method packs its arguments into a Parcel,
     * sends them under the matching transaction code and waits for the reply.
     */
    private static class Proxy implements com.zennomex.himlib.aidl.IMessageCallback
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onAttached(com.zennomex.himlib.message.Message message) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // Stub.onTransact checks this token with enforceInterface before reading the arguments.
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message!=null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags of 0 make this a two-way call, so the thread waits until the remote onAttached
          // returns. A dead remote process surfaces as a RemoteException.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAttached, _data, _reply, 0);
          // Rethrows in this process an exception the remote side recorded in the reply; otherwise
          // it just consumes the success marker.
          _reply.readException();
        }
        finally {
          // Runs even when transact or readException throws, so both pooled parcels are always
          // returned.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSuccess(com.zennomex.himlib.message.Message message) throws android.os.RemoteException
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
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(com.zennomex.himlib.message.Message message, int errorCode) throws android.os.RemoteException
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
          // errorCode follows the optional message, in the same order Stub.onTransact reads them.
          _data.writeInt(errorCode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes are assigned by position from FIRST_CALL_TRANSACTION, which is 1, so onAttached is 1,
     * onSuccess 2 and onError 3. Reordering or inserting methods changes these numbers and breaks
     * a peer built with the old order.
     */
    static final int TRANSACTION_onAttached = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void onAttached(com.zennomex.himlib.message.Message message) throws android.os.RemoteException;
  public void onSuccess(com.zennomex.himlib.message.Message message) throws android.os.RemoteException;
  public void onError(com.zennomex.himlib.message.Message message, int errorCode) throws android.os.RemoteException;
}
