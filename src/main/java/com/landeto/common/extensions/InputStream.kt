package com.landeto.common.extensions

import java.io.InputStream

/**
 * Reads the rest of the stream as UTF-8 text and closes it.
 */
fun InputStream.readToString(): String = bufferedReader(Charsets.UTF_8).use { it.readText() }
