/*
 * Builds transformer chains that turn org.json objects and arrays into CEd model objects.
 * BaseTransformer holds the factories whose transformers take no constructor arguments. The outer
 * factories wire those into composite transformers: for example, the book transformer receives a
 * multiple-asset transformer, which in turn wraps the single-asset one. Every factory call
 * constructs new instances all the way down, so no transformer is shared or cached between callers
 * or between two calls.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.CEdChapter;
import com.brarolix.android.connected.asset.iatlas.CEdClass;
import com.brarolix.android.connected.asset.iatlas.CEdCourse;
import com.brarolix.android.connected.asset.iatlas.CEdLesson;
import com.brarolix.android.connected.asset.iatlas.CEdLessonPlan;
import com.brarolix.android.connected.asset.iatlas.CEdLib2;
import com.brarolix.android.connected.asset.iatlas.CEdSection;
import com.brarolix.android.connected.asset.iatlas.CEdSyllabus;
import com.brarolix.android.connected.asset.iatlas.CEdThisWeek;
import com.brarolix.android.connected.asset.iatlas.CEdToDo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetTransformUtil {
    /**
     * Factories for transformers that take no collaborators; every composed chain built by the
     * outer methods ends in one of these.
     */
    public static class BaseTransformer {
        public static AbstractAssetTransformer<JSONObject, CEdAsset> JsonCEdAssetTransformer() {
            return new SanitizedJsonCEdAssetTransformer();
        }

        public static AbstractAssetTransformer<JSONObject, CEdCourse> JsonCEdCourseTransformer() {
            return new SanitizedJsonCEdCourseTransformer();
        }

        public static AbstractAssetTransformer<JSONArray, ArrayList<CEdChapter>> JsonCEdChapterTransformer() {
            return new SanitizedJsonCEdChapterTransformer();
        }

        public static AbstractAssetTransformer<JSONArray, ArrayList<CEdClass>> JsonCEdClassTransformer() {
            return new SanitizedJsonCEdClassTransformer();
        }

        public static AbstractAssetTransformer<JSONArray, ArrayList<CEdLesson>> JsonCEdLessonTransformer() {
            return new SanitizedJsonCEdLessonTransformer();
        }

        public static AbstractAssetTransformer<JSONArray, List<CEdSyllabus>> JsonCEdSyllabusTransformer() {
            return new SanitizedJsonCEdSyllabusTransformer();
        }
    }

    /**
     * Book assets go through the multiple-asset transformer, so each call also builds a fresh
     * single-asset transformer for this book transformer alone.
     */
    public static AbstractAssetTransformer<JSONObject, CEdBook> JsonCEdBookTransformer() {
        return new SanitizedJsonCEdBookTransformer(JsonMultipleCEdAssetTransformer());
    }

    public static AbstractAssetTransformer<JSONObject, CEdSection> JsonCEdSectionTransformer() {
        return new SanitizedJsonCEdSectionTransformer(BaseTransformer.JsonCEdAssetTransformer());
    }

    /**
     * The chain runs from lesson plan to section to single asset, and each call builds all three.
     */
    public static AbstractAssetTransformer<JSONObject, CEdLessonPlan> JsonCEdLessonPlanTransformer() {
        return new SanitizedJsonCEdLessonPlanTransformer(JsonCEdSectionTransformer());
    }

    public static AbstractAssetTransformer<JSONObject, CEdLib2> JsonCEdLib2Transformer() {
        return new SanitizedJsonCEdLib2Transformer(JsonMultipleCEdAssetTransformer());
    }

    public static AbstractAssetTransformer<JSONObject, CEdToDo> JsonCEdToDoTransformer() {
        // Two independent single-asset transformers are built here: one is passed in directly, and
        // the other sits inside the book transformer's multiple-asset transformer.
        return new SanitizedJsonCEdToDoTransformer(BaseTransformer.JsonCEdAssetTransformer(), JsonCEdBookTransformer());
    }

    /**
     * This method shares its name with the class it instantiates. The new expression below refers
     * to the class, while the calls elsewhere in this class refer to this method.
     */
    public static AbstractAssetTransformer<JSONArray, List<CEdAsset>> JsonMultipleCEdAssetTransformer() {
        return new JsonMultipleCEdAssetTransformer(BaseTransformer.JsonCEdAssetTransformer());
    }

    public static AbstractAssetTransformer<JSONArray, List<CEdBook>> JsonMultipleCEdBookTransformer() {
        // The book list and the nested course list each get their own element transformer, built
        // through the factories above and below.
        return new JsonMultipleCEdBookTransformer(JsonCEdBookTransformer(),
                JsonMultipleCEdCourseTransformer());
    }

    public static AbstractAssetTransformer<JSONArray, List<CEdCourse>> JsonMultipleCEdCourseTransformer() {
        return new JsonMultipleCEdCourseTransformer(BaseTransformer.JsonCEdCourseTransformer());
    }

    public static AbstractAssetTransformer<JSONArray, ArrayList<CEdToDo>> JsonMultipleCEdToDoTransformer() {
        return new JsonMultipleCEdToDoTransformer(JsonCEdToDoTransformer());
    }

    /**
     * The this-week transformer gets its own multiple-asset transformer rather than sharing the
     * one given to books or Lib2.
     */
    public static AbstractAssetTransformer<JSONObject, CEdThisWeek> JsonCEdThisWeekTransformer() {
        return new JsonCEdThisWeekTransformer(JsonMultipleCEdAssetTransformer());
    }
}
