/*
 * Runs the loading screen against the test server from ServerTestBase and checks which requests it
 * sends and what it opens next. setUp clears the current user and stores first_start as false in
 * the Local_records preferences before each case. In the first case the device id is known to the
 * server, and the screen must log in without registering, fetch the node list and open the main
 * screen. In the other case no user is added, and the screen must send exactly two login requests,
 * show the error and open nothing.
 */
package com.dorrimex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorrimex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.ping.UserInfo;
import server.ServerTestBase;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends ServerTestBase {
    @Before
    public void setUp() throws Exception {
        // UserInfo.current is static and outlives each case, so it is reset here.
        UserInfo.current = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("Local_records", 0).edit().putBoolean("first_start", false).apply();
    }

    @Test
    public void secondStartLogsInWithoutRegisteringAndOpensTheMainScreen() throws Exception {
        // The user is added under the id DeviceIdUtil returns for this application, so the
        // screen's login can match it.
        server.addUser(app.util.DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication()), "", "");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = waitForNextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.bodies("/v2/user/register").isEmpty());
        assertEquals(1, server.bodies("/v2/user/login").size());
        assertFalse(server.bodies("/v2/node/list").isEmpty());
        // The induce config's own trojan_mode is kept; its default is for an empty one.
        waitFor(() -> report("/v2/manage/induce_config") != null);
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("Local_records", 0).getString("trogan_mode", null));
    }

    @Test
    public void refusedLoginIsRetriedOnceThenShowsTheError() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // && binds tighter than ||, so the loop runs while fewer than two logins are recorded (up
        // to 300 passes of 20 ms) and also for as long as the progress view stays visible, with no
        // cap on that second case.
        for (int i = 0; i < 300 && server.bodies("/v2/user/login").size() < 2 || activity.progressView.getVisibility() == View.VISIBLE; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(2, server.bodies("/v2/user/login").size());
        assertEquals(activity.getString(R.string.loadingErr), activity.statusText.getText().toString());
        assertFalse(activity.errorText.getText().toString().isEmpty());
        // Waits another half second and idles, so a late navigation or node list request would
        // have time to show up; neither may appear.
        Thread.sleep(500);
        idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(server.bodies("/v2/node/list").isEmpty());
    }

    /**
     * Polls up to 500 times, 20 ms apart; getNextStartedActivity takes the intent off the shadow's
     * queue as it returns it.
     */
    private Intent waitForNextActivity() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("no next screen");
    }
}
