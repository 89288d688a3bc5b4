package com.brarolix.android.connected.util;

import android.support.v4.content.FileProvider;

/**
 * Simple wrapper around the FileProvider class.
 */
public class GenericFileProvider extends FileProvider {
}
