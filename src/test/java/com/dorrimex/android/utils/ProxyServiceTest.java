/*
 * Drives the proxy service in Robolectric through a client connection object. The test registers
 * the service's own binder with the application shadow, connects with a callback that records what
 * it receives, then sends upstream JSON and checks the state, the saved config and the
 * asynchronous proxy test results. A local HTTP server answering 204 gives a reachable test URL,
 * and a port that is bound and closed at once gives a second URL. The steps run in a fixed order:
 * connect before setUpstream, and disconnect before the service controller is destroyed.
 */
package com.dorrimex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTestBase.idle;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dorrimex.android.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.service.GreenChannelConnection;
import app.util.AppHelper;
import greenchannel.aidl.GreenChannelService;
import util.Util;

@RunWith(RobolectricTestRunner.class)
public class ProxyServiceTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Every status passed to onStatusChanged, in delivery order; the end of the test compares its
     * size before and after disconnecting.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Null until onServiceReady hands over the bound service.
     */
    private GreenChannelService service;

    private final GreenChannelConnection.ServiceCallback callback = new GreenChannelConnection.ServiceCallback() {
        public void onServiceReady(GreenChannelService s) { service = s; }
        public void onProxyResult(String url, boolean success, long delay, String errorMsg) {
            results.add(url + " " + success + " " + (success ? delay >= 0 : errorMsg));
        }
        public void onStatusChanged(int status, String errorMsg) { states.add(status); }
        public void onDisconnected() { }
        public void onBinderDied() { }
    };

    @Test
    public void connectTestsTheProxyAndDisconnectStopsTheTunnel() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress(); a backlog of 0
        // means the default.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with 204 and no body (length -1).
        web.createContext("/", ex -> { ex.sendResponseHeaders(204, -1); ex.close(); });
        web.start();
        int closedPort;
        // Binds a free port and closes it straight away, so closedPort can be used for a URL with
        // no server behind it.
        try (ServerSocket s = new ServerSocket(0)) { closedPort = s.getLocalPort(); }
        Application app = RuntimeEnvironment.getApplication();
        // create() only runs onCreate; the binder comes from calling onBind directly with an
        // intent carrying the bind action.
        ServiceController<ProxyService> controller = Robolectric.buildService(ProxyService.class).create();
        Intent bind = new Intent(app, ProxyService.class).setAction(app.getString(R.string.bind_service));
        // Registers that binder for ProxyService, so a bindService from the app returns it and
        // connect reaches this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProxyService.class), controller.get().onBind(bind));
        GreenChannelConnection connection = new GreenChannelConnection(false);
        try {
            connection.connect(app, callback);
            // Lets the bind callback run; without it service would still be null.
            idle();
            assertNotNull(service);
            assertEquals(ProxyService.STOPPED, service.getState());

            String okUrl = "http://127.0.0.1:" + web.getAddress().getPort() + "/generate_204";
            // A full upstream with test_url switches the service to CONNECTED before setUpstream
            // returns, as the next line asserts, and writes the URL to the config file.
            service.setUpstream(new JSONObject().put("host", "h").put("ip", "i").put("port", 443).put("test_url", okUrl).toString());
            assertEquals(ProxyService.CONNECTED, service.getState());
            assertTrue(service.getStartTime() > 0);
            assertEquals(okUrl, AppHelper.loadConfigFromFile(AppHelper.getConfigJsonPath()).testUrl);
            // The test result arrives later, so it is polled rather than read at once.
            waitForResults(1);
            assertEquals(okUrl + " true true", results.get(0));

            String closedUrl = "http://127.0.0.1:" + closedPort + "/";
            // A second setUpstream carries only test_url; the result for the closed port must be a
            // failure whose last field is an error message rather than the text "null".
            service.setUpstream(new JSONObject().put("test_url", closedUrl).toString());
            waitForResults(2);
            assertTrue(results.get(1), results.get(1).startsWith(closedUrl + " false ") && !results.get(1).endsWith("null"));
            assertTrue(states.contains(ProxyService.CONNECTED));

            // A state and a binder death posted just before the screen disconnects reach no callback.
            int delivered = states.size();
            // A state is posted from the service side, and binderDied and disconnect both run
            // before idle(), so neither the state nor the binder death reaches the callback and
            // states keeps its size.
            controller.get().setState(ProxyService.CONNECTED, "");
            connection.binderDied();
            connection.disconnect(app);
            idle();
            assertEquals(delivered, states.size());
            // Destroying the controller stops the tunnel: Util.isRunning() turns false and the
            // state field is STOPPED again.
            controller.destroy();
            assertFalse(Util.isRunning());
            assertEquals(ProxyService.STOPPED, controller.get().state);
        } finally {
            // Stops the HTTP server even when an assertion failed, with no delay.
            web.stop(0);
        }
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), calling idle() on each pass; fails if
     * fewer than n results came in.
     */
    private void waitForResults(int n) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < n; i++) {
            Thread.sleep(20);
            idle();
        }
        if (results.size() < n) fail("no proxy test result");
    }
}
