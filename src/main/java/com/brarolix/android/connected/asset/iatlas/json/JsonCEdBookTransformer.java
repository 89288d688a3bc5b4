/*
 * Converts a book JSON object into a CEdBook, copying its scalar fields and handing the bookAssets
 * array to an injected list transformer. transform fills in the id first because the asset step
 * stamps each converted asset with the book's id. Missing scalar keys become empty strings or
 * zero. If converting the assets fails, the error is printed and the book is still returned with
 * null assets instead of the whole book failing.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonCEdBookTransformer extends AbstractAssetTransformer<JSONObject, CEdBook> {
    protected static final String BOOK_ID = "bookID";
    protected static final String BOOK_TITLE = "bookTitle";
    protected static final String BOOK_CONTENT_AREA = "bookContentArea";
    protected static final String BOOK_EDITION_TYPE = "bookEditionType";
    protected static final String BOOK_LIBRARY_ID = "bookLibraryID";
    protected static final String BOOK_LIBRARY_URL = "bookLibraryURL";
    protected static final String BOOK_SEQUENCE = "bookSequence";
    protected static final String BOOK_THUMBNAIL_URL = "bookThumbnailURL";
    protected static final String BOOK_URL = "bookURL";
    static final String BOOK_ASSETS = "bookAssets";
    static final String BOOK_COURSES = "bookCourses";

    /**
     * Converts the bookAssets array; the factory supplies the multiple-asset transformer. The
     * field is protected and not final, so a subclass may replace it.
     */
    protected AbstractAssetTransformer<JSONArray, List<CEdAsset>> courseAssetsTransformer;

    protected JsonCEdBookTransformer(AbstractAssetTransformer<JSONArray, List<CEdAsset>> courseAssetsTransformer) {
        this.courseAssetsTransformer = courseAssetsTransformer;
    }

    @Override
    public CEdBook transform(JSONObject jsonToTransform) {
        CEdBook book = new CEdBook();

        // This must run before setBookAssets, which copies getBookId() into each asset; if it ran
        // later, the assets would not receive this book's id.
        setBookId(jsonToTransform, book);

        setBookTitle(jsonToTransform, book);

        setBookContentArea(jsonToTransform, book);

        setBookEditionType(jsonToTransform, book);

        setBookLibraryId(jsonToTransform, book);

        setBookLibraryUrl(jsonToTransform, book);

        setBookSequence(jsonToTransform, book);

        setBookThumbnailUrl(jsonToTransform, book);

        setBookUrl(jsonToTransform, book);

        setBookAssets(jsonToTransform, book);

        return book;
    }

    /**
     * This setter is private, unlike the other setters, so a subclass cannot change how the id is
     * read.
     */
    private void setBookId(JSONObject jsonToTransform, CEdBook book) {
        book.setBookId(jsonToTransform.optString(BOOK_ID));
    }

    /**
     * Returns the raw array, or null when the key is absent or not an array. transform ignores the
     * return value, but an override can reuse it without looking up the key again.
     */
    protected JSONArray setBookAssets(JSONObject jsonToTransform, CEdBook book) {
        JSONArray assetsArray = jsonToTransform.optJSONArray(BOOK_ASSETS);
        // When the key is absent, setBookAssets is never called and the book keeps the asset list
        // a new CEdBook starts with.
        if( assetsArray != null) {
            try {
                List<CEdAsset> assetList = courseAssetsTransformer.transform(assetsArray);
                for(CEdAsset asset : assetList){
                    asset.setBookID(book.getBookId());
                }
                book.setBookAssets(assetList);
            } catch (AssetTransformException e) {
                e.printStackTrace();
                // On failure the book is still returned with its scalar fields filled, and its
                // asset list is set to null.
                book.setBookAssets(null);
            }
        }
        return assetsArray;
    }

    protected void setBookUrl(JSONObject jsonToTransform, CEdBook book) {
        book.setBookUrl(jsonToTransform.optString(BOOK_URL));
    }

    protected void setBookThumbnailUrl(JSONObject jsonToTransform, CEdBook book) {
        book.setBookThumbnailUrl(jsonToTransform.optString(BOOK_THUMBNAIL_URL));
    }

    protected void setBookSequence(JSONObject jsonToTransform, CEdBook book) {
        // A missing or non-numeric bookSequence becomes 0.
        book.setBookSequence(jsonToTransform.optInt(BOOK_SEQUENCE));
    }

    protected void setBookLibraryUrl(JSONObject jsonToTransform, CEdBook book) {
        book.setBookLibraryUrl(jsonToTransform.optString(BOOK_LIBRARY_URL));
    }

    protected void setBookLibraryId(JSONObject jsonToTransform, CEdBook book) {
        book.setBookLibraryId(jsonToTransform.optString(BOOK_LIBRARY_ID));
    }

    protected void setBookEditionType(JSONObject jsonToTransform, CEdBook book) {
        book.setBookEditionType(jsonToTransform.optString(BOOK_EDITION_TYPE));
    }

    protected void setBookContentArea(JSONObject jsonToTransform, CEdBook book) {
        book.setBookContentArea(jsonToTransform.optString(BOOK_CONTENT_AREA));
    }

    protected void setBookTitle(JSONObject jsonToTransform, CEdBook book) {
        book.setBookTitle(jsonToTransform.optString(BOOK_TITLE));
    }
}
