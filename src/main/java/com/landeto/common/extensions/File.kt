package com.landeto.common.extensions

import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

/**
 * Copies given File to given directory, naming the file same
 * as the source file.
 *
 * @param destinationDirectory The directory to which the file is to be copied, passed as a String.
 */
@Throws(IOException::class)
fun File.copyInto(destinationDirectory: String) {
    // Keeps the source name; FileUtils.copyFile creates missing directories and overwrites an
    // existing target.
    FileUtils.copyFile(this, File(destinationDirectory, this.name))
}
