/*
 * Tags that identify which task produced a result. Each task passes its own constant to
 * OnTaskCompletedListener.onTaskCompleted, as AUTH_TOKEN, MIGRATE_BOOKS_ASYNC and UNZIP_ASYNC do
 * here, so one listener can tell callbacks apart.
 */
package com.brarolix.android.connected.async.util;

/**
 * Enumerates the async tasks we have
 */
public enum AsyncTaskEnum {

	ASSET_RESOLVER,
	AUTHENTICATE_USER,
	AUTH_TOKEN,
	BINARY_REQUEST,
    CACHE_FILE,
    CHAPTERS,
    CLASSES,
	DOWNLOAD_ASSET_ASYNC,
    DOWNLOAD_BOOK,
	DOWNLOAD_BOOKBAG,
    LESSON_PLAN_DETAIL,
    LESSONS,
    LEVELED_READER_SEARCH,
    LEVELED_READER_SYNC,
    LIBRARY_DATA,
    LOAD_ASSET_ASYNC,
    LOGIN_ACTIVITY_AUTH,
    LOGOUT,
	MIGRATE_BOOKS_ASYNC,
	MOBILE_ASSSET_RESOLVER,
	SUBMIT_STUDENT_TASK,
    SYLLABI,
    THIS_WEEKS_READS,
	TODO_LIST,
	TODO_TASK_DETAIL,
	UNZIP_ASYNC,
    UPDATE_BOOK,
    WEB_REACHABLE
}
