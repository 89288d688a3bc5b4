package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.CEdCourse;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *         This class transforms an JsonArray into a List of CEdBooks.
 */
/*
 * This class is package private. For any method you need to use to transform Json into an object of the corresponding
 * type use the AssetTransformUtil to access a static transformer. This way we can control all the transformers and
 * inject delegates etc. into one location.
 */
class JsonMultipleCEdBookTransformer extends AbstractAssetTransformer<JSONArray, List<CEdBook>> {
    protected AbstractAssetTransformer<JSONObject, CEdBook> bookTransformerDelegate;
    protected AbstractAssetTransformer<JSONArray, List<CEdCourse>> courseTransformerDelegate;

    protected JsonMultipleCEdBookTransformer(AbstractAssetTransformer<JSONObject, CEdBook> bookTransformerDelegate,
        AbstractAssetTransformer<JSONArray, List<CEdCourse>> courseTransformerDelegate) {
        this.bookTransformerDelegate = bookTransformerDelegate;
        this.courseTransformerDelegate = courseTransformerDelegate;
    }

    @Override
    public List<CEdBook> transform(JSONArray input) throws AssetTransformException {
        // Unlike the asset and to-do variants, bad entries are skipped individually; only failures
        // outside the per-book catch abort the whole array.
        List<CEdBook> bookList = new ArrayList<>();

        try {
            for (int i = 0; i < input.length(); i++) {
                CEdBook book;
                JSONObject jsonBook = input.optJSONObject(i);

                // Skip entries that are missing or not json objects
                if (jsonBook == null) {
                    Log.w(Log.getLogTag(), "Book was null");
                    continue;
                }

                // A book the delegate cannot transform is dropped and the remaining books are
                // still processed.
                try {
                    book = bookTransformerDelegate.transform(jsonBook);
                }
                catch (AssetTransformException e) {
                    e.printStackTrace();
                    continue;
                }

                // Courses are loaded before the null check, so a null book with a "bookCourses"
                // array throws a NullPointerException, which the outer catch turns into a failure
                // of the whole array.
                loadBookCourses(courseTransformerDelegate, jsonBook, book);

                if (book != null) {
                    bookList.add(book);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new AssetTransformException("Failed to parse CEdBook from Json");
        }

        return bookList;
    }

    /**
     * Attaches courses only when "bookCourses" is present and is an array; otherwise the book's
     * courses are left untouched. A course transform failure propagates and aborts the whole book
     * list.
     */
    private static JSONArray loadBookCourses(AbstractAssetTransformer<JSONArray, List<CEdCourse>> courseTransformerDelegate, JSONObject jsonBook, CEdBook book)
        throws AssetTransformException {
        JSONArray jsonCourses = jsonBook.optJSONArray("bookCourses");

        if (jsonCourses != null) {
            List<CEdCourse> bookCourses = courseTransformerDelegate.transform(jsonCourses);
            book.setBookCourses(bookCourses);
        }
        return jsonCourses;
    }
}
