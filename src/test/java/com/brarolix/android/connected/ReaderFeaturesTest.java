/*
 * Drives the e-book reader through its tools on a sample book with id 9001, copied into app
 * storage after a login against the stub service. `logInAndOpen` and `open` launch the reader
 * through BookFactory and store its controller. They wait until page 1 and its user content from
 * the binary store have loaded. Tests then act on `page()`, the first current page view of the
 * process-wide BookModel, through `drag`, `tap`, `link` and `find`, and check the model's PageVO.
 * Saved user content persists across tests in the store, so counts are taken relative to a
 * `before` value. `closeReader` must run before any reopen so that every binary-store request has
 * its response.
 */
package com.brarolix.android.connected;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.StackView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brarolix.android.connected.activities.EBookReaderActivity;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.FileUtil;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.CustomButton;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.CustomEditText;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.audiosync.AudioSyncManager;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.factory.BookFactory;
import com.rentalio.kitaboo.bookplayer.link.LinkView;
import com.rentalio.kitaboo.bookreader.activities.MyData;
import com.rentalio.kitaboo.bookreader.activities.VideoPlayerDialog;
import com.rentalio.kitaboo.bookreader.activities.WebPageActivity;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.service.MyDBLoadService;
import com.rentalio.kitaboo.bookplayer.ugc.services.BinaryUGCDataReciever;
import com.rentalio.kitaboo.bookplayer.views.stickynote.StickyNoteButton;
import com.rentalio.kitaboo.player.R;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;
import com.rentalio.viewpager.AutomaticScaleRelativeLayout;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's tools on the sample book, opened after a login from the launcher against the stub service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReaderFeaturesTest {
    /**
     * Set by each `open`, so after a reopen it holds the new reader; `waitFor` draws this reader
     * and `closeReader` destroys it.
     */
    private ActivityController<EBookReaderActivity> controller;

    /** The reader's model and controller are process-wide: each test closes its reader. */
    @After
    public void closeReader() {
        // A binary store call left open would block the app's background tasks for the next test.
        assertTrue(TestHost.idleUntil(() -> count("BinaryDataReceiver.ACTION") == count("ResponseDataSender.ACTION_RESPONSE"), 20000));
        // Tests that close the reader themselves call this again from @After, and by then the
        // reader is already destroyed.
        if (!controller.get().isDestroyed())
            controller.pause().stop().destroy();
    }

    @Test
    public void bookmarkHighlightAndNoteComeBackAfterReopenThroughTheBinaryStore() throws Exception {
        // The bookmark, highlight and note are all added on page 1, the first page view after
        // opening.
        EBookReaderActivity reader = logInAndOpen();

        bookmark("Start here");

        reader.findViewById(R.id.highlighter_btn).performClick();
        drag(80, 66, 180, 52); // the end handle finds the word a handle's height under the finger
        reader.findViewById(R.id.done).performClick();

        note(reader, "Remember this");

        reader.findViewById(R.id.bookbag).performClick();
        // The bookbag button ends the reader; closing then waits for the store to answer every
        // save before the reopen.
        assertTrue(reader.isFinishing());
        closeReader();

        open();
        PageVO first = page().getPageVO();
        assertEquals("Start here", first.get_mBookMark().getBookMarkData());
        // The dragged highlight is recognised after the reopen by its end index of 4.
        assertTrue(first.get_mTextSnapShotArray().stream().anyMatch(h -> h.getEndIndex() == 4));
        assertTrue(first.get_mStickyNoteArray().stream().anyMatch(n -> n.get_NoteData().equals("Remember this")));
        ViewGroup layer = page().getAssetsLayer();
        assertTrue(IntStream.range(0, layer.getChildCount()).anyMatch(i -> layer.getChildAt(i) instanceof StickyNoteButton));
    }

    @Test
    public void searchOpensTheFoundPageWithItsHitsMarkedAndSaysWhenNothingIsFound() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        // Robolectric runs no service by itself: run the search loader the reader started.
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(MyDBLoadService.class.getName())).findFirst().get();
        // Building and handling the intent service synchronously loads the search data before the
        // search button can appear.
        Robolectric.buildIntentService(MyDBLoadService.class, load).create().handleIntent();
        View search = reader.findViewById(R.id.search_btn);
        waitFor(() -> search.getVisibility() == View.VISIBLE);
        search.performClick();
        EditText query = reader.findViewById(R.id.txtSearch);
        ListView results = reader.findViewById(R.id.SearchList);
        query.setText("sample");
        // Typing the query fills the results list directly; "sample" has two hits and the second
        // one is opened.
        assertEquals(2, results.getAdapter().getCount());
        results.performItemClick(results.getAdapter().getView(1, null, results), 1, 1);
        // Landscape shows pages 2 and 3 side by side: the hits are marked on page 3's view.
        waitFor(() -> BookModel.getInstance().isPageLoadCompleted() && BookModel.getInstance().getCurrPageViewsColl().stream()
                .anyMatch(v -> v.getPageVO().get_PageID().equals("3") && v.getManager().getResultArr() != null && v.getManager().getResultArr().size() > 0));

        search.performClick();
        query.setText("zebra");
        TextView first = results.getAdapter().getView(0, null, results).findViewById(R.id.searchtext);
        // When nothing matches, the list's only row shows the not-found message from the book's
        // translations, in lower case.
        assertEquals(BookModel.getInstance().getTranslation("SEARCH_RESULT_NOT_FOUND_MSG").toLowerCase(), first.getText().toString());
    }

    @Test
    public void linksOpenAWebPageAudioAnImageAnHtmlPageAndGoToAnotherPage() throws Exception {
        logInAndOpen();
        tap(link(page(), "web links"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        // A web link starts WebPageActivity with its address in the `url` extra.
        assertEquals("https://www.example.org/", web.getStringExtra("url"));
        tap(link(page(), "audio"));
        assertTrue(BookModel.getInstance().getAudioManager() != null);

        // Paging the pager to its second item makes page 2 the current page number, with its
        // spread's views in the model.
        page().getPagerViewManager().getViewPager().setCurrentItem(1);
        waitFor(() -> BookModel.getInstance().isPageLoadCompleted() && BookModel.getInstance().get_currPageNo() == 2);
        tap(link(BookModel.getInstance().getCurrPageViewsColl().get(0), "images"));
        // An image link shows a dialog, which is dismissed so the next `getLatestDialog` check
        // sees a fresh one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(link(BookModel.getInstance().getCurrPageViewsColl().get(1), "HTML"));
        // An HTML link opens its page from the book's assets through the same `url` extra.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").endsWith("assets/html/note.html"));
        tap(link(BookModel.getInstance().getCurrPageViewsColl().get(1), "Internal"));
        // The internal link jumps back to page 1.
        waitFor(() -> BookModel.getInstance().isPageLoadCompleted() && BookModel.getInstance().get_currPageNo() == 1);
    }

    @Test
    public void linksPlayAVideoShowLanguagesAndOpenAnImageGroup() throws Exception {
        logInAndOpen();
        tap(link(page(), "video"));
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerDialog.class.getName(), video.getComponent().getClassName());
        // The video link starts VideoPlayerDialog with a path into the book's media assets.
        assertTrue(video.getStringExtra("videopath").endsWith("assets/media/clip.mp4"));
        // Robolectric's MediaPlayer plays only sources it is told of: the tone, plain or as the decrypted copy.
        for (String tone : new String[]{Constants.ROOTFOLDER + "9001/assets/media/tone.wav", Constants.ALLBOOKROOTPATH + "test.dat"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(100, 0));
        tap(link(page(), "multi_ling"));
        // Its progress loop posts itself without a pause, so the looper never idles until it is closed.
        Spinner languages = ShadowDialog.getLatestDialog().findViewById(R.id.langSpinner);
        // The multi-language dialog's spinner offers Spanish as its second entry.
        assertEquals("Spanish", languages.getAdapter().getItem(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick(); // ends its progress loop
        tap(link(page(), "images")); // one of a group of two
        StackView stack = ShadowDialog.getLatestDialog().findViewById(R.id.stackview);
        // Tapping one image of a group opens a stack holding both images of the group.
        assertEquals(2, stack.getAdapter().getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.multilinkClose).performClick();
    }

    @Test
    public void audioSyncLinkPlaysItsClipAndMarksTheWordBeingRead() throws Exception {
        logInAndOpen();
        // The toc link moves to the spread holding page 3, the page that carries the audio sync
        // link.
        tap(link(page(), "toc"));
        waitFor(() -> BookModel.getInstance().isPageLoadCompleted() && BookModel.getInstance().getCurrPageViewsColl().stream()
                .anyMatch(v -> v.getPageVO().get_PageID().equals("3"))); // landscape shows pages 2 and 3
        PDFPageView last = BookModel.getInstance().getCurrPageViewsColl().stream().filter(v -> v.getPageVO().get_PageID().equals("3")).findFirst().get();
        // Every source now reports a 1600 ms duration, so the clip plays long enough to reach the
        // word being checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1600, 0));
        tap(link(last, "audiosync"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Its progress loop posts itself without a pause: run it a task at a time, never idling the looper.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        AudioSyncManager sync = last.getManager().getLinkManager().getAudioSyncManager();
        while (sync.getPlayerDuration() < 0.5f)
            shadowOf(Looper.getMainLooper()).runOneTask();
        // Marks are drawn in page points scaled by the layer's zoom; at zoom 2, for example,
        // 118..138 by 60..72 becomes 236..276 by 120..144.
        float z = last.getAssetsLayer().getCurrZoom();
        assertEquals(Arrays.asList(new RectF(118 * z, 60 * z, 138 * z, 72 * z)), syncMarks(last)); // "the", read from 0.4 to 0.6 s
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // Closing the dialog clears the mark.
        assertEquals(0, syncMarks(last).size());
    }

    @Test
    public void closingOfflineWithUnsentChangesAsksBeforeExiting() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        note(reader, "Offline");
        ConnectivityManager net = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts the reader offline while the note is still unsent.
        shadowOf(net).setActiveNetworkInfo(null);
        reader.findViewById(R.id.bookbag).performClick();
        // The reader stays open and asks first; confirming with `yes` lets it finish.
        assertTrue(!reader.isFinishing() && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        yes();
        assertTrue(reader.isFinishing());
    }

    /** Robolectric's TabHost stand-in makes no tab views, which MyData reads: these let the real TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Empty, like RealTabHost, so that TabSpec also runs its own code instead of a shadow's.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void myDataListsTheGlossaryWithItsSearchAndMediaAndOpensImageAudioAndVideoResources() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        reader.findViewById(R.id.resources).performClick();
        // The resources button starts MyData for a result, and MyData is built from that exact
        // intent.
        MyData data = Robolectric.buildActivity(MyData.class, shadowOf(reader).getNextStartedActivityForResult().intent).setup().get();
        TabWidget tabs = ((TabHost) data.findViewById(R.id.mytabhost)).getTabWidget();
        // Tab index 3 is the glossary, which lists words by letter.
        tabs.getChildTabViewAt(3).performClick();
        TestHost.idle(200);
        ListView words = data.findViewById(R.id.wordList);
        View index = data.findViewById(R.id.alphabetindex);
        long t = SystemClock.uptimeMillis();
        // The alphabet index is taken as 26 equal bands, so a y of 12.5/26 of its height is the
        // middle of band 12, counting from 0 at A, which is M.
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 12.5f / 26, 0)); // "M"
        assertEquals(2, words.getAdapter().getCount());
        words.getAdapter().getView(0, null, words).findViewById(R.id.glossaryimage).performClick(); // "Map"
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        EditText search = data.findViewById(R.id.txtSearch);
        search.setText("M");
        search.setText("Marg"); // passes over the shorter "Map"
        assertEquals(1, words.getAdapter().getCount());
        // Only MARGIN matches "Marg", and its word is shown in capitals.
        assertEquals("MARGIN", ((TextView) words.getAdapter().getView(0, null, words).findViewById(R.id.glossaryword)).getText().toString());
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 12.5f / 26, 0)); // "M" again
        assertEquals(2, words.getAdapter().getCount()); // the search is cleared and the whole letter shows
        search.setText("B");
        // "Boo" leaves a single word, whose audio button opens a player dialog.
        search.setText("Boo");
        assertEquals(1, words.getAdapter().getCount());
        words.getAdapter().getView(0, null, words).findViewById(R.id.glossaryaudio).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Tab index 2 lists the book's resources, filtered by the images, audios, videos and all
        // buttons.
        tabs.getChildTabViewAt(2).performClick();
        TestHost.idle(200);
        data.findViewById(R.id.images).performClick();
        ListView resources = data.findViewById(R.id.list);
        assertEquals(2, resources.getAdapter().getCount());
        resources.performItemClick(resources.getAdapter().getView(0, null, resources), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        data.findViewById(R.id.audios).performClick();
        assertEquals(1, resources.getAdapter().getCount());
        resources.performItemClick(resources.getAdapter().getView(0, null, resources), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        data.findViewById(R.id.videos).performClick();
        resources.performItemClick(resources.getAdapter().getView(0, null, resources), 0, 0);
        Intent video = shadowOf(data).getNextStartedActivity();
        assertEquals(VideoPlayerDialog.class.getName(), video.getComponent().getClassName());
        // The video path handed to the player is a real file on disk.
        assertTrue(new File(video.getStringExtra("videopath")).exists());
        data.findViewById(R.id.all).performClick();
        // The full list holds four resources, counting the two images and the one audio seen
        // above.
        assertEquals(4, resources.getAdapter().getCount());
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void myDataListsAndDeletesTheBookmarkAndTheNote() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        bookmark("Mark");
        note(reader, "Note");
        reader.findViewById(R.id.resources).performClick();
        MyData data = Robolectric.buildActivity(MyData.class, shadowOf(reader).getNextStartedActivityForResult().intent).setup().get();
        ListView marks = data.findViewById(R.id.bookmarklistview);
        View row = marks.getAdapter().getView(0, null, marks);
        // The bookmark list row shows the bookmark's name in its note text field.
        assertEquals("Mark", ((TextView) row.findViewById(R.id.notepagetext)).getText().toString());
        row.findViewById(R.id.deleteselectednote).performClick();
        yes();
        // Deleting the bookmark leaves page 1's bookmark data empty rather than removing the
        // bookmark object.
        assertEquals("", page().getPageVO().get_mBookMark().getBookMarkData());

        ((TabHost) data.findViewById(R.id.mytabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        TestHost.idle(200);
        GridView notes = data.findViewById(R.id.stickynotesgridview);
        int before = page().getPageVO().get_mStickyNoteArray().size(); // other tests' notes may be in the store
        // Deletes the first note in the grid, whichever test made it, so only the count is
        // checked.
        notes.getAdapter().getView(0, null, notes).findViewById(R.id.deleteselectednote).performClick();
        yes();
        assertEquals(before - 1, page().getPageVO().get_mStickyNoteArray().size());
    }

    @Test
    public void stickyNoteIsChangedAndDeletedFromItsButtonOnThePage() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        note(reader, "First");
        TestHost.idle(100); // closing the note puts the reader back in its default mode, which lays out the note buttons
        ViewGroup form = noteForm(find(StickyNoteButton.class, b -> b.getContentDescription().equals("First")));
        ((EditText) form.getChildAt(0)).setText("Second");
        // The form's second child saves the changed text; the button is then found again under its
        // new description.
        form.getChildAt(1).performClick();
        TestHost.idle(100);
        int before = page().getPageVO().get_mStickyNoteArray().size(); // other tests' notes may be in the store
        StickyNoteButton button = find(StickyNoteButton.class, b -> b.getContentDescription().equals("Second"));
        noteForm(button).getChildAt(2).performClick(); // delete
        assertEquals(before - 1, page().getPageVO().get_mStickyNoteArray().size());
        // The removed note's button is taken off the page layer in a later pass, so the test waits
        // for it.
        waitFor(() -> button.getParent() == null);
    }

    @Test
    public void highlightColourPickerUndoesDeletesAndClearsAll() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        reader.findViewById(R.id.highlighter_btn).performClick();
        int before = page().getPageVO().get_mTextSnapShotArray().size(); // other tests' highlights may be in the store
        // Page points 210,66 to 228,52 cover the word "book".
        drag(210, 66, 228, 52); // "book", apart from the other test's highlight
        assertEquals(before + 1, page().getPageVO().get_mTextSnapShotArray().size());
        // Undo removes the highlight just made, bringing the count back to `before`.
        reader.findViewById(R.id.undo).performClick();
        assertEquals(before, page().getPageVO().get_mTextSnapShotArray().size());
        drag(210, 66, 228, 52);
        // Delete removes the selected, freshly drawn highlight, with the same result as undo.
        reader.findViewById(R.id.delete).performClick();
        assertEquals(before, page().getPageVO().get_mTextSnapShotArray().size());
        drag(210, 66, 228, 52);
        reader.findViewById(R.id.clearAll).performClick();
        yes();
        // Clear all, once confirmed, empties the page's highlights, including those that earlier
        // tests stored.
        assertEquals(0, page().getPageVO().get_mTextSnapShotArray().size());
    }

    @Test
    public void penDrawsAPathThatGoesToTheBinaryStoreWithThePage() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        reader.findViewById(R.id.pentool_btn).performClick();
        drag(100, 200, 300, 250);
        reader.findViewById(R.id.done).performClick();
        // Done stores the stroke as one path on page 1's pen data.
        assertEquals(1, page().getPageVO().get_mPentoolVo().getPentoolPathVO().size());
        reader.findViewById(R.id.bookbag).performClick();
        closeReader();
        // The saved page reaches the binary store in a broadcast whose BINARY_DATA extra holds a
        // pen entry.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> String.valueOf(i.getStringExtra("BINARY_DATA")).contains("<type>pen</type>")));
    }

    @Test
    public void activityAnswerIsCheckedAndComesBackAfterReopenThroughTheBinaryStore() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        CustomEditText field = find(CustomEditText.class);
        // The field is focused with a touch before its text is set.
        tap(field);
        field.setText("Paris");
        find(CustomButton.class).performClick(); // check
        // A correct answer is shown in green.
        assertEquals(Color.GREEN, field.getCurrentTextColor());
        reader.findViewById(R.id.bookbag).performClick();
        closeReader();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> String.valueOf(i.getStringExtra("BINARY_DATA")).contains("<![CDATA[Paris]]>")));
        open();
        assertEquals("Paris", find(CustomEditText.class).getText().toString());
    }

    @Test
    public void drawModePenOffersOvalRectAndUnderlineMarkupsOnWords() throws Exception {
        EBookReaderActivity reader = logInAndOpen();
        // Draw mode is set by hand so that the pen tool shows its markup choices.
        BookModel.getInstance().get_bookVo().get_webVO().set_ebookMode(Constants.KITABOODRAW); // as a draw book's eBook.xml sets it
        int before = page().getPageVO().get_penMarkups().size(); // other tests' markups may be in the store
        // Each markup covers 15 points on the word that starts at x 80, 140 or 210, on line y 66.
        int[] tools = {R.id.pen_markup_oval, R.id.pen_markup_rect, R.id.pen_markup_underline}, from = {80, 140, 210};
        for (int i = 0; i < 3; i++) { // one word each: a markup over another replaces it
            reader.findViewById(R.id.pentool_btn).performClick();
            reader.findViewById(tools[i]).performClick();
            drag(from[i], 66, from[i] + 15, 66);
            reader.findViewById(R.id.done).performClick();
        }
        // Markups made here are appended after the stored ones, so skipping `before` leaves
        // exactly these three, in tool order.
        assertEquals(Arrays.asList("circle", "rectangle", "underline"), page().getPageVO().get_penMarkups().stream().skip(before)
                .map(m -> m.get_penMarkupType()).collect(Collectors.toList()));
    }

    private <T extends View> T find(Class<T> type) {
        // The first view of the type on page 1's layer, with no further condition.
        return find(type, v -> true);
    }

    private <T extends View> T find(Class<T> type, java.util.function.Predicate<T> which) {
        ViewGroup layer = page().getAssetsLayer();
        // Searches only the direct children of page 1's assets layer; `get` throws
        // NoSuchElementException when none matches.
        return IntStream.range(0, layer.getChildCount()).mapToObj(layer::getChildAt).filter(type::isInstance).map(type::cast).filter(which).findFirst().get();
    }

    /** Confirms the alert shown last (its button runs through the main looper). */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The 100 ms idle lets the confirmed action finish before callers assert.
        TestHost.idle(100);
    }

    /** Names page 1's bookmark through the bookmark icon's popup. */
    private void bookmark(String name) {
        // The bookmark icon sits in page 1's middle container, and its popup is the latest popup
        // window the application recorded.
        page().getMiddleContainer().findViewById(R.id.topRightBookMark).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.bookmarkname)).setText(name);
        popup.findViewById(R.id.bookmarksave).performClick();
    }

    /** Adds a sticky note with the note tool and a tap on the page. */
    private void note(EBookReaderActivity reader, String text) throws Exception {
        reader.findViewById(R.id.stickynote_btn).performClick();
        // A drag that starts and ends at the same point acts as a tap, placing the note at page
        // point 300,300.
        drag(300, 300, 300, 300);
        // No button is passed, because the tap has already opened an empty note form.
        ViewGroup form = noteForm(null);
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
    }

    /** The open note's form (text, save, delete), after tapping the given note button if there is one. */
    private static ViewGroup noteForm(StickyNoteButton button) {
        if (button != null)
            button.performClick();
        // The form is the first child of the latest dialog's content view; a note must be open
        // when this is called.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The audio sync marks that a page's layer draws now. */
    private static List<RectF> syncMarks(PDFPageView page) {
        List<RectF> marks = new ArrayList<>();
        // Drawing onto a canvas that only records calls collects the marks; the small bitmap does
        // not matter because `drawRect` is replaced.
        page.getAssetsLayer().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                // Only rectangles painted in the audio sync colour are kept, and each one is
                // copied in case the drawing code reuses its RectF.
                if (paint.getColor() == Constants.AUDIO_SYNC_HIGHLIGHT_COLOR)
                    marks.add(new RectF(rect));
            }
        });
        return marks;
    }

    /** The link of the given type drawn on a page's layer. */
    private static LinkView link(PDFPageView page, String type) {
        ViewGroup layer = page.getAssetsLayer();
        // Matches a LinkView on the layer by its LinkVO type; `get` throws when the page has no
        // link of that type.
        return (LinkView) IntStream.range(0, layer.getChildCount()).mapToObj(layer::getChildAt)
                .filter(v -> v instanceof LinkView && ((LinkVO) ((LinkView) v).getData()).get_type().equals(type)).findFirst().get();
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at 5,5 in the view's own coordinates make a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private EBookReaderActivity logInAndOpen() throws Exception {
        // The book is copied into storage folder 9001 after login, before `open` launches the book
        // with that id from that folder.
        TestHost.logIn(TestHost.launch(), "student", "student123");
        FileUtils.copyDirectory(new File("stubs/books/reader"), new File(FileUtil.getStorageDirectory(), "9001"));
        return open();
    }

    /** Starts the reader as the bookbag does and waits until page 1 and its notes from the binary store are in. */
    private EBookReaderActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android makes a receiver per broadcast; Robolectric keeps one, whose UGCReceiverManager holds the old book's model.
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers()))
            if (w.broadcastReceiver instanceof BinaryUGCDataReciever) {
                app.unregisterReceiver(w.broadcastReceiver);
                app.registerReceiver(new BinaryUGCDataReciever(), w.intentFilter);
            }
        CEdBook book = new CEdBook();
        // The root path ends in a separator, so the book id can be appended to it directly.
        book.setDestinationRootPath(FileUtil.getStorageDirectory().getPath() + File.separator);
        book.setBookId("9001");
        BookFactory.LaunchBook(app, book, EBookReaderActivity.class);
        // LaunchBook only starts the reader; the reader itself is built from that started intent
        // and taken through its full setup.
        controller = Robolectric.buildActivity(EBookReaderActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The reader is ready only once the page has loaded, the store's summary has arrived and
        // page 1's own user content is in.
        waitFor(() -> BookModel.getInstance().isPageLoadCompleted() && BookModel.getInstance().isUGCSummaryReceived() && page().getPageVO()._isUgcReceived());
        return controller.get();
    }

    /** Broadcasts sent so far whose action contains the given text. */
    private static long count(String action) {
        // Matches on `contains`, so an action counts whatever prefix comes before the given text.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(i -> i.getAction().contains(action)).count();
    }

    private PDFPageView page() {
        // In landscape the first of the current views is the left page, which is page 1 right
        // after opening.
        return BookModel.getInstance().getCurrPageViewsColl().get(0);
    }

    /** Drags a finger over the current page from one page point to another (points of the 612x792 page). */
    private void drag(float x1, float y1, float x2, float y2) throws Exception {
        // Page points are multiplied by the layer's zoom; at zoom 2, for example, x 80 becomes 160
        // pixels.
        AutomaticScaleRelativeLayout layer = page().getAssetsLayer();
        float s = layer.getCurrZoom();
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * s, y1 * s, 0));
        // Five moves, 20 ms apart, step evenly from start to end, so move i sits at i/5 of the
        // way.
        for (int i = 1; i <= 5; i++)
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, (x1 + (x2 - x1) * i / 5) * s, (y1 + (y2 - y1) * i / 5) * s, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2 * s, y2 * s, 0));
        // A condition that is always true still runs one pass of the looper and a draw, so the
        // gesture's posted work is done before the caller checks.
        waitFor(() -> true);
    }

    /** Runs the main looper and draws the reader (page loading finishes in a draw) until done. */
    private void waitFor(BooleanSupplier done) {
        // Gives up after 20000, and the failure message reports the load flags, the current page
        // number and page 1's id to show where the wait stalled.
        boolean ok = TestHost.drawUntil(controller.get(), done, 20000);
        assertTrue("timed out " + BookModel.getInstance().isPageLoadCompleted() + " " + BookModel.getInstance().isUGCSummaryReceived() + " " + BookModel.getInstance().get_currPageNo() + " " + page().getPageVO().get_PageID(), ok);
    }
}
