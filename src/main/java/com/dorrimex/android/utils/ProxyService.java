/*
 * Runs the VPN: a bound client calls setUpstream with the node's JSON, which is written to
 * config.json, reloaded into AppHelper.config and passed to startTunnel. startTunnel tears down
 * any previous session, opens a tunnel that routes all IPv4 traffic, starts the SOCKS core and
 * reports CONNECTED. Every state change passes through setState, which stores proxy_state and
 * notifies the registered callbacks. Callbacks that fail with RemoteException are dropped during
 * the loop. stopTunnel is shared by restart, revoke and destroy.
 */
package com.dorrimex.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.dorrimex.android.R;
import com.dorrimex.android.config.GreenChannelConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.CopyOnWriteArrayList;

import app.proxy.ProxyTester;
import app.support.PrefsHelper;
import app.util.AppHelper;
import greenchannel.aidl.GreenChannelService;
import greenchannel.aidl.GreenChannelServiceCallback;
import util.Util;

/**
 * The VPN service: runs in the foreground while connected, starts the proxy core's SOCKS port for
 * the node that setUpstream hands over, and reports state and proxy tests to its callbacks.
 */
public class ProxyService extends VpnService {
    public static final int STOPPED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    /**
     * Changed only through setState, so the stored proxy_state and the callbacks stay in step with
     * it.
     */
    public int state = STOPPED;
    /**
     * Set when a connection succeeds and reset to 0 by stopTunnel, so 0 means not connected.
     */
    public long startTime;
    public long socksPort;
    public ParcelFileDescriptor tunnel;
    /**
     * Copy-on-write iteration works on a snapshot, so the loops in setState and onProxyTestResult
     * can remove a dead callback while iterating.
     */
    public final CopyOnWriteArrayList<GreenChannelServiceCallback> callbacks = new CopyOnWriteArrayList<>();
    public final ProxyServiceBinder binder = new ProxyServiceBinder();

    public class ProxyServiceBinder extends GreenChannelService.GreenChannelServiceStub {
        public final ProxyService outer = ProxyService.this;

        @Override
        public int getState() {
            return state;
        }

        @Override
        public long getStartTime() {
            return startTime;
        }

        @Override
        public void setUpstream(String prefs) {
            // A failed write is only logged; the reload below then reads whatever config.json
            // already held.
            try (FileOutputStream out = new FileOutputStream(AppHelper.getConfigJsonPath())) {
                out.write(prefs.getBytes("UTF-8"));
            } catch (IOException e) {
                Log.e("ProxyService", "config.json", e);
            }
            AppHelper.config = AppHelper.loadConfigFromFile(AppHelper.getConfigJsonPath());
            startTunnel(AppHelper.config);
        }

        @Override
        public void registerCallback(GreenChannelServiceCallback callback) {
            // A null callback is ignored, and a callback already registered is not added twice.
            if (callback != null) callbacks.addIfAbsent(callback);
        }

        @Override
        public void unregisterCallback(GreenChannelServiceCallback callback) {
            callbacks.remove(callback);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the bind_service action gets this binder; other intents get VpnService's own
        // binding.
        if (intent != null && getString(R.string.bind_service).equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = getSystemService(NotificationManager.class);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a notification needs a channel before startForeground accepts it.
            nm.createNotificationChannel(new NotificationChannel("proxy", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            b = new Notification.Builder(this, "proxy");
        } else {
            b = new Notification.Builder(this);
        }
        startForeground(1, b.setSmallIcon(android.R.drawable.ic_lock_lock).setContentTitle(getString(R.string.app_name)).build());
        // The system does not restart the service by itself after it is killed.
        return START_NOT_STICKY;
    }

    public void startTunnel(GreenChannelConfig config) {
        if (config == null) {
            setState(STOPPED, "no config");
            return;
        }
        // Clears the previous SOCKS port and tunnel first; from CONNECTED, callbacks therefore see
        // STOPPED and then CONNECTING.
        stopTunnel();
        setState(CONNECTING, "");
        try {
            tunnel = new Builder().setSession(getString(R.string.app_name)).setMtu(1500)
                    .addAddress(InetAddress.getByName("10.0.0.2"), 32).addRoute(InetAddress.getByName("0.0.0.0"), 0).establish();
            socksPort = Util.startSocks(config.socksPort);
        } catch (Exception e) {
            // Any failure undoes the partial setup and reports STOPPED, with "null" as the text
            // when the exception has no message.
            stopTunnel();
            setState(STOPPED, String.valueOf(e.getMessage()));
            return;
        }
        startTime = System.currentTimeMillis();
        setState(CONNECTED, "");
        if (config.testUrl != null) {
            // The test runs off the main thread and reports back through the binder.
            new Thread(new ProxyTester(binder, config.testUrl)).start();
        }
    }

    public void stopTunnel() {
        Util.stopSocks();
        if (tunnel != null) {
            try {
                tunnel.close();
            } catch (IOException ignored) {
            }
            tunnel = null;
        }
        // Notifies only on a real change, so repeated stops do not announce STOPPED again.
        if (state != STOPPED) setState(STOPPED, "");
        startTime = 0;
    }

    public void setState(int newState, String msg) {
        state = newState;
        // The reports' proxy field: "1" while connected, else "0".
        PrefsHelper.getPrefs(this).edit().putString("proxy_state", newState == CONNECTED ? "1" : "0").apply();
        for (GreenChannelServiceCallback callback : callbacks) {
            try {
                callback.onStatusMessage(newState, msg);
            } catch (RemoteException e) {
                // A RemoteException means the remote side is gone, so that callback gets no
                // further updates.
                callbacks.remove(callback);
            }
        }
    }

    public void onProxyTestResult(String url, boolean success, long delayMs, String errorMsg) {
        for (GreenChannelServiceCallback callback : callbacks) {
            try {
                callback.onProxyStatus(url, success, delayMs, errorMsg);
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
    }

    @Override
    public void onRevoke() {
        // Called when the user revokes the VPN permission, so the tunnel and SOCKS port must be
        // released here.
        stopTunnel();
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        stopTunnel();
        // Removes the foreground notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }
}
