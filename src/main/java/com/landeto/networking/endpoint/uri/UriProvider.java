/*
 * Holds one URI generator per service API for a single Environment and hands them out through
 * getters. getInstance keeps one shared instance and replaces it with a fresh one whenever it is
 * called with an Environment not equal to the stored one, so the generators in an instance all
 * share that instance's Environment. Callers that kept an earlier instance or generator go on
 * building URIs for the old Environment after a switch.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.endpoint.uri.api.Asset;
import com.landeto.networking.endpoint.uri.api.Assignment;
import com.landeto.networking.endpoint.uri.api.BinaryStore;
import com.landeto.networking.endpoint.uri.api.Book;
import com.landeto.networking.endpoint.uri.api.Calendar;
import com.landeto.networking.endpoint.uri.api.Chapter;
import com.landeto.networking.endpoint.uri.api.ContentLibrary;
import com.landeto.networking.endpoint.uri.api.Course;
import com.landeto.networking.endpoint.uri.api.DSSAuthToken;
import com.landeto.networking.endpoint.uri.api.Klass;
import com.landeto.networking.endpoint.uri.api.Lesson;
import com.landeto.networking.endpoint.uri.api.Library;
import com.landeto.networking.endpoint.uri.api.LvlRdr;
import com.landeto.networking.endpoint.uri.api.Session;
import com.landeto.networking.endpoint.uri.api.StudentTask;
import com.landeto.networking.endpoint.uri.api.Syllabus;

/**
 * This class provides a convenient way to access the various {@link com.landeto.networking.endpoint.uri.api} UriProviders.
 * This class contains an instance of all of the various content providers.
 */
public class UriProvider {
    /**
     * Null until the first getInstance call; it is replaced, not updated, when the environment
     * changes.
     */
    private static UriProvider sharedInstance;
    /**
     * Compared with equals in getInstance to decide whether the shared instance can be reused.
     */
    private Environment env;
    private Assignment<Uri> assignmentUriProvider;
    private BinaryStore<Uri> binaryStoreUriProvider;
    private Book<Uri> bookUriProvider;
    private Chapter<Uri> chapterUriProvider;
    private Klass<Uri> klassUriProvider;
    private ContentLibrary<Uri> contentLibUriProvider;
    private Calendar<Uri> calendarUriProvider;
    private Asset<Uri> assetUriProvider;
    private DSSAuthToken<Uri> dssAuthTokenUriProvider;
    private Course<Uri> courseUriProvider;
    private Lesson<Uri> lessonUriProvider;
    private LvlRdr<Uri> lvlrdrUriProvider;
    private Session<Uri> sessionUriProvider;
    private StudentTask<Uri> studentTaskUriProvider;
    private Syllabus<Uri> syllabusUriProvider;
    private Library<Uri> libraryUriProvider;

    /**
     * Private constructor instantiates each of the {@link com.landeto.networking.endpoint.uri.api} providers.
     *
     * @param env
     */
    private UriProvider(Environment env) {
        // Each generator receives this same env; the ones shown here, such as LibraryUri and
        // LvlRdrUri, pair it with a fixed endpoint name and start a fresh Uri.Builder on each
        // call.
        this.env = env;
        assetUriProvider = new AssetUri(env);
        assignmentUriProvider = new AssignmentUri(env);
        binaryStoreUriProvider = new BinaryStoreUri(env);
        bookUriProvider = new BookUri(env);
        calendarUriProvider = new CalendarUri(env);
        chapterUriProvider = new ChapterUri(env);
        dssAuthTokenUriProvider = new DSSAuthTokenUri(env);
        klassUriProvider = new KlassUri(env);
        contentLibUriProvider = new ContentLibraryUri(env);
        courseUriProvider = new CourseUri(env);
        lessonUriProvider = new LessonUri(env);
        libraryUriProvider = new LibraryUri(env);
        lvlrdrUriProvider = new LvlRdrUri(env);
        sessionUriProvider = new SessionUri(env);
        studentTaskUriProvider = new StudentTaskUri(env);
        syllabusUriProvider = new SyllabusUri(env);
    }

    /**
     * Returns a singleton instance of the UriProvider. This is a light wrapper class.
     * If the environment is not the same, a new instance is generated and returned.
     *
     * @param environment
     * @return the singleton instance of the UriProvider
     */
    public static UriProvider getInstance(Environment environment) {
        // Reuses the instance only when one exists and its env equals the argument. For example,
        // calling with environment A, then B, then B again builds two instances and returns the
        // second one twice.
        if (sharedInstance == null || !sharedInstance.env.equals(environment)) {
            sharedInstance = new UriProvider(environment);
        }
        return sharedInstance;
    }

    /**
     * Returns the environment this instance was built for, which can differ from one passed to
     * getInstance later if a caller kept this reference.
     */
    public Environment getEnvironment() {
        return env;
    }

    /**
     * The getters return the same generator objects on every call for the life of this instance; a
     * new instance from getInstance brings new ones.
     */
    public Asset<Uri> getAssetUriProvider() {
        return assetUriProvider;
    }

    public Assignment<Uri> getAssignmentUriProvider() {
        return assignmentUriProvider;
    }

    public BinaryStore<Uri> getBinaryStoreUriProvider() {
        return binaryStoreUriProvider;
    }

    public Book<Uri> getBookUriProvider() {
        return bookUriProvider;
    }

    public Calendar<Uri> getCalendarUriProvider() {
        return calendarUriProvider;
    }

    public Chapter<Uri> getChapterUriProvider() {
        return chapterUriProvider;
    }

    public Klass<Uri> getKlassUriProvider() {
        return klassUriProvider;
    }

    public ContentLibrary<Uri> getContentLibUriProvider() {
        return contentLibUriProvider;
    }

    public Course<Uri> getCourseUriProvider() {
        return courseUriProvider;
    }

    public DSSAuthToken<Uri> getDSSAuthTokenUriProvider() {
        return dssAuthTokenUriProvider;
    }

    public Lesson<Uri> getLessonUriProvider() {
        return lessonUriProvider;
    }

    /**
     * Returns the LibraryUri made in the constructor.
     */
    public Library<Uri> getLibraryUriProvider() {
        return libraryUriProvider;
    }

    /**
     * Returns the LvlRdrUri, whose lvlrdr method takes a request made with
     * LeveledReaderRequest.Builder.
     */
    public LvlRdr<Uri> getLvlrdrUriProvider() {
        return lvlrdrUriProvider;
    }

    public Session<Uri> getSessionUriProvider() {
        return sessionUriProvider;
    }

    public StudentTask<Uri> getStudentTaskUriProvider() {
        return studentTaskUriProvider;
    }

    public Syllabus<Uri> getSyllabusUriProvider() {
        return syllabusUriProvider;
    }
}
