/*
 * Extracts a zip archive entry by entry into a destination directory, creating the directory and
 * any intermediate folders it needs. Each entry's path is checked to stay inside the destination
 * before anything is written for it. On any IOException during extraction, both the archive and
 * the destination directory are passed to DeleteUtil.delete and false is returned. A missing
 * archive is reported instead by FileNotFoundException, before anything is created.
 */
package com.brarolix.android.connected.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {

    /**
     * This method unzips an archive to the provided destination.
     *
     * @param zipFile The absolute path to the zip file.
     * @param destinationDirectory This directory will serve as the root directory to the unpacked archive
     * @return true if the archive was unpacked, false if reading it failed
     * @throws FileNotFoundException if the zip file does not exist
     */
    public static boolean unzipArchive(String zipFile, String destinationDirectory) throws FileNotFoundException {
        ZipInputStream zipInputStream = null;
        OutputStream fileOutputStream = null;
        OutputStream bufferedOutputStream = null;
        int size;
        // One 2048-byte buffer serves both the reads and the buffered output stream, so each loop
        // round moves at most 2048 bytes.
        byte[] buffer = new byte[2048];
        if (!fileExists(zipFile)) {
            throw new FileNotFoundException();
        }
        // A missing destination is created up front, so entries can be resolved against it.
        if (!fileExists(destinationDirectory)) {
            File resourcesDirectory = new File(destinationDirectory);
            FileUtil.makeDirectory(resourcesDirectory);
        }
        zipInputStream = getZipStream(zipFile);
        try {
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    String pathname = entryPath(destinationDirectory, zipEntry);
                    Log.d("", "Making directory: " + pathname);
                    FileUtil.makeDirectory(new File(pathname));
                } else {
                    String pathname = entryPath(destinationDirectory, zipEntry);
                    // Parents are created here as well, because an archive may list a file before,
                    // or without, its directory entry.
                    new File(pathname).getParentFile().mkdirs();
                    fileOutputStream = new FileOutputStream(pathname);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream, buffer.length);
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                        bufferedOutputStream.write(buffer, 0, size);
                    }
                    bufferedOutputStream.flush();
                    // Each file entry gets its own pair of output streams, closed before the next
                    // entry; the variables keep the last pair so finally can close it if a write
                    // is interrupted.
                    bufferedOutputStream.close();
                    zipInputStream.closeEntry();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }
            zipInputStream.close();
        } catch (IOException e) {
            // Any read, write or path-check failure removes the source archive as well as
            // everything extracted so far, then reports false rather than throwing.
            DeleteUtil.delete(new File(zipFile));
            DeleteUtil.delete(new File(destinationDirectory));
            e.printStackTrace();
            return false;
        } finally {
            // Each close goes through StreamExceptionSwallower, which catches and returns any
            // exception, so a null stream, as when the archive held no files, cannot throw out of
            // finally.
            StreamExceptionSwallower.close(zipInputStream);
            StreamExceptionSwallower.close(fileOutputStream);
            StreamExceptionSwallower.close(bufferedOutputStream);
        }
        return true;
    }

    /**
     * Builds the target path of an entry and rejects entries that would land outside the destination.
     */
    private static String entryPath(String destinationDirectory, ZipEntry zipEntry) throws IOException {
        // Example: destination /data/x with entry ../y.txt resolves to /data/y.txt, which neither
        // equals /data/x nor starts with /data/x/, so IOException is thrown; entry a/b.txt gives
        // /data/x/a/b.txt and passes. The appended separator keeps a sibling such as /data/xy from
        // matching.
        String pathname = destinationDirectory + File.separator + zipEntry.getName();
        String rootPath = new File(destinationDirectory).getCanonicalPath();
        String entryPath = new File(pathname).getCanonicalPath();
        if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPath + File.separator)) {
            throw new IOException("Zip entry outside destination: " + zipEntry.getName());
        }
        // The returned path is the unresolved one, which points to the same location that was
        // checked.
        return pathname;
    }

    /**
     * This method checks if a file exists at the given path.
     *
     * @param filepath The path of the file.
     * @return boolean True if the file exists, False otherwise.
     */
    private static boolean fileExists(String filepath) {
        return new File(filepath).exists();
    }

    private static ZipInputStream getZipStream(String filepath) throws FileNotFoundException {
        FileInputStream fins = new FileInputStream(filepath);
        return new ZipInputStream(fins);
    }
}
