/*
 * Supplies notecard labels for books outside the RD14, OCR and SPIRE areas. Row 0 offers the eBook
 * or eBooks, row 1 offers lesson plans or resources depending on the user's role and the book's
 * legacy flag, and row 2 offers resources. isTeacher is read from UserPreferences once, when the
 * adapter is built.
 */
package com.brarolix.android.connected.activities.bookbag;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.UserPreferences;

public class NotecardOptionsMultiAdapter implements NotecardOptions
{
    /**
     * These fields belong to each instance, so every instance keeps its own book.
     */
    private CEdNotecardBook simpleBook;
    private CEdBook originalBook;
    private Context context;
    private final boolean isTeacher = UserPreferences.isTeacher();

    public NotecardOptionsMultiAdapter(Context c, CEdBook aBook)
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
                if (simpleBook.hasSingleAsset)
                {
                    // With one counted asset the label is the download service's status text,
                    // except that the no-eBook status is replaced by Download eBook.
                    optionValue = getBookStatus();
                    if(optionValue.equals("No eBook available for this course"))
                    {
                        optionValue = "Download eBook";
                    }
                }
                else if (simpleBook.hasMultipleAssets)
                {
                    optionValue = "Available eBooks";
                }
                else
                {
                    // No counted asset: this label is one of those NotecardViewAdapter fades.
                    optionValue = "No eBook available for this course";
                }
                break;
            case 1:
                //Teacher/Student edition -> teacher resources

                if((simpleBook.edition.equals(CEdNotecardBook.BOOK_EDITION.TEACHER) && originalBook.bookIsLegacyContentArea()) ||
                        (isTeacher && originalBook.bookIsLegacyContentArea()))
                {
                    // A legacy content area gives no lesson plans when the book is a teacher
                    // edition or the user is a teacher; for example, a student user with a student
                    // edition of a legacy book falls through to Resources.
                    optionValue = "No Lesson Plans available for this course";
                }
                else if(isTeacher && !originalBook.bookIsLegacyContentArea())
                    optionValue = "Lesson Plans";
                else
                    optionValue = "Resources";
                break;
            case 2:
                // Row 2 is only shown to teachers, because NotecardViewAdapter counts three rows
                // only for a teacher with a non-reading book.
                optionValue = "Resources";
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
