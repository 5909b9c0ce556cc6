/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.zennomex.himlib.aidl;
/**
 * Binder interface with one call, onReceive, that carries a Message between processes; Stub is the
 * receiving side and Proxy the calling side.
 */
public interface OnMessageReceive extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zennomex.himlib.aidl.OnMessageReceive
  {
    /**
     * Proxy writes this token and onTransact checks it with enforceInterface; both sides must use
     * the same string or the call is rejected.
     */
    private static final java.lang.String DESCRIPTOR = "com.zennomex.himlib.aidl.OnMessageReceive";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zennomex.himlib.aidl.OnMessageReceive interface,
     * generating a proxy if needed.
     */
    public static com.zennomex.himlib.aidl.OnMessageReceive asInterface(android.os.IBinder obj)
    {
      // A null binder gives null. A binder living in this process yields the Stub itself, so calls
      // skip parceling; any other binder is wrapped in a Proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.zennomex.himlib.aidl.OnMessageReceive))) {
        return ((com.zennomex.himlib.aidl.OnMessageReceive)iin);
      }
      return new com.zennomex.himlib.aidl.OnMessageReceive.Stub.Proxy(obj);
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
        case TRANSACTION_onReceive:
        {
          data.enforceInterface(descriptor);
          com.zennomex.himlib.message.Message _arg0;
          // The leading int is a null marker written by Proxy: 0 means the caller passed null, any
          // other value means a parcelled Message follows, read back through Message.CREATOR.
          if ((0!=data.readInt())) {
            _arg0 = com.zennomex.himlib.message.Message.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onReceive(_arg0);
          // Writes the no-exception header that Proxy's readException consumes.
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.zennomex.himlib.aidl.OnMessageReceive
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
      @Override public void onReceive(com.zennomex.himlib.message.Message message) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // Write order mirrors onTransact: interface token, null marker, then the message fields;
          // changing one side without the other breaks decoding.
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message!=null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags 0 make this a blocking two-way call; readException then rethrows any exception
          // the receiving side reported.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onReceive, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Pooled parcels are returned in finally, so they are released even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Transaction codes start at FIRST_CALL_TRANSACTION; onReceive is the only method, hence
     * offset 0.
     */
    static final int TRANSACTION_onReceive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onReceive(com.zennomex.himlib.message.Message message) throws android.os.RemoteException;
}
