/*
 * Builds a CEdToDo from JSON the way its parent does, but overrides hooks so that the task name
 * and teacher comments pass through HtmlUtil.sanitize. Instructions are copied as raw text. The
 * asset list is built by wrapping the inherited asset delegate in a
 * JsonMultipleCEdAssetTransformer.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.CEdToDo;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *   This class transforms an JsonObject into a CEdToDo. Unlike the base class it sets the task name and
 *   teacher comments to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdToDoTransformer extends JsonCEdToDoTransformer {

    /**
     * Both delegates go to the parent, and the asset delegate is reused later for each array
     * element in setStudentTaskAssets.
     */
    protected SanitizedJsonCEdToDoTransformer(AbstractAssetTransformer<JSONObject, CEdAsset> delegateAssetTransformer, AbstractAssetTransformer<JSONObject, CEdBook>
        delegateCEdBookTransformer) {
        super(delegateAssetTransformer, delegateCEdBookTransformer);
    }

    protected void setStudentTaskTeacherComments(JSONObject input, CEdToDo toDo) {
        toDo.setStudentTaskTeacherComments(HtmlUtil.sanitize(input.optString("studentTaskTeacherComments")));
    }

    protected void setStudentTaskInstructions(JSONObject input, CEdToDo toDo) {
        // Unlike the name and the comments, the instructions are stored exactly as received, with
        // no sanitizing.
        toDo.setStudentTaskInstructions(input.optString("studentTaskInstructions"));
    }

    protected void setStudentTaskName(JSONObject input, CEdToDo toDo) {
        toDo.setStudentTaskName(HtmlUtil.sanitize(input.optString("studentTaskName")));
    }

    protected void setStudentTaskAssets(JSONObject input, CEdToDo toDo) {
        JSONArray jsonAssets = input.optJSONArray("studentTaskAssets");
        // Starts empty so the to-do always gets a non-null list. A missing key, a non-array value
        // or a failed transform all leave it empty.
        List<CEdAsset> assets = new ArrayList<>();

        if (jsonAssets != null) {
            try {
                // The wrapper throws for the whole array if any element fails, so three assets
                // with the second one malformed give zero assets, not two.
                assets = new JsonMultipleCEdAssetTransformer(delegateAssetTransformer).transform(jsonAssets);
            }
            catch (AssetTransformException e) {
                e.printStackTrace();
            }
        }

        toDo.setStudentTaskAssets(assets);
    }

}
