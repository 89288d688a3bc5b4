package com.brarolix.android.connected.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubSchoolServer;

/** Log in, who am I, re-login after the service forgets the session, log out: against the stub service. */
@RunWith(RobolectricTestRunner.class)
public class SessionFlowTest {
    private StubSchoolServer server;
    private Context context;

    @Before
    public void setUp() throws java.io.IOException {
        server = StubSchoolServer.start(0);
        System.setProperty("connected.host", server.host());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("connected.host");
    }

    @Test
    public void logInReLogInAndLogOut() {
        assertEquals(401, logIn("teacher", "wrong").getHttpResponseCode());
        assertFalse(UserPreferences.isUserLoggedIn());

        assertEquals(200, logIn("teacher", "teacher123").getHttpResponseCode());
        assertEquals("TEACHER", UserPreferences.getUserRole());
        assertEquals("Tess", UserPreferences.getUserDisplayName());

        server.forgetSessions();
        AtomicReference<RestResponse> whoAmI = new AtomicReference<>();
        new ReauthenticatingAsyncTask(context, (task, r) -> whoAmI.set(r), DisplayOption.NONE, null, AsyncTaskEnum.AUTHENTICATE_USER) {
            @Override
            protected RestResponse doInBackground(Executable<RestResponse>... execute) {
                return super.doInBackground(new RestfulExecutable() {
                    @Override
                    public RestResponse execute() {
                        return restMethods.getUserData();
                    }
                });
            }
        }.execute();
        assertEquals(200, await(whoAmI).getHttpResponseCode());
        assertTrue(whoAmI.get().getStringReturnData().contains("Tess"));

        new LogoutAsyncTask(context).execute();
        awaitTrue(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserPreferences.isUserLoggedIn());
        assertNull(SharedPrefs.getOAuthToken());
        // The service no longer knows the session cookie.
        AtomicReference<RestResponse> after = new AtomicReference<>();
        new Thread(() -> after.set(new RestMethods(context).getUserData())).start();
        assertEquals(401, await(after).getHttpResponseCode());
    }

    private RestResponse logIn(String user, String password) {
        AtomicReference<RestResponse> result = new AtomicReference<>();
        new AuthenticateUserAsyncTask(context, (task, r) -> result.set(r), DisplayOption.NONE, null)
                .execute(AuthenticationRequestFactory.getCredentialBasedAuthenticationRequest(user, password));
        return await(result);
    }

    private static <T> T await(AtomicReference<T> result) {
        awaitTrue(() -> result.get() != null);
        return result.get();
    }

    /** Volley and AsyncTask deliver through the main looper, which runs only when idled here. */
    private static void awaitTrue(java.util.function.BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
