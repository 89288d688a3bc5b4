/*
 * Builds a CEdSection from a JSON object by copying its id, name, sequence and full text, with
 * missing keys giving empty strings or zero, then turning the sectionResources array into assets.
 * The resources go through a new JsonMultipleCEdAssetTransformer wrapped around the per-object
 * delegate given at construction. transform declares no checked exception: a resource failure is
 * printed and dropped, leaving the section without resources.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdSection;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class JsonCEdSectionTransformer extends AbstractAssetTransformer<JSONObject, CEdSection> {
    /**
     * Converts one asset JSON object; it is handed to a fresh multiple-asset transformer on every
     * resources call.
     */
    private AbstractAssetTransformer<JSONObject, CEdAsset> delegate;

    protected static final String SECTION_FULL_TEXT = "sectionFullText";
    protected static final String SECTION_ID = "sectionID";
    protected static final String SECTION_NAME = "sectionName";
    protected static final String SECTION_RESOURCES = "sectionResources";
    protected static final String SECTION_SEQUENCE = "sectionSequence";

    protected JsonCEdSectionTransformer(AbstractAssetTransformer<JSONObject, CEdAsset> delegate2){
        delegate = delegate2;
    }

    /**
     * Takes in a JSONObject that represents a Section object and returns the Section object it represents
     *
     * @param jObj JSONObject that represents a Section object
     * @return Section Section object
     */
    @Override
    public CEdSection transform(JSONObject jObj) {
        // The input must be non-null: a null object makes the first optString call throw
        // NullPointerException, which is not caught here.
        CEdSection section = new CEdSection();

        setSectionId(jObj, section);
        setSectionName(jObj, section);
        setSectionSequence(jObj, section);
        setSectionFullText(jObj, section);
        setSectionResources(jObj, section);

        return section;
    }

    protected void setSectionResources(JSONObject jObj, CEdSection section) {
        // Only a present array is converted; a missing or non-array value leaves resources unset
        // rather than empty.
        if (jObj.optJSONArray(SECTION_RESOURCES) != null){
            try {
                List<CEdAsset> assets = new ArrayList<CEdAsset>();
                section.setSectionResources(new JsonMultipleCEdAssetTransformer(delegate)
                        .transform(jObj.optJSONArray(SECTION_RESOURCES)));
            } catch (AssetTransformException e) {
                e.printStackTrace();
            }
        }
    }

    protected void setSectionFullText(JSONObject jObj, CEdSection section) {
        section.setSectionFullText(jObj.optString(SECTION_FULL_TEXT));
    }

    protected void setSectionSequence(JSONObject jObj, CEdSection section) {
        section.setSectionSequence(jObj.optInt(SECTION_SEQUENCE));
    }

    protected void setSectionName(JSONObject jObj, CEdSection section) {
        section.setSectionName(jObj.optString(SECTION_NAME));
    }

    protected void setSectionId(JSONObject jObj, CEdSection section) {
        section.setSectionId(jObj.optString(SECTION_ID));
    }
}
