package com.landeto.common.utils

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.landeto.common.extensions.copyInto
import com.landeto.common.extensions.readToString
import java.io.File
import java.io.IOException

class MHEFileUtils {
    companion object {
        /**
         * Copies a file from a given source directory into a given destination directory.
         *
         * @param inputPath The source directory from which the file is to be copied.
         * @param inputFile The name of the file to be copied.
         * @param outputPath The destination directory to which the file is to be copied.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(inputPath: String, inputFile: String, outputPath: String) {
            val sourceFile = File(inputPath, inputFile)
            // The copy keeps inputFile as its name inside outputPath; an IOException reaches the
            // caller.
            return sourceFile.copyInto(outputPath)
        }

        /**
         * Read an Asset and convert it to a String.
         *
         * @param assetName The String name of the asset.
         * @param context The context for the Application/Activity utilized to handle the asset.
         *
         * @return The contents of the asset file as a String.
         */
        @JvmStatic
        fun assetToString(assetName: String, context: Context): String? {
            try {
                // A failure to open the asset is logged and yields null instead of an exception.
                return context.assets.open(assetName).readToString()
            } catch (exception: IOException) {
                exception.printStackTrace()
                return null
            }
        }

        /**
         * Read a Raw Resource and convert it to a String.
         *
         * @param rawId The id of the raw resource.
         * @param context The context for the Application/Activity utilized to handle the asset.
         *
         * @return The contents of the raw resource file as a String.
         */
        @JvmStatic
        fun rawToString(rawId: Int, context: Context): String? {
            try {
                // Only an unknown resource id is caught and yields null; other exceptions are not
                // caught here.
                val input = context.resources.openRawResource(rawId)
                return input.readToString()
            } catch (exception: Resources.NotFoundException) {
                exception.printStackTrace()
                return null
            }
        }

        /**
         * Gets the root application private data directory, use this as a base for all your file operations.
         *
         * @param context The context for the Application/Activity utilized to handle the asset.
         *
         * @return rootDir of the application
         */
        @JvmStatic
        fun getAppRootDir(context: Context):String {
            val filesDir = context.filesDir
            // Absolute path of Context.filesDir, which is private to the app.
            return filesDir.absolutePath.toString()
        }

        /**
         * getFileExtension method for this class.  Takes in a full path String
         * and returns the extension (if present).  Handles an extension with any amount of periods
         * in path name.
         *
         * @param filename The String path to the file.
         *
         * @return file extension
         */
        @JvmStatic
        fun getFileExtension(filename:String) :String?
        {
            // TextUtils.isEmpty is null-safe; an empty path yields null rather than an empty
            // extension.
            if (TextUtils.isEmpty(filename)) return null;

            val lastExtension = filename.lastIndexOf(".");
            val indexOfPathSeperator = filename.lastIndexOf("/");
            var extension :String? = null;

            if (lastExtension >= 0)
            {
                // The entire remaining String is assumed to be the extension
                if (indexOfPathSeperator < 0 || indexOfPathSeperator <= lastExtension)
                    // "dir/a.tar.gz" gives "gz", "a.b/file" gives null because the dot belongs to
                    // a directory, and "file." gives "".
                    extension = filename.substring(lastExtension+1);
            }

            // Null when there is no dot or the last dot precedes the last '/'; only '/' counts as
            // a separator.
            return extension;
        }
    }
}
