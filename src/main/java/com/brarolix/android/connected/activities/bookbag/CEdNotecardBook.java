/*
 * Reduces a CEdBook to the flags the notecard adapters read. These are a content area taken from
 * the book's content area code, a teacher or student edition, and whether one or several matching
 * assets exist. OCR and SPIRE books also get flags for which of the asset groups A, B and C
 * appear. Everything is computed once in the constructor, so the flags describe the book as it was
 * at that moment.
 */
package com.brarolix.android.connected.activities.bookbag;

import com.brarolix.android.connected.asset.AssetGroupConstants;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;

import java.util.List;

public class CEdNotecardBook
{
    /**
     * Never null after the constructor: a null book is replaced by a new empty CEdBook, which is
     * then classed by the same checks as any other book.
     */
    private CEdBook originalBook;

    public CONTENT_AREA contentArea;
    public BOOK_EDITION edition;
    /**
     * Not assigned on the usual constructor path, so it stays null there.
     */
    public BOOK_STATUS status;
    /**
     * Both flags are set by bookHasMultipleAssets(); with zero counted assets, both stay false.
     */
    public boolean hasMultipleAssets = false;
    public boolean hasSingleAsset = false;

    /**
     * Group flags are only filled in for OCR and SPIRE books; for every other area they stay
     * false.
     */
    public boolean hasGroup1Assets = false;
    public boolean hasGroup2Assets = false;
    public boolean hasGroup3Assets = false;
    public boolean hasGroupAssets = false;

    public CEdNotecardBook(CEdBook aBook)
    {
        if (aBook != null)
        {
            originalBook = aBook;
        }
        else
        {
            originalBook = new CEdBook();
        }

        if (originalBook != null)
        {
            // determine content area
            if (bookIsReading())
            {
                // Areas are tested in the order RD14, OCR, SPIRE, the same order
                // NotecardOptionFactory uses, so both classify a book the same way.
                contentArea = CONTENT_AREA.READING;
            }
            else if (bookIsOCR())
            {
                contentArea = CONTENT_AREA.OCR;
                setAssetGroups();
            }
            else if (bookIsSPIRE())
            {
                contentArea = CONTENT_AREA.SPIRE;
                setAssetGroups();
            }
            else
            {
                contentArea = CONTENT_AREA.OTHER;
            }

            // edition type (teacher/student)
            if (bookIsTeacherEdition())
            {
                edition = BOOK_EDITION.TEACHER;
            }
            else
            {
                // Any edition type other than teacher, including null, gives STUDENT.
                edition = BOOK_EDITION.STUDENT;
            }

            // Also sets hasSingleAsset as a side effect, so both flags are ready once the
            // constructor returns.
            hasMultipleAssets = bookHasMultipleAssets();
        }
        else
        {
            status = BOOK_STATUS.EBOOK_UNAVAILABLE_T;
            contentArea = CONTENT_AREA.OTHER;
            edition = BOOK_EDITION.STUDENT;
        }
    }
    private boolean bookHasMultipleAssets()
    {
        // Example: three assets, of which only one targets this edition with a supported group
        // code, give a count of 1, so hasSingleAsset becomes true and the method returns false.
        int count = 0;
        List<CEdAsset> bookAssets = originalBook.getBookAssets();
        if (bookAssets != null)
        {
            for (CEdAsset asset : bookAssets)
            {
                // Uses bookIsReading(), which tolerates a missing content area.
                if(bookIsReading()) // reading books count every asset regardless of target audience
                {
                    count++;
                }
                else if(asset.getAssetTargetAudience().contains(originalBook.getBookEditionType()))
                {
                    // Outside reading books, an asset counts only if its target audience contains
                    // the book's edition type and AssetGroupConstants accepts its group code.
                    if(AssetGroupConstants.isSupported(asset.getAssetGroupCode())) {
                        count++;
                    }
                }
            }
        }

        if (count == 1)
        {
            hasSingleAsset = true;
        }
        return count > 1;
    }

    public boolean bookIsTeacherEdition()
    {
        // Lower-casing first means Teacher and TEACHER both match, while null does not.
        return (originalBook.getBookEditionType() != null && originalBook.getBookEditionType().toLowerCase().equals("teacher"));
    }

    public boolean bookIsLegacyContentArea()
    {
        return originalBook.bookIsLegacyContentArea();
    }

    public boolean bookIsReading()
    {
        // Content area codes are compared ignoring case, so rd14 also counts as reading.
        return (originalBook.getBookContentArea() != null && originalBook.getBookContentArea().equalsIgnoreCase("RD14"));
    }

    public boolean bookIsOCR()
    {
        return (originalBook.getBookContentArea() != null && originalBook.getBookContentArea().equalsIgnoreCase("OCR"));
    }

    public boolean bookIsSPIRE()
    {
        return (originalBook.getBookContentArea() != null && originalBook.getBookContentArea().equalsIgnoreCase("SPIRE"));
    }

    private void setAssetGroups()
    {
        List<CEdAsset> bookAssets = originalBook.getBookAssets();
        if (bookAssets != null)
        {
            for (CEdAsset asset : bookAssets)
            {
                // As in the count above, only assets aimed at the book's edition type are grouped.
                if (asset.getAssetTargetAudience().contains(originalBook.getBookEditionType()))
                {
                    // Code A sets group 1, B sets group 2 and C sets group 3. Flags only ever turn
                    // on, so one book can have several groups, and hasGroupAssets records that any
                    // group was found. The code must not be null, because equals is called on it.
                    if (asset.getAssetGroupCode().equals("A") || asset.getAssetGroupCode().equals("A"))
                    {
                        hasGroup1Assets = true;
                        hasGroupAssets = true;
                    }

                    if (asset.getAssetGroupCode().equals("B") || asset.getAssetGroupCode().equals("B"))
                    {
                        hasGroup2Assets = true;
                        hasGroupAssets = true;
                    }
                    if (asset.getAssetGroupCode().equals("C") || asset.getAssetGroupCode().equals("C"))
                    {
                        hasGroup3Assets = true;
                        hasGroupAssets = true;
                    }
                }
            }
        }
    }

    /**
     * Package-private values read by the notecard adapters; for example, edition is compared with
     * BOOK_EDITION values.
     */
    enum CONTENT_AREA
    {
        READING, OCR, SPIRE, OTHER
    }

    enum BOOK_EDITION
    {
        TEACHER, STUDENT
    }

    enum BOOK_STATUS
    {
        OPEN_EBOOK_T, DOWNLOAD_EBOOK_T, EBOOK_UNAVAILABLE_T
    }
}
