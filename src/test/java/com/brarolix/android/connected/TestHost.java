/*
 * Holds the harness shared by the Robolectric tests: one StubSchoolServer per JVM, pointed at
 * through the connected.host system property, a bound download service, activity launch and build
 * helpers, and waits on the main looper. Nearly every wait goes through idleUntil, which
 * alternates 10 ms of looper time with 10 ms of real sleep so replies from background threads
 * reach the main looper, and which returns false instead of throwing on timeout. UI tests call
 * launch first, since it starts the server and binds the service that the login and bookbag
 * screens use; next, logIn and settle build on idleUntil.
 */
package com.brarolix.android.connected;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.CEdDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubSchoolServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stub school service for the whole test JVM, the launcher, and waiting on the main looper. */
public final class TestHost {
    /**
     * Static, so every test class in the JVM reuses one server; created and read only inside the
     * synchronized server().
     */
    private static StubSchoolServer server;

    private TestHost() {
    }

    /** The stub service, started once; the app's connected.host setting points at it. */
    public static synchronized StubSchoolServer server() throws IOException {
        if (server == null) {
            server = StubSchoolServer.start(0);
        }
        // Set on every call, not only the first, so the property is restored even if something
        // cleared it between tests.
        System.setProperty("connected.host", server.host());
        return server;
    }

    /** Runs the main looper (where Volley and AsyncTask deliver) until done holds or the deadline passes. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        // The deadline uses wall-clock time, not the looper's own clock, because the server and
        // executor threads run in real time.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // idleFor moves the paused looper's clock 10 ms and runs what became due; the sleep
            // then lets real threads post. With a 15000 ms limit and at least 10 ms of sleep per
            // turn, that is at most about 1500 turns.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so the lambdas and tests built on this need not declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** Like idleUntil, drawing the activity's window each turn: Robolectric draws nothing by itself (the reader finishes loading a page in a draw). */
    public static boolean drawUntil(Activity activity, BooleanSupplier done, long millis) {
        // One 1280x800 bitmap is reused for every draw; at the tests' w1280dp-h800dp mdpi
        // qualifier a dp is a pixel, so it covers the window.
        Canvas screen = new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888));
        return idleUntil(() -> {
            // Drawing before the check lets a condition that changes during the draw be seen in
            // the same turn.
            activity.getWindow().getDecorView().draw(screen);
            return done.getAsBoolean();
        }, millis);
    }

    public static void idle(long millis) {
        // A condition that never holds makes this a fixed wait of the full time; the false result
        // is ignored.
        idleUntil(() -> false, millis);
    }

    /** Binds a new download service for the bookbag, as Android would (Robolectric binds none by itself). */
    public static CEdDownloadService bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        CEdDownloadService service = Robolectric.buildService(CEdDownloadService.class).create().get();
        // Registers the binder from onBind under the service's ComponentName, so the app's
        // bindService calls connect to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CEdDownloadService.class), service.onBind(null));
        return service;
    }

    /** Starts the launcher activity that the manifest names, against the stub service. */
    public static LoginActivity launch() throws IOException {
        // The server comes first so connected.host is set before LoginActivity is created.
        server();
        bindDownloadService();
        Context app = RuntimeEnvironment.getApplication();
        // Taking the launcher intent gives LoginActivity the same action and categories a launch
        // from the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // 300 ms of looper time lets startup requests and posted work run before the test touches
        // the screen.
        idle(300);
        return login;
    }

    /** Types the credentials into the login form, taps the button, and returns the activity it starts, or null. */
    public static Intent logIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        ShadowActivity shadow = shadowOf(login);
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda stores it in the
        // one-slot array; the result stays null if nothing starts within 15 s.
        idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    /** Builds and shows the activity that an intent names. */
    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup runs the activity through create, start, resume and visible before the short idle
        // lets its first loads run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Waits for the next activity that the app starts, and returns its intent, or null. */
    public static Intent next(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        // Each call consumes one started intent, so two starts in a row need two calls.
        idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    /** Waits until no AsyncTask runs, so that none of one test's tasks runs on into the next test's files. */
    public static void settle() {
        // The cast holds for AsyncTask's pool; its active count covers task bodies running now,
        // not tasks still waiting in its queue.
        idleUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0, 15000);
    }
}
