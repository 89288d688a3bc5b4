package com.brarolix.android.connected.async.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.asset.DeleteAssetsAsyncTask;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.exceptions.EbookSyncException;
import com.brarolix.android.connected.util.DeleteUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.FileUtil;
import com.brarolix.android.connected.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Moves books out of the old directory into the app's external files dir, then drops db records or
 * files with no match on the other side. Reports the outcome to the observer on the UI thread.
 */
public class MigrateBooksDirAsyncTask extends AsyncTask<Void, String, Void> {
	private Context context;
	private AsyncDisplayOption dialog;
	private OnTaskCompletedListener<BooksDirMigrationResult> observer;
	private BooksDirMigrationResult result;
	private static final String V1_EBOOKS_DIR_NAME = "hurixebooks";

	public MigrateBooksDirAsyncTask(Context c, OnTaskCompletedListener<BooksDirMigrationResult> callback) {
		context = c;
		dialog = new AsyncLoadingDialog(context, this,
				AsyncDisplayOption.DisplayOption.CUSTOM_DIALOG_NO_CANCEL, c.getResources().getString(R.string.update_in_progress));
		observer = callback;
	}
	
	@Override
	protected void onPreExecute() {
		dialog.onPreExecute();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A null external files dir means there is no external storage, so nothing is touched.
		if(getNewEbooksDir() == null) {
			result = new BooksDirMigrationResult(false, R.string.update_error_sdcard_unavail);
			return null;
		}
		try {
			// see if we even need to move stuff
			if (oldEbooksDirExists()) {
				if (!oldEbooksDirIsEmpty()) {
					Log.i(getClass(), "Moving books...");
					moveEbooks();
				}
				// Sync runs even when nothing was moved, so stale db rows are still cleared.
				syncDbAndFs(getNewEbooksDir());
				// Deleted only after the copy and the sync succeed; any exception skips this, so
				// the old books stay in place.
				deleteOldEbooksDir();
			} else {
				// no need to move dirs if the old "rentalio" directory doesn't exist
				syncDbAndFs(getNewEbooksDir());
			}
			result = new BooksDirMigrationResult(true, R.string.update_success);
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			result = new BooksDirMigrationResult(false, R.string.update_error_sdcard_general);
		} catch (EbookSyncException e) {
			// The sync may already have deleted assets, so wiping the new dir now would lose more
			// data.
			result = new BooksDirMigrationResult(false, R.string.sync_db_fs_error);
			// don't run the cleanup in this case - we have deleted assets and their corresponding files,
			// if we were to be called here then it could very likely cause more damage.
			return null;
		} catch (Exception e) {
			// TODO: provide info on what kind of exception occurred
			e.printStackTrace();
			result = new BooksDirMigrationResult(false, R.string.update_error_unknown);
		}
		
		// Reached only on failures other than the sync one; clears any partial copy from the new
		// dir.
		cleanup();
		
		return null;
	}

	private boolean oldEbooksDirExists() {
		return getOldEbooksDir() != null && getOldEbooksDir().exists();
	}

	private void cleanup() {
		emptyNewBooksDir();
	}

	private void emptyNewBooksDir() {
		// listFiles() returns null on an I/O error, which would throw here.
		if (getNewEbooksDir() != null && getNewEbooksDir().listFiles().length > 0) {
			DeleteUtil.renameAndDelete(getNewEbooksDir());
		}
	}

	private File getNewEbooksDir() {
		return context.getExternalFilesDir(null);
	}

	private void moveEbooks() throws IOException {
		// Copies and keeps file dates; the source stays until deleteOldEbooksDir.
		FileUtils.copyDirectory(getOldEbooksDir(), getNewEbooksDir(), true);
	}

	private void deleteOldEbooksDir() {
		Log.i(getClass(), "Deleting old ebooks dir");
		File oldDir = new File(LegacyFileJunk.getStorageDirectory());
		if (oldDir.exists()) {
			DeleteUtil.renameAndDelete(oldDir);
		}
	}

	private boolean oldEbooksDirIsEmpty() {
		// Same null risk from listFiles() as in emptyNewBooksDir.
		return getOldEbooksDir().listFiles().length < 1;
	}

	private File getOldEbooksDir() {
		return new File(LegacyFileJunk.getStorageDirectory());
	}
	
	private static class LegacyFileJunk {
		static String getStorageDirectory() {
			// Kindle Fire devices always count as having an SD card.
			if (isSdCardPresent()) {
				return Environment.getExternalStorageDirectory() + File.separator + V1_EBOOKS_DIR_NAME;
			}
			return App.getContext().getFilesDir() + File.separator + V1_EBOOKS_DIR_NAME;
		}

		private static boolean isSdCardPresent() {
			if(DeviceUtil.isKindleFire()) {
				return true;
			}
			return Environment.getExternalStorageState().equalsIgnoreCase(
					Environment.MEDIA_MOUNTED);
		}

	}

	/**
	 * Sync the db with the filesystem, such that db records that don't correspond to assets on 
	 * the filesystem are deleted. 
	 * @param booksDirectory
	 * @throws EbookSyncException 
	 */
	private void syncDbAndFs(File booksDirectory) throws EbookSyncException {
		try {
			
			Log.i(getClass(), "Syncing db & filesystem...");
			List<CEdAsset> dbRecords = new AssetDAO(context).getAllAssets();
			// Counts each id across db and fs; a count of 2 means it is present in both. An id
			// duplicated within one side also reaches 2.
			Map<String, Integer> assetsMap = new HashMap<String, Integer>();
			// put db records in the map, counting occurrences
			for(CEdAsset dbAsset : dbRecords) {
				String assetId = dbAsset.getAssetID();
				Log.i(getClass(), "Db asset: " + assetId);
				if(assetsMap.get(assetId) == null) {
					assetsMap.put(assetId, 0); 
				}
				assetsMap.put(assetId, assetsMap.get(assetId) + 1);
			}
			// now add fs assets to the map, counting occurrences
			for(String fsAssetId : FileUtil.getLocalAssetIds(booksDirectory)) {
				Log.i(getClass(), "Fs asset: " + fsAssetId);
				if(assetsMap.get(fsAssetId) == null) {
					assetsMap.put(fsAssetId, 0); 
				}
				assetsMap.put(fsAssetId, assetsMap.get(fsAssetId) + 1);
			}
			
			Log.d(getClass(), "Map of assets: " + assetsMap.toString());
			
			// collect all asset ids that have only an occurrence count of 1, 
			// since they will be either db records that have no corresponding fs record 
			// or fs records that have no corresponding db record
			List<String> assetsToDelete = new ArrayList<String>();
			for(String assetId : assetsMap.keySet()) {
				// Ids with count 1, e.g. {a=2, b=1}, get b deleted from both db and fs.
				if(assetsMap.get(assetId) < 2) {
					assetsToDelete.add(assetId);
				}
			}
			for(String assetId : assetsToDelete) {
				Log.i(getClass(), "Asset queued for delete: " + assetId);
				// create a dummy asset so we can conform to the existing api for db+fs delete
				CEdAsset asset = new CEdAsset();
				asset.setAssetID(assetId);
				DeleteAssetsAsyncTask.deleteAssetInDbAndFs(context, asset);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is mapped to EbookSyncException so the caller skips cleanup.
			throw new EbookSyncException();
		}
	}

	@Override
	protected void onPostExecute(Void v) {
		dialog.onPostExecute();
		observer.onTaskCompleted(AsyncTaskEnum.MIGRATE_BOOKS_ASYNC, result);
	}
}
