/*
 * Maps a notecard row position to its label text, with an empty string where a position has no
 * option.
 */
package com.brarolix.android.connected.activities.bookbag;

public interface NotecardOptions
{
    String getOptionTextForPosition(int position);
}
