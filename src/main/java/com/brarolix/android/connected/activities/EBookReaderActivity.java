/*
 * Subclasses the library's e-book reader activity without adding or overriding any behavior.
 */
package com.brarolix.android.connected.activities;

import com.rentalio.kitaboo.bookreader.activities.EbookActivityNew;

public class EBookReaderActivity extends EbookActivityNew {
}
