/*
 * Static launch helpers that the drawer calls to leave the current screen. Four of them open an
 * activity with an explicit intent, and one starts logout in the background.
 */
package com.brarolix.android.connected.navdrawer;

import android.content.Context;
import android.content.Intent;

import com.brarolix.android.connected.activities.HelpAboutActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.downloads.DownloadsActivity;
import com.brarolix.android.connected.activities.todolist.ToDoListActivity;
import com.brarolix.android.connected.async.authentication.LogoutAsyncTask;

public final class NavLaunchUtil {

    /**
     * Logout runs as a LogoutAsyncTask, so this method returns as soon as the task has been
     * started.
     */
    protected static void logout(Context context) {
        LogoutAsyncTask task = new LogoutAsyncTask(context);
        task.execute();
    }


    protected static void startDownloadActivity(Context context) {
        Intent intent = new Intent(context, DownloadsActivity.class);
        // REORDER_TO_FRONT brings an existing instance of the target activity to the front of the
        // task instead of creating another. Repeated drawer navigation therefore does not stack
        // copies of the same screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    protected static void showHelpAbout(Context context) {
        Intent intent = new Intent(context, HelpAboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * This launcher is public; the other helpers are visible only within this package.
     */
    public static void startBookbag(Context context) {
        Intent intent = new Intent(context, BookbagActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    protected static void startToDoListActivity(Context context) {
        Intent intent = new Intent(context, ToDoListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
