/*
 * Runs the session lifecycle through the app's AsyncTasks and RestMethods alone, with no screens:
 * a credential login, a user-data call that must still succeed after the server drops every
 * session, a logout, and a direct call that must then be refused. Task callbacks arrive through
 * the main looper, so each result is caught in an AtomicReference and read with await, which pumps
 * the looper until the value is set. The asserts on UserPreferences and SharedPrefs show those are
 * updated before the callbacks run.
 */
package com.brarolix.android.connected.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.brarolix.android.connected.TestHost;
import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.async.authentication.AuthenticateUserAsyncTask;
import com.brarolix.android.connected.async.authentication.AuthenticationRequestFactory;
import com.brarolix.android.connected.async.authentication.LogoutAsyncTask;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption.DisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubSchoolServer;

/** Log in, who am I, re-login after the service forgets the session, log out: against the stub service. */
@RunWith(RobolectricTestRunner.class)
public class SessionFlowTest {
    /**
     * The shared server from TestHost, kept so the test can call forgetSessions on it.
     */
    private StubSchoolServer server;
    private Context context;

    @Before
    public void setUp() throws java.io.IOException {
        // Also sets connected.host, so every request in the test goes to this server.
        server = TestHost.server();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logInReLogInAndLogOut() {
        assertEquals(200, logIn("teacher", "teacher123").getHttpResponseCode());
        // The role and display name stored after login come from the server's record for
        // "teacher".
        assertEquals("TEACHER", UserPreferences.getUserRole());
        assertEquals("Tess", UserPreferences.getUserDisplayName());

        // Invalidates the cookie from the login, so the next call meets a session the server no
        // longer knows.
        server.forgetSessions();
        AtomicReference<RestResponse> whoAmI = new AtomicReference<>();
        // An anonymous subclass supplies the request itself; the callback stores the response for
        // await.
        new ReauthenticatingAsyncTask(context, (task, r) -> whoAmI.set(r), DisplayOption.NONE, null, AsyncTaskEnum.AUTHENTICATE_USER) {
            @Override
            protected RestResponse doInBackground(Executable<RestResponse>... execute) {
                // The parent's doInBackground runs this executable, so the user-data call gets
                // whatever handling ReauthenticatingAsyncTask gives a rejected session.
                return super.doInBackground(new RestfulExecutable() {
                    @Override
                    public RestResponse execute() {
                        return restMethods.getUserData();
                    }
                });
            }
        }.execute();
        // 200 and the display name in the body show the call got through despite the forgotten
        // session.
        assertEquals(200, await(whoAmI).getHttpResponseCode());
        assertTrue(whoAmI.get().getStringReturnData().contains("Tess"));

        new LogoutAsyncTask(context).execute();
        // peek waits without consuming the intent, so the next line's get still finds it.
        TestHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserPreferences.isUserLoggedIn());
        // Logout clears the stored OAuth token as well as the logged-in flag.
        assertNull(SharedPrefs.getOAuthToken());
        // The service no longer knows the session cookie.
        AtomicReference<RestResponse> after = new AtomicReference<>();
        // RestMethods is called directly on its own thread, not through ReauthenticatingAsyncTask,
        // while await pumps the main looper.
        new Thread(() -> after.set(new RestMethods(context).getUserData())).start();
        assertEquals(401, await(after).getHttpResponseCode());
    }

    private RestResponse logIn(String user, String password) {
        AtomicReference<RestResponse> result = new AtomicReference<>();
        new AuthenticateUserAsyncTask(context, (task, r) -> result.set(r), DisplayOption.NONE, null)
                .execute(AuthenticationRequestFactory.getCredentialBasedAuthenticationRequest(user, password));
        return await(result);
    }

    /** Volley and AsyncTask deliver through the main looper, which runs only when idled. */
    private static <T> T await(AtomicReference<T> result) {
        // Gives null on timeout, so a missed reply fails at the caller's getHttpResponseCode as a
        // NullPointerException.
        TestHost.idleUntil(() -> result.get() != null, 20000);
        return result.get();
    }
}
