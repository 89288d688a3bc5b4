/*
 * Checks how a task's resource ribbon opens each kind of resource, using the lab report task from
 * the to-do list. Each test taps a ribbon thumbnail by index and reads what the tap led to: a
 * started activity, which `media` then builds as a MediaActivity, or an alert dialog, read through
 * `dialogTitle`. Tests run one after another in a single application, so `settle` runs after each
 * one. Dialog state and the started-activity queue carry over between taps, which is why `tap`
 * resets dialogs before every click.
 */
package com.brarolix.android.connected;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarolix.android.connected.activities.AssignmentDetailsActivity;
import com.brarolix.android.connected.activities.MediaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MediaJobsTest {

    /**
     * The application shared by every helper, whose shadow records started activities and holds
     * granted permissions.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void settle() {
        // Runs after every test, so one test's leftover background work does not carry into the
        // next.
        TestHost.settle();
    }

    /** The lab report task: its ribbon holds LINK, IMG, SND, VID, DOC, a native app, LVL_RDR and COMPOUND. */
    private static AssignmentDetailsActivity labReport() throws Exception {
        // The permission is granted before the task screen is built, so every later tap runs with
        // storage access already given.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Index 2 of the to-do list is the lab report task whose ribbon order the tests depend on.
        return TodoJobsTest.details(TodoJobsTest.toDoList().get(), 2);
    }

    /** Taps a ribbon thumbnail and waits for the activity it starts or the dialog it shows. */
    private static Intent tap(Activity d, int i) {
        // Without this reset, a dialog left over from an earlier tap would satisfy the wait below
        // at once.
        ShadowAlertDialog.reset();
        ((LinearLayout) d.findViewById(R.id.assignment_res_ribbon)).getChildAt(i).findViewById(R.id.resource_element_image).performClick();
        // A one-slot array lets the lambda store the intent it pops, since a lambda can only
        // capture an effectively final local.
        Intent[] next = new Intent[1];
        TestHost.idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
            || ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
        // Null when the tap showed only a dialog; callers that expect an activity must check for
        // this.
        return next[0];
    }

    private static MediaActivity media(Activity d, int i) {
        Intent open = tap(d, i);
        // Fails here when the tap gave a dialog, because `open` is then null.
        assertEquals(MediaActivity.class.getName(), open.getComponent().getClassName());
        MediaActivity m = TestHost.start(open, MediaActivity.class);
        // Gives the media screen time to finish loading its content before callers inspect its
        // views.
        TestHost.idle(700);
        return m;
    }

    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has appeared since the last reset in `tap`.
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    private static String loaded(MediaActivity m) {
        // Valid only for resources shown as a web page: the content's first child must be a
        // WebView.
        return shadowOf((WebView) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void resourcesOpenByTypeAfterTheirDownload() throws Exception {
        AssignmentDetailsActivity d = labReport();
        String media = "https://" + TestHost.server().host() + "/media/";
        assertEquals(media + "task-3-link.html", loaded(media(d, 0)));
        // The web resource is loaded with the session cookie set for its URL.
        assertTrue(CookieManager.getInstance().getCookie(media + "task-3-link.html").contains("JSESSIONID"));

        ImageView image = (ImageView) ((ViewGroup) media(d, 1).findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(image.getDrawable());
        // The image is saved to the app's external files directory under the resource's own name.
        assertTrue(new File(app().getExternalFilesDir(null), "syl-sci-1-1-img.png").isFile());

        // Every media source reports a 60000 ms duration and no preparation delay, so the audio
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ImageButton play = media(d, 2).findViewById(R.id.audio_play_pause);
        // The audio starts on open, so the button first shows pause; one click pauses playback and
        // switches it to play.
        assertEquals(R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        // A viewer that accepts both video and PDF views gives the video and document resources an
        // activity to hand off to.
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        filter.addDataType("application/pdf");
        pm.addIntentFilterForActivity(viewer, filter);
        for (int i = 3; i <= 4; i++) {
            MediaActivity m = media(d, i);
            // The media screen starts a chooser, and the real view intent is carried in its
            // EXTRA_INTENT.
            Intent view = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(i == 3 ? "video/mp4" : "application/pdf", view.getType());
            // The file is exposed through the app's file provider as a content URI rather than a
            // file path.
            assertTrue(view.getData().toString().startsWith("content://" + app().getPackageName() + ".util.GenericFileProvider/"));
        }

        // LVL_RDR still opens the media screen, which then shows the unsupported dialog.
        media(d, 6);
        assertEquals("Unsupported Resource", dialogTitle());
        // The compound resource loads its page with the page and course query parameters appended.
        assertEquals(media + "cmp-lab.html?page=page=1&mghCourseID=crs-sci", loaded(media(d, 7)));
    }

    @Test
    public void nativeAppAsksForInstallThenLaunchesWithTokenButNotOnUnsupportedDevices() throws Exception {
        AssignmentDetailsActivity d = labReport();
        tap(d, 5);
        // With no launcher activity installed for the native app, the tap asks the user to install
        // it.
        assertEquals("Install app", dialogTitle());

        ComponentName lab = new ComponentName("com.example.labnotebook", "com.example.labnotebook.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(lab);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(lab, main);
        ShadowAlertDialog.reset();
        // Once the app is installed, the tap launches it with a deep link carrying the lab id, a
        // lowercase hex auth token and the grade.
        assertTrue(tap(d, 5).getDataString().matches("labnotebook://open\\?lab=3&authToken=[0-9a-f]+&grade=5"));

        String maker = Build.MANUFACTURER;
        // A device from this manufacturer is refused the native app; the real value is restored in
        // `finally` so later tests see it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        try {
            tap(d, 5);
            assertEquals("App unavailable", dialogTitle());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }

        // With every network removed, tapping even the web link cannot resolve its resource.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).clearAllNetworks();
        tap(d, 0); // offline: the resource cannot be resolved
        assertEquals("No network", dialogTitle());
    }
}
