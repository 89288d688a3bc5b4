/*
 * Rebuilds the local asset database from cached book JSON on a background thread, and wipes all
 * local data when that fails. recreateDB transforms the cached JSON into books and flattens their
 * assets. It inserts a database record and a user record for each asset whose files exist locally.
 * It then deletes stored asset files whose id appears in no book. It returns false, which triggers
 * the full wipe, when the cache is missing or cannot be transformed, or when it yields no books or
 * no assets.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;
import android.os.AsyncTask;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.dao.AssetUserDAO;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.util.FileUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.OfflineCacheUtil;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * This is an async task to handle the rebuilding of our local asset db. We retrieve the users book data from cache and
 * call AssetDAO.insertAsset for each asset that has local files; local asset files not found in the book data are
 * deleted. If the db cannot be rebuilt, all local data is dumped.
 * 
 */
public class RecreateDBAsyncTask extends AsyncTask<Void, Integer, Void> {

	private Context context;

	public RecreateDBAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {

		if (!recreateDB()) {
			Log.e("Could not rebuild db...dumping everything...");
			dumpAllLocalData();
		}

		return null;
	}

	private boolean recreateDB() {

		// A null result means no cached book data, which counts as failure and leads to deleting
		// everything.
		JSONArray rawUserData = OfflineCacheUtil.getCachedBookData();

		if (rawUserData != null) {

			List<CEdBook> books = null;
			try {
				books = (List<CEdBook>) AssetTransformUtil
						.JsonMultipleCEdBookTransformer().transform(rawUserData);
			} catch (AssetTransformException e) {
				e.printStackTrace();
				return false;
			}

			// An empty book list is treated like a failed transform, so a user with no books also
			// loses all local data.
			if (books == null || books.size() < 1) {
				return false;
			}

			List<CEdAsset> allAssets = getAllAssets(books);

			if (allAssets.size() > 0) {
				// Records are created before untracked files are removed; both steps use the same
				// flattened list, so an asset listed in two books is passed to insertAsset twice.
				createRecordForLocalAssets(allAssets);
				deleteUntrackedAssets(allAssets);
			} else {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	private static void deleteUntrackedAssets(List<CEdAsset> allAssets) {
		List<CEdAsset> allFSAssets = getAllFSAssets();
		List<String> allAssetIds = getAllAssetIds(allAssets);

		// Labelled loop: a match on any id skips to the next stored asset, so only files whose id
		// matches no book asset reach deleteAsset. With A and B in the books and A and C on disk,
		// only C is deleted.
		fileAssetLoop: for (CEdAsset fsAsset : allFSAssets) {
			for (String id : allAssetIds) {
				if (fsAsset.getAssetID().equals(id)) {
					continue fileAssetLoop;
				}
			}
			FileUtil.deleteAsset(fsAsset);
		}

	}

	private static List<String> getAllAssetIds(List<CEdAsset> allAssets) {

		List<String> result = new ArrayList<String>();

		for (CEdAsset asset : allAssets) {
			result.add(asset.getAssetID());
		}

		return result;
	}

	/**
	 * Builds assets that carry only an id taken from the storage directory listing, which is all
	 * the id comparison needs.
	 */
	private static List<CEdAsset> getAllFSAssets() {

		List<String> files = FileUtil.getLocalAssetIds(FileUtil.getStorageDirectory());

		List<CEdAsset> result = new ArrayList<CEdAsset>();

		for (String file : files) {
			CEdAsset asset = new CEdAsset();
			asset.setAssetID(file);
			result.add(asset);
		}
		return result;
	}

	private void createRecordForLocalAssets(List<CEdAsset> allAssets) {
		for (CEdAsset asset : allAssets) {
			if (FileUtil.assetExistsLocally(asset)) {
				// New DAO instances are created for each asset found on disk.
				AssetDAO assetDao = new AssetDAO(context);
				AssetUserDAO assetUserDao = new AssetUserDAO(context);
				assetDao.insertAsset(asset);
				// Links the asset to its book for the cached username.
				assetUserDao.updateUserAsset(asset.getAssetID(),
						asset.getBookID(),
						UserPreferences.getCachedUsername());
			}
		}
	}

	private static List<CEdAsset> getAllAssets(List<CEdBook> books) {
		List<CEdAsset> result = new ArrayList<CEdAsset>();
		for (CEdBook book : books) {
			// Books without an asset list are skipped instead of causing a failure.
			if (book.getBookAssets() != null) {
				result.addAll(book.getBookAssets());
			}
		}
		return result;
	}

	private static void dumpAllLocalData() {
		FileUtil.deleteEverything();
	}

}
