/*
 * Deletes the top-level files in the storage directory on a background thread. It keeps
 * subdirectories, books.cache and any file whose name ends in zip. Each successful deletion
 * publishes its position and the total, and onProgressUpdate logs them.
 */
package com.brarolix.android.connected.async.asset;

import android.os.AsyncTask;

import com.brarolix.android.connected.util.FileUtil;
import com.brarolix.android.connected.util.Log;

import java.io.File;
import java.io.FileFilter;

public class DumpCacheAsyncTask extends AsyncTask<Void, Integer, Void> {

	@Override
	protected Void doInBackground(Void... params) {

		// dumping all files except directories, books.cache and zip files
		FileFilter filter = new FileFilter() {

			@Override
			public boolean accept(File pathname) {

				// The zip check is case-sensitive and has no dot, so a name such as archivezip is
				// kept too, while books.cache is matched in any case.
				if (pathname.isDirectory()
						|| pathname.getName().equalsIgnoreCase("books.cache")
						|| pathname.getName().endsWith("zip")) {
					return false;
				} else {
					return true;
				}
			}
		};

		File storageDir = FileUtil.getStorageDirectory();
		File[] files = storageDir.listFiles(filter);

		// listFiles returns null when the directory does not exist or cannot be read, so there is
		// nothing to delete.
		if (files == null) {
			return null;
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			String fileName = file.getAbsolutePath();
			boolean deleted = file.delete();
			if (deleted) {
				Log.i(this.getClass(), "Deleted file: " + fileName);
				// Failed deletions publish nothing, so the logged counts can skip: with 3 files
				// and the second failing, the log shows 1 of 3, then 3 of 3.
				publishProgress(i + 1, files.length);
			} else {
				Log.e(this.getClass(), "Failed to delete file: " + fileName);
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		Log.i(this.getClass(), values[0] + " of " + values[1]
				+ " files deleted");
	}

}
