/*
 * Backs the notecard list for the selected book. getCount decides how many rows to show from the
 * user's role and whether the book is an RD14 reading book. getView asks NotecardOptionFactory for
 * each row's label and fades any label that means nothing is available. setSelectedBook must be
 * called before rows get any text; until then every row is empty and faded.
 */
package com.brarolix.android.connected.activities.bookbag;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.AssetGroupConstants;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * Adapter for displaying notecard options
 */
public class NotecardViewAdapter extends BaseAdapter
{
    private Context mContext;
    private AssetGroupConstants groups;
    private CEdBook originalBook;
    private CEdNotecardBook simpleBook;
    /**
     * Read once at construction for getCount; some of the options adapters read the role again for
     * themselves.
     */
    private final boolean isTeacher = UserPreferences.isTeacher();


    public enum CONTENT_AREA
    {
        READING, OCR, SPIRE, OTHER
    }

    public enum BOOK_EDITION
    {
        TEACHER, STUDENT
    }

    public enum BOOK_STATUS
    {
        OPEN_EBOOK_T, DOWNLOAD_EBOOK_T, EBOOK_UNAVAILABLE_T
    }

    public NotecardViewAdapter(Context c)
    {
        mContext = c;
        // Starts from an empty book so getCount works before any selection; that book is classed
        // as not reading, so it gives two rows, or three for a teacher.
        simpleBook = new CEdNotecardBook(null);
    }

    public void setSelectedBook(CEdBook aBook)
    {
        // Rebuilds both the flag wrapper and a new CEdBook from aBook: getView reads originalBook,
        // and getCount reads simpleBook.
        simpleBook = new CEdNotecardBook(aBook);
        originalBook = new CEdBook(aBook);
    }

    @Override
    public int getCount()
    {
        // Two rows by default. A teacher gets one row for a reading book that is not a teacher
        // edition, and three rows for any non-reading book. For example, a student user always
        // gets 2, and a teacher with an OCR book gets 3.
        int count = 2;
        
        if (isTeacher && simpleBook.bookIsReading() && !simpleBook.bookIsTeacherEdition())
        {
            count = 1;
        }
        if (isTeacher && !simpleBook.bookIsReading())
        {
            count = 3;
        }
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // The item and its id are both just the position.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call; convertView is not used.
        View v = inflater.inflate(R.layout.note_card_item, null);

        UXUtil.tileBackground(mContext, v, R.drawable.list_item_md);
        TextView optionTxt = (TextView) v.findViewById(R.id.option_text);

        optionTxt.setTextColor(mContext.getResources().getColor(R.color.ced_blue_text));
        optionTxt.setTypeface(Typeface.DEFAULT_BOLD);

        // Without a selected book, or for a book with no title, the text stays empty and the row
        // is faded below.
        if (originalBook != null && originalBook.getBookTitle() != null)
        {

            // A new option object is built per row.
            NotecardOptions nco = NotecardOptionFactory.getNotecardForContentArea(mContext, originalBook);
            optionTxt.setText(nco.getOptionTextForPosition(position));
            // The row's tag holds its label text.
            v.setTag(optionTxt.getText());
        }

        // Labels for missing content and the empty label get the translucent colour; every other
        // label keeps the blue set above.
        if (optionTxt.getText().equals("No eBook available for this course") ||
                optionTxt.getText().equals("No Lesson Plans available for this course") ||
                optionTxt.getText().equals("No Decodables available for this course") ||
                optionTxt.getText().equals("No Big Books/First Readers available for this course") ||
                optionTxt.getText().equals("") ||
                optionTxt.getText().equals("No Song Anthologies available for this course") ||
                optionTxt.getText().equals("No Resource Masters available for this course") ||
                optionTxt.getText().equals("No Piano Accompaniments available for this course"))
        {
            this.fadeOption(optionTxt);
        }

        return v;
    }

    private void fadeOption(TextView optionTxt)
    {
        // Only the text colour changes; the row keeps its label and stays in the list.
        optionTxt.setTextColor(mContext.getResources().getColor(R.color.ced_translucent_blue));
    }
}
