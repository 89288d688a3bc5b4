/*
 * Drives the bookbag screen end to end under Robolectric. Each test logs in through TestHost,
 * shows BookbagActivity, then moves along the cover flipper with next() and taps notecard rows
 * with tap(). Android does not run the download requests the app starts. Instead, serve() takes
 * each started service intent and hands it to the bound CEdDownloadService, so every tap that asks
 * for an asset must be followed by one serve(), in the order the requests were started. show()
 * clears cached singletons by reflection before starting the activity, so a second call acts like
 * a cold start that reads what is left in the database and on disk.
 */
package com.brarolix.android.connected;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;
import android.widget.Spinner;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brarolix.android.connected.activities.EBookReaderActivity;
import com.brarolix.android.connected.activities.LessonPlanDetailsActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.downloads.DownloadsActivity;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.CEdDownloadService;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.DownloadServiceRequest;
import com.brarolix.android.connected.activities.html5bookreader.Html5BookReader;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.navdrawer.NavigationDrawer.NavOption;
import com.rentalio.kitaboo.bookplayer.managers.BookListVo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tablet-sized landscape screen; LoginJobsTest shows that a 480dp portrait screen gets the
 * tablet-only message instead of the login form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BookbagJobsTest {
    /** Spinners tell their listener of a selection after layout, as on a device (Robolectric's default calls it at once). */
    @BeforeClass
    public static void spinnersAsOnADevice() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void spinnersAsBefore() {
        // Cleared after the class so later test classes in the same JVM see Robolectric's default
        // again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Shared application; its external files directory is where downloads, books.cache and
     * unzipped books are checked.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every show(), so serve() always feeds the service bound for the current bookbag.
     */
    private CEdDownloadService service;
    /**
     * The bookbag shown last; every view helper below looks up its views here.
     */
    private BookbagActivity bag;

    @After
    public void settle() {
        // JUnit runs @After methods even when the test throws, so this runs after every test, pass
        // or fail.
        TestHost.settle();
    }

    /** Logs in from the launcher and shows the bookbag, with the download service bound and 1.2 GB free. */
    private void open(String user, String pw) throws Exception {
        // The three counts are the total, free and available blocks of the external files
        // directory, registered before the bookbag starts any download.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 400000, 300000, 300000);
        // Granted before launch, since downloads write into external storage.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // launch() opens the login screen, logIn() returns the intent it starts, and show() turns
        // that intent into the bookbag.
        show(TestHost.logIn(TestHost.launch(), user, pw));
    }

    /** Shows the bookbag as after a fresh start of the app: no download list or database handle kept in memory. */
    private void show(Intent intent) throws Exception {
        // Each entry is a class path under com.brarolix.android.connected plus a static field. For
        // example, dao.DatabaseHelper.mDb splits at the last dot into class dao.DatabaseHelper and
        // field mDb.
        for (String f : new String[]{"activities.downloads.downloadmgmt.DownloadManager.singleton", "dao.DatabaseHelper.mInstance",
                "dao.DatabaseHelper.mDb"}) {
            Field field = Class.forName("com.brarolix.android.connected." + f.substring(0, f.lastIndexOf('.')))
                .getDeclaredField(f.substring(f.lastIndexOf('.') + 1));
            field.setAccessible(true);
            // Passing null as the target works only because these fields are static. Nulling them
            // means the download list and database handle are built again when next used.
            field.set(null, null);
        }
        service = TestHost.bindDownloadService();
        bag = TestHost.start(intent, BookbagActivity.class);
        ViewFlipper covers = bag.findViewById(R.id.bookbag_selector);
        // The flipper counts as loaded once it holds more than one cover; the wait gives up after
        // 15 seconds.
        TestHost.idleUntil(() -> covers.getChildCount() > 1, 15000);
        // Services started while logging in and loading are dropped, so serve() sees only the
        // requests started by the taps that follow.
        shadowOf(app).clearStartedServices();
    }

    private List<String> rows() {
        ListView menu = bag.findViewById(R.id.bookbag_options_menu);
        List<String> rows = new ArrayList<>();
        // Rows are named by their view tags, not their text; String.valueOf turns a row without a
        // tag into "null". Only rows with views laid out are counted.
        for (int i = 0; i < menu.getChildCount(); i++) rows.add(String.valueOf(menu.getChildAt(i).getTag()));
        return rows;
    }

    private void tap(String row) {
        ListView menu = bag.findViewById(R.id.bookbag_options_menu);
        // The child index is used as the adapter position, which holds while the list shows its
        // first row; a row not shown gives indexOf -1.
        shadowOf(menu).performItemClick(rows().indexOf(row));
        // A short idle lets the click's handlers run before the next check.
        TestHost.idle(100);
    }

    private void next(int times) {
        for (int i = 0; i < times; i++) {
            long t = SystemClock.uptimeMillis();
            // Only ACTION_DOWN is sent, once per step. The tests rely on each press moving the
            // flipper one book, so next(3) from the first book lands on the fourth.
            bag.findViewById(R.id.next_button).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        TestHost.idle(100);
    }

    /** Hands the request the app started to the download service; returns the asset id it asks for. */
    private String serve() {
        Intent[] req = new Intent[1];
        // The array is a holder the lambda may write to. getNextStartedService removes the intent
        // it returns, so each call handles the oldest request not yet served.
        assertTrue(TestHost.idleUntil(() -> (req[0] = shadowOf(app).getNextStartedService()) != null, 15000));
        // Run by hand with flags 0 and start id 1, since Robolectric records started services
        // without running them.
        service.onStartCommand(req[0], 0, 1);
        // The asset id is read from the DownloadServiceRequest serialized into the intent.
        return ((DownloadServiceRequest) req[0].getSerializableExtra(DownloadServiceRequest.DOWNLOAD_SERVICE_REQUEST)).asset.getAssetID();
    }

    /** Taps a row of a drawer's list: the asset it resolves goes to the download service. */
    private String pick(int listId, int position) {
        shadowOf((ListView) bag.findViewById(listId)).performItemClick(position);
        return serve();
    }

    /** The shown rows of a drawer's list: per row, the text of the first of these views it holds. */
    private List<String> texts(int listId, int... textIds) {
        ListView list = bag.findViewById(listId);
        List<String> out = new ArrayList<>();
        // Ids are tried in the order given, and the first one a row holds wins. A row holding none
        // adds nothing, so the result can be shorter than the row count; the library list mixes
        // marker rows and book rows this way.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : textIds) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null) {
                    out.add(t.getText().toString());
                    break;
                }
            }
        }
        return out;
    }

    private void back() {
        // Calls the activity's key handler directly with a null event rather than dispatching a
        // key press; the 500 ms idle lets the step back finish before the next check.
        bag.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        TestHost.idle(500);
    }

    /** Taps the notecard's eBook row until the book opens; returns the started reader intent. */
    private Intent downloadAndOpen() {
        tap("Download eBook");
        // The first request is the download itself.
        serve();
        // Allows up to 20 seconds for the download and unzip to turn the row from Download eBook
        // into Open eBook.
        assertTrue(TestHost.idleUntil(() -> rows().contains("Open eBook"), 20000));
        tap("Open eBook");
        // Opening also goes through the download service: serve() fails the test if no second
        // request is started.
        serve();
        Intent[] open = new Intent[1];
        // Only the intent is returned; the reader activity is not created here.
        assertTrue(TestHost.idleUntil(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null, 15000));
        return open[0];
    }

    @Test
    public void studentSeesBookbag() throws Exception {
        open("student", "student123");
        ViewFlipper covers = bag.findViewById(R.id.bookbag_selector);
        // One cover per book the student can use; the teacher test walks the same seven positions
        // in order.
        assertEquals(7, covers.getChildCount());
        for (int i = 0; i < covers.getChildCount(); i++) // student editions only: no TE badge
            assertEquals(View.GONE, covers.getChildAt(i).findViewById(R.id.te_indicator).getVisibility());
        assertEquals("Bookbag", ((TextView) bag.findViewById(R.id.bookbag_title)).getText().toString());
        assertEquals(Arrays.asList("Download eBook", "Resources"), rows());
        // A non-empty books.cache in external storage shows the bookbag data was written to disk.
        assertTrue(new File(app.getExternalFilesDir(null), "books.cache").length() > 0);
    }

    @Test
    public void teacherNotecardFollowsContentArea() throws Exception {
        open("teacher", "teacher123");
        TextView badge = ((ViewFlipper) bag.findViewById(R.id.bookbag_selector)).getCurrentView().findViewById(R.id.te_indicator);
        assertEquals(View.VISIBLE, badge.getVisibility()); // Science Explorers, teacher edition
        assertEquals("TE", badge.getText().toString());
        // One entry per cover in flipper order. rows() must match each entry exactly, order
        // included, before next(1) moves on.
        String[][] expected = {
            {"Download eBook", "No Lesson Plans available for this course", "Resources"}, // CONNECTED
            {"Download eBook", "Lesson Plans", "Resources"}, {"Available eBooks", "Lesson Plans", "Resources"}, // SSH, NON_OSE
            {"Download eBook", "Lesson Plans", "Resources"}, // MATH
            {"Anthology and Workshop eBooks", "Leveled Readers"}, // RD14
            {"Decodables", "Big Books/First Readers", "Student Anthologies"}, // OCR
            {"Song Anthology", "Resource Masters", "Piano Accompaniment"}}; // SPIRE
        for (String[] book : expected) {
            assertEquals(Arrays.asList(book), rows());
            // After the seventh book the loop still presses next once more; nothing is checked
            // after it.
            next(1);
        }
    }

    @Test
    public void ebooksDownloadUnzipAndOpenInTheirReaders() throws Exception {
        open("student", "student123");
        Intent html5 = downloadAndOpen(); // Science Explorers: the HTML5 book
        assertEquals(Html5BookReader.class.getName(), html5.getComponent().getClassName());
        assertEquals("bk-sci-s", html5.getStringExtra("ASSET_ID"));
        // Uses startsWith because more may follow index.html; Html5ReaderJobsTest shows a
        // #/page/book fragment appended once a last page is stored.
        assertTrue(html5.getStringExtra("HTML_BOOK_FILEPATH").startsWith(new File(app.getExternalFilesDir(null), "bk-sci-s/index.html").getPath()));
        // Three presses from the first cover reach the fourth, the MATH position in the teacher
        // test's list.
        next(3); // Math Pathways: the reader library's sample book
        Intent reader = downloadAndOpen();
        assertEquals(EBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        // This reader gets a parcelable BookListVo under "vo" instead of a file path.
        assertEquals("9001", ((BookListVo) reader.getParcelableExtra("vo")).getProductID());
        assertTrue(new File(app.getExternalFilesDir(null), "9001/assets/xml-bin/xml.sqlite").exists());
    }

    @Test
    public void partialDownloadResumesAndANewerVersionPromptsUpdateOrLater() throws Exception {
        open("student", "student123");
        byte[] zip;
        // Fetches the same zip the test server serves, so the partial file is a true prefix of it.
        try (InputStream in = new URL("https://" + TestHost.server().host() + "/media/bk-sci-s.zip").openStream()) {
            zip = in.readAllBytes();
        }
        File ext = app.getExternalFilesDir(null);
        // Half the bytes, e.g. 1000 of a 2000-byte zip, make an interrupted download that
        // downloadAndOpen must complete.
        Files.write(new File(ext, "bk-sci-s.zip").toPath(), Arrays.copyOf(zip, zip.length / 2)); // an interrupted download
        assertEquals(Html5BookReader.class.getName(), downloadAndOpen().getComponent().getClassName());
        assertTrue(new File(ext, "bk-sci-s/index.html").exists());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ConnecteEd").getPath(), null, 0);
        // Any hash other than the server's makes the copy on the device look out of date.
        db.execSQL("UPDATE Assets SET assetMediaHash = ? WHERE assetID = ?", new Object[]{"an older hash", "bk-sci-s"});
        db.close();
        // show() drops the cached database handle, so the changed hash is read back from disk.
        show(new Intent(app, BookbagActivity.class)); // the app starts again with the older copy on the device
        // Negative first, then positive: each pass taps once and answers the one dialog that tap
        // raises.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) { // Later, then Update
            tap("Download eBook"); // the bookbag's eBook differs from the copy on the device
            assertTrue(TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // Reset so the next wait needs a new dialog rather than finding this one.
            ShadowAlertDialog.reset();
        }
        // The first activity started after the restart comes from Later, which opens the copy
        // already on the device.
        Intent later = shadowOf(app).getNextStartedActivity();
        assertEquals("bk-sci-s", later.getStringExtra("ASSET_ID"));
        serve(); // the update: the old copy goes, the new one comes
        assertTrue(TestHost.idleUntil(() -> {
            // Polls until the stored hash is no longer the planted one and index.html exists
            // again, within 20 seconds.
            try (Cursor c = SQLiteDatabase.openDatabase(app.getDatabasePath("ConnecteEd").getPath(), null, 0).rawQuery("SELECT assetMediaHash FROM Assets WHERE assetID = ?", new String[]{"bk-sci-s"})) {
                return c.moveToFirst() && !"an older hash".equals(c.getString(0)) && new File(ext, "bk-sci-s/index.html").exists();
            }
        }, 20000));
    }

    /** Opens the download manager from the navigation drawer; returns its list once it shows n rows. */
    private ListView downloadManager(int n) {
        DrawerLayout drawer = bag.findViewById(R.id.navbar_layout);
        // Opened without animation so the list is usable at once.
        drawer.openDrawer(Gravity.LEFT, false);
        ListView nav = bag.findViewById(R.id.left_drawer);
        // The position is taken from STUDENT_OPTIONS, so this matches the drawer for student
        // logins, which every caller uses.
        shadowOf(nav).performItemClick(Arrays.asList(NavOption.STUDENT_OPTIONS).indexOf(NavOption.DOWNLOAD_MANAGER));
        Intent[] next = new Intent[1];
        assertTrue(TestHost.idleUntil(() -> { // the frames that slide the drawer shut
            // Each call advances the drawer's closing scroll by hand; the started intent is picked
            // up in the same loop.
            drawer.computeScroll();
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        }, 5000));
        // The recorded intent is turned into a running DownloadsActivity.
        ListView list = TestHost.start(next[0], DownloadsActivity.class).findViewById(R.id.dl_maint_asset_lv);
        // Waits for exactly n rows, so a list showing more rows fails after 5 seconds.
        assertTrue(TestHost.idleUntil(() -> list.getChildCount() == n, 5000));
        return list;
    }

    /** Opens a row's overflow menu, checks its options and picks one. */
    private void overflow(View row, int pick, String... options) {
        row.findViewById(R.id.asset_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.getMenu().size(); i++) shown.add(menu.getMenu().getItem(i).getTitle().toString());
        // Titles must match in number and in order.
        assertEquals(Arrays.asList(options), shown);
        // The listener is called directly with the chosen item; overflow(row, 1, "Start download",
        // "Cancel") picks Cancel.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(pick));
    }

    @Test
    public void downloadManagerListsAndDeletesADownloadedBook() throws Exception {
        open("student", "student123");
        tap("Download eBook");
        serve();
        // The book must finish downloading before the manager can list it as Downloaded.
        assertTrue(TestHost.idleUntil(() -> rows().contains("Open eBook"), 20000));
        ListView list = downloadManager(1);
        View row = list.getChildAt(0);
        assertEquals("Science Explorers Student Edition", ((TextView) row.findViewById(R.id.asset_title)).getText().toString());
        assertEquals("Downloaded", ((TextView) row.findViewById(R.id.section_header)).getText().toString());
        assertEquals("student", ((TextView) row.findViewById(R.id.ebook_maintenance_list_item_last_student_name)).getText().toString());
        overflow(row, 0, "Delete");
        // Deleting the only row hides the list and removes the unzipped folder.
        assertTrue(TestHost.idleUntil(() -> list.getVisibility() == View.GONE
            && !new File(app.getExternalFilesDir(null), "bk-sci-s").exists(), 5000));
    }

    @Test
    public void aFailedDownloadIsPendingAndCanBeCancelled() throws Exception {
        open("student", "student123");
        // A 4096-byte file of zeros at the partial zip's path makes the resumed request fail.
        Files.write(new File(app.getExternalFilesDir(null), "bk-sci-s.zip").toPath(), new byte[4096]); // longer than the book: range refused
        tap("Download eBook");
        // The request is served even though it fails, so the manager lists it under Pending.
        serve();
        ListView list = downloadManager(1);
        View row = list.getChildAt(0);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.section_header)).getText().toString());
        assertEquals("Download failed", ((TextView) row.findViewById(R.id.asset_status_text)).getText().toString());
        overflow(row, 1, "Start download", "Cancel");
        assertTrue(TestHost.idleUntil(() -> list.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void ebookListsShowTheBookGroupsAndOpenOnClick() throws Exception {
        open("student", "student123");
        next(2); // Health Matters: two eBooks
        tap("Available eBooks");
        int titles = R.id.anthology_wkshp_list_item_title_field;
        // The group's two books, read from each row's title field in list order.
        assertEquals(Arrays.asList("Health Matters Student Edition", "Health Matters Workbook"), texts(R.id.anthology_wkshp_items_listview, titles));
        // Back closes the list so the notecard rows show again for the next tap.
        back();
        // From Health Matters, the third cover, three presses reach the sixth, where the student
        // sees two groups and the teacher three.
        next(3); // Foundations of Reading: groups A, B (and C)
        assertEquals(Arrays.asList("Decodables", "Big Books/First Readers"), rows());
        tap("Big Books/First Readers");
        // The group holds one book, not yet on the device.
        assertEquals(Arrays.asList("Not Downloaded"), texts(R.id.anthology_wkshp_items_listview, R.id.anthology_wkshp_list_item_book_download_status));
        // Tapping it starts a download request for bk-ocr-b-s.
        assertEquals("bk-ocr-b-s", pick(R.id.anthology_wkshp_items_listview, 0));
    }

    @Test
    public void thisWeeksReadsAndTheLibraryOfMyDownloads() throws Exception {
        open("student", "student123");
        // Four presses from the first cover reach the fifth.
        next(4); // Reading Workshop
        tap("This Week's Reads");
        assertTrue(TestHost.idleUntil(() -> ((ListView) bag.findViewById(R.id.weeks_reads_items_listview)).getChildCount() == 2, 5000));
        // The class spinner has two entries; with the property set in spinnersAsOnADevice, its
        // selection reaches the listener only after layout.
        assertEquals(2, ((Spinner) bag.findViewById(R.id.weeks_reads_class_spinner)).getCount());
        assertEquals(Arrays.asList("Rocks and Soil", "Reading Workshop Student Edition"), texts(R.id.weeks_reads_items_listview, R.id.weeks_reads_list_item_title_field));
        // Each pick is served before the next, so the leveled reader and the eBook are requested
        // in list order.
        assertEquals("lr-3", pick(R.id.weeks_reads_items_listview, 0));
        assertEquals("bk-read-s", pick(R.id.weeks_reads_items_listview, 1));
        // The eBook folder appearing marks its download as finished.
        assertTrue(TestHost.idleUntil(() -> new File(app.getExternalFilesDir(null), "bk-read-s").exists(), 20000));
        back();
        tap("Library");
        // Marker rows and title rows alternate: each heading is followed by the downloaded book it
        // covers.
        assertEquals(Arrays.asList("Your downloaded eBooks", "Reading Workshop Student Edition", "Your downloaded Leveled Readers", "Rocks and Soil"),
            texts(R.id.library_items_listview, R.id.library_list_item_title_field, R.id.library_marker_title));
    }

    @Test
    public void teacherFindsLeveledReadersAndAnthologies() throws Exception {
        open("teacher", "teacher123");
        next(4); // Reading Workshop, teacher edition
        tap("Anthology and Workshop eBooks");
        assertEquals(3, ((ListView) bag.findViewById(R.id.anthology_wkshp_items_listview)).getChildCount());
        back();
        tap("Leveled Readers");
        // With nothing downloaded yet, the empty message shows before any search.
        assertEquals(View.VISIBLE, bag.findViewById(R.id.leveled_reader_empty_message).getVisibility()); // nothing local yet
        bag.findViewById(R.id.leveled_reader_find_more_button).performClick();
        Spinner grades = bag.findViewById(R.id.leveled_reader_grade_lowerbound_spinner);
        assertTrue(TestHost.idleUntil(() -> grades.getCount() == 8, 5000)); // all, K..6 from lvlrdr/filterData
        ((EditText) bag.findViewById(R.id.leveled_reader_keyword_edittxt)).setText("Pond");
        bag.findViewById(R.id.leveled_reader_search_button).performClick();
        ListView results = bag.findViewById(R.id.leveled_reader_search_results_listvw);
        // The keyword Pond matches one result, and picking it requests lr-1.
        assertTrue(TestHost.idleUntil(() -> results.getChildCount() == 1, 5000));
        assertEquals("lr-1", pick(R.id.leveled_reader_search_results_listvw, 0));
    }

    @Test
    public void teacherOpensALessonPlan() throws Exception {
        open("teacher", "teacher123");
        next(1); // Our World History
        tap("Lesson Plans");
        // Two plans for the course, and the heading names the first chapter.
        assertTrue(TestHost.idleUntil(() -> ((ListView) bag.findViewById(R.id.lesson_plans_item_listview)).getChildCount() == 2, 5000));
        assertEquals("Chapter 1", ((TextView) bag.findViewById(R.id.syllabus_name)).getText().toString());
        shadowOf((ListView) bag.findViewById(R.id.lesson_plans_item_listview)).performItemClick(0);
        // The row's click only records the intent; TestHost.start creates the details screen from
        // it.
        LessonPlanDetailsActivity plan = TestHost.start(shadowOf(app).getNextStartedActivity(), LessonPlanDetailsActivity.class);
        ViewFlipper sections = plan.findViewById(R.id.sections_flipper);
        assertTrue(TestHost.idleUntil(() -> sections.getChildCount() == 2, 5000));
        ViewGroup ribbon = plan.findViewById(R.id.assignment_res_ribbon);
        assertEquals(2, ribbon.getChildCount()); // Warm Up: a picture and a sound
        plan.findViewById(R.id.go_next_button).performClick();
        TextView section = plan.findViewById(R.id.section_name);
        // go_next moves to the second section, Explore, whose ribbon then holds three resources.
        assertTrue(TestHost.idleUntil(() -> section.getText().toString().equals("Explore"), 5000));
        assertEquals(3, ribbon.getChildCount());
        ribbon.getChildAt(0).findViewById(R.id.resource_element_image).performClick();
        assertTrue(TestHost.idleUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty(), 5000)); // to the media opener
        // The first Explore resource travels as the RESOURCE_ASSET extra of the first broadcast.
        assertEquals("syl-hist-1-1-vid", ((CEdAsset) shadowOf(app).getBroadcastIntents().get(0).getSerializableExtra("RESOURCE_ASSET")).getAssetID());
    }

    /** The heading of the first section on the resources drawer's page. */
    private String firstSection() {
        ListView page = (ListView) ((ViewAnimator) bag.findViewById(R.id.container)).getCurrentView();
        // The page's first row holds its heading as its first child; a page of another shape
        // throws ClassCastException.
        return ((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private void search(String words) {
        EditText box = bag.findViewById(R.id.resources_search_box);
        box.setText(words);
        // onEditorAction runs the box's action as the keyboard's search key would, and the
        // one-second idle lets the results page load.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHost.idle(1000);
    }

    @Test
    public void resourcesDrillDownSearchAndStepBack() throws Exception {
        open("student", "student123");
        tap("Resources"); // Science Explorers: its library
        ViewAnimator pages = bag.findViewById(R.id.container);
        assertTrue(TestHost.idleUntil(() -> pages.getCurrentView() instanceof ListView, 5000));
        assertEquals(2, ((ListView) pages.getCurrentView()).getCount()); // two libraries
        shadowOf((ListView) pages.getCurrentView()).performItemClick(0);
        // Picking the first library moves the animator to its second page.
        assertTrue(TestHost.idleUntil(() -> pages.getDisplayedChild() == 1, 5000));
        assertEquals("Science Explorers Overview Video", firstSection());
        back();
        // Back returns to the list of libraries.
        assertEquals(0, pages.getDisplayedChild());
        search("Study");
        assertEquals("Science Explorers Study Guide", firstSection());
        back();
        // The second back leaves the resources page so the covers can be moved again.
        back();
        next(2); // Health Matters: no library of its own, so the content library is searched
        tap("Resources");
        search("W"); // too short: the warning takes the prompt's page
        // The warning is found by its tag on the page now shown.
        View warning = ((ViewAnimator) bag.findViewById(R.id.container)).getCurrentView().findViewWithTag("123");
        assertEquals("The search term is too short.", ((TextView) warning).getText().toString());
        search("Word Game");
        assertEquals("Word Game 1", firstSection());
    }
}
