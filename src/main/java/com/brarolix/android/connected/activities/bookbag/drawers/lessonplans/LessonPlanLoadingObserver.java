package com.brarolix.android.connected.activities.bookbag.drawers.lessonplans;

import com.brarolix.android.connected.asset.iatlas.CEdChapter;
import com.brarolix.android.connected.asset.iatlas.CEdLesson;
import com.brarolix.android.connected.asset.iatlas.CEdSyllabus;
import com.brarolix.android.connected.exceptions.lessonplan.LessonPlanException;

import java.util.List;

/**
 * Interface used by the Lesson Plans drawer and other classes to receive the results
 * of loading syllabi, chapters and lessons.
 */
public interface LessonPlanLoadingObserver {
  /**
   * Receives the primary syllabus picked from the list the server returned.
   */
  void onSyllabusDidLoad(CEdSyllabus syllabus);

  void onSyllabusCouldNotLoad(LessonPlanException exception);

  void onChaptersDidLoad(List<CEdChapter> chapters);

  void onChaptersCouldNotLoad(LessonPlanException exception);

  void onLessonsDidLoad(List<CEdLesson> assets);

  /**
   * Takes Exception rather than LessonPlanException because it also reports a missing server
   * response.
   */
  void onLessonsCouldNotLoad(Exception exception);
}
