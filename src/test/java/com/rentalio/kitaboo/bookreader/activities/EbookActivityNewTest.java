package com.rentalio.kitaboo.bookreader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.rentalio.kitaboo.bookplayer.factory.BookFactory;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;
import com.rentalio.kitaboo.reader.main.CEdBook;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Opens the sample book the way BookFactory.LaunchBook starts the reader, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EbookActivityNewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void opensAtTheGivenPageTurnsAPageAndClosesWithTheBookbag() throws Exception {
        File root = tmp.newFolder("books");
        FileUtils.copyDirectory(new File("stubs/books/reader"), new File(root, "9001"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CEdBook book = new CEdBook();
        book.setDestinationRootPath(root.getPath());
        book.setProductID("9001");
        book.setLastPageVisited(2);
        BookFactory.LaunchBook(app, book, EbookActivityNew.class);
        Intent launch = shadowOf(app).getNextStartedActivity();

        ActivityController<EbookActivityNew> controller = Robolectric.buildActivity(EbookActivityNew.class, launch).setup();
        EbookActivityNew reader = controller.get();
        BookModel model = BookModel.getInstance();
        waitFor(reader, () -> model.isPageLoadCompleted() && model.get_currPageNo() == 2);
        Intent lastPage = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> PageManager.ACTION_LAST_PAGE.equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(2, lastPage.getIntExtra("PageNumber", 0));

        ViewPager pager = model.getCurrPageViewsColl().get(0).getPagerViewManager().getViewPager();
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        waitFor(reader, () -> model.isPageLoadCompleted() && model.get_currPageNo() == 3);

        reader.findViewById(R.id.bookbag).performClick();
        assertTrue(reader.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Runs the main looper and draws the screen (Robolectric does not draw by itself) until done. */
    private static void waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        Canvas screen = new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(screen);
            Thread.sleep(10);
        }
    }
}
