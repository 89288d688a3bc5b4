package com.brarolix.android.connected;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.html5bookreader.Html5BookReader;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.receivers.PageInfoReceiver;
import com.brarolix.android.connected.receivers.VSUGCMediaLoader;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.BookbagCache;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HTML5 book from the bookbag's first book (bk-sci-s), unzipped as the download leaves it, opened by AssetUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Html5ReaderJobsTest {
    private BookbagActivity bookbag;
    private CEdAsset book;
    private File dir;

    private Intent open() throws Exception {
        if (bookbag == null) {
            bookbag = TestHost.start(TestHost.logIn(TestHost.launch(), "student", "student123"), BookbagActivity.class);
            ViewFlipper covers = bookbag.findViewById(R.id.bookbag_selector);
            TestHost.idleUntil(() -> covers.getChildCount() > 1, 15000);
            book = BookbagCache.loadCachedUsersAccessibleBookData().get(0).getPrimaryEbook();
            dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), book.getAssetID());
            FileUtils.copyDirectory(new File("stubs/books/html5"), dir);
        }
        AssetUtil.openAsset(new CEdAsset(book), "bk-sci");
        return shadowOf(bookbag).getNextStartedActivity();
    }

    private static WebView web(Html5BookReader reader) {
        return (WebView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Calls the bridge on a thread with a looper, as a WebView does, and returns the script it loads back. */
    private static String js(ShadowWebView shadow, Runnable call) {
        String before = shadow.getLastLoadedUrl();
        HandlerThread bridgeThread = new HandlerThread("JavaBridge");
        bridgeThread.start();
        new Handler(bridgeThread.getLooper()).post(call);
        TestHost.idleUntil(() -> shadow.getLastLoadedUrl() != before, 15000);
        return shadow.getLastLoadedUrl();
    }

    @Test
    public void theBooksScriptStoresNotesAndTheLastPageThroughTheBridge() throws Exception {
        Html5BookReader reader = TestHost.start(open(), Html5BookReader.class);
        ShadowWebView web = shadowOf(web(reader));
        assertFalse(web(reader).getSettings().getAllowUniversalAccessFromFileURLs());
        String page = "https://" + TestHost.server().host() + "/media/page.html"; // a web link opens in the browser
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web(reader), page));
        assertEquals(page, TestHost.next(reader).getDataString());
        VSUGCMediaLoader bridge = (VSUGCMediaLoader) web.getJavascriptInterface("ConnectEd");
        assertTrue(bridge.getBase64EncodedFile("book.xml").startsWith("data:audio/mpeg;base64,PD94bWwg"));
        assertNull(bridge.getBase64EncodedFile("../" + dir.getName() + "x/book.xml"));
        assertEquals("javascript:saved('vs-note', true)", js(web, () -> bridge.postUgc("vs-note", "{\"n\":\"it's\"}", "saved")));
        assertEquals("javascript:got('vs-note', 200,  '{\\u0022n\\u0022:\\u0022it\\u0027s\\u0022}')",
            js(web, () -> bridge.getUgc("vs-note", "got", "7")));
        assertEquals("javascript:gone('vs-note', true)", js(web, () -> bridge.deleteUgc("vs-note", "gone")));
        assertEquals("javascript:got(\"vs-note\", \"null\")", js(web, () -> bridge.getUgc("vs-note", "got")));
        assertEquals(dir.getPath() + "/index.html#/7/book", open().getStringExtra("HTML_BOOK_FILEPATH"));
    }

    @Test
    public void theReaderLibrarysLastPageSurvivesAReopen() throws Exception {
        open();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), PageInfoReceiver.class).setAction(PageInfoReceiver.ACTION_LAST_PAGE);
        Bundle b = new Bundle();
        b.putString("AssetID", book.getAssetID());
        b.putInt("PageNumber", 5);
        RuntimeEnvironment.getApplication().sendBroadcast(page.putExtras(b));
        TestHost.idle(100);
        assertEquals(dir.getPath() + "/index.html#/5/book", open().getStringExtra("HTML_BOOK_FILEPATH"));
    }
}
