/*
 * Holds the string constants for talking to the server: Headers groups HTTP header names together
 * with a few header values, and Urls groups path segments, query parameter names and option values
 * for composing endpoint URLs. Classes nested in an interface are implicitly public and static, so
 * callers reach them as HttpConstants.Urls.ASSET without any instance. Each field is a static
 * final String set from a literal, which makes it a compile-time constant: the compiler copies the
 * value into every class that uses it, so changing a value here means recompiling those classes
 * too.
 */
package com.landeto.networking.endpoint.util;

/** default server communication constants */
public interface HttpConstants {

    /**
     * Commonly used keys and their associated values for an http
     * header.
     */
    final class Headers {

        /**
         * Header names are matched case-insensitively under HTTP, but the exact spelling shown
         * here is what gets sent.
         */
        public static final String ACCEPT = "Accept";

        public static final String ACCEPT_ENCODING = "Accept-Encoding";

        public static final String CONNECTION = "Connection";

        public static final String CONTENT_ENCODING  = "Content-Encoding";

        public static final String CONTENT_TYPE = "Content-Type";

        public static final String COOKIE = "Cookie";

        public static final String HOST = "Host";

        /**
         * The three Mgh-prefixed names are not standard HTTP headers, so the server must expect
         * exactly these spellings.
         */
        public static final String MGH_FORCELOGIN = "Mgh-Forcelogin";

        public static final String MGH_USERNAME = "Mgh-Username";

        public static final String MGH_PASSWORD = "Mgh-Password";

        /**
         * From here to KEEP_ALIVE the fields are header values, not header names, such as a value
         * for CONTENT_TYPE or ACCEPT.
         */
        public static final String APPLICATION_JSON =
                "application/json";

        public static final String APPLICATION_OCTET_STREAM =
                "application/octet-stream";

        /**
         * A value for ACCEPT_ENCODING or CONTENT_ENCODING; a response marked with it has a
         * compressed body that must be inflated before reading.
         */
        public static final String GZIP = "gzip";

        public static final String KEEP_ALIVE = "keep-alive";

        /**
         * Standard request header that asks the server for only part of a body, such as a byte
         * range.
         */
        public static final String RANGE = "Range";

        /**
         * Response header through which the server hands out cookies; COOKIE is the request header
         * that sends them back.
         */
        public static final String SET_COOKIE = "Set-Cookie";

    }

    /**
     * Commonly used string values for url composition.
     */
    final class Urls {

        /**
         * Boolean query options are written as this literal text rather than from a Java boolean.
         */
        public static final String TRUE = "true";

        /**
         * ANDROID, IOS, OSX and WINDOWS keep their mixed case, so a server that compares them
         * case-sensitively sees exactly this spelling.
         */
        public static final String ANDROID = "Android";

        public static final String ASSET = "asset";

        public static final String ASSET_ID = "assetID";

        public static final String ASSIGNMENT = "assignment";

        public static final String BINARY_STORE = "binaryStore";

        public static final String BOOK = "book";

        public static final String CALENDAR = "calendar";

        public static final String CHAPTER = "chapter";

        public static final String CHAPTERS = "chapters";

        public static final String CLASS = "class";

        public static final String CLASSES = "classes";

        /**
         * Holds the same text as CLASS, so equals() cannot tell the two apart.
         */
        public static final String CLASS_P = "class";

        public static final String CONTENT_LIB = "contentlib";

        public static final String COURSE = "course";

        /**
         * Holds the same text as COURSE, so equals() cannot tell the two apart.
         */
        public static final String COURSE_P = "course";

        public static final String COURSE_ID = "courseID";

        public static final String DELEGATE_APP_ID = "delegateAppID";

        /**
         * The path segment is "token", not the constant's name.
         */
        public static final String DSS_AUTH_TOKEN = "token";

        public static final String EXTRA_INFO = "extra_info";

        public static final String FEATURE = "feature";

        public static final String FILTER = "filter";

        public static final String FILTER_DATA = "filterData";

        public static final String ENCODING = "encoding";

        public static final String GAME = "game";

        public static final String HTTP = "http";

        public static final String ID = "id";

        public static final String INCLUDE = "include";

        public static final String IOS = "iOS";

        public static final String IWB = "iwb";

        public static final String LESSON = "lesson";

        public static final String LESSONS = "lessons";

        public static final String LIBRARY = "library";

        public static final String MOBILE = "mobile";

        public static final String OSX = "OSX";

        public static final String PLATFORM = "platform";

        public static final String SEARCH = "search";

        public static final String SESSION = "session";

        public static final String SHOW_ALL = "showAll";

        public static final String START = "start";

        public static final String END = "end";

        public static final String SMALL = "small";

        public static final String LARGE = "large";

        public static final String START_OFFSET = "startOffset";

        public static final String END_OFFSET = "endOffset";

        public static final String STD = "std";

        public static final String STUDENT_TASK = "studentTask";

        public static final String TARGET_DEVICE = "targetDevice";

        public static final String THUMBNAIL_SIZE = "thumbnailSize";

        public static final String USE_CDN = "useCdn";

        public static final String THIS_WEEK = "thisweek";

        public static final String USER = "user";

        public static final String WINDOWS = "Windows";

        public static final String SYLLABI = "syllabi";

        public static final String SYLLABUS = "syllabus";

        public static final String SKILL = "skill";

        public static final String DATE_FORMAT = "dateformat";

        public static final String KEYWORD = "keyword";

        public static final String GENRE = "genre";

        public static final String PAGE_NUM = "pageNum";

        public static final String PAGE_SIZE = "pageSize";

        public static final String THEME = "theme";

        public static final String MAXGRADE = "maxgrade";

        public static final String MINGRADE = "mingrade";

        public static final String CURRENT = "current";

        public static final String CONTENT_AREA = "contentArea";

        public static final String CONTENT_AREAS = "contentAreas";

        public static final String RESOLVED = "resolved";

        public static final String PAST = "past";

        public static final String READ = "read";

        /**
         * LVLRDR names the endpoint; the names after it are its query parameters, several of them
         * in min/max pairs that bound a range.
         */
        public static final String LVLRDR = "lvlrdr";
        public static final String WORD = "word";
        public static final String TEXT = "text";
        public static final String MAXDRA = "maxdra";
        public static final String MINDRA = "mindra";
        public static final String TEACHLVL = "teachlvl";
        public static final String MAXGUIDE = "maxguide";
        public static final String MINGUIDE = "minguide";
        public static final String MAXRR = "maxrr";
        public static final String MINRR = "minrr";
        public static final String MINLEXILE = "minlexile";

        public static final String SECURE = "secure";

        public static final String SUBMISSION = "submission";

        public static final String IGNORE_USER = "ignoreUser";

        /**
         * Charset name in the form taken by methods such as URLEncoder.encode(String, String) when
         * escaping query values.
         */
        public static final String UTF_8 = "UTF-8";
    }
}
