/*
 * Builds a CEdToDo from a student task JSON object. transform fills the task in a fixed order:
 * text fields through optString, the book through the book delegate, and assets through a
 * JsonMultipleCEdAssetTransformer around the per-object asset delegate. The feature sets and
 * submission status come from exact enum name matches. A book failure is printed and ignored,
 * while an asset, feature or status failure throws AssetTransformException out of transform and
 * the partly filled task is dropped.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.CEdToDo;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonCEdToDoTransformer extends AbstractAssetTransformer<JSONObject, CEdToDo> {

    protected static final String TODO_STUDENT_TASK_ASSETS = "studentTaskAssets";
    protected static final String TODO_STUDENT_TASK_ID = "studentTaskID";
    protected static final String TODO_STUDENT_TASK_NAME = "studentTaskName";
    protected static final String TODO_STUDENT_TASK_INSTRUCTIONS = "studentTaskInstructions";
    protected static final String TODO_STUDENT_TASK_SUBMISSION_COMMENTS =
            "studentTaskSubmissionComments";
    protected static final String TODO_STUDENT_TASK_BOOK = "studentTaskBook";
    protected static final String STUDENT_TASK_AVAILABLE_FEATURES = "studentTaskAvailableFeatures";
    protected static final String STUDENT_TASK_FEATURES = "studentTaskFeatures";
    protected static final String TODO_STUDENT_TASK_EXPIRATION_DATE = "studentTaskExpirationDate";
    protected static final String TODO_STUDENT_TASK_DUE_DATE = "studentTaskDueDate";
    protected static final String TODO_STUDENT_TASK_TEXT = "studentTaskText";
    protected static final String TODO_STUDENT_TASK_STATUS = "studentTaskSubmissionStatus";
    protected static final String TODO_STUDENT_TASK_URL = "studentTaskURL";
    protected static final String STUDENT_TASK_LAUNCH_URL = "studentTaskLaunchURL";
    protected static final String TODO_STUDENT_TASK_TEACHER_COMMENTS = "studentTaskTeacherComments";

    /**
     * Used only for the nested studentTaskBook object.
     */
    protected AbstractAssetTransformer<JSONObject, CEdBook> delegateBookTransformer;
    /**
     * Converts one asset object; it is wrapped anew on each call to handle the studentTaskAssets
     * array.
     */
    protected AbstractAssetTransformer<JSONObject, CEdAsset> delegateAssetTransformer;


    public JsonCEdToDoTransformer(
            AbstractAssetTransformer<JSONObject, CEdAsset> delegateAssetTransformer,
            AbstractAssetTransformer<JSONObject, CEdBook> delegateBookTransformer) {
        this.delegateAssetTransformer = delegateAssetTransformer;
        this.delegateBookTransformer = delegateBookTransformer;
    }


    /**
     * Takes a JSONObject and returns the Todo object it represents
     *
     * @param jObj a JSONObject that represents a Todo object
     * @return a Todo object
     */
    @Override
    public CEdToDo transform(JSONObject jObj) throws AssetTransformException {
        // Assets, the two feature sets and the status can throw, and nothing is caught here, so
        // any of them aborts the whole task after the earlier fields were already filled.
        CEdToDo cetd = new CEdToDo();
        setStudentTaskId(jObj, cetd);
        setBook(jObj, cetd);
        setStudentTaskName(jObj, cetd);
        setStudentTaskInstructions(jObj, cetd);
        setStudentTaskSubmissionComment(jObj, cetd);
        setStudentTaskAssets(jObj, cetd);
        setStudentTaskAvailableFeatures(jObj, cetd);
        setStudentTaskAllFeatures(jObj, cetd);
        setStudentTaskDueDate(jObj, cetd);
        setStudentTaskExpirationDate(jObj, cetd);
        setStudentTaskText(jObj, cetd);
        setStudentTaskStatus(jObj, cetd);
        setStudentTaskUrl(jObj, cetd);
        setStudentTaskLaunchUrl(jObj, cetd);
        setStudentTaskTeacherComments(jObj, cetd);
        return cetd;
    }

    protected void setStudentTaskTeacherComments(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskTeacherComments(jObj.optString(TODO_STUDENT_TASK_TEACHER_COMMENTS));
    }

    protected void setStudentTaskLaunchUrl(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskLaunchURL(jObj.optString(STUDENT_TASK_LAUNCH_URL));

    }

    protected void setStudentTaskUrl(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskURL(jObj.optString(TODO_STUDENT_TASK_URL));
    }

    protected void setStudentTaskStatus(JSONObject jObj, CEdToDo cetd) throws AssetTransformException {
        // An unknown or missing status (a missing key gives an empty string) fails the transform.
        try {
            // Enum.valueOf matches the constant name exactly and case-sensitively, so the JSON
            // must carry the enum's own spelling.
            cetd.setStudentTaskStatus(Enum.valueOf(CEdToDo.StudentTaskStatus.class,
                    jObj.optString(TODO_STUDENT_TASK_STATUS)));
        } catch (IllegalArgumentException e) {
            throw new AssetTransformException("Unknown task status: " + jObj.optString(TODO_STUDENT_TASK_STATUS));
        }
    }

    protected void setStudentTaskText(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskText(jObj.optString(TODO_STUDENT_TASK_TEXT));
    }

    protected void setStudentTaskExpirationDate(JSONObject jObj, CEdToDo cetd) {
        // Dates are stored as the raw strings with no parsing, so their format is whatever the
        // JSON carries; a missing key gives an empty string.
        cetd.setStudentTaskExpirationDate(jObj.optString(TODO_STUDENT_TASK_EXPIRATION_DATE));
    }

    protected void setStudentTaskDueDate(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskDueDate(jObj.optString(TODO_STUDENT_TASK_DUE_DATE));
    }

    /**
     * Both feature sets are always set, to an empty HashSet when the key is missing or not an
     * array.
     */
    protected void setStudentTaskAllFeatures(JSONObject jObj, CEdToDo cetd) throws AssetTransformException {
        cetd.setStudentTaskAllFeatures(addFeatures(jObj.optJSONArray(STUDENT_TASK_FEATURES)));
    }

    protected void setStudentTaskAvailableFeatures(JSONObject jObj, CEdToDo cetd) throws AssetTransformException {
        cetd.setStudentTaskAvailableFeatures(
                addFeatures(jObj.optJSONArray(STUDENT_TASK_AVAILABLE_FEATURES)));
    }

    /**
     * Collects the array's names into a set. A null array gives an empty set, and duplicates
     * collapse, so [A, A] for some valid name A yields one element. The first bad entry throws and
     * discards the names already collected.
     */
    private static HashSet<CEdToDo.StudentTaskFeatureType> addFeatures(JSONArray jFeatures) throws AssetTransformException {
        HashSet<CEdToDo.StudentTaskFeatureType> features =
                new HashSet<CEdToDo.StudentTaskFeatureType>();

        if (jFeatures != null) {
            if (jFeatures.length() > 0) {
                for (int i = 0; i < jFeatures.length(); i++) {
                    // A non-string, unknown or lowercase feature name fails the whole task.
                    try {
                        features.add(Enum.valueOf(CEdToDo.StudentTaskFeatureType.class,
                                jFeatures.optString(i)));
                    } catch (IllegalArgumentException e) {
                        throw new AssetTransformException("Unknown task feature: " + jFeatures.optString(i));
                    }
                }
            }
        }
        return features;
    }

    protected void setStudentTaskAssets(JSONObject jObj, CEdToDo cetd)
            throws AssetTransformException {
        // A missing assets array stores an empty list rather than leaving assets unset. A
        // conversion failure propagates out of transform.
        JSONArray jStudentAssets = jObj.optJSONArray(TODO_STUDENT_TASK_ASSETS);
        List<CEdAsset> assets = new ArrayList<CEdAsset>();
        cetd.setStudentTaskAssets(
                jStudentAssets != null ? (new JsonMultipleCEdAssetTransformer(
                        delegateAssetTransformer)).transform(jStudentAssets) : assets);
    }

    protected void setStudentTaskSubmissionComment(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskSubmissionComment(
                jObj.optString(TODO_STUDENT_TASK_SUBMISSION_COMMENTS));
    }

    protected void setStudentTaskInstructions(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskInstructions(jObj.optString(TODO_STUDENT_TASK_INSTRUCTIONS));
    }

    protected void setStudentTaskName(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskName(jObj.optString(TODO_STUDENT_TASK_NAME));
    }

    /**
     * A missing or non-object book leaves it unset. A delegate failure is printed and swallowed,
     * so a bad book never fails the task.
     */
    protected void setBook(JSONObject jObj, CEdToDo cetd) {
        JSONObject jBook = jObj.optJSONObject(TODO_STUDENT_TASK_BOOK);
        if (jBook != null) {
            try {
                cetd.setBook(delegateBookTransformer.transform(jBook));
            } catch (AssetTransformException e) {
                e.printStackTrace();
            }
        }
    }

    protected void setStudentTaskId(JSONObject jObj, CEdToDo cetd) {
        cetd.setStudentTaskId(jObj.optString(TODO_STUDENT_TASK_ID));
    }
}
