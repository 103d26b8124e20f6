/*
 * Drives the app's login screens in Robolectric against the local server set up by ServerTestBase,
 * each test building its activities from intents and asserting on the toasts, preferences and
 * request bodies that result. Taps and text changes go through click and set, which run the main
 * looper afterwards. Network replies are awaited with waitFor, which keeps running the looper
 * until a condition holds or 20 seconds pass. UserInfo.current is static and shared across tests,
 * so each test starts with it cleared and then either signs the device in or, in one test, leaves
 * it empty on purpose.
 */
package com.dorrimex.android.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.dorrimex.android.R;
import com.dorrimex.android.view.AccountActivity;
import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.network.ping.UserInfo;
import app.support.PrefsHelper;
import app.util.AppHelper;
import server.ApiServer;
import server.ServerTestBase;

/** Login, register, reset password and the e-mail binding, as the app opens them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTestBase {
    /**
     * Clears the static current user so one test's sign-in never carries into the next;
     * theResetPageTakesTheStoredUidWhenNoUserIsRead depends on it staying null.
     */
    @Before
    public void setUp() {
        UserInfo.current = null;
    }

    @Test
    public void logsInWithARegisteredEmailAfterTheServerRefusesAWrongPassword() {
        // Bob is a separate account from the device user that signIn creates next, so the later
        // uid check shows the login switched UserInfo.current over to bob.
        String uid = server.addUser("bob-phone", "bob@example.org", "secret1");
        signIn("this-phone");
        LoginActivity a = open(0);
        Fragment f = shown(a);
        assertTrue(f instanceof LoginFragment);
        logIn(f, "bob@example.org", "wrongpw");
        // The refusal only raises a toast; the activity has to stay open so the user can try
        // again.
        waitFor(() -> "wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        logIn(f, "bob@example.org", "secret1");
        waitFor(a::isFinishing);
        // A finished login returns RESULT_OK with the "update" extra set, which the calling screen
        // reads.
        assertUpdate(shadowOf(a));
        assertEquals(uid, UserInfo.current.userId);
        assertEquals("bob@example.org", UserInfo.current.email);
        // A successful login stores both credentials under these preference keys; signing out
        // removes them again, as the binding test checks.
        assertEquals("bob@example.org", prefs().getString("last_used_email", null));
        assertEquals("secret1", prefs().getString("last_used_password", null));
    }

    @Test
    public void registersAnEmailThroughCodeVerificationAndPassword() {
        signIn("reg-phone");
        String uid = UserInfo.current.userId;
        LoginActivity a = open(1);
        RegisterFragment f = (RegisterFragment) shown(a);
        // Shortens the countdown so the label visibly counts "1" and then switches back to the
        // plain send text within the wait window.
        f.countdownSeconds = 2;
        set(f, R.id.email, "new@example.org");
        // A second tap while the countdown runs sends nothing; once it ends the code can be sent again.
        click(f, R.id.send_code);
        click(f, R.id.send_code);
        waitFor(() -> a.getString(R.string.send_code_success, "new@example.org").equals(ShadowToast.getTextOfLatestToast()));
        TextView send = f.requireView().findViewById(R.id.send_code);
        waitFor(() -> send.getText().toString().equals(a.getString(R.string.login_get_email_code2, "1")));
        waitFor(() -> send.getText().toString().equals(a.getString(R.string.login_get_email_code1)));
        // Exactly one send request reached the server, so the second tap during the countdown
        // really sent nothing.
        assertEquals(1, server.bodies("/v2/user/send_email").size());
        // Clears the earlier identical toast; otherwise the next wait would pass on the old one.
        ShadowToast.reset();
        click(f, R.id.send_code);
        waitFor(() -> a.getString(R.string.send_code_success, "new@example.org").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.bodies("/v2/user/send_email").size());

        // The strength meter: nothing under 6 characters, then weak, medium and strong.
        View weak = f.requireView().findViewById(R.id.label_weak), medium = f.requireView().findViewById(R.id.label_medium),
                strong = f.requireView().findViewById(R.id.label_strong);
        set(f, R.id.password, "abc");
        // Three characters is under the six-character minimum, so none of the labels shows.
        assertTrue(weak.getVisibility() != View.VISIBLE && medium.getVisibility() != View.VISIBLE && strong.getVisibility() != View.VISIBLE);
        set(f, R.id.password, "abcdef");
        assertTrue(weak.getVisibility() == View.VISIBLE && medium.getVisibility() != View.VISIBLE);
        set(f, R.id.password, "Abc123");
        assertTrue(medium.getVisibility() == View.VISIBLE && weak.getVisibility() != View.VISIBLE);
        set(f, R.id.password, "Abc12!");
        assertTrue(strong.getVisibility() == View.VISIBLE && medium.getVisibility() != View.VISIBLE);
        set(f, R.id.password, "Abc");
        // Dropping below six characters hides even the strong label.
        assertTrue(strong.getVisibility() != View.VISIBLE);
        set(f, R.id.password, "Abc12!");

        String code = server.emailCode("new@example.org", 1);
        set(f, R.id.code, code.equals("000000") ? "111111" : "000000");
        click(f, R.id.confirm);
        waitFor(() -> a.getString(R.string.err_info_code1).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        set(f, R.id.code, code);
        click(f, R.id.confirm);
        waitFor(a::isFinishing);
        assertUpdate(shadowOf(a));
        // The password request carries the uid of the device's own user, read at the start of this
        // test, so registering attaches the e-mail to that user and does not create a new one.
        assertEquals("Abc12!", server.bodies("/v2/user/password").get(0).optString("password"));
        assertEquals(uid, server.bodies("/v2/user/password").get(0).optString("uid"));
        assertEquals("new@example.org", UserInfo.current.email);
        assertEquals("new@example.org", prefs().getString("last_used_email", null));
        assertEquals("Abc12!", prefs().getString("last_used_password", null));
    }

    @Test
    public void resetsThePasswordAndLogsInWithTheNewOne() {
        server.addUser("ann-phone", "ann@example.org", "oldpass1");
        signIn("reset-phone");
        LoginActivity a = open(0);
        // From the login page, the forgot-password link moves to the reset page inside the same
        // activity.
        click(shown(a), R.id.forgot_pwd);
        Fragment reset = shown(a);
        assertTrue(reset instanceof ResetPwdFragment);
        verifyReset(a, reset);

        NewPwdFragment f = (NewPwdFragment) shown(a);
        set(f, R.id.password, "Newpass1");
        // The show toggle swaps in HideReturnsTransformationMethod, which shows the password as
        // plain text.
        click(f, R.id.show_pwd);
        assertTrue(((EditText) f.requireView().findViewById(R.id.password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(f, R.id.confirm);
        // A confirmed new password returns the user to the login page, not to a finished activity.
        waitFor(() -> shown(a) instanceof LoginFragment);
        assertEquals(a.getString(R.string.pwd_update_success), ShadowToast.getTextOfLatestToast());

        Fragment login = shown(a);
        // The old password must now be refused and the new one accepted.
        logIn(login, "ann@example.org", "oldpass1");
        waitFor(() -> "wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "ann@example.org", "Newpass1");
        waitFor(a::isFinishing);
        assertEquals("ann@example.org", UserInfo.current.email);
    }

    @Test
    public void theResetPageTakesTheStoredUidWhenNoUserIsRead() throws Exception {
        server.addUser("ann-phone", "ann@example.org", "oldpass1");
        // As when the app comes back on this page: the device's uid is stored, no user is read yet.
        String uid = server.addUser("restored-phone", "", "");
        prefs().edit().putString("uid", uid).apply();
        LoginActivity a = open(0);
        click(shown(a), R.id.forgot_pwd);
        Fragment reset = shown(a);
        // With no user read, the reset page has no e-mail to pre-fill.
        assertEquals("", ((EditText) reset.requireView().findViewById(R.id.email)).getText().toString());
        verifyReset(a, reset);
        // Both the code check and the password change must carry the uid from preferences, because
        // UserInfo.current is null here.
        assertEquals(uid, server.bodies("/v2/user/verify_code").get(0).getString("uid"));
        set(shown(a), R.id.password, "Newpass1");
        click(shown(a), R.id.confirm);
        waitFor(() -> shown(a) instanceof LoginFragment);
        assertEquals(uid, server.bodies("/v2/user/password").get(0).getString("uid"));
    }

    /** On the reset page: ann's e-mail, send code, her code, confirm; the new-password page opens. */
    private void verifyReset(LoginActivity a, Fragment reset) {
        set(reset, R.id.email, "ann@example.org");
        click(reset, R.id.send_code);
        waitFor(() -> a.getString(R.string.send_code_success, "ann@example.org").equals(ShadowToast.getTextOfLatestToast()));
        set(reset, R.id.code, server.emailCode("ann@example.org", 2));
        click(reset, R.id.confirm);
        // Waits until the reset page has been replaced by the new-password page; the callers then
        // continue on that page.
        waitFor(() -> shown(a) instanceof NewPwdFragment);
    }

    @Test
    public void anEmptyOrMalformedEmailIsCaughtBeforeAnyRequest() {
        String invalid = RuntimeEnvironment.getApplication().getString(R.string.err_info_login5);
        signIn("check-phone");
        LoginActivity a = open(0);
        Fragment login = shown(a);
        // Covers an empty address, one with nothing after the @, and one whose domain has no dot;
        // each is expected to show the same message as a toast and in the error label.
        for (String email : new String[]{"", "bob@", "bob@example"}) {
            ShadowToast.reset();
            logIn(login, email, "secret1");
            assertEquals(invalid, ShadowToast.getTextOfLatestToast());
            assertEquals(invalid, ((TextView) login.requireView().findViewById(R.id.showErr)).getText().toString());
        }
        click(login, R.id.forgot_pwd);
        ShadowToast.reset();
        set(shown(a), R.id.email, "ann at example.org");
        click(shown(a), R.id.send_code);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());

        // Tag 1 opens a new LoginActivity that starts on the register page.
        Fragment register = shown(open(1));
        ShadowToast.reset();
        set(register, R.id.email, "new@");
        click(register, R.id.send_code);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        // Waits in real time so that any request sent by mistake would have reached the server
        // before the check below.
        sleep(300);
        // The only requests allowed are the device registrations made by signIn; a login or
        // send_email request would mean some check let a bad address through.
        for (ApiServer.Request r : server.requests()) assertEquals("/v2/user/register", r.path);
    }

    @Test
    public void bindingAndSigningOutAreReportedBackToTheUserCentre() {
        server.addUser("carol-phone", "carol@example.org", "secret1");
        signIn("bind-phone");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AppHelper.lastClickTime = 0;
        main.findViewById(R.id.user_tab_icon).performClick();
        idle();
        // With no e-mail bound, the user tab shows the bind entry and hides the account entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.e_mail_menage).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.account).getVisibility());

        AppHelper.lastClickTime = 0;
        main.findViewById(R.id.e_mail_menage).performClick();
        // The bind flow is a LoginActivity started for result; the test builds it from that exact
        // intent and later passes its result back to MainActivity.
        Intent bind = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, bind).setup().get();
        idle();
        logIn(shown(login), "carol@example.org", "secret1");
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(bind, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        idle();
        // After a bind, the user tab swaps to the account entry and shows the bound address.
        assertEquals(View.VISIBLE, main.findViewById(R.id.account).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.e_mail_menage).getVisibility());
        assertEquals("carol@example.org", ((TextView) main.findViewById(R.id.e_mail)).getText().toString());

        AppHelper.lastClickTime = 0;
        main.findViewById(R.id.account).performClick();
        Intent unbind = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), unbind.getComponent().getClassName());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, unbind).setup().get();
        String info = ((TextView) account.findViewById(R.id.user_info)).getText().toString();
        assertTrue(info, info.contains("carol@example.org") && info.contains(UserInfo.current.userId));
        // Sign-out finishes with the same update result as a login and removes the saved
        // credentials, after which MainActivity falls back to the bind entry.
        account.findViewById(R.id.sign_out).performClick();
        assertTrue(account.isFinishing());
        assertUpdate(shadowOf(account));
        assertNull(prefs().getString("last_used_email", null));
        assertNull(prefs().getString("last_used_password", null));
        shadowOf(main).receiveResult(unbind, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.e_mail_menage).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.account).getVisibility());
    }

    /**
     * Tag 0 opens the login page and tag 1 the register page, which are the only two tags these
     * tests use.
     */
    private static LoginActivity open(int tag) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(RuntimeEnvironment.getApplication(), tag, false)).setup().get();
        idle();
        return a;
    }

    /** The fragment on screen: the login graph's current one, or the one put in directly (tag 1). */
    private static Fragment shown(FragmentActivity a) {
        // Runs the looper first so any pending navigation has finished before the fragment is
        // looked up.
        idle();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return f instanceof NavHostFragment ? f.getChildFragmentManager().getPrimaryNavigationFragment() : f;
    }

    private static void logIn(Fragment login, String email, String password) {
        set(login, R.id.email, email);
        set(login, R.id.password, password);
        click(login, R.id.sign_in);
    }

    private static void set(Fragment f, int id, String text) {
        ((EditText) f.requireView().findViewById(id)).setText(text);
        // Runs the main looper so anything posted by the text change has finished before the
        // caller asserts.
        idle();
    }

    private static void click(Fragment f, int id) {
        // Zeroes AppHelper.lastClickTime before the tap, as every direct performClick in these
        // tests also does, then runs the looper so the tap's queued work is done.
        AppHelper.lastClickTime = 0;
        f.requireView().findViewById(id).performClick();
        idle();
    }

    private static void assertUpdate(ShadowActivity a) {
        assertEquals(Activity.RESULT_OK, a.getResultCode());
        assertTrue(a.getResultIntent().getBooleanExtra("update", false));
    }

    private static SharedPreferences prefs() {
        return PrefsHelper.getPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * Sleeps in real time because server replies arrive outside the looper, then idles so whatever
     * they posted gets handled.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
    }
}
