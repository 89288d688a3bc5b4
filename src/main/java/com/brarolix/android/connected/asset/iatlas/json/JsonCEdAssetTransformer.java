/*
 * Maps one JSON object onto a new CEdAsset by copying each known key into the matching field. The
 * final transform method calls one protected setter per field in a fixed sequence, so a subclass
 * can change how a single field is read by overriding its setter without touching the rest. Scalar
 * keys go through the opt accessors, so an absent key yields an empty string or zero instead of an
 * exception. List keys are copied element by element, and an element that cannot be read is
 * printed and skipped. As a result, transform does not throw for missing or mistyped keys.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonCEdAssetTransformer extends AbstractAssetTransformer<JSONObject, CEdAsset> {
    /**
     * These are the JSON key names read by the setters below; they are protected so that
     * overriding setters read the same keys.
     */
    protected static final String ASSET_ID = "assetID";
    protected static final String ASSET_NAME = "assetName";
    protected static final String ASSET_TYPE = "assetType";
    protected static final String ASSET_LAUNCH_PARAM = "assetLaunchParam";
    protected static final String ASSET_GROUP_CODE = "assetGroupCode";
    protected static final String ASSET_SEQUENCE = "assetSequence";
    protected static final String ASSET_CATEGORY = "assetCategory";
    protected static final String ASSET_FILE_EXT = "assetFileExt";
    protected static final String ASSET_FILE_SIZE = "assetFileSize";
    protected static final String ASSET_TARGET_AUDIENCE = "assetTargetAudience";
    protected static final String ASSET_TEACHING_LEVEL = "assetTeachingLevel";
    protected static final String ASSET_PUBLISHED_DATE = "assetPublishedDate";
    protected static final String ASSET_MEDIA_HASH = "assetMediaHash";
    protected static final String ASSET_MEDIA_URL = "assetMediaURL";
    protected static final String ASSET_THUMBNAIL_URL = "assetThumbnailURL";
    protected static final String ASSET_TARGET_OS = "assetTargetOS";
    protected static final String ASSET_MOBILE_APPS = "assetMobileApps";
    protected static final String ASSET_MOBILE_LAUNCH_PARAMS = "assetMobileLaunchParams";
    protected static final String ASSET_TAG = "assetTag";
    protected static final String ASSET_TEACHING_PURPOSE = "assetTeachingPurpose";
    protected static final String ASSET_GRADE_LEVELS = "assetGradeLevels";

    /**
     * Final, so the sequence of setter calls cannot be changed and customisation happens only
     * through the protected setters. The setters do not depend on each other, so the order matters
     * only to an override that reads fields already set on edAsset.
     */
    @Override
    public final CEdAsset transform(JSONObject jsonToTransform) {
        CEdAsset edAsset = new CEdAsset();

        setAssetName(jsonToTransform, edAsset);

        setAssetMediaUrl(jsonToTransform, edAsset);

        setAssetMediaHash(jsonToTransform, edAsset);

        setAssetType(jsonToTransform, edAsset);

        setAssetId(jsonToTransform, edAsset);

        // last accessed page is read from the launch param
        setAssetLastAccessedPage(jsonToTransform, edAsset);

        setAssetGroupCode(jsonToTransform, edAsset);

        setAssetSequence(jsonToTransform, edAsset);

        setAssetCategory(jsonToTransform, edAsset);

        setAssetFileExt(jsonToTransform, edAsset);

        setAssetFileSize(jsonToTransform, edAsset);

        setAssetTargetAudience(jsonToTransform, edAsset);

        setAssetPublishedDate(jsonToTransform, edAsset);

        setAssetTeachingLevel(jsonToTransform, edAsset);

        setAssetThumbnailUrl(jsonToTransform, edAsset);

        setAssetTargetOS(jsonToTransform, edAsset);

        setAssetMobileApps(jsonToTransform, edAsset);

        setAssetMobileLaunchParams(jsonToTransform, edAsset);

        setAssetTags(jsonToTransform, edAsset);

        setAssetTeachingPurpose(jsonToTransform, edAsset);

        setAssetGradeLevels(jsonToTransform, edAsset);

        return edAsset;
    }

    /**
     * Always stores a list, which is empty when the key is absent or not an array. This differs
     * from the target OS, mobile apps and mobile launch param setters, which leave the field
     * untouched in that case.
     */
    protected void setAssetGradeLevels(JSONObject jsonToTransform, CEdAsset edAsset) {
        List<String> gLevels = new ArrayList<>();
        JSONArray gradeLevels = jsonToTransform.optJSONArray(ASSET_GRADE_LEVELS);
        // The null check sits in the loop condition, so a missing array skips the loop but still
        // reaches the setter below.
        for (int i = 0; gradeLevels != null && i < gradeLevels.length(); i++) {
            try {
                gLevels.add(gradeLevels.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        edAsset.setAssetGradeLevels(gLevels);
    }

    protected void setAssetTeachingPurpose(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetTeachingPurpose(jsonToTransform.optString(ASSET_TEACHING_PURPOSE));
    }

    protected void setAssetTags(JSONObject jsonToTransform, CEdAsset edAsset) {
        // Tags are appended one by one through addAssetTag rather than stored as a list, so they
        // add to whatever tags the asset already holds; an absent or non-array key adds none.
        JSONArray assetTags = jsonToTransform.optJSONArray(ASSET_TAG);
        if (assetTags != null) {
            for (int i = 0; i < assetTags.length(); i++) {
                try {
                    edAsset.addAssetTag(assetTags.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void setAssetMobileLaunchParams(JSONObject jsonToTransform, CEdAsset edAsset) {
        JSONArray openInParams = jsonToTransform.optJSONArray(ASSET_MOBILE_LAUNCH_PARAMS);
        // The launch param list is replaced only when the key holds an array; otherwise the asset
        // keeps whatever value a new CEdAsset starts with.
        if (openInParams != null) {
            ArrayList<String> openInS = new ArrayList<String>();
            for (int i = 0; i < openInParams.length(); i++) {
                try {
                    openInS.add(openInParams.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            edAsset.setAssetMobileLaunchParams(openInS);
        }
    }

    /**
     * Same pattern as the launch params: there is no assignment when the key is missing, and an
     * unreadable element is printed and skipped.
     */
    protected void setAssetMobileApps(JSONObject jsonToTransform, CEdAsset edAsset) {
        JSONArray assetMobileApps = jsonToTransform.optJSONArray(ASSET_MOBILE_APPS);
        if (assetMobileApps != null) {
            ArrayList<String> mobileApps = new ArrayList<String>();
            for (int i = 0; i < assetMobileApps.length(); i++) {
                try {
                    mobileApps.add(assetMobileApps.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            edAsset.setAssetMobileApps(mobileApps);
        }
    }

    /**
     * Same pattern again for target OS: the field is set only when the key holds an array.
     */
    protected void setAssetTargetOS(JSONObject jsonToTransform, CEdAsset edAsset) {
        JSONArray assetTargetOS = jsonToTransform.optJSONArray(ASSET_TARGET_OS);
        if (assetTargetOS != null) {
            ArrayList<String> targetOSs = new ArrayList<String>();
            for (int i = 0; i < assetTargetOS.length(); i++) {
                try {
                    targetOSs.add(assetTargetOS.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            edAsset.setAssetTargetOS(targetOSs);
        }
    }

    protected void setAssetThumbnailUrl(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetThumbnailURL(jsonToTransform.optString(ASSET_THUMBNAIL_URL));
    }

    protected void setAssetTeachingLevel(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetTeachingLevel(jsonToTransform.optString(ASSET_TEACHING_LEVEL));
    }

    protected void setAssetPublishedDate(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetPublishedDate(jsonToTransform.optString(ASSET_PUBLISHED_DATE));
    }

    protected void setAssetTargetAudience(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetTargetAudience(jsonToTransform.optString(ASSET_TARGET_AUDIENCE));
    }

    protected void setAssetFileSize(JSONObject jsonToTransform, CEdAsset edAsset) {
        // optInt gives 0 when the size is missing or not numeric, so a size of zero cannot be told
        // apart from a missing one.
        edAsset.setAssetFileSize(jsonToTransform.optInt(ASSET_FILE_SIZE));
    }

    protected void setAssetFileExt(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetFileExt(jsonToTransform.optString(ASSET_FILE_EXT));
    }

    protected void setAssetCategory(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetCategory(jsonToTransform.optString(ASSET_CATEGORY));
    }

    protected void setAssetSequence(JSONObject jsonToTransform, CEdAsset edAsset) {
        // A missing or non-numeric sequence also becomes 0.
        edAsset.setAssetSequence(jsonToTransform.optInt(ASSET_SEQUENCE));
    }

    protected void setAssetGroupCode(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetGroupCode(jsonToTransform.optString(ASSET_GROUP_CODE));
    }

    /**
     * The launch param string is stored unchanged, with no parsing, and no other setter in this
     * class reads ASSET_LAUNCH_PARAM.
     */
    protected void setAssetLastAccessedPage(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetLastAccessedPage(jsonToTransform.optString(ASSET_LAUNCH_PARAM));
    }

    /**
     * The ID is read as a string, so a numeric assetID is turned into its text form by optString
     * rather than rejected.
     */
    protected void setAssetId(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetID(jsonToTransform.optString(ASSET_ID));
    }

    protected void setAssetType(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetType(jsonToTransform.optString(ASSET_TYPE));
    }

    protected void setAssetMediaHash(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetMediaHash(jsonToTransform.optString(ASSET_MEDIA_HASH));
    }

    protected void setAssetMediaUrl(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetMediaURL(jsonToTransform.optString(ASSET_MEDIA_URL));
    }

    protected void setAssetName(JSONObject jsonToTransform, CEdAsset edAsset) {
        edAsset.setAssetName(jsonToTransform.optString(ASSET_NAME));
    }
}
