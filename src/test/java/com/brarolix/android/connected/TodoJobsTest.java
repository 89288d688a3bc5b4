package com.brarolix.android.connected;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolix.android.connected.activities.AssignmentDetailsActivity;
import com.brarolix.android.connected.activities.WebViewActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.todolist.ToDoListActivity;
import com.brarolix.android.droidwriter.MGHDroidWriterEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TodoJobsTest {

    /**
     * TestHost.settle runs after each test, whatever its outcome.
     */
    @After
    public void settle() {
        TestHost.settle();
    }

    /** The student logs in, opens the drawer on the bookbag and taps "To Do List". */
    static ActivityController<ToDoListActivity> toDoList() throws Exception {
        BookbagActivity bag = TestHost.start(TestHost.logIn(TestHost.launch(), "student", "student123"), BookbagActivity.class);
        DrawerLayout drawer = bag.findViewById(R.id.navbar_layout);
        // Passing false opens the drawer at once, with no slide to step through.
        drawer.openDrawer(Gravity.LEFT, false);
        ((ListView) bag.findViewById(R.id.left_drawer)).performItemClick(null, 2, 0);
        // Robolectric draws no frames: computeScroll moves the closing drawer as a drawn frame would.
        Intent[] todo = new Intent[1];
        // Each poll steps the closing drawer with computeScroll, then stores any started intent in
        // the one-element array, since a lambda can only capture effectively final locals.
        TestHost.idleUntil(() -> { drawer.computeScroll(); return (todo[0] = shadowOf(bag).getNextStartedActivity()) != null; }, 15000);
        // setup carries the activity through create, start and resume; the controller is returned
        // so a test can pause and resume the same list.
        ActivityController<ToDoListActivity> list = Robolectric.buildActivity(ToDoListActivity.class, todo[0]).setup();
        // Called here only to wait until the first load ends before any test reads the list.
        rows(list.get());
        return list;
    }

    static ListView rows(ToDoListActivity list) {
        ListView rows = list.findViewById(R.id.todo_contents_result_list);
        // Loading counts as ended once the list has an adapter or the message view is shown, which
        // covers no rows and load errors too.
        TestHost.idleUntil(() -> rows.getAdapter() != null || list.findViewById(R.id.todo_contents_msg).isShown(), 15000);
        return rows;
    }

    /** Taps a row of the list and shows the details screen it starts. */
    static AssignmentDetailsActivity details(ToDoListActivity list, int row) {
        shadowOf(rows(list)).performItemClick(row);
        Intent show = TestHost.next(list);
        // Each details screen must be started with the assignment being inspected.
        assertTrue(show.hasExtra(ToDoListActivity.ASSIGNMENT_FOR_INSPECTION));
        return TestHost.start(show, AssignmentDetailsActivity.class);
    }

    /** Clicks a button, then OK on the dialog that follows if asked, and shows the screen the reload starts. */
    static AssignmentDetailsActivity reload(AssignmentDetailsActivity d, int button, boolean ok) {
        d.findViewById(button).performClick();
        if (ok) {
            // The dialog is waited for because it may show only after the click's work has run on
            // the looper.
            TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The returned screen is a new activity started from the next intent; d itself is not
        // finished here.
        return TestHost.start(TestHost.next(d), AssignmentDetailsActivity.class);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The Activity overload searches the whole window through its decor view.
     */
    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void toDoListShowsCurrentAndPastTasksAndTheOfflineMessage() throws Exception {
        ToDoListActivity list = toDoList().get();
        ListView rows = rows(list);
        assertEquals(3, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Read Chapter 1", text(row, R.id.todo_student_task_list_item_task_title));
        assertEquals("Science Explorers", text(row, R.id.todo_student_task_list_item_book_title));
        // LocalDate.toString gives the yyyy-MM-dd form, so the due date must be shown in that
        // form, three days after today.
        assertEquals(LocalDate.now().plusDays(3).toString(), text(row, R.id.todo_student_task_list_item_due_date));
        // INVISIBLE, not GONE: the empty comment flag keeps its space in the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.todo_student_task_list_item_comment_flag).getVisibility());

        list.findViewById(R.id.todo_header_current_past).performClick(); // past 7 days: none
        TextView msg = list.findViewById(R.id.todo_contents_msg);
        TestHost.idleUntil(msg::isShown, 15000);
        assertEquals("There are no past assignments in the selected date range.", msg.getText().toString());
        list.findViewById(R.id.todo_header_radio_upper_bound).performClick(); // 30 days
        // The 30-day bound brings in two past tasks; rows still refers to the same ListView, so it
        // now shows them.
        assertEquals(2, rows(list).getAdapter().getCount());
        View done = rows.getAdapter().getView(0, null, rows);
        assertEquals("Fractions Practice", text(done, R.id.todo_student_task_list_item_task_title));
        assertEquals(View.VISIBLE, done.findViewById(R.id.todo_student_task_list_item_comment_flag).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.todo_student_task_list_item_status_flag).getVisibility());

        // With no network, the refresh fails, the message says so, and the current/past toggle is
        // hidden.
        shadowOf((ConnectivityManager) list.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        list.findViewById(R.id.todo_header_refresh).performClick();
        TestHost.idleUntil(msg::isShown, 15000);
        assertTrue(msg.getText().toString().startsWith("Unable to load assignments"));
        assertEquals(View.GONE, list.findViewById(R.id.todo_header_current_past).getVisibility());
    }

    @Test
    public void textTaskSavesRichTextThenSubmitsWithoutComment() throws Exception {
        AssignmentDetailsActivity d = details(toDoList().get(), 1);
        assertEquals("Write a Summary", text(d, R.id.reg_assignment_name));
        assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.reg_assignments_instructions))
            .getLastLoadDataWithBaseURL().data.contains("Write a Summary: finish by"));
        assertEquals(View.GONE, d.findViewById(R.id.reg_assignment_teacher_comments_container).getVisibility());
        assertEquals(1, ((LinearLayout) d.findViewById(R.id.assignment_res_ribbon)).getChildCount());

        MGHDroidWriterEditText w = d.findViewById(R.id.mgh_droid_writer_edit);
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)); // the student writes
        w.setText("Bold italic under strike");
        // Each entry is {start, end, button}: "Bold" 0–4, "italic" 5–11, "under" 12–17, "strike"
        // 18–24; indent and center take a caret at 3, which falls in the only paragraph.
        int[][] marks = {{0, 4, R.id.BoldButton}, {5, 11, R.id.ItalicsButton}, {12, 17, R.id.UnderlineButton},
            {18, 24, R.id.StrikethroughButton}, {3, 3, R.id.IndentButton}, {3, 3, R.id.JustifyCenterButton}};
        for (int[] m : marks) {
            w.setSelection(m[0], m[1]);
            d.findViewById(m[2]).performClick();
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is sent as a down and its matching up, the up built with changeAction so both share
        // key code and time.
        d.dispatchKeyEvent(back);
        d.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        assertFalse(d.isFinishing()); // unsaved text: back asks first, and No stays
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clearing the latest dialog makes reload's wait find the save dialog, not this back
        // dialog, which would otherwise end the wait at once.
        ShadowAlertDialog.reset();
        // The HTML is taken before saving so the reloaded task can be checked to give back the
        // same markup.
        String html = w.getTextToHtml();
        d = reload(d, R.id.rich_text_edit_save, true); // the PUT text, then the task again
        w = d.findViewById(R.id.mgh_droid_writer_edit);
        Spanned saved = w.getText();
        assertEquals("Bold italic under strike", saved.toString().trim());
        StrikethroughSpan strike = saved.getSpans(0, saved.length(), StrikethroughSpan.class)[0];
        // The strike span must still end at 24, the last character of the saved text.
        assertEquals(24, saved.getSpanEnd(strike));
        // The indent and centering both survive the reload as paragraph spans starting at the
        // first character.
        assertEquals(1, saved.getSpans(0, 1, LeadingMarginSpan.class).length);
        assertEquals(1, saved.getSpans(0, 1, AlignmentSpan.class).length);
        assertEquals(html, w.getTextToHtml());

        // With an empty comment the submit asks nothing, so no dialog is confirmed.
        d = reload(d, R.id.student_comment_submit, false); // empty comment: submitted without one
        // After submission the editor is disabled and its save and submit buttons are hidden.
        assertFalse(d.findViewById(R.id.mgh_droid_writer_edit).isEnabled());
        assertEquals(View.GONE, d.findViewById(R.id.rich_text_edit_save).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.student_comment_submit).getVisibility());
        assertEquals("No comment", text(d, R.id.student_comment_text));
        assertEquals(View.VISIBLE, d.findViewById(R.id.reg_assignment_status_img).getVisibility());
    }

    @Test
    public void richTextSavesNestedStylesAdjacentAlignmentsAndMarkupCharacters() throws Exception {
        AssignmentDetailsActivity d = details(toDoList().get(), 1);
        MGHDroidWriterEditText w = d.findViewById(R.id.mgh_droid_writer_edit);
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Indices: "a<b & c" is 0–7 with its newline at 7, the blank line's newline is at 8, and
        // "Bold italic words" runs 9–26; "italic" is 14–20 and "words" 21–26.
        w.setText("a<b & c\n\nBold italic words");
        // the second paragraph, from the blank line on, is aligned first and so is listed before the first
        int[][] marks = {{8, 26, R.id.JustifyOppositeButton}, {0, 8, R.id.JustifyCenterButton}, {9, 26, R.id.BoldButton},
            {14, 20, R.id.ItalicsButton}, {21, 26, R.id.ItalicsButton}, {14, 20, R.id.UnderlineButton}};
        for (int[] m : marks) {
            w.setSelection(m[0], m[1]);
            d.findViewById(m[2]).performClick();
        }
        // The caret at 17 sits between "ita" and "lic"; turning underline off there makes the
        // inserted X plain, splitting the underline in two.
        w.setSelection(17);
        d.findViewById(R.id.UnderlineButton).performClick(); // underline off inside the underlined word
        w.getText().insert(17, "X");
        w.setSelection(w.length());
        // With underline turned back on at the end, the appended "!" also keeps the bold and
        // italic that end there.
        d.findViewById(R.id.UnderlineButton).performClick(); // a last letter typed underlined
        w.getText().append("!");
        String html = w.getTextToHtml();
        // < and & are escaped, and the blank line becomes an empty right-aligned paragraph.
        assertEquals("<p style=\"text-align:center;\">a&lt;b &amp; c</p><p style=\"text-align:right;\"></p><p style=\"text-align:right;\">"
            + "<b>Bold <i><u>ita</u>X<u>lic</u></i> <i>words</i></b><b><i><u>!</u></i></b></p>", html);
        w = reload(d, R.id.rich_text_edit_save, true).findViewById(R.id.mgh_droid_writer_edit);
        // The markup characters come back as plain text after the save and reload.
        assertEquals("a<b & c\n\nBold itaXlic words!", w.getText().toString().trim());
        assertEquals(html.replace("<p style=\"text-align:right;\"></p>", ""), w.getTextToHtml()); // the blank line's paragraph goes
    }

    @Test
    public void submissionWithCommentRefreshesTheListAndLaunchTaskOpensItsPage() throws Exception {
        ActivityController<ToDoListActivity> list = toDoList();
        AssignmentDetailsActivity d = details(list.get(), 2);
        // This task has no rich-text editor; only a comment is submitted.
        assertEquals(View.GONE, d.findViewById(R.id.rich_text_edit_container).getVisibility());
        ((EditText) d.findViewById(R.id.student_comment_text)).setText("Report attached");
        d = reload(d, R.id.student_comment_submit, false);
        assertFalse(d.findViewById(R.id.student_comment_text).isEnabled());
        assertEquals("Report attached", text(d, R.id.student_comment_text));

        list.pause().resume(); // back on the list: it reloads
        ListView rows = rows(list.get());
        View row = rows.getAdapter().getView(2, null, rows);
        // The submitted task, row 2, now shows its status flag.
        assertEquals(View.VISIBLE, row.findViewById(R.id.todo_student_task_list_item_status_flag).getVisibility());

        d = details(list.get(), 0);
        d.findViewById(R.id.reg_assignments_launch_external).performClick();
        Intent web = shadowOf(d).getNextStartedActivity();
        String url = "https://" + TestHost.server().host() + "/media/task-1-link.html";
        // The launch button starts WebViewActivity with the task's link on the test server.
        assertEquals(url, web.getStringExtra(WebViewActivity.LAUNCH_URL));
        WebViewActivity page = TestHost.start(web, WebViewActivity.class);
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The cookie manager holds a JSESSIONID for the link, so the page opens with the user's
        // session.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(url).contains("JSESSIONID"));
    }
}
