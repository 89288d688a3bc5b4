/*
 * Tests turn pages by swipe, the last-viewed button, the seek bar and the gallery, zoom by
 * buttons, pinch and double tap, jump through the table of contents and leave by the bookbag
 * button. Touch events are built by tap, drag and pinch, which share the gesture state in down and
 * time and take timestamps from next. Every wait goes through waitFor, which draws the window each
 * turn. page reads the shared BookModel singleton and reports 0 until a page has loaded and the
 * pager has come to rest.
 */
package com.rentalio.kitaboo.bookreader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.brarolix.android.connected.TestHost;
import com.brarolix.android.connected.activities.EBookReaderActivity;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.dao.AssetUserDAO;
import com.brarolix.android.connected.util.AssetUtil;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;
import com.rentalio.viewpager.ControlledViewPager;
import com.rentalio.viewpager.ZoomViewer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The reader as the app opens a downloaded book: a student logged in, the sample book unzipped to
 * the storage folder under its asset id, AssetUtil.openAsset at page 2 (BookFactory.LaunchBook
 * starts EBookReaderActivity). Landscape shows page 1 alone, then pages 2 and 3 side by side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EbookActivityNewTest {
    /**
     * Kept so close can take the reader through pause, stop and destroy in order.
     */
    private ActivityController<EBookReaderActivity> controller;
    private EBookReaderActivity reader;
    /**
     * down is the start time of the current gesture, shared by all its events; time is the last
     * event time handed out by next.
     */
    private long down, time;

    @Before
    public void openTheBookAtPage2() throws Exception {
        // The logged-in student is the user whose last page the first test reads back.
        TestHost.logIn(TestHost.launch(), "student", "student123");
        Application app = RuntimeEnvironment.getApplication();
        FileUtils.copyDirectory(new File("stubs/books/reader"), new File(app.getExternalFilesDir(null), "9001"));
        CEdAsset book = new CEdAsset();
        book.setAssetID("9001");
        book.setAssetType("MOB_BOOK");
        book.setAssetTargetAudience("S");
        book.setAssetName("Sample");
        // A stored last page of "2" makes the reader open at page 2 rather than at the start.
        book.setAssetLastAccessedPage("2");
        AssetUtil.openAsset(book, "bk-read");
        // openAsset starts the reader from the application, so its intent is read from the
        // application's shadow.
        controller = Robolectric.buildActivity(EBookReaderActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        reader = controller.get();
        // Every test starts with page 2 loaded and the pager at rest.
        waitFor(() -> page() == 2);
    }

    @After
    public void close() {
        // The reader is shut down before the drain below, so no new work is queued after the
        // marker.
        controller.pause().stop().destroy();
        // Requests the reader left running hold the serial AsyncTask executor until the main looper delivers them.
        boolean[] drained = {false};
        // This executor runs tasks one at a time, so the marker runs only after every task queued
        // before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained[0] = true);
        assertTrue(TestHost.idleUntil(() -> drained[0], 20000));
    }

    @Test
    public void opensAtTheGivenPageAndTheAppKeepsTheLastPage() {
        assertEquals(1, pager().getCurrentItem()); // the spread of pages 2 and 3
        // A new DAO polls the stored page until the reader has written "2" for this student and
        // asset.
        waitFor(() -> "2".equals(new AssetUserDAO(reader).getLastAccessedPageByUserAndAssetId("9001", "student")));
    }

    @Test
    public void turnsPagesBySwipeSeekBarAndGalleryAndTheLastViewedButton() {
        // Dragging right from x 200 to 1100 goes back one spread, to page 1 shown alone.
        drag(screen(), 200, 400, 1100, 400);
        waitFor(() -> page() == 1);
        showBars();
        // Returns to the last viewed page, 2, after the swipe to page 1.
        reader.findViewById(R.id.prevoiusbtn).performClick();
        waitFor(() -> page() == 2);
        showBars();
        View seekBar = reader.findViewById(R.id.seekBar);
        // Dragging from the seek bar's right end to x 0 moves the gallery's selection to its first
        // item; the wait below also lets any pending layout finish.
        drag(seekBar, seekBar.getWidth() - 1, seekBar.getHeight() / 2, 0, seekBar.getHeight() / 2);
        Gallery gallery = reader.findViewById(R.id.gallery);
        waitFor(() -> gallery.getSelectedItemPosition() == 0 && !gallery.isLayoutRequested());
        View thumb = gallery.getSelectedView();
        // Taps the middle of the selected thumbnail, which must bring the reader to page 1.
        tap(gallery, thumb.getLeft() + thumb.getWidth() / 2, thumb.getTop() + thumb.getHeight() / 2);
        waitFor(() -> page() == 1);
    }

    @Test
    public void zoomsFromTheTopBarByPinchAndByDoubleTap() {
        // The first page view's ZoomViewer holds the current scale, with 1f meaning unzoomed.
        ZoomViewer zoom = BookModel.getInstance().getCurrPageViewsColl().get(0).getZoomViewer();
        showBars();
        reader.findViewById(R.id.zoomin).performClick();
        // Zoom animates, so the waits use thresholds: above 1.3 after zoom in, back to exactly 1
        // after zoom out.
        waitFor(() -> zoom.getmScale() > 1.3f);
        reader.findViewById(R.id.zoomout).performClick();
        waitFor(() -> zoom.getmScale() == 1f);
        // The fingers start 200 px apart around (640, 400) and spread to 600 px, a threefold
        // spread; the scale need only pass 1.5.
        pinch(screen(), 640, 400, 100, 300);
        waitFor(() -> zoom.getmScale() > 1.5f);
        // Two taps whose events are 50 ms apart by next make a double tap, which must reset the
        // scale to 1.
        tap(screen(), 640, 400);
        tap(screen(), 640, 400);
        waitFor(() -> zoom.getmScale() == 1f);
    }

    @Test
    public void tableOfContentsOpensAndJumpsToAPage() {
        showBars();
        reader.findViewById(R.id.tocbtn).performClick();
        // The table of contents is started for a result, so its intent is read with
        // getNextStartedActivityForResult.
        TocActivity toc = Robolectric.buildActivity(TocActivity.class,
                shadowOf(reader).getNextStartedActivityForResult().intent).setup().get();
        ListView pages = toc.findViewById(R.id.viewflipper2).findViewById(R.id.ListView01);
        View welcome = pages.getChildAt(0);
        // Taps the middle of the first entry, which must close the table of contents and show page
        // 1.
        tap(pages, welcome.getWidth() / 2, welcome.getTop() + welcome.getHeight() / 2);
        waitFor(toc::isFinishing);
        waitFor(() -> page() == 1);
    }

    @Test
    public void bookbagButtonFinishesTheReader() {
        showBars();
        reader.findViewById(R.id.bookbag).performClick();
        // Checked straight after the click, with no wait, so the button finishes the reader during
        // the click.
        assertTrue(reader.isFinishing());
    }

    /** The page on screen once it has loaded and the pager has come to rest, else 0. */
    private int page() {
        BookModel model = BookModel.getInstance();
        if (!model.isPageLoadCompleted() || model.getCurrPageViewsColl() == null) {
            return 0;
        }
        // At rest the scroll equals the current item times the pager width: item 1 on a 1280 px
        // pager rests at scrollX 1280, while a mid-swipe value such as 900 gives 0.
        return pager().getScrollX() == pager().getCurrentItem() * pager().getWidth() ? model.get_currPageNo() : 0;
    }

    private ControlledViewPager pager() {
        return BookModel.getInstance().getCurrPageViewsColl().get(0).getPagerViewManager().getViewPager();
    }

    private View screen() {
        return reader.getWindow().getDecorView();
    }

    /** A single tap on the page toggles the bars, which each page change hides. */
    private void showBars() {
        tap(screen(), 640, 400);
        waitFor(() -> reader.findViewById(R.id.bookbag).isShown());
    }

    private void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: from x 200 to 1100 each move adds 90 px.
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers, one above the other around (x, y), from a distance of 2 * from to 2 * to. */
    private void pinch(View view, float x, float y, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, x, y - from);
        // Pointer index 1 in the action's index bits adds the second finger.
        fingers(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, from);
        for (int i = 1; i <= 10; i++) {
            fingers(view, MotionEvent.ACTION_MOVE, x, y, from + (to - from) * i / 10);
        }
        fingers(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, to);
        // The first finger lifts where fingers last placed it, at y - to.
        touch(view, MotionEvent.ACTION_UP, x, y - to);
    }

    private void fingers(View view, int action, float x, float y, float d) {
        PointerProperties[] ids = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] at = {new PointerCoords(), new PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            at[i].x = x;
            // Finger 0 sits d above y and finger 1 d below, so they are 2d apart.
            at[i].y = i == 0 ? y - d : y + d;
            at[i].pressure = at[i].size = 1;
        }
        // Every event of the pinch carries the down time set by its first touch.
        view.dispatchTouchEvent(MotionEvent.obtain(down, next(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void touch(View view, int action, float x, float y) {
        long now = next();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts its down time here; later moves and the up reuse it.
            down = now;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, now, action, x, y, 0));
    }

    /** The events of a gesture come 50 ms apart, without the looper running in between. */
    private long next() {
        // The max keeps event times rising by at least 50 ms even when the uptime clock has not
        // moved, and catches up once the looper has advanced it: time 1000 and uptime 1010 give
        // 1050, then 1100.
        return time = Math.max(time + 50, SystemClock.uptimeMillis());
    }

    /** Runs the main looper and draws the screen (Robolectric does not draw by itself) until done. */
    private void waitFor(BooleanSupplier done) {
        // Fails the test with "timed out" if the condition does not hold within 20 s.
        assertTrue("timed out", TestHost.drawUntil(reader, done, 20000));
    }
}
