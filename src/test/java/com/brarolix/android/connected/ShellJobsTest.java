/*
 * Robolectric tests that drive the app's shell from the login screen, through log-in, into the
 * bookbag, covering the navigation drawer's lock mode and rows for a teacher and a student, the
 * help and about screen's version text and links, and log-out while offline. Each test moves
 * between screens the same way: a click starts an activity, TestHost.next hands back the intent it
 * started, and TestHost.start opens that screen. The private helpers find the drawer and its list
 * by id, and choose steps the drawer's slide by hand so the click on a row can take effect.
 * TestHost.settle runs after every test.
 */
package com.brarolix.android.connected;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolix.android.connected.activities.HelpAboutActivity;
import com.brarolix.android.connected.activities.LicenseInfoActivity;
import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.navdrawer.NavigationDrawer.NavOption;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ShellJobsTest {

    /**
     * Runs after each test, whether it passed or failed, so TestHost can settle whatever the test
     * left behind.
     */
    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void screensSitInTheNavbarWithALockedDrawerUntilLogInThenTheTeachersRows() throws Exception {
        LoginActivity login = TestHost.launch();
        // Before log-in the drawer is locked closed, so it cannot be opened from the left edge.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer(login).getDrawerLockMode(Gravity.LEFT));
        BookbagActivity bookbag = bookbag(login, "teacher", "teacher123");
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(bookbag).getDrawerLockMode(Gravity.LEFT));
        assertEquals(bookbag.getString(R.string.app_name), ((Toolbar) bookbag.findViewById(R.id.tool_bar)).getTitle());
        // assertArrayEquals also compares order, so the rows must appear in the same order as
        // NavOption.TEACHER_OPTIONS.
        assertArrayEquals(NavOption.TEACHER_OPTIONS, rows(bookbag));
    }

    @Test
    public void helpAndAboutShowsTheVersionAndOpensEachLink() throws Exception {
        LoginActivity login = TestHost.launch();
        // The register link starts a view intent whose data string is the registration URL
        // resource.
        login.findViewById(R.id.login_register_txt).performClick();
        assertEquals(login.getString(R.string.app_registration_url), TestHost.next(login).getDataString());
        Intent help = choose(bookbag(login, "student", "student123"), NavOption.HELP_ABOUT);
        assertEquals(HelpAboutActivity.class.getName(), help.getComponent().getClassName());
        HelpAboutActivity about = TestHost.start(help, HelpAboutActivity.class);
        // The expected text is built from the installed package's versionName, so the check holds
        // for any version the build carries.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("Version: " + version, ((TextView) about.findViewById(R.id.bookbag_help_info_version)).getText().toString());
        // links and urls are parallel arrays: links[i] must open urls[i], so both must keep the
        // same length and order.
        int[] links = {R.id.bookbag_help_txt, R.id.bookbag_help_url_txt, R.id.bookbag_help_terms_txt, R.id.bookbag_help_privacy_txt};
        int[] urls = {R.string.app_help_url, R.string.info_support_support_url, R.string.app_terms_url, R.string.app_privacy_url};
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            assertEquals(about.getString(urls[i]), TestHost.next(about).getDataString());
        }
        about.findViewById(R.id.bookbag_help_email_txt).performClick();
        // The email link starts an intent that wraps the mail intent in EXTRA_INTENT, as a chooser
        // does, so the recipients are read from the inner intent.
        Intent email = TestHost.next(about).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {about.getString(R.string.info_support_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        about.findViewById(R.id.bookbag_help_licensing).performClick();
        Intent licence = TestHost.next(about);
        assertEquals(LicenseInfoActivity.class.getName(), licence.getComponent().getClassName());
        assertFalse(TestHost.start(licence, LicenseInfoActivity.class).isFinishing());
    }

    @Test
    public void logOutFromTheStudentsDrawerReturnsToTheLoginScreen() throws Exception {
        BookbagActivity bookbag = bookbag(TestHost.launch(), "student", "student123");
        assertArrayEquals(NavOption.STUDENT_OPTIONS, rows(bookbag));
        // With every network cleared from the shadow ConnectivityManager, the app sees no
        // connection when the drawer's log-out runs.
        shadowOf((ConnectivityManager) bookbag.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        Intent next = choose(bookbag, NavOption.LOGOUT); // offline: the service is not told
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Even offline, log-out clears both the logged-in flag and the stored OAuth token.
        assertFalse(UserPreferences.isUserLoggedIn());
        assertNull(SharedPrefs.getOAuthToken());
        LoginActivity login = TestHost.start(next, LoginActivity.class);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer(login).getDrawerLockMode(Gravity.LEFT));
    }

    /** Logs in from the form and opens the bookbag it starts. */
    private static BookbagActivity bookbag(LoginActivity login, String user, String password) {
        return TestHost.start(TestHost.logIn(login, user, password), BookbagActivity.class);
    }

    /**
     * Takes MGHActivity so one helper serves the login screen and the bookbag alike.
     */
    private static DrawerLayout drawer(MGHActivity activity) {
        return activity.findViewById(R.id.navbar_layout);
    }

    private static NavOption[] rows(MGHActivity activity) {
        ListView list = activity.findViewById(R.id.left_drawer);
        // Rows are read from the adapter, not from child views, so the array lists every option in
        // adapter order.
        NavOption[] rows = new NavOption[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = (NavOption) list.getAdapter().getItem(i);
        return rows;
    }

    /** Opens the drawer, taps the option's row, and returns what the app starts once the drawer closes. */
    private static Intent choose(MGHActivity activity, NavOption option) {
        drawer(activity).openDrawer(Gravity.LEFT);
        frames(drawer(activity));
        // The option's adapter position is also used as the child index for the click; indexOf
        // gives -1 if the option is not in the list.
        int row = Arrays.asList(rows(activity)).indexOf(option);
        ListView list = activity.findViewById(R.id.left_drawer);
        list.performItemClick(list.getChildAt(row), row, 0);
        // The second run of frames lets the drawer finish closing, and only then does the app
        // start the chosen screen.
        frames(drawer(activity));
        return TestHost.next(activity);
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as frames would step it. */
    private static void frames(DrawerLayout drawer) {
        // 40 steps, each a computeScroll followed by TestHost.idle(20), 800 passed to idle in all,
        // give the drawer's scroller time to reach its end.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            TestHost.idle(20);
        }
    }
}
