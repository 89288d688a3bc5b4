/*
 * Supplies notecard labels for SPIRE books from the asset group flags, using the same row layout
 * as the OCR adapter. Groups A, B and C map to Song Anthology, Resource Masters and Piano
 * Accompaniment. The user's role plays no part here.
 */
package com.brarolix.android.connected.activities.bookbag;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.AssetUtil;

public class NotecardOptionsSPIREAdapter implements NotecardOptions
{
    /**
     * These fields belong to each instance and describe the book given to its constructor.
     */
    private CEdNotecardBook simpleBook;
    private CEdBook originalBook;
    private Context context;

    public NotecardOptionsSPIREAdapter(Context c, CEdBook aBook)
    {
        context = c;
        originalBook = aBook;
        simpleBook = new CEdNotecardBook(aBook);
    }

    @Override
    public String getOptionTextForPosition(int position)
    {
        String optionValue = "";

        switch (position)
        {
            case 0:
                //view 1
                if (simpleBook.hasGroup1Assets)
                {
                    // Row 0 takes the first group present, checking A, then B, then C.
                    optionValue = "Song Anthology";
                }
                else if (simpleBook.hasGroup2Assets)
                {
                    optionValue = "Resource Masters";
                }
                else if (simpleBook.hasGroup3Assets)
                {
                    optionValue = "Piano Accompaniment";
                }
                else if (simpleBook.hasMultipleAssets && !simpleBook.hasGroupAssets)
                {
                    // Several counted assets without any group flag: the assets are offered as a
                    // list.
                    optionValue = "Available eBooks";
                }
                else
                {
                    // Falls back to the download status; the no-eBook text turns into Download
                    // eBook only for a book with exactly one counted asset.
                    optionValue = getBookStatus();
                    if(optionValue.equals("No eBook available for this course")  && simpleBook.hasSingleAsset)
                    {
                        optionValue = "Download eBook";
                    }
                }
                break;
            case 1:
                //view 2
                if (simpleBook.hasGroup1Assets && simpleBook.hasGroup2Assets)
                {
                    // Example: groups A and B only give Song Anthology, Resource Masters and an
                    // empty third row, while groups A and C give Song Anthology and then Piano
                    // Accompaniment.
                    optionValue = "Resource Masters";
                }
                else if ((simpleBook.hasGroup1Assets || simpleBook.hasGroup2Assets) && simpleBook.hasGroup3Assets)
                {
                    optionValue = "Piano Accompaniment";
                }
                break;
            case 2:
                //view 3
                if (simpleBook.hasGroup1Assets && simpleBook.hasGroup2Assets && simpleBook.hasGroup3Assets)
                {
                    // Filled only when all three groups exist.
                    optionValue = "Piano Accompaniment";
                }
                break;
            default:
                break;
        }
        return optionValue;
    }

    private String getBookStatus()
    {

        return AssetUtil.getAssetStatusFromDownloadService(originalBook);
    }
}
