package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dorrimex.android.view.LoadingActivity;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import app.network.ping.UserInfo;
import app.util.AppHelper;

/** What the tests against the server stand-in share: the server for each test, the main looper, replies and sign-in. */
public abstract class ServerTestBase {
    protected static final String KEY = "Ntfk03xVGfbmYuWayVW83w==";
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.base", server.base());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.base");
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Sends a request through the given AppHelper call and waits for the Message its handler gets. */
    protected static Message reply(Consumer<Handler> call) {
        Message[] got = new Message[1];
        call.accept(new Handler(Looper.getMainLooper(), m -> {
            got[0] = Message.obtain(m);
            return true;
        }));
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Registers the device as the start flow does; returns the reply. */
    protected static String register(String uuid) {
        LoadingActivity.uuid = uuid;
        Message m = reply(h -> AppHelper.registerUser(uuid, KEY, h));
        assertEquals(1, m.what);
        return m.obj.toString();
    }

    /** The device's own user, as the start flow leaves it: registered and read into UserInfo. */
    protected static String signIn(String uuid) {
        UserInfo.initUser(register(uuid), uuid);
        return uuid;
    }

    /** The app's report on a request (sent to /v2/report/interface) for the given request path, if one came. */
    protected JSONObject report(String requestUrl) {
        for (JSONObject body : server.bodies("/v2/report/interface")) {
            JSONObject item = body.optJSONArray("items").optJSONObject(0);
            if (requestUrl.equals(item.optString("request_url"))) return item;
        }
        return null;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps item i of the main screen's menu (the dialog its menu button opened). */
    public static void menuItem(int i) {
        idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
        idle();
    }
}
