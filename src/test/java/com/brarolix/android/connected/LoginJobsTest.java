/*
 * Covers the login screen: launching through TestHost, logging in by form, by SSO link or with
 * cached credentials while offline, and the alerts shown when a login is refused. Results are read
 * from the intent the screen starts next or, for refusals, from the latest AlertDialog through
 * refused() and message(). One test holds every AsyncTask in a list to click the button before the
 * start-up migration ends, then replays them.
 */
package com.brarolix.android.connected;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.async.authentication.AuthenticateUserAsyncTask;
import com.brarolix.android.connected.async.authentication.LogoutAsyncTask;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LoginJobsTest {

    @After
    public void settle() {
        // JUnit runs @After methods even when the test throws, so this follows every test.
        TestHost.settle();
    }

    @Test
    public void studentLogsInFromTheLauncherAndReachesTheBookbag() throws Exception {
        LoginActivity login = TestHost.launch();
        Intent next = TestHost.logIn(login, "student", "student123");
        assertNotNull(next);
        // A good login leads straight to the bookbag.
        assertEquals(BookbagActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * This qualifier replaces the class's tablet screen for this test only.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp-port-mdpi")
    public void startSetsUpTheAppAndPhonesGetTheTabletOnlyMessage() throws Exception {
        LoginActivity login = TestHost.launch();
        assertTrue(ImageLoader2.getInstance().isInited());
        assertEquals(View.GONE, login.findViewById(R.id.login_container).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tablet_only_container).getVisibility());
    }

    @Test
    public void theButtonWaitsForTheMigrationThenChecksTheFields() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // From here on every AsyncTask is only added to held, so the migration cannot finish
        // before the click.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        LoginActivity login = TestHost.launch();
        login.findViewById(R.id.login_button).performClick();
        // Clicked while the migration is held: the screen answers with the update-required
        // message.
        assertEquals(login.getString(R.string.update_reqd_msg), message());

        // A running executor is restored before the held tasks replay, so any tasks they start
        // also run.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        // Each held runnable is the task's Future, so isDone tells when its work is over; the wait
        // allows 15 seconds.
        TestHost.idleUntil(() -> held.stream().allMatch(task -> ((Future<?>) task).isDone()), 15000);
        TestHost.idle(100);
        // Once the migration is done the fields are checked: an empty password gets the fill-in
        // warning and a wrong one the failure message.
        assertEquals(login.getString(R.string.warning_login_info_text), refused(login, "student", ""));
        assertEquals(login.getString(R.string.login_failed_msg), refused(login, "student", "wrong"));
    }

    @Test
    public void aLoggedInUserSkipsTheFormAndOfflineOnlyTheCachedCredentialsWork() throws Exception {
        TestHost.logIn(TestHost.launch(), "student", "student123");
        // A second launch after logging in goes to the bookbag without the form.
        assertEquals(BookbagActivity.class.getName(), TestHost.next(TestHost.launch()).getComponent().getClassName());

        LoginActivity login = TestHost.launch();
        new LogoutAsyncTask(login).execute();
        // Consumes the intent the logout starts.
        TestHost.next(login);
        Context app = RuntimeEnvironment.getApplication();
        // With no networks left, only the credentials kept from the earlier login can succeed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        login = TestHost.launch();
        // A wrong password offline gets the first-time warning, not the failure message.
        assertEquals(login.getString(R.string.warning_login_first_time), refused(login, "student", "wrong"));
        assertNotNull(TestHost.logIn(login, "student", "student123"));
    }

    @Test
    public void ssoLinksLogInWithTOrDc() throws Exception {
        for (String key : new String[] {"t", "dc"}) {
            // Each key carries a test-server token for the teacher account.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("connected://login?" + key + "=" + TestHost.server().ssoToken("teacher")));
            assertEquals(LoginActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            Intent next = TestHost.next(TestHost.start(link, LoginActivity.class));
            assertEquals(BookbagActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aBootedUserIsToldOnTheLoginScreen() throws Exception {
        LoginActivity login = TestHost.launch();
        TestHost.logIn(login, "student", "student123");
        // Booting the user starts the login screen again, which is created from that intent.
        AuthenticateUserAsyncTask.bootUser(login);
        login = TestHost.start(TestHost.next(login), LoginActivity.class);
        assertEquals(login.getString(R.string.sso_expired_msg), message());
    }

    /** Submits the form and waits for the alert it brings up. */
    private static String refused(LoginActivity login, String user, String password) {
        // Kept so the wait can tell a new dialog from one already shown; the comparison is by
        // identity.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 15000);
        return message();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
