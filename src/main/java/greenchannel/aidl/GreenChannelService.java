/*
 * Defines a Binder IPC contract for a long-running service. Clients read its state and start time,
 * push an upstream configuration string, and register or drop callbacks for status updates. The
 * abstract stub runs in the service process: onTransact unpacks each incoming transaction code and
 * dispatches it to the subclass's implementation. The nested proxy runs in the client, packs the
 * same arguments in the same order and sends them over the remote IBinder. Both sides must agree
 * on the descriptor token and the transaction numbers, and each argument must be read in the order
 * it was written.
 */
package greenchannel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import util.Util;

public interface GreenChannelService extends IInterface {
  long getStartTime() throws RemoteException;

  void setUpstream(String prefs) throws RemoteException;

  int getState() throws RemoteException;

  void registerCallback(GreenChannelServiceCallback callback) throws RemoteException;

  void unregisterCallback(GreenChannelServiceCallback callback) throws RemoteException;

  abstract class GreenChannelServiceStub extends Binder implements GreenChannelService {
    /**
     * Interface token written first into every request parcel and checked by enforceInterface on
     * receipt, so both processes must use the same string.
     */
    private static final String DESCRIPTOR = "io.github.trojan_gfw.igniter.proxy.aidl.IGreenChannelService";
    /** Flags passed with two-way transactions. */
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Transaction codes are offsets from FIRST_CALL_TRANSACTION and form the wire contract:
     * getState is +0 and getStartTime is +4, so reordering or inserting a code sends old callers
     * to the wrong method.
     */
    static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setUpstream = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_logGoroutines = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getProxyHost = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getStartTime = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 6);
      /** Construct the stub and attach it to the interface. */
    public GreenChannelServiceStub() {
      // Registers this object as the local implementation for DESCRIPTOR, so queryLocalInterface
      // in the same process returns it directly instead of a proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
      return this;
    }

    /**
     * Runs on a Binder thread for each incoming call and returns true when the code was handled
     * here; any other code is passed to Binder's own handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers the framework's descriptor query without checking a token.
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;

        case TRANSACTION_getState: {
            // Rejects a parcel whose leading token differs from DESCRIPTOR before any argument is
            // read.
            data.enforceInterface(DESCRIPTOR);
            int result = this.getState();
            // The no-exception header must come before the result, because the proxy calls
            // readException before readInt.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        case TRANSACTION_setUpstream: {
            data.enforceInterface(DESCRIPTOR);
            String prefs = data.readString();
            this.setUpstream(prefs);
            reply.writeNoException();
            return true;
        }

        // Handled only inside the stub: logs the goroutine count and stack traces through Util and
        // returns an empty reply.
        case TRANSACTION_logGoroutines:
            data.enforceInterface(DESCRIPTOR);
            Util.logGoRoutineCount();
            Util.logGoroutineStackTrace();
            reply.writeNoException();
            return true;

        // Replies with a fixed loopback address without consulting the implementation.
        case TRANSACTION_getProxyHost:
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeString("127.0.0.1");
            return true;

          case TRANSACTION_getStartTime: {
              data.enforceInterface(DESCRIPTOR);
              long result = this.getStartTime();
              reply.writeNoException();
              reply.writeLong(result);
              return true;
          }

        // The proxy sends this one-way, so no reply header is written. A null binder becomes a
        // null callback through asInterface and is passed on as is.
        case TRANSACTION_registerCallback: {
            data.enforceInterface(DESCRIPTOR);
            GreenChannelServiceCallback greenchannelServiceCallback = GreenChannelServiceCallback.GreenChannelServiceCallbackStub.asInterface(data.readStrongBinder());
            this.registerCallback(greenchannelServiceCallback);
            return true;
        }

        case TRANSACTION_unregisterCallback: {
            data.enforceInterface(DESCRIPTOR);
            GreenChannelServiceCallback greenchannelServiceCallback = GreenChannelServiceCallback.GreenChannelServiceCallbackStub.asInterface(data.readStrongBinder());
            this.unregisterCallback(greenchannelServiceCallback);
            return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }

    /** The proxy of `IGreenChannelService`. */
    public static class GreenChannelServiceProxy implements GreenChannelService {
      /** The remote `IBinder` instance to talk to. */
      public IBinder remote;

      /**
       * Every call made on this proxy is forwarded to the given binder.
       */
      public GreenChannelServiceProxy(IBinder remote) {
        this.remote = remote;
      }

      public IBinder asBinder() {
        return this.remote;
      }

      public int getState() throws RemoteException {
        // Both parcels come from the shared pool and are recycled in finally even when transact
        // throws, so they must not be used after return.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);

            boolean status = this.remote.transact(TRANSACTION_getState, data, reply, DEFAULT_FLAGS);
            // With DEFAULT_FLAGS set to 0 this condition is false, so the reply is always read.
            if (!status && DEFAULT_FLAGS == android.os.IBinder.FLAG_ONEWAY) {
                return 0;
            }

            // Rethrows any exception the service wrote into its reply header; only after that is
            // the int result read.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
      }

      public void setUpstream(String prefs) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);

            // A null prefs string survives the round trip: the stub's readString returns null.
            data.writeString(prefs);

            boolean status = this.remote.transact(TRANSACTION_setUpstream, data, reply, DEFAULT_FLAGS);
            if (!status && DEFAULT_FLAGS == android.os.IBinder.FLAG_ONEWAY) {
                return ;
            }

            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
      }

      public long getStartTime() throws RemoteException {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
              data.writeInterfaceToken(DESCRIPTOR);

              boolean status = this.remote.transact(TRANSACTION_getStartTime, data, reply, DEFAULT_FLAGS);
              if (!status && DEFAULT_FLAGS == android.os.IBinder.FLAG_ONEWAY) {
                  return 0;
              }

              // Reply order mirrors the stub: exception header first, then the 64-bit value
              // written with writeLong.
              reply.readException();
              return reply.readLong();
          } finally {
              reply.recycle();
              data.recycle();
          }
      }

      /**
       * Sends the callback's binder so the service can call back into this process. The call is
       * one-way, so it returns without waiting for the service, and no reply parcel is allocated.
       */
      public void registerCallback(GreenChannelServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);

            // A null callback is sent as a null binder.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);

            boolean status = this.remote.transact(TRANSACTION_registerCallback, data, null, IBinder.FLAG_ONEWAY);
            if (!status && DEFAULT_FLAGS != android.os.IBinder.FLAG_ONEWAY) {
                return ;
            }
        } finally {
            data.recycle();
        }
      }

      public void unregisterCallback(GreenChannelServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);

            data.writeStrongBinder(callback != null ? callback.asBinder() : null);

            // Also one-way, so the removal may not have taken effect on the service side when this
            // method returns.
            boolean status = this.remote.transact(TRANSACTION_unregisterCallback, data, null, IBinder.FLAG_ONEWAY);
            if (!status && DEFAULT_FLAGS != android.os.IBinder.FLAG_ONEWAY) {
                return ;
            }

        } finally {
            data.recycle();
        }
      }

    }

  }

}
