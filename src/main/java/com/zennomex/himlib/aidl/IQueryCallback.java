/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.zennomex.himlib.aidl;
/**
 * Callback contract over Binder for a query result: onSuccess carries a list of Message objects,
 * and onError carries an int code with a text message. Remote callers use Stub.Proxy;
 * implementations extend Stub.
 */
public interface IQueryCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zennomex.himlib.aidl.IQueryCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.zennomex.himlib.aidl.IQueryCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under DESCRIPTOR lets asInterface return this object directly when caller and
      // implementation share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zennomex.himlib.aidl.IQueryCallback interface,
     * generating a proxy if needed.
     */
    public static com.zennomex.himlib.aidl.IQueryCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A null result means the binder lives in another process, so it is wrapped in a Proxy that
      // parcels each call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.zennomex.himlib.aidl.IQueryCallback))) {
        return ((com.zennomex.himlib.aidl.IQueryCallback)iin);
      }
      return new com.zennomex.himlib.aidl.IQueryCallback.Stub.Proxy(obj);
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
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onSuccess:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.zennomex.himlib.message.Message> _arg0;
          // Rebuilds the list element by element with Message.CREATOR. A null list written by the
          // proxy arrives as null, and an empty list arrives as an empty list.
          _arg0 = data.createTypedArrayList(com.zennomex.himlib.message.Message.CREATOR);
          this.onSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // errorCode is read before msg because the proxy writes them in that order; swapping
          // either side misreads the parcel.
          _arg0 = data.readInt();
          java.lang.String _arg1;
          // A null msg from the caller is delivered as null.
          _arg1 = data.readString();
          this.onError(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side for a remote implementation: each call writes the token and arguments, sends
     * them under the method's code and blocks until the reply is read.
     */
    private static class Proxy implements com.zennomex.himlib.aidl.IQueryCallback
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
      @Override public void onSuccess(java.util.List<com.zennomex.himlib.message.Message> messages) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes the element count and then each Message; a null list is written as a marker
          // that the receiving side turns back into null.
          _data.writeTypedList(messages);
          // Two-way call with flags 0: it blocks until the remote onSuccess returns, and a dead
          // remote process raises RemoteException.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Executed even when the call fails, so the pooled parcels are always recycled.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(int errorCode, java.lang.String msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(errorCode);
          _data.writeString(msg);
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
     * Position-based codes: onSuccess is FIRST_CALL_TRANSACTION (1) and onError is 2. Both sides
     * must agree, so the method order is part of the wire format.
     */
    static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public void onSuccess(java.util.List<com.zennomex.himlib.message.Message> messages) throws android.os.RemoteException;
  public void onError(int errorCode, java.lang.String msg) throws android.os.RemoteException;
}
