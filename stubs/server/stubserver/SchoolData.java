// Part of the stand-in for the app's school REST service: the books, courses, libraries, leveled readers,
// tasks and binary store it holds, the calls on them, the media files it makes, and a tiny JSON writer.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.StubSchoolServer.Reply;

@SuppressWarnings("unchecked")
final class SchoolData {
    private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<>(); // book folder -> zip, kept across servers
    private static final String[] LEVELS = {"English Language Learner", "Approaching Grade Level", "On Grade Level",
        "Beyond Grade Level", "Intervention"}; // teachlvl A..E
    /** Leveled reader filter lists, in order: a min/max query takes the values between them. */
    private static final Map<String, List<String>> FILTERS = new LinkedHashMap<>();
    static {
        FILTERS.put("guide", Arrays.asList("ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("")));
        FILTERS.put("genre", Arrays.asList("Fiction", "Nonfiction", "Poetry", "Biography"));
        FILTERS.put("skill", Arrays.asList("Main Idea", "Sequence", "Compare and Contrast", "Cause and Effect"));
        FILTERS.put("theme", Arrays.asList("Animals", "Community", "Science", "Adventure"));
        FILTERS.put("rr", Arrays.asList("1", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20"));
        FILTERS.put("dra", Arrays.asList("1", "2", "4", "8", "12", "16", "20", "24", "28", "30", "34", "38", "40"));
        FILTERS.put("grade", Arrays.asList("K", "1", "2", "3", "4", "5", "6"));
        FILTERS.put("feature", Arrays.asList("Captions", "Glossary", "Maps", "Diagrams"));
        FILTERS.put("lexile", Arrays.asList("BR", "100L", "200L", "300L", "400L", "500L", "600L", "700L", "800L"));
    }
    private static final String[] RANGES = {"grade", "guide", "lexile", "dra", "rr"}; // min<name>, max<name> queries

    private final String origin;
    private final String api;
    private final File bookDir = new File(System.getProperty("stub.books", "stubs/books"));
    private final Map<String, Map<String, Object>> assets = new ConcurrentHashMap<>();
    private final Map<String, String> folders = new HashMap<>(); // MOB_BOOK asset -> book folder
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> books = new ArrayList<>();
    private final Map<String, Map<String, Object>> nodes = new HashMap<>(); // course, syllabus, chapter, lesson, library
    private final Map<String, Map<String, List<Object>>> thisWeek = new HashMap<>();
    private final List<Map<String, Object>> readers = new ArrayList<>();
    private final Map<String, String[]> readerLevels = new HashMap<>();
    private final Map<String, List<Object>> areaResources = new HashMap<>(); // content library per area
    private final Map<String, Map<String, Object>> tasks = new LinkedHashMap<>();
    private final Map<String, String> taskBooks = new HashMap<>();
    private final Map<String, String> binaryStore = new HashMap<>();
    private final Map<String, String> dssTokens = new HashMap<>();

    SchoolData(String origin) {
        this.origin = origin;
        this.api = origin + StubSchoolServer.BASE;
        String[][] bookRows = { // id, title, content area, library, eBook folder
            {"bk-sci", "Science Explorers", "CONNECTED", "lib-sci", "html5"},
            {"bk-hist", "Our World History", "SSH", "lib-hist", "html5"},
            {"bk-health", "Health Matters", "NON_OSE", "", "html5"},
            {"bk-math", "Math Pathways", "MATH", "", "reader"},
            {"bk-read", "Reading Workshop", "RD14", "lib-read", "reader"},
            {"bk-ocr", "Foundations of Reading", "OCR", "", "html5"},
            {"bk-spire", "Spelling and Reading", "SPIRE", "", "html5"}};
        String[] r = {"Pond Life", "Fiction", "Animals", "Main Idea", "Captions", "The Busy Town", "Nonfiction",
            "Community", "Sequence", "Maps", "Rocks and Soil", "Nonfiction", "Science", "Cause and Effect", "Diagrams",
            "Poems of the Sea", "Poetry", "Adventure", "Compare and Contrast", "Glossary", "A Life of Music", "Biography",
            "Community", "Main Idea", "Glossary", "Lost in the Woods", "Fiction", "Adventure", "Sequence", "Captions"};
        for (int i = 0; i < 6; i++) { // leveled readers lr-1..lr-6: grades K..5, teaching levels A..E
            String id = "lr-" + (i + 1), grade = FILTERS.get("grade").get(i), level = String.valueOf((char) ('A' + i % 5));
            Map<String, Object> a = ebook(id, r[i * 5], "student,teacher", "", "Leveled Reader", "html5");
            a.put("assetTeachingLevel", LEVELS[i % 5]);
            a.put("assetGradeLevels", list(grade));
            a.put("assetTag", list(r[i * 5 + 1], r[i * 5 + 2], r[i * 5 + 3], r[i * 5 + 4]));
            readerLevels.put(id, new String[]{grade, FILTERS.get("guide").get(2 + i * 3), FILTERS.get("lexile").get(i + 1),
                FILTERS.get("dra").get(i * 2), FILTERS.get("rr").get(i + 2), level}); // in RANGES order, then teachlvl
            readers.add(a);
        }
        int seq = 0;
        for (String[] b : bookRows) {
            String id = b[0], course = "crs-" + id.substring(3);
            List<Object> bookAssets = list();
            if (b[2].equals("OCR") || b[2].equals("SPIRE")) {
                String[] groups = b[2].equals("OCR") ? new String[]{"Decodable Books", "Big Book", "Anthology"}
                    : new String[]{"Song Anthology", "Resource Masters", "Piano Accompaniment"};
                for (String aud : new String[]{"student", "teacher"}) {
                    for (int g = 0; g < 3; g++) {
                        bookAssets.add(ebook(id + "-" + (char) ('a' + g) + "-" + aud.charAt(0), b[1] + " " + groups[g], aud,
                            String.valueOf((char) ('A' + g)), "eBook", b[4]));
                    }
                }
            } else {
                for (String aud : new String[]{"student", "teacher"}) {
                    // The reader sample book's sqlite names its product 9001, the id the reader reports its
                    // last page under: the MATH student edition carries that id.
                    String assetId = id.equals("bk-math") && aud.equals("student") ? "9001" : id + "-" + aud.charAt(0);
                    bookAssets.add(ebook(assetId, b[1] + (aud.equals("student") ? " Student" : " Teacher")
                        + " Edition", aud, "", "eBook", b[4]));
                }
                if (b[2].equals("RD14")) {
                    bookAssets.add(ebook(id + "-anth", b[1] + " Anthology", "student,teacher", "", "Anthology", "html5"));
                }
                if (b[2].equals("NON_OSE")) { // a second eBook for both editions: the notecard offers "Available eBooks"
                    bookAssets.add(ebook(id + "-wb", b[1] + " Workbook", "student,teacher", "", "Workbook", "html5"));
                }
            }
            books.add(obj("bookID", id, "bookTitle", b[1], "bookContentArea", b[2], "bookEditionType", "student",
                "bookLibraryID", b[3], "bookLibraryURL", b[3].isEmpty() ? "" : api + "library/" + b[3], "bookSequence", ++seq,
                "bookThumbnailURL", origin + "/media/thumb-" + id + ".png", "bookURL", api + "book/" + id,
                "bookAssets", bookAssets, "bookCourses", list(obj("courseID", course, "courseName", b[1],
                    "coursePrimary", true, "courseSequence", 1, "courseURL", api + "course/" + course))));
            makeCourse(course, id, b[1], b[2], (Map<String, Object>) bookAssets.get(0));
            if (!b[3].isEmpty()) makeLibrary(b[3], b[1], b[2]);
        }
        makeTasks();
    }

    private Map<String, Object> asset(String id, String name, String type, String ext, String audience, String group,
                                      String category) {
        Map<String, Object> a = obj("assetID", id, "assetName", name, "assetType", type, "assetLaunchParam", "page=1",
            "assetGroupCode", group, "assetSequence", assets.size() + 1, "assetCategory", category, "assetFileExt", ext,
            "assetFileSize", 0, "assetTargetAudience", audience, "assetTeachingLevel", "", "assetPublishedDate", "2024-08-01",
            "assetMediaHash", "", "assetMediaURL", (type.equals("MOB_BOOK") ? "" : origin) + "/media/" + id + "." + ext,
            "assetThumbnailURL", origin + "/media/thumb-" + id + ".png", "assetTargetOS", list("Android", "iOS"),
            "assetMobileLaunchParams", list(), "assetTag", list(name),
            "assetTeachingPurpose", "Practice", "assetGradeLevels", list());
        assets.put(id, a);
        return a;
    }

    /** A MOB_BOOK: its media is the zipped book folder of that name. */
    private Map<String, Object> ebook(String id, String name, String audience, String group, String category, String folder) {
        folders.put(id, folder);
        Map<String, Object> a = asset(id, name, "MOB_BOOK", "zip", audience, group, category);
        a.put("assetLaunchParam", ""); // no page: a book opens where its reader left it
        return a;
    }

    private Map<String, Object> resource(String id, String name, String type, String area) {
        String ext = type.equals("IMG") ? "png" : type.equals("SND") ? "wav" : type.equals("VID") ? "mp4"
            : type.equals("DOC") ? "pdf" : "html";
        Map<String, Object> a = asset(id, name, type, ext, "student,teacher", "", "Resource");
        areaResources.computeIfAbsent(area, k -> list()).add(a);
        return a;
    }

    /** A course with two classes, a syllabus (and a teacher's own empty one), two chapters of two lessons. */
    private void makeCourse(String course, String book, String title, String area, Map<String, Object> eBook) {
        List<Object> classes = list(), chapters = list();
        for (int c = 1; c <= 2; c++) {
            String cls = "cls-" + course.substring(4) + "-" + c;
            classes.add(obj("classID", cls, "className", title + " Period " + c, "classSequence", c));
            Map<String, List<Object>> week = new HashMap<>();
            week.put("read", list(readers.get((c + book.length()) % readers.size()), eBook));
            week.put("word", list(resource(cls + "-word", "Word of the Week " + c, "IMG", area)));
            week.put("game", list(resource(cls + "-game", "Word Game " + c, "LINK", area)));
            thisWeek.put(cls, week);
        }
        String syl = "syl-" + course.substring(4);
        for (int ch = 1; ch <= 2; ch++) {
            String chapter = syl + "-" + ch;
            List<Object> lessons = list();
            for (int l = 1; l <= 2; l++) {
                String lesson = chapter + "-" + l, name = "Lesson " + ch + "." + l;
                List<Object> sections = list();
                String[][] parts = {{"Warm Up", "IMG", "Picture", "SND", "Listen"}, {"Explore", "VID", "Video", "DOC",
                    "Worksheet", "LINK", "Web Activity"}};
                for (int s = 0; s < 2; s++) {
                    List<Object> res = list();
                    for (int k = 1; k < parts[s].length; k += 2) {
                        res.add(resource(lesson + "-" + parts[s][k].toLowerCase(), title + " " + name + " " + parts[s][k + 1],
                            parts[s][k], area));
                    }
                    sections.add(obj("sectionID", lesson + "-s" + (s + 1), "sectionName", parts[s][0], "sectionSequence", s + 1,
                        "sectionFullText", "<p>" + parts[s][0] + " for " + name + ".</p>", "sectionResources", res));
                }
                lessons.add(obj("lessonID", lesson, "lessonName", name, "lessonSequence", l, "lessonURL", api + "lesson/" + lesson));
                nodes.put(lesson, obj("lessonID", lesson, "lessonName", name, "lessonContentArea", area,
                    "lessonFullText", "<p>" + title + ": " + name + "</p>", "lessonSections", sections));
            }
            chapters.add(obj("chapterID", chapter, "chapterName", "Chapter " + ch, "chapterSequence", ch,
                "chapterURL", api + "chapter/" + chapter));
            nodes.put(chapter, obj("chapterID", chapter, "chapterName", "Chapter " + ch, "chapterLessons", lessons));
        }
        nodes.put(syl, obj("syllabusID", syl, "syllabusName", title, "syllabusChapters", chapters));
        nodes.put(syl + "-my", obj("syllabusID", syl + "-my", "syllabusName", "My " + title + " Plan", "syllabusChapters", list()));
        Map<String, Object> c = obj("courseID", course, "courseName", title, "courseClasses", classes, "courseSyllabi",
            list(obj("syllabusID", syl, "syllabusName", title, "syllabusSequence", 1, "syllabusURL", api + "syllabus/" + syl,
                "syllabusUserDef", false), obj("syllabusID", syl + "-my", "syllabusName", "My " + title + " Plan",
                "syllabusSequence", 2, "syllabusURL", api + "syllabus/" + syl + "-my", "syllabusUserDef", true)));
        nodes.put(course, c);
        nodes.put(book, c); // the lesson plans drawer asks for the course by book id
    }

    private Map<String, Object> library(String id, String name, String area, int seq, List<Object> libs, List<Object> res) {
        Map<String, Object> l = obj("libraryID", id, "libraryName", name, "libraryURL", api + "library/" + id,
            "librarySequence", seq, "librarySearchContentArea", area, "librarySearchKeywords", "", "librarySearchPageNum", 0,
            "librarySearchPageSize", 0, "librarySearchCount", res.size(), "libraryLibraries", libs, "libraryResources", res);
        nodes.put(id, l);
        return l;
    }

    private void makeLibrary(String id, String title, String area) {
        List<Object> subs = list(library(id + "-media", "Videos and Audio", area, 1, list(), list(
                resource(id + "-vid", title + " Overview Video", "VID", area),
                resource(id + "-snd", title + " Read Aloud", "SND", area))),
            library(id + "-docs", "Documents and Links", area, 2, list(), list(
                resource(id + "-doc", title + " Study Guide", "DOC", area),
                resource(id + "-link", title + " Web Explorer", "LINK", area))));
        if (area.equals("RD14")) subs.add(library(id + "-lr", "Leveled Readers", area, 3, list(), new ArrayList<>(readers)));
        Map<String, Object> extra = ebook(id + "-ebook", title + " Companion Reader", "student,teacher", "", "eBook", "html5");
        library(id, title + " Library", area, 1, subs, list(extra, resource(id + "-img", title + " Poster", "IMG", area)));
    }

    private void makeTasks() {
        LocalDate today = LocalDate.now();
        Object[][] rows = { // id, name, book, due in days, status, features, available
            {"task-1", "Read Chapter 1", "bk-sci", 3, "UNSUBMITTED", "LAUNCH", "LAUNCH"},
            {"task-2", "Write a Summary", "bk-hist", 5, "UNSUBMITTED", "TEXT,SUBMISSION", "TEXT,SUBMISSION"},
            {"task-3", "Upload Your Lab Report", "bk-sci", 7, "UNSUBMITTED", "SUBMISSION,SUBMISSION_COMMENT",
                "SUBMISSION,SUBMISSION_COMMENT"},
            {"task-4", "Fractions Practice", "bk-math", -10, "COMPLETED", "TEXT,SUBMISSION", ""},
            {"task-5", "Reading Log", "bk-read", -20, "SUBMITTED", "TEXT,SUBMISSION", ""}};
        for (Object[] r : rows) {
            String id = (String) r[0];
            LocalDate due = today.plusDays((Integer) r[3]);
            Map<String, Object> link = resource(id + "-link", r[1] + " Activity", "LINK", "CONNECTED");
            List<Object> res = list(link);
            if (id.equals("task-3")) { // a lesson's resources and a native app (assetMobileApps: "os|launch")
                for (String t : new String[]{"img", "snd", "vid", "doc"}) res.add(assets.get("syl-sci-1-1-" + t));
                Map<String, Object> app = asset("app-lab", "Lab Notebook App", "LINK", "html", "student", "", "Resource");
                app.put("assetMobileApps", list("android|labnotebook://open?lab=3", "android|package=com.example.labnotebook"));
                app.put("assetMobileLaunchParams", list("grade=5"));
                res.add(app);
                res.add(asset("lvl-lab", "Lab Leveled Reader", "LVL_RDR", "html", "student", "", "Resource"));
                res.add(asset("cmp-lab", "Lab Interactive", "COMPOUND", "html", "student", "", "Resource"));
            }
            tasks.put(id, obj("studentTaskID", id, "studentTaskName", r[1],
                "studentTaskInstructions", "<p>" + r[1] + ": finish by " + due + ".</p>", "studentTaskSubmissionComments", "",
                "studentTaskDueDate", due.toString(), "studentTaskExpirationDate", due.plusDays(7).toString(),
                "studentTaskText", r[4].equals("UNSUBMITTED") ? "" : "<p>My work.</p>", "studentTaskURL", api + "studentTask/" + id,
                "studentTaskLaunchURL", "/media/" + id + "-link.html",
                "studentTaskTeacherComments", r[4].equals("COMPLETED") ? "Well done." : "",
                "studentTaskSubmissionStatus", r[4], "studentTaskAvailableFeatures", split((String) r[6]),
                "studentTaskFeatures", split((String) r[5]), "studentTaskAssets", res));
            taskBooks.put(id, (String) r[2]);
        }
    }

    private static List<Object> split(String csv) {
        return csv.isEmpty() ? list() : list((Object[]) csv.split(","));
    }

    // ------------------------------------------------------------------ calls

    synchronized Reply route(String method, String[] p, Map<String, String> q, String user, boolean teacher, String body) {
        String id = p.length > 1 ? p[1] : null;
        Map<String, Object> node = id == null ? null : nodes.get(id);
        String include = q.getOrDefault("include", "");
        switch (p[0] + (method.equals("GET") ? "" : " " + method)) {
            case "book":
                List<String> areas = Arrays.asList(q.getOrDefault("contentAreas", "").split(","));
                List<Object> out = list();
                for (Map<String, Object> b : books) {
                    if (q.get("contentAreas") == null || areas.contains(b.get("bookContentArea"))) out.add(book(b, teacher));
                }
                return json(out);
            case "course":
                if (node == null || !node.containsKey("courseID")) return null;
                Map<String, Object> c = obj("courseID", node.get("courseID"), "courseName", node.get("courseName"));
                if (include.contains("classes")) c.put("courseClasses", node.get("courseClasses"));
                if (include.contains("syllabi")) c.put("courseSyllabi", node.get("courseSyllabi"));
                return json(c);
            case "syllabus":
            case "chapter":
            case "lesson":
                return node == null || !node.containsKey(p[0] + "ID") ? null : json(node);
            case "class":
                Map<String, List<Object>> week = id == null ? null : thisWeek.get(id);
                if (week == null || p.length < 3 || !p[2].equals("thisweek")) return null;
                Map<String, Object> w = obj();
                for (String k : week.keySet()) if (include.isEmpty() || include.contains(k)) w.put(k, week.get(k));
                return json(w);
            case "asset":
                if (id == null || !assets.containsKey(id)) return null;
                Map<String, Object> a = new LinkedHashMap<>(assets.get(id));
                if ("true".equals(q.get("useCdn")) && a.get("assetMediaURL").toString().startsWith("/")) {
                    a.put("assetMediaURL", origin + a.get("assetMediaURL")); // useCdn: an absolute media URL
                }
                return json(a);
            case "lvlrdr":
                return id != null && id.equals("filterData") ? json(FILTERS) : json(searchReaders(q));
            case "library":
                if (node == null || !node.containsKey("libraryID")) return null;
                if (p.length > 2 && p[2].equals("search")) return json(search(id, "library/" + id + "/search", (String) node.get("libraryName"),
                    q.getOrDefault("contentArea", ""), resources(node, list()), q));
                Map<String, Object> l = new LinkedHashMap<>(node);
                if (!include.contains("libraries")) l.remove("libraryLibraries");
                if (!include.contains("resources")) l.remove("libraryResources");
                return json(l);
            case "contentlib":
                if (p.length < 3 || !p[2].equals("search")) return null;
                return json(search(id, "contentlib/" + id + "/search", id + " Content Library", id, areaResources.getOrDefault(id, list()), q));
            case "token":
                if (!"user".equals(id)) return null;
                String token = dssTokens.computeIfAbsent(user, k -> Long.toHexString(Double.doubleToLongBits(Math.random())));
                return Reply.text(200, "application/json; charset=UTF-8", "\"" + token + "\"");
            case "studentTask":
                return id == null ? json(taskList(q, teacher)) : tasks.containsKey(id) ? json(task(id, teacher)) : null;
            case "studentTask PUT":
                if (!tasks.containsKey(id) || p.length < 3) return null;
                return changeTask(id, p[2], readFlat(body)) ? json(task(id, teacher)) : null;
            case "binaryStore":
                String stored = id == null ? null : binaryStore.get(id + "|" + q.get("delegateAppID"));
                return stored == null ? null : Reply.text(200, "application/octet-stream", stored);
            case "binaryStore POST":
                if (id == null) return null;
                binaryStore.put(id + "|" + q.get("delegateAppID"), body);
                return Reply.text(200, null, null);
            case "binaryStore DELETE":
                if (id == null) return null;
                binaryStore.remove(id + "|" + q.get("delegateAppID"));
                return Reply.text(200, null, null);
            default:
                return null;
        }
    }

    private Reply json(Object value) {
        fillMedia(value);
        return Reply.json(value);
    }

    /** Sets each asset's file size and hash from the media it serves. */
    private void fillMedia(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            if (m.containsKey("assetMediaHash")) {
                byte[] b = bytes((String) m.get("assetID"));
                m.put("assetFileSize", b == null ? 0 : b.length);
                m.put("assetMediaHash", b == null ? "" : md5(b));
            }
            for (Object o : m.values()) fillMedia(o);
        } else if (v instanceof List) {
            for (Object o : (List<Object>) v) fillMedia(o);
        }
    }

    private Map<String, Object> book(Map<String, Object> b, boolean teacher) {
        Map<String, Object> copy = new LinkedHashMap<>(b);
        copy.put("bookEditionType", teacher ? "teacher" : "student");
        return copy;
    }

    private List<Object> searchReaders(Map<String, String> q) {
        List<Object> out = list();
        String keyword = q.getOrDefault("keyword", "").toLowerCase();
        int max = Integer.parseInt(q.getOrDefault("pageSize", "100"));
        for (Map<String, Object> a : readers) {
            String[] lv = readerLevels.get(a.get("assetID"));
            boolean ok = (q.get("bookID") == null || q.get("bookID").equals("bk-read"))
                && q.getOrDefault("contentArea", "RD14").equals("RD14")
                && (a.get("assetName") + " " + a.get("assetTag")).toLowerCase().contains(keyword)
                && (q.get("teachlvl") == null || Arrays.asList(q.get("teachlvl").split(",")).contains(lv[5]));
            for (int k = 0; k < RANGES.length; k++) {
                List<String> order = FILTERS.get(RANGES[k]);
                int at = order.indexOf(lv[k]);
                int min = order.indexOf(q.getOrDefault("min" + RANGES[k], "")), top = order.indexOf(q.getOrDefault("max" + RANGES[k], ""));
                ok &= at >= min && (top < 0 || at <= top);
            }
            if (ok && out.size() < max) out.add(a);
        }
        return out;
    }

    private List<Object> resources(Map<String, Object> library, List<Object> into) {
        into.addAll((List<Object>) library.get("libraryResources"));
        for (Object sub : (List<Object>) library.get("libraryLibraries")) resources((Map<String, Object>) sub, into);
        return into;
    }

    /** A library holding the page of resources whose name or tags hold the keyword. */
    private Map<String, Object> search(String id, String path, String name, String area, List<Object> all, Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "");
        int pageNum = Math.max(1, Integer.parseInt(q.getOrDefault("pageNum", "1")));
        int pageSize = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "100")));
        List<Object> hits = list();
        for (Object o : all) {
            Map<String, Object> a = (Map<String, Object>) o;
            if ((a.get("assetName") + " " + a.get("assetTag")).toLowerCase().contains(keyword.toLowerCase()) && !hits.contains(a)) {
                hits.add(a);
            }
        }
        List<Object> page = new ArrayList<>(hits.subList(Math.min(hits.size(), (pageNum - 1) * pageSize),
            Math.min(hits.size(), pageNum * pageSize)));
        return obj("libraryID", id, "libraryName", name, "libraryURL", api + path, "librarySequence", 1,
            "librarySearchContentArea", area, "librarySearchKeywords", keyword, "librarySearchPageNum", pageNum,
            "librarySearchPageSize", pageSize, "librarySearchCount", hits.size(), "libraryLibraries", list(),
            "libraryResources", page);
    }

    private Map<String, Object> task(String id, boolean teacher) {
        Map<String, Object> t = new LinkedHashMap<>(tasks.get(id));
        for (Map<String, Object> b : books) if (b.get("bookID").equals(taskBooks.get(id))) t.put("studentTaskBook", book(b, teacher));
        return t;
    }

    /** current: due today or later; past: due between startOffset and endOffset days from today. */
    private List<Object> taskList(Map<String, String> q, boolean teacher) {
        LocalDate today = LocalDate.now();
        boolean past = "past".equals(q.get("filter"));
        LocalDate from = today.plusDays(Integer.parseInt(q.getOrDefault("startOffset", "0")));
        LocalDate to = today.plusDays(Integer.parseInt(q.getOrDefault("endOffset", "-1")));
        List<String> areas = Arrays.asList(q.getOrDefault("contentAreas", "").split(","));
        List<Object> out = list();
        for (String id : tasks.keySet()) {
            Map<String, Object> t = task(id, teacher);
            LocalDate due = LocalDate.parse((String) tasks.get(id).get("studentTaskDueDate"));
            boolean inArea = q.get("contentAreas") == null
                || areas.contains(((Map<String, Object>) t.get("studentTaskBook")).get("bookContentArea"));
            if (inArea && (past ? !due.isBefore(from) && !due.isAfter(to) : !due.isBefore(today))) out.add(t);
        }
        return out;
    }

    private boolean changeTask(String id, String what, Map<String, String> change) {
        Map<String, Object> t = tasks.get(id);
        if (what.equals("text") && change.containsKey("studentTaskText")) {
            t.put("studentTaskText", change.get("studentTaskText"));
            if ("UNSUBMITTED".equals(t.get("studentTaskSubmissionStatus"))) t.put("studentTaskSubmissionStatus", "IN_PROGRESS");
            return true;
        }
        if (!what.equals("submission")) return false;
        t.put("studentTaskSubmissionStatus", change.getOrDefault("studentTaskSubmissionStatus", "SUBMITTED"));
        if (change.containsKey("studentTaskSubmissionComments")) {
            t.put("studentTaskSubmissionComments", change.get("studentTaskSubmissionComments"));
        }
        ((List<Object>) t.get("studentTaskAvailableFeatures")).removeAll(list("TEXT", "SUBMISSION", "SUBMISSION_COMMENT"));
        return true;
    }

    // ------------------------------------------------------------------ media

    /** GET /media/{name}: thumb-{id}.png or {assetID}.{ext}; honours "Range: bytes=N-[M]". */
    Reply media(String name, String range) {
        int dot = name.lastIndexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot), ext = name.substring(dot + 1);
        byte[] b = id.startsWith("thumb-") ? media.computeIfAbsent(id, k -> png(k.substring(6))) : bytes(id);
        if (b == null) return null;
        String type = ext.equals("zip") ? "application/zip" : ext.equals("png") ? "image/png" : ext.equals("wav") ? "audio/wav"
            : ext.equals("mp4") ? "video/mp4" : ext.equals("pdf") ? "application/pdf" : "text/html; charset=UTF-8";
        if (range == null || !range.startsWith("bytes=")) return new Reply(200, type, b);
        String[] r = range.substring(6).split("-", -1);
        int start = Integer.parseInt(r[0].trim());
        int end = r.length > 1 && !r[1].trim().isEmpty() ? Math.min(Integer.parseInt(r[1].trim()), b.length - 1) : b.length - 1;
        if (start >= b.length || end < start) {
            Reply bad = Reply.text(416, "text/plain", "range not satisfiable");
            bad.headers.put("Content-Range", "bytes */" + b.length);
            return bad;
        }
        Reply part = new Reply(206, type, Arrays.copyOfRange(b, start, end + 1));
        part.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + b.length);
        return part;
    }

    /** The media of an asset (null: unknown, or its book folder is missing). */
    private byte[] bytes(String id) {
        Map<String, Object> a = assets.get(id);
        if (a == null) return null;
        String folder = folders.get(id);
        if (folder != null) return zip(new File(bookDir, folder));
        return media.computeIfAbsent(id, k -> make((String) a.get("assetType"), (String) a.get("assetName")));
    }

    private static byte[] make(String type, String name) {
        switch (type) {
            case "IMG":
                return png(name);
            case "SND": // half a second of 8 kHz 8-bit mono silence
                ByteBuffer wav = ByteBuffer.allocate(44 + 4000).order(ByteOrder.LITTLE_ENDIAN);
                wav.put("RIFF".getBytes()).putInt(36 + 4000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes()).putInt(4000);
                while (wav.hasRemaining()) wav.put((byte) 128);
                return wav.array();
            case "VID": // an ISO media file header (ftyp) and a free box naming the video
                byte[] title = name.getBytes(StandardCharsets.UTF_8);
                return ByteBuffer.allocate(24 + 8 + title.length).put(new byte[]{0, 0, 0, 24}).put("ftypisom".getBytes())
                    .putInt(0x200).put("isommp41".getBytes()).putInt(8 + title.length).put("free".getBytes()).put(title).array();
            case "DOC":
                return pdf(name);
            default:
                return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                    + "</h1><p>A page of the stub school service.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
    }

    private static byte[] png(String seed) {
        BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((seed.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 240, 320);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] pdf(String text) {
        String page = "BT /F1 18 Tf 40 740 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", s.length()));
            s.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = s.length();
        s.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return s.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The book folder zipped (entries in name order, fixed times, so a resumed download fits), or null if missing. */
    private static byte[] zip(File dir) {
        if (!dir.isDirectory()) return null;
        return ZIPS.computeIfAbsent(dir.getAbsolutePath(), k -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                List<File> files = new ArrayList<>();
                try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(dir.toPath())) {
                    walk.sorted().forEach(f -> files.add(f.toFile()));
                }
                for (File f : files) { // folders get their own entries ("a/"), before the files in them, as zip tools write them
                    if (f.equals(dir)) continue;
                    ZipEntry e = new ZipEntry(dir.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/')
                        + (f.isFile() ? "" : "/"));
                    e.setTime(0);
                    zip.putNextEntry(e);
                    if (f.isFile()) Files.copy(f.toPath(), zip);
                    zip.closeEntry();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ JSON

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String write(Object v) {
        StringBuilder s = new StringBuilder();
        write(v, s);
        return s.toString();
    }

    private static void write(Object v, StringBuilder s) {
        if (v == null) {
            s.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            s.append(v);
        } else if (v instanceof Map) {
            s.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                s.append(sep);
                write(e.getKey().toString(), s);
                s.append(':');
                write(e.getValue(), s);
                sep = ",";
            }
            s.append('}');
        } else if (v instanceof List) {
            s.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                s.append(sep);
                write(o, s);
                sep = ",";
            }
            s.append(']');
        } else {
            s.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') s.append('\\').append(c);
                else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
                else s.append(c);
            }
            s.append('"');
        }
    }

    /** Reads the string members of a flat JSON object, as the app's PUT bodies are. */
    static Map<String, String> readFlat(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher e = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
        while (e.find()) m.put(unescape(e.group(1)), unescape(e.group(2)));
        return m;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && ++i < s.length()) {
                c = s.charAt(i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else {
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
