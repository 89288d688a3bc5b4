/*
 * Chooses the NotecardOptions implementation for a book by its content area. RD14, OCR and SPIRE
 * books each get their own adapter, and every other book, including a null one, gets the multi
 * adapter.
 */
package com.brarolix.android.connected.activities.bookbag;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdBook;

class NotecardOptionFactory
{

    public static NotecardOptions getNotecardForContentArea(Context c, CEdBook aBook)
    {
        // This wrapper is only used for classifying; the chosen adapter builds its own wrapper
        // from aBook.
        CEdNotecardBook simpleBook = new CEdNotecardBook(aBook);
        if (simpleBook.bookIsReading())
        {
            return new NotecardOptionsRD14Adapter(c, aBook);
        }
        else if (simpleBook.bookIsOCR())
        {
            return new NotecardOptionsOCRAdapter(c, aBook);
        }
        else if (simpleBook.bookIsSPIRE())
        {
            return new NotecardOptionsSPIREAdapter(c, aBook);
        }
        else
        {
            return new NotecardOptionsMultiAdapter(c, aBook);
        }
    }

}
