/*
 * Keeps downloaded assets in the app's external files directory. It checks whether an asset's
 * folder or archive is present, unzips an archive into a folder named after it, deletes folders,
 * archives or everything but the book cache, writes book JSON to that cache, and reports free
 * space. Every path is built from getStorageDirectory, so an asset with ID "abc" and extension
 * "zip" lives as "abc.zip" and unzips to the folder "abc" beside it.
 */
package com.brarolix.android.connected.util;

import android.os.Build;
import android.os.StatFs;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * This class provides functions for interacting with the local filesystem.
 */
public final class FileUtil {
    /**
     * 524288000 is 500 × 1024 × 1024 bytes; isStorageSpaceAvailable needs strictly more free space
     * than this, so exactly 524288000 free bytes returns false.
     */
    private static final long STORAGE_SPACE_MINIMUM = 524288000; //in bytes, (== 500 mb)
    private static final String LOG_TAG = "FileUtil";
    /**
     * Shared by getCacheFilePath, which names the file saveCachedBookData writes, and by
     * deleteEverything, which skips any entry with this name regardless of case.
     */
    public static final String BOOKS_CACHE_FILE = "books.cache";
    private static final String ZIP = ".zip";

    /**
     * Method uses to instantiate a <code>FileUtil</code>. <strong>Defensive Programming.</strong> This method should
     * never be called.
     */
    private FileUtil() {
        throw new UnsupportedOperationException("Instantiating utility class");
    }

    /**
     * Each entry's name is lower-cased and trimmed, then compared with filename exactly as passed,
     * so a filename containing upper-case letters never matches. The loop keeps going after a hit
     * and returns true if any entry matched. A directory whose listFiles returns null gives false.
     */
    static boolean fileWithNameExists(String dir, String filename) {
        Log.d("Crawling for " + filename + "...");
        File directory = new File(dir);

        boolean result = false;

        File[] fileList = directory.listFiles();
        if (fileList != null) {
            for (File aFileList : fileList) {
                Log.d("File: " + aFileList.getName());
                if (aFileList.getName().toLowerCase().trim().equals(filename)) {
                    Log.d("Found " + filename);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Trims a string if it isn't null.
     *
     * @param input A valid string.
     * @return null or an trimmed string.
     */
    static String nTrim(String input) {
        String result;

        if (input != null) {
            result = input.trim();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * True when any top-level entry of the storage directory is named exactly the asset ID
     * (ignoring case) or starts with it plus ".", so both an unzipped folder and an archive like "ID.zip"
     * count.
     */
    public static boolean assetExistsLocally(CEdAsset asset) {
        return assetIsAtTopLevel(asset, getStorageDirectory());
    }

    /**
     * Scans entries in listing order and stops at the first one that matches either test. A null
     * directory, which getStorageDirectory can return when external storage is unavailable, or a
     * null listing yields false.
     */
    private static boolean assetIsAtTopLevel(CEdAsset asset, File parentDirectory) {
        if (parentDirectory == null) {
            return false;
        }

        boolean assetIsAtTopLevel = false;

        File[] filesInParentDirectory = parentDirectory.listFiles();

        if (filesInParentDirectory != null) {
            int fileIndex = 0;
            while (fileIndex < filesInParentDirectory.length && !assetIsAtTopLevel) {
                File aFile = filesInParentDirectory[fileIndex];
                assetIsAtTopLevel = fileIsAsset(asset, aFile) || filenameMatchesAsset(asset, aFile);
                if (assetIsAtTopLevel) {
                    Log.d(LOG_TAG, "File found: " + aFile.getAbsolutePath());
                }
                fileIndex++;
            }
        }
        Log.d(LOG_TAG, "Asset is at top level? " + assetIsAtTopLevel);
        return assetIsAtTopLevel;
    }

    private static boolean filenameMatchesAsset(CEdAsset asset, File aFile) {
        // Prefix match is case-sensitive, unlike fileIsAsset; the ID must be followed by "." so
        // that an asset whose ID is a prefix of another asset's ID does not match its files.
        return aFile.getName().startsWith(asset.getAssetID() + ".");
    }

    private static boolean fileIsAsset(CEdAsset asset, File aFile) {
        return aFile.getName().equalsIgnoreCase(asset.getAssetID());
    }

    /**
     * Removes only the unzipped folder named by the asset ID; the archive "ID.ext" is left for
     * deleteAssetArchive.
     */
    public static void deleteAsset(CEdAsset asset) {
        Log.i(LOG_TAG, "Deleting unzipped book: " + asset.getAssetName());
        File assetFolder = new File(getStorageDirectory(), asset.getAssetID());
        if (assetFolder.exists()) {
            DeleteUtil.renameAndDelete(assetFolder);
        }
    }

    /**
     * Context.getExternalFilesDir(null) gives the app-specific root on external storage, or null
     * when that storage is unavailable.
     */
    public static File getStorageDirectory() {
        return App.getContext().getExternalFilesDir(null);
    }

    public static void makeDirectory(File dir) {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Looks for the archive "ID.ext" in the storage directory and returns UnzipUtil's result, or
     * false when the file is missing.
     */
    public static boolean unzipArchivedAsset(CEdAsset asset) {
        return unzipArchivedAsset(new File(getStorageDirectory(), getAssetFileName(asset)));
    }

    public static void deleteAssetArchive(CEdAsset asset) {
        File archivedAssetFile = new File(getStorageDirectory(), getAssetFileName(asset));

        if (archivedAssetFile.exists()) {
            DeleteUtil.renameAndDelete(archivedAssetFile);
        }
    }

    /**
     * Example: ID "abc" with extension "zip" gives "abc.zip", the same form
     * MediaUtil.getFullFileName builds.
     */
    private static String getAssetFileName(CEdAsset asset) {
        return asset.getAssetID() + "." + asset.getAssetFileExt();
    }

    /**
     * A missing archive is signalled by throwing FileNotFoundException, which the catch below
     * turns into a false result.
     */
    private static boolean unzipArchivedAsset(File archivedAssetFile) {
        boolean result = false;
        try {

            if (!archivedAssetFile.exists()) {
                throw new FileNotFoundException();
            }
            String archivedAssetFileName = archivedAssetFile.getName();
            // replace removes every ".zip" in the name, so "abc.zip" becomes folder "abc" and
            // "a.zip.zip" becomes "a". A name without ".zip", such as "abc.epub", is used
            // unchanged as the folder name.
            if (archivedAssetFileName.endsWith(ZIP)) {
                archivedAssetFileName = archivedAssetFileName.replace(ZIP, "");
            }
            File destinationFolder = new File(getStorageDirectory(), archivedAssetFileName);
            makeDirectory(destinationFolder);
            Log.d(LOG_TAG, "Archive src: " + archivedAssetFile.getPath());
            Log.d(LOG_TAG, "Dest folder: " + destinationFolder.getPath());
            result = UnzipUtil.unzipArchive(archivedAssetFile.getPath(), destinationFolder.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * rootPath is resolved under the storage directory, and missing parent folders are created
     * too, because makeDirectory uses mkdirs.
     */
    static void createAssetRootIfItDoesntExist(String rootPath) {
        File assetRoot = new File(getStorageDirectory(), rootPath);
        if (!assetRoot.exists()) {
            makeDirectory(assetRoot);
        }
    }

    /**
     * Returns the names of the immediate subfolders of assetRoot, treated as asset IDs. Plain
     * files such as archives are filtered out, and a missing root gives an empty list.
     */
    public static List<String> getLocalAssetIds(File assetRoot) {
        List<String> assetIds = new ArrayList<String>();
        if (assetRoot.exists()) {
            File[] assetDirs = assetRoot.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });
            for (File assetDir : assetDirs) {
                assetIds.add(assetDir.getName());
            }
        }
        return assetIds;
    }

    /**
     * Removes every top-level entry in the storage directory, folders and archives alike, except
     * the books cache file.
     */
    public static void deleteEverything() {
        File filesDir = FileUtil.getStorageDirectory();
        File[] files = filesDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.getName().equalsIgnoreCase(BOOKS_CACHE_FILE);
            }
        });
        for (File file : files) {
            DeleteUtil.renameAndDelete(file);
        }
    }

    /**
     * FileWriter opens the file without append mode, so each call replaces the previous cache with
     * json's text. The method returns true only after the write and close finish without an
     * IOException.
     */
    public static boolean saveCachedBookData(JSONArray json) {
        Log.i("Util", "Saving book data to cache");
        boolean success = false;
        try {

            File cache = new File(getCacheFilePath());

            FileWriter out = new FileWriter(cache);
            out.append(json.toString());
            out.flush();
            out.close();
            success = true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return success;
    }

    public static String getCacheFilePath() {
        File cacheFile = new File(getStorageDirectory(), BOOKS_CACHE_FILE);
        return cacheFile.getPath();
    }

    public static boolean deleteCachedBookData() {
        boolean result = false;

        Log.d(LOG_TAG, "books.cache was deleted " + (!result ? "un" : "") + "successfully");

        return result;
    }

    /**
     * From API 18 on, free bytes are StatFs's free block count times its block size. Older
     * versions fall back to File.getFreeSpace on the same directory.
     */
    public static long getAvailableSpace() {
        if (Build.VERSION.SDK_INT >= 18) {
            StatFs stat = new StatFs(getStorageDirectory().getAbsolutePath());
            return stat.getFreeBlocksLong() * stat.getBlockSizeLong();
        } else {
            return getStorageDirectory().getFreeSpace();
        }

    }

    public static boolean isStorageSpaceAvailable() {
        return getAvailableSpace() > STORAGE_SPACE_MINIMUM;
    }
}
