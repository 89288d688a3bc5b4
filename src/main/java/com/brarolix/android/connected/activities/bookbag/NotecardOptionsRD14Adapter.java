/*
 * Supplies notecard labels for RD14 reading books from the user's role and the book's edition. In
 * row 0, students, or anyone with a student edition, see This Week's Reads, while a teacher with a
 * teacher edition sees the anthology label. Row 1 shows Library to students and Leveled Readers to
 * teachers.
 */
package com.brarolix.android.connected.activities.bookbag;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.UserPreferences;

public class NotecardOptionsRD14Adapter implements NotecardOptions
{
    private CEdNotecardBook simpleBook;
    private CEdBook originalBook;
    private Context context;
    /**
     * Read once, when the adapter is built.
     */
    private final boolean isTeacher = UserPreferences.isTeacher();

    public NotecardOptionsRD14Adapter(Context c, CEdBook aBook)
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
                if(!isTeacher || simpleBook.edition.equals(CEdNotecardBook.BOOK_EDITION.STUDENT))
                {
                    // Example: a teacher opening a student edition gets This Week's Reads, and
                    // NotecardViewAdapter counts only one row for that case, so row 1 is not
                    // shown.
                    optionValue = "This Week's Reads";
                }
                else if(isTeacher && simpleBook.edition.equals(CEdNotecardBook.BOOK_EDITION.TEACHER))
                {
                    optionValue = "Anthology and Workshop eBooks";
                }
                else
                {
                    optionValue = getBookStatus();
                }
                break;
            case 1:
                //view 2
                if(!isTeacher)
                {
                    optionValue = "Library";
                }
                else if(isTeacher)
                {
                    optionValue = "Leveled Readers";
                }

                break;
            default:
                break;
        }
        return optionValue;
    }

    private String getBookStatus()
    {
        String status = AssetUtil.getAssetStatusFromDownloadService(originalBook);
        return status;
    }
}
