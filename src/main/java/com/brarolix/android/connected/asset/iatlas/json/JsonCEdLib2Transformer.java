/*
 * Builds a CEdLib2 tree from a JSON object. transform copies the scalar library fields with
 * optString and optInt, so missing keys become empty strings or zero. It then recurses into the
 * libraryLibraries array and hands the libraryResources array to the injected array-to-asset-list
 * delegate. A null input yields an empty CEdLib2 rather than an error. Errors from the scalar and
 * sub-library steps are logged and rethrown as AssetTransformException, while a resource failure
 * from the delegate is only printed and leaves the resources unset.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdLib2;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonCEdLib2Transformer extends AbstractAssetTransformer<JSONObject, CEdLib2> {

    protected static final String LIBRARY_ID = "libraryID";
    protected static final String LIBRARY_NAME = "libraryName";
    protected static final String LIBRARY_SEARCH_CONTENT_AREA = "librarySearchContentArea";
    protected static final String LIBRARY_SEARCH_COUNT = "librarySearchCount";
    protected static final String LIBRARY_SEARCH_KEYWORDS = "librarySearchKeywords";
    protected static final String LIBRARY_SEARCH_PAGE_NUM = "librarySearchPageNum";
    protected static final String LIBRARY_SEARCH_PAGE_SIZE = "librarySearchPageSize";
    protected static final String LIBRARY_SEQUENCE = "librarySequence";
    protected static final String LIBRARY_URL = "libraryURL";
    protected static final String LIBRARY_LIBRARIES = "libraryLibraries";
    protected static final String LIBRARY_RESOURCES = "libraryResources";
    /**
     * Turns a whole libraryResources array into an asset list; it is supplied once at construction
     * and reused for every nested library.
     */
    protected AbstractAssetTransformer<JSONArray, List<CEdAsset>> delegateAssetTransformer;


    protected JsonCEdLib2Transformer(
            AbstractAssetTransformer<JSONArray, List<CEdAsset>> delegateAssetTransformer) {
        this.delegateAssetTransformer = delegateAssetTransformer;
    }

    /**
     * Takes a JSONObject and returns the CEdLib2 object it represents
     *
     * @param jObj a JSONObject that represents a CEdLib2 object
     * @return CEdLib2 a CEdLib2 object
     */
    @Override
    public CEdLib2 transform(JSONObject jObj) throws AssetTransformException {
        CEdLib2 lib = new CEdLib2();

        // A null object returns the fresh CEdLib2 with every field left at its constructor
        // default. This includes a non-object entry inside libraryLibraries.
        if (jObj != null) {
            try {
                setLibraryId(jObj, lib);
                setLibraryName(jObj, lib);
                setLibrarySearchContentArea(jObj, lib);
                setLibrarySearchCount(jObj, lib);
                setLibrarySearchKeywords(jObj, lib);
                setLibrarySearchPageNum(jObj, lib);
                setLibrarySearchPageSize(jObj, lib);
                setLibrarySequence(jObj, lib);
                setLibraryUrl(jObj, lib);
                setSubLibraries(jObj, lib);
                setLibraryResources(lib, jObj.optJSONArray(LIBRARY_RESOURCES));
            } catch (Exception e) {
                // A failure in a nested library is caught again at each enclosing level, so the
                // exception reaching the caller carries the outermost message.
                Log.e(Log.getLogTag(), e.getMessage());

                e.printStackTrace();

                throw new AssetTransformException("Failed to parse Json for CEDLib2");
            }
        }
        return lib;
    }

    /**
     * An absent resource array leaves resources unset. A delegate AssetTransformException is
     * printed and swallowed, so the library is still returned, without resources.
     */
    protected void setLibraryResources(CEdLib2 lib, JSONArray jArray) {
        if (jArray == null) {
            return;
        }
        try {
            lib.setLibraryResources(delegateAssetTransformer.transform(jArray));
        } catch (AssetTransformException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses through transform for each entry, so nesting depth follows the JSON. optJSONObject
     * gives null for a non-object entry, which transform turns into an empty CEdLib2, keeping list
     * positions aligned with the array: for example [{...}, 5] yields two libraries, the second
     * empty. A failing child throws out of the loop, and no partial list is stored.
     */
    private void setSubLibraries(JSONObject jObj, CEdLib2 lib) throws AssetTransformException {
        JSONArray jArray = jObj.optJSONArray(LIBRARY_LIBRARIES);
        if (jArray != null) {
            List<CEdLib2> books = new ArrayList<CEdLib2>();
            for (int i = 0; i < jArray.length(); i++) {
                books.add(transform(jArray.optJSONObject(i)));
            }
            lib.setLibraryLibraries(books);
        }

    }

    protected void setLibraryUrl(JSONObject jObj, CEdLib2 lib) {
        lib.setLibraryUrl(jObj.optString(LIBRARY_URL));
    }

    protected void setLibrarySequence(JSONObject jObj, CEdLib2 lib) {
        lib.setLibrarySequence(jObj.optInt(LIBRARY_SEQUENCE));
    }

    protected void setLibrarySearchPageSize(JSONObject jObj, CEdLib2 lib) {
        lib.setLibrarySearchPageSize(jObj.optInt(LIBRARY_SEARCH_PAGE_SIZE));
    }

    protected void setLibrarySearchPageNum(JSONObject jObj, CEdLib2 lib) {
        lib.setLibrarySearchPageNum(jObj.optInt(LIBRARY_SEARCH_PAGE_NUM));
    }

    protected void setLibrarySearchKeywords(JSONObject jObj, CEdLib2 lib) {
        lib.setLibrarySearchKeywords(jObj.optString(LIBRARY_SEARCH_KEYWORDS));
    }

    protected void setLibrarySearchCount(JSONObject jObj, CEdLib2 lib) {
        lib.setLibrarySearchCount(jObj.optInt(LIBRARY_SEARCH_COUNT));
    }

    protected void setLibrarySearchContentArea(JSONObject jObj, CEdLib2 lib) {
        lib.setLibrarySearchContentArea(jObj.optString(LIBRARY_SEARCH_CONTENT_AREA));
    }

    protected void setLibraryName(JSONObject jObj, CEdLib2 lib) {
        lib.setLibraryName(jObj.optString(LIBRARY_NAME));
    }

    protected void setLibraryId(JSONObject jObj, CEdLib2 lib) {
        lib.setLibraryId(jObj.optString(LIBRARY_ID));
    }

}
