/*
 * Defines the reverse Binder contract, through which a service reports status messages and
 * per-client proxy results back to a registered listener. The listening process subclasses the
 * abstract stub, and its onTransact unpacks incoming calls. asInterface turns a received IBinder
 * into either that local object or a proxy that packs calls for the remote side. Arguments cross
 * the boundary in a fixed order, and the descriptor token must match on both ends.
 */
package greenchannel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GreenChannelServiceCallback extends IInterface {
  void onStatusMessage(int state, String msg) throws RemoteException;
  void onProxyStatus(String client_address, boolean success, long timestamp, String msg) throws RemoteException;
  abstract class GreenChannelServiceCallbackStub extends Binder implements GreenChannelServiceCallback {
    /**
     * Token placed first in each request and verified on the receiving side; it differs from the
     * service interface's token, so parcels of one interface are rejected by the other.
     */
    private static final String DESCRIPTOR = "io.github.trojan_gfw.igniter.proxy.aidl.IGreenChannelServiceCallback";
    /** Flags passed with two-way transactions. */
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Wire numbers: onStatusMessage is FIRST_CALL_TRANSACTION + 0 and onProxyStatus is + 1, so
     * changing either breaks senders built with the old values.
     */
    static final int TRANSACTION_onStatusMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onProxyStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /** Construct the stub and attach it to the interface. */
    public GreenChannelServiceCallbackStub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into a GreenChannelServiceCallback interface,
     * generating a proxy if needed.
     */
    public static GreenChannelServiceCallback asInterface(IBinder obj) {
      // Returns null for null input. A binder living in this process yields the stub itself and
      // skips parceling, while a remote one is wrapped in a new proxy on each call.
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof GreenChannelServiceCallback))) {
        return ((GreenChannelServiceCallback) iin);
      }
      return new GreenChannelServiceCallbackProxy(obj);
    }

    public IBinder asBinder() {
      return this;
    }

    /**
     * Dispatches incoming callback calls on a Binder thread, so the two handler methods may run
     * off the main thread.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;

        case TRANSACTION_onStatusMessage: {
            data.enforceInterface(DESCRIPTOR);
            int state = data.readInt();
            String msg = data.readString();
            this.onStatusMessage(state, msg);
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_onProxyStatus: {
          data.enforceInterface(DESCRIPTOR);
          String client_address = data.readString();
          // The boolean travels as an int: any nonzero value reads as true, matching the proxy's 1
          // or 0.
          boolean success = (0 != data.readInt());
          // Reads must follow the proxy's write order: address, flag, timestamp, message.
          long timestamp = data.readLong();
          String msg = data.readString();
          this.onProxyStatus(client_address, success, timestamp, msg);
          reply.writeNoException();
          return true;
        }

      }
      return super.onTransact(code, data, reply, flags);
    }

    /** The proxy of `IGreenChannelServiceCallback`. */
    public static class GreenChannelServiceCallbackProxy implements GreenChannelServiceCallback {
      /** The remote `IBinder` instance to talk to. */
      public IBinder remote;

      public GreenChannelServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
      }

      public IBinder asBinder() {
        return this.remote;
      }

      /**
       * A two-way call: the sender blocks until the listener's onStatusMessage returns, and any
       * exception the stub writes is rethrown by readException.
       */
      public void onStatusMessage(int state, String msg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);

            data.writeInt(state);

            data.writeString(msg);

            boolean status = this.remote.transact(TRANSACTION_onStatusMessage, data, reply, DEFAULT_FLAGS);
            if (!status && DEFAULT_FLAGS == android.os.IBinder.FLAG_ONEWAY) {
                return ;
            }

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
      }

      /**
       * Packs the address, the success flag as 1 or 0, the timestamp and the message in the order
       * the stub reads them.
       */
      public void onProxyStatus(String client_address, boolean success, long timestamp, String msg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);

            data.writeString(client_address);

            data.writeInt((success ? 1 : 0));

            data.writeLong(timestamp);

            data.writeString(msg);

            boolean status = this.remote.transact(TRANSACTION_onProxyStatus, data, reply, DEFAULT_FLAGS);

            // DEFAULT_FLAGS is 0, so this branch is not taken and the reply header is always read.
            if (!status && DEFAULT_FLAGS == android.os.IBinder.FLAG_ONEWAY) {
              return ;
            }

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
      }
    }
  }
}
