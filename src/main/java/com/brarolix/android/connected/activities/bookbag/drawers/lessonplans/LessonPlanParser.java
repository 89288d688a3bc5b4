package com.brarolix.android.connected.activities.bookbag.drawers.lessonplans;

import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.networking.RestResponse;

/**
 * Implemented interface used by {@link LessonPlansDrawer} or other classes
 * that parse syllabi, chapters, or lessons from server responses.
 */
public interface LessonPlanParser extends OnTaskCompletedListener<RestResponse> {
  /**
   * Each parse method reports to the observer, either a did-load or a could-not-load callback.
   */
  void parseSyllabi(RestResponse response);
  void parseChapters(RestResponse response);
  void parseLessons(RestResponse response);
}
