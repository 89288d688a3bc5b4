/*
 * Receives completed REST tasks, picks a parse step by task kind, and turns the JSON body into
 * syllabus, chapter or lesson objects for the observer given at construction. Each step reads one
 * array key, converts it with the matching transformer, and reports either the success callback or
 * the matching failure callback. For syllabi, only the syllabus chosen by
 * LessonPlansDrawer.getPrimarySyllabus reaches the observer.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.lessonplans;

import com.brarolix.android.connected.asset.iatlas.CEdChapter;
import com.brarolix.android.connected.asset.iatlas.CEdLesson;
import com.brarolix.android.connected.asset.iatlas.CEdSyllabus;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.exceptions.WebUnreachableException;
import com.brarolix.android.connected.exceptions.lessonplan.ChapterHasNoLessonsException;
import com.brarolix.android.connected.exceptions.lessonplan.CourseHasNoSyllabiException;
import com.brarolix.android.connected.exceptions.lessonplan.LessonPlanException;
import com.brarolix.android.connected.exceptions.lessonplan.SyllabusHasNoChaptersException;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class used by the Lesson Plans drawer to parse server responses and distribute
 * data to the {@link LessonPlanLoadingObserver}.
 */
public class LessonPlanParserImpl implements LessonPlanParser {

  /**
   * Receives every result and must be non-null, since each callback path calls it without a check.
   */
  private LessonPlanLoadingObserver observer;

  private static final String COURSE_SYLLABI = "courseSyllabi";
  private static final String SYLLABUS_CHAPTERS = "syllabusChapters";
  private static final String CHAPTER_LESSONS = "chapterLessons";

  public LessonPlanParserImpl(LessonPlanLoadingObserver observer) {
   this.observer = observer;
  }

  @Override
  public void onTaskCompleted(AsyncTaskEnum ate, RestResponse response) {
    // Checked before the task kind, so a missing response to a syllabus or chapter request also
    // arrives as onLessonsCouldNotLoad with a WebUnreachableException; other task kinds are
    // ignored.
    if (response == null) {
      Log.e(this.getClass(), "Server did not respond");
      observer.onLessonsCouldNotLoad(new WebUnreachableException());
    } else if (ate == AsyncTaskEnum.SYLLABI) {
      parseSyllabi(response);
    } else if (ate == AsyncTaskEnum.CHAPTERS) {
      parseChapters(response);
    } else if (ate == AsyncTaskEnum.LESSONS) {
      parseLessons(response);
    }
  }

  @Override
  public void parseSyllabi(RestResponse response) {
    try {
      List<CEdSyllabus> syllabi = parseJSONForSyllabi(response);
      // Any LessonPlanException from parsing or from this selection goes to
      // onSyllabusCouldNotLoad.
      CEdSyllabus syllabus = LessonPlansDrawer.getPrimarySyllabus(syllabi);
      observer.onSyllabusDidLoad(syllabus);
    } catch (LessonPlanException e) {
      e.printStackTrace();
      observer.onSyllabusCouldNotLoad(e);
    }
  }

  @Override
  public void parseChapters(RestResponse response) {
    try {
      List<CEdChapter> chapters = parseJSONForChapters(response);
      observer.onChaptersDidLoad(chapters);
    } catch (SyllabusHasNoChaptersException e) {
      e.printStackTrace();
      observer.onChaptersCouldNotLoad(e);
    }
  }

  @Override
  public void parseLessons(RestResponse response) {
    try {
      List<CEdLesson> lessons = parseJSONForLessons(response);
      observer.onLessonsDidLoad(lessons);
    } catch (ChapterHasNoLessonsException e) {
      e.printStackTrace();
      observer.onLessonsCouldNotLoad(e);
    }
  }

  private static List<CEdSyllabus> parseJSONForSyllabi(RestResponse response)
    throws CourseHasNoSyllabiException {
    List<CEdSyllabus> syllabi;
    try {
      // For a body like {"courseSyllabi": [...]} this yields that array; a missing key, a
      // non-array value or unparsable text throws, and the catch turns it into
      // CourseHasNoSyllabiException.
      JSONArray syllabiJSON = new JSONObject(response.getStringReturnData())
        .getJSONArray(COURSE_SYLLABI);
      // The raw List cast is unchecked; element types depend on what the transformer returns.
      syllabi = (List) AssetTransformUtil.BaseTransformer.JsonCEdSyllabusTransformer().transform(syllabiJSON);
    } catch (Exception e) {
      e.printStackTrace();
      throw new CourseHasNoSyllabiException();
    }
    return syllabi;
  }

  private static List<CEdChapter> parseJSONForChapters(RestResponse response)
    throws SyllabusHasNoChaptersException {
    List<CEdChapter> chapters;
    try {
      JSONArray chaptersJSON = new JSONObject(response.getStringReturnData())
        .getJSONArray(SYLLABUS_CHAPTERS);
      chapters = (List) AssetTransformUtil.BaseTransformer.JsonCEdChapterTransformer().transform(chaptersJSON);
    } catch (Exception e) {
      // Any failure, including a transform error, becomes this exception; unlike the syllabus
      // path, no stack trace is printed and the cause is dropped.
      throw new SyllabusHasNoChaptersException();
    }
    return chapters;
  }

  private static List<CEdLesson> parseJSONForLessons(RestResponse response)
    throws ChapterHasNoLessonsException {
    List<CEdLesson> lessons;
    try {
      JSONArray lessonsJSON = new JSONObject(response.getStringReturnData())
        .getJSONArray(CHAPTER_LESSONS);
      lessons = (List) AssetTransformUtil.BaseTransformer.JsonCEdLessonTransformer().transform(lessonsJSON);
    } catch (Exception e) {
      // Same collapse of every failure into one exception, here for the chapterLessons array.
      throw new ChapterHasNoLessonsException();
    }
    return lessons;
  }
}
