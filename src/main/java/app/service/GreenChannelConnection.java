/*
 * Binds to ProxyService, obtains its GreenChannelService interface, registers a binder callback on
 * it, and relays proxy results, status messages and binder death to one ServiceCallback. Call
 * connect, then disconnect before connecting again; disconnect unregisters, unbinds and clears the
 * references. Between those calls, onServiceConnected and onServiceDisconnected may run more than
 * once, registering or unregistering serviceCallback. The registered flag tracks which of the two
 * happened last.
 */
package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.dorrimex.android.R;
import com.dorrimex.android.utils.ProxyService;

import greenchannel.aidl.GreenChannelService;
import greenchannel.aidl.GreenChannelServiceCallback;

/**
 * To connect a {@link ProxyService}.
 */
public class GreenChannelConnection implements ServiceConnection, IBinder.DeathRecipient {
    /**
     * onProxyResult, onStatusChanged and onBinderDied are posted to the main thread; the others are called
     * directly from the connection callbacks.
     */
    public interface ServiceCallback {

        /**
         * Called on each connection, after the attempt to register serviceCallback.
         */
        void onServiceReady(GreenChannelService service);

        void onProxyResult(String originUrl, boolean success, long delay, String errorMsg);

        void onStatusChanged(int status, String errorMsg);

        /**
         * Called when the system drops the service while the binding itself remains.
         */
        void onDisconnected();

        void onBinderDied();
    }

    /**
     * Main-looper handler onto which events arriving on binder threads are posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ServiceCallback callback;
    /**
     * Whether serviceCallback is currently registered with service; it guards against double
     * registration and needless unregistering.
     */
    public boolean registered;

    /**
     * Invoked by the service on a binder thread; callback is checked both when posting and when
     * the posted task runs.
     */
    public GreenChannelServiceCallback serviceCallback = new GreenChannelServiceCallback.GreenChannelServiceCallbackStub() {
        @Override
        public void onProxyStatus(String originUrl, boolean success, long delay, String errorMsg) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // disconnect may have cleared the callback since this was posted.
                        if (callback != null) {
                            callback.onProxyResult(originUrl, success, delay, errorMsg);
                        }
                    }
                });
            }
        }

        @Override
        public void onStatusMessage(int status, String message) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onStatusChanged(status, message);
                        }
                    }
                });
            }
        }
    };

    /**
     * True from connect until disconnect, whether or not the service is connected at the moment.
     */
    public boolean bound;
    /**
     * When true, the death of the service's process triggers binderDied.
     */
    public final boolean linkToDeath;
    public IBinder binder;
    /**
     * Volatile because binderDied clears it on a binder thread while other threads read it.
     */
    public volatile GreenChannelService service;

    public GreenChannelConnection(boolean linkToDeath) {
        this.linkToDeath = linkToDeath;
    }

    /**
     * No-op while bound. A previous callback must be cleared with disconnect first, otherwise
     * IllegalStateException.
     */
    public void connect(Context context, ServiceCallback callback) {
        if (bound) {
            return;
        }
        bound = true;
        if (this.callback != null) {
            throw new IllegalStateException("Required to call disconnect(Context) first.");
        }
        this.callback = callback;
        Intent intent = new Intent(context, ProxyService.class);
        intent.setAction(context.getString(R.string.bind_service));
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected.
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Context context) {
        // Unregistering first, while service is still set, stops the remote side calling back
        // before the binding goes away.
        unregisterCallback();
        if (bound) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            bound = false;
            // Unlinking only applies when linkToDeath was used and a binder actually arrived.
            if (linkToDeath && binder != null) {
                binder.unlinkToDeath(this, 0);
            }
            binder = null;
            service = null;
            callback = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service1) {
        binder = service1;
        // Use the local interface when the service lives in this process, otherwise wrap the binder
        if (service1 == null) {
            service = null;
        } else {
            // Non-null only when the binder object lives in this process and carries this
            // descriptor.
            IInterface localInterface = service1.queryLocalInterface("io.github.trojan_gfw.igniter.proxy.aidl.IGreenChannelService");
            if (localInterface instanceof GreenChannelService) {
                service = (GreenChannelService) localInterface;
            } else {
                service = new GreenChannelService.GreenChannelServiceStub.GreenChannelServiceProxy(service1);
            }
        }
        try {
            if (linkToDeath) {
                service1.linkToDeath(this, 0);
            }
            // Still true here means an earlier connection was never unregistered; only
            // RemoteException is caught, so this exception leaves the method.
            if (registered) {
                throw new IllegalStateException("GreenChannelServiceCallback already registered!");
            }
            service.registerCallback(serviceCallback);
            registered = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onServiceReady(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // bound stays true: the system keeps the binding and may reconnect, so disconnect must
        // still unbind.
        unregisterCallback();
        if (callback != null) {
            callback.onDisconnected();
        }
        service = null;
        binder = null;
    }

    @Override
    public void binderDied() {
        // Runs on a binder thread; the registration died with the remote process, so registered
        // resets without a remote call.
        service = null;
        registered = false;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onBinderDied();
                    }
                }
            });
        }
    }

    public final void unregisterCallback() {
        // Read once: binderDied may clear the field on a binder thread meanwhile.
        GreenChannelService service = this.service;
        // Both conditions avoid a remote call to an absent or never-registered service.
        if (service != null && registered) {
            try {
                service.unregisterCallback(serviceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Reset even if the remote call threw, so the next connection can register again.
            registered = false;
        }
    }
}
