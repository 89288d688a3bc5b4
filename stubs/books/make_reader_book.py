#!/usr/bin/env python3
"""Builds the sample book that the reader library (com.rentalio) opens: stubs/books/reader/.

The stub server zips that folder for download (zip root = the folder), so the unzipped book folder
is ROOTFOLDER + "9001/". All files are plain (unencrypted); the reader's decrypt calls fall back to
the plain file. Run: python3 stubs/books/make_reader_book.py

xml.sqlite tables. The reader reads them with SELECT * and by column position, so the ORDER of the
columns below is what matters (names only where its SQL names them):
  Book       productId, ISBN, title, chaptersPath, resourcePath, GlossaryPath, tocPath, coverPagePath, author
  Chapter    chapterID, bookId, title, pagesPath, pagesRange, displayPages
  Page       pageID, chapterID, title, url, pageNum, displayNum        (pageNum = 1-based PDF page)
  Link       linkid, pageID, folioNumber, type, x, y, box ("x;y;w;h"), alpha, url, groupname,
             properties, layer, iconurl, tooltip, sequence (an audiosync link's properties: its cues, <cues><cue>
             <start/><end/><text/><x/><y/><width/><height/></cue>...</cues>)
  PdfExtract paraID, lineID, y (word bottom, y down), height, wordID, x (left), width, wordText, pageID
  TextSearch fts3(pageID, text): each page's PdfExtract words joined by spaces
  Glossary   glossaryID, bookId, alphabet, keyword, description, audioPath, videoPath, imagePath, i18N
  Resource   resourceid, bookId, type, resourcetitle, url, name, parentid
The user-content tables (Bookmark, Stickynote, Highlight, ...) are made by the reader itself
(createUGCTablesifNotExists).
"""
import io, os, shutil, sqlite3, struct, wave, zlib

BOOK_ID = "9001"  # the asset id the app downloads and opens
ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "reader")
PAGE_W, PAGE_H = 612, 792
# chapter id, chapter title, [(page title, one line of text)]
CHAPTERS = [(1, "Getting started", [("Welcome", "Welcome to the sample book"),
                                     ("Maps", "Maps show the shape of the world")]),
            (2, "The end", [("Last page", "This is the end of the sample book")])]
PAGE_COLOURS = [(0x90, 0xCA, 0xF9), (0xA5, 0xD6, 0xA7), (0xFF, 0xCC, 0x80)]
FONT, X0, BASE = 12, 72, 72  # text size, left margin, baseline distance from the top (points)
CUE = 0.2  # seconds the audio sync clip spends on each word


def write(rel, data):
    path = os.path.join(ROOT, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb" if isinstance(data, bytes) else "w") as f:
        f.write(data)


def png(w, h, rgb):
    raw = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def pdf(lines):
    """A minimal PDF: one page per line of text, each with /MediaBox, all under one /Pages."""
    n = len(lines)
    objs = ["<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [%s] /Count %d >>" % (" ".join("%d 0 R" % (4 + 2 * i) for i in range(n)), n),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    for i, line in enumerate(lines):
        text = "BT /F1 %d Tf %d %d Td (%s) Tj ET" % (FONT, X0, PAGE_H - BASE, line)
        objs.append("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %d %d] /Resources << /Font << /F1 3 0 R >> >> "
                    "/Contents %d 0 R >>" % (PAGE_W, PAGE_H, 5 + 2 * i))
        objs.append("<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text))
    out, offsets = "%PDF-1.4\n", []
    for i, o in enumerate(objs):
        offsets.append(len(out))
        out += "%d 0 obj\n%s\nendobj\n" % (i + 1, o)
    xref = len(out)
    out += "xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)
    out += "".join("%010d 00000 n \n" % off for off in offsets)
    out += "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)
    return out.encode("ascii")


def main():
    shutil.rmtree(ROOT, ignore_errors=True)
    pages = []  # (pageID, chapterID, title, line)
    for cid, _, plist in CHAPTERS:
        for title, line in plist:
            pages.append((len(pages) + 1, cid, title, line))

    # book.xml: anything but vendor "Vital Source" + format "HTML5" opens the reader library
    write("book.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<book>\n  <vendor>Rentalio</vendor>\n"
          "  <format>Kitaboo</format>\n  <version>1.0</version>\n</book>\n")
    # eBook.xml: book properties and the web VO settings BookParser reads (unset tools stay "")
    write("assets/xml-bin/eBook.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<eBook>\n"
          "  <title>Sample Book</title>\n  <author>Sample Author</author>\n"
          "  <eBookType>eBook</eBookType>\n  <eBookmode>default</eBookmode>\n"
          "  <localelanguage>english</localelanguage>\n  <view mode=\"single\" />\n"
          "  <pen isEnable=\"true\" isVisible=\"true\" />\n  <highlight isEnable=\"true\" isVisible=\"true\" />\n"
          "  <searchBtn isEnable=\"true\" isVisible=\"true\" />\n  <toc isEnable=\"true\" isVisible=\"true\" />\n"
          "  <zoomIn enabled=\"true\" visible=\"true\" />\n  <zoomOut enabled=\"true\" visible=\"true\" />\n"
          "</eBook>\n")
    # toc.xml: top-level nodes sit under an element without "type"; node ids are page display numbers
    toc = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<toc>\n"
    for cid, ctitle, _ in CHAPTERS:
        cp = [p for p in pages if p[1] == cid]
        toc += "  <node id=\"%d\" title=\"%s\" type=\"chapter\">\n" % (cp[0][0], ctitle)
        toc += "".join("    <node id=\"%d\" title=\"%s\" type=\"page\" />\n" % (p[0], p[2]) for p in cp)
        toc += "  </node>\n"
    write("assets/xml-bin/toc.xml", toc + "</toc>\n")
    write("assets/pdf/chapter0/ebook.pdf", pdf([p[3] for p in pages]))
    for (pid, _, _, _), rgb in zip(pages, PAGE_COLOURS):
        write("assets/images/thumbnails/page_%d.png" % pid, png(30, 40, rgb))

    # media for the audio link, glossary entry and resource (a tenth of a second of silence), and a page for the HTML link
    wav = io.BytesIO()
    with wave.open(wav, "wb") as w:
        w.setnchannels(1), w.setsampwidth(1), w.setframerate(8000), w.writeframes(b"\x80" * 800)
    write("assets/media/tone.wav", wav.getvalue())
    wav = io.BytesIO()  # the audio sync clip: CUE seconds of silence a word of the last page's line
    with wave.open(wav, "wb") as w:
        w.setnchannels(1), w.setsampwidth(1), w.setframerate(8000)
        w.writeframes(b"\x80" * int(8000 * CUE * len(pages[-1][3].split())))
    write("assets/media/line.wav", wav.getvalue())
    write("assets/html/note.html", "<html><body><p>A note page of the sample book.</p></body></html>\n")
    write("assets/docs/guide.pdf", pdf(["A one page document"]))
    write("assets/media/clip.mp4", b"")  # the video link's and resource's target: the tests only see the player started
    # a multi-language link's languages: <item text langID><text/><url/></item>
    write("assets/xml-bin/multiling.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<items>\n"
          "  <item text=\"English\" langID=\"en\"><text>Hello</text><url>assets/media/tone.wav</url></item>\n"
          "  <item text=\"Spanish\" langID=\"es\"><text>Hola</text><url>assets/media/tone.wav</url></item>\n</items>\n")

    db_path = os.path.join(ROOT, "assets/xml-bin/xml.sqlite")
    db = sqlite3.connect(db_path)
    db.execute("PRAGMA page_size = 1024")
    db.executescript("""
      CREATE TABLE Book (productId text primary key, ISBN text, title text, chaptersPath text, resourcePath text,
        GlossaryPath text, tocPath text, coverPagePath text, author text);
      CREATE TABLE Chapter (chapterID integer, bookId text, title text, pagesPath text, pagesRange text,
        displayPages text);
      CREATE TABLE Page (pageID integer, chapterID integer, title text, url text, pageNum text, displayNum text);
      CREATE TABLE Link (linkid integer primary key, pageID integer, folioNumber text, type text, x text, y text,
        box text, alpha text, url text, groupname text, properties text, layer text, iconurl text, tooltip text,
        sequence text);
      CREATE TABLE PdfExtract (paraID integer, lineID integer, y real, height real, wordID integer, x real,
        width real, wordText text, pageID integer);
      CREATE INDEX PdfExtractPage ON PdfExtract (pageID, wordID);
      CREATE VIRTUAL TABLE TextSearch USING fts3(pageID integer, text Text);
      CREATE TABLE Glossary (glossaryID integer primary key, bookId text, alphabet text, keyword text,
        description text, audioPath text, videoPath text, imagePath text, i18N text);
      CREATE TABLE Resource (resourceid integer primary key, bookId text, type text, resourcetitle text, url text,
        name text, parentid text);
    """)
    pdf_path = "assets/pdf/chapter0/ebook.pdf"
    db.execute("INSERT INTO Book VALUES (?,?,?,?,?,?,?,?,?)", (BOOK_ID, "9780000090010", "Sample Book", "", "", "",
               "assets/xml-bin/toc.xml", "assets/images/thumbnails/page_1.png", "Sample Author"))
    for cid, ctitle, _ in CHAPTERS:
        ids = [p[0] for p in pages if p[1] == cid]
        rng = "%d-%d" % (ids[0], ids[-1])
        db.execute("INSERT INTO Chapter VALUES (?,?,?,?,?,?)", (cid, BOOK_ID, ctitle, "assets/pdf/chapter0/", rng, rng))
    word_id, boxes = 0, {}  # boxes: each page's (word, left, width)
    for pid, cid, title, line in pages:
        db.execute("INSERT INTO Page VALUES (?,?,?,?,?,?)", (pid, cid, title, pdf_path, str(pid), str(pid)))
        x = X0
        for word in line.split():
            width = round(len(word) * FONT * 0.55, 1)  # about a Helvetica character width
            word_id += 1
            db.execute("INSERT INTO PdfExtract VALUES (?,?,?,?,?,?,?,?,?)",
                       (1, 1, BASE, FONT, word_id, x, width, word, pid))
            boxes.setdefault(pid, []).append((word, x, width))
            x = round(x + width + FONT * 0.28, 1)
        db.execute("INSERT INTO TextSearch (pageID, text) VALUES (?,?)", (pid, line))
    # an audio sync link over the last page's line: its clip reads the line, one cue a word (seconds; page units)
    cues = "".join("<cue><start>%.1f</start><end>%.1f</end><text>%s</text><x>%d</x><y>%d</y><width>%d</width>"
                   "<height>%d</height></cue>" % (i * CUE, (i + 1) * CUE, w, round(x), BASE - FONT, round(width), FONT)
                   for i, (w, x, width) in enumerate(boxes[3]))
    db.executemany("INSERT INTO Link VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", [
        (1, 1, "1", "web links", "500", "40", "500;40;40;40", "1", "https://www.example.org/", "", "", "1", "",
         "Web page", "1"),
        (2, 2, "2", "images", "500", "40", "500;40;40;40", "1", "assets/images/thumbnails/page_1.png", "", "", "1",
         "", "Picture", "1"),
        (3, 3, "3", "Internal", "500", "40", "500;40;40;40", "1", "1", "", "showIcon:false", "1", "", "Back to page 1",
         "1"),
        (4, 1, "1", "audio", "500", "120", "500;120;40;40", "1", "assets/media/tone.wav", "", "", "1", "", "Tone", "2"),
        (5, 3, "3", "HTML", "500", "120", "500;120;40;40", "1", "assets/html/note.html", "", "", "1", "", "Note", "2"),
        (6, 1, "1", "video", "500", "200", "500;200;40;40", "1", "assets/media/clip.mp4", "", "", "1", "", "Clip", "3"),
        (7, 1, "1", "Documents", "500", "280", "500;280;40;40", "1", "assets/docs/guide.pdf", "", "", "1", "", "Guide",
         "4"),
        (8, 1, "1", "toc", "500", "360", "500;360;40;40", "0.5", "3", "", "", "1", "", "To the last page", "5"),
        (9, 1, "1", "multi_ling", "500", "440", "500;440;40;40", "1", "assets/xml-bin/multiling.xml", "", "", "1", "",
         "Greeting", "6"),
        (10, 1, "1", "images", "500", "520", "500;520;40;40", "1", "assets/images/thumbnails/page_2.png", "maps", "",
         "1", "", "Map one", "7"),
        (11, 1, "1", "images", "500", "600", "500;600;40;40", "1", "assets/images/thumbnails/page_3.png", "maps", "",
         "1", "", "Map two", "8"),
        # an activity-injection exercise: a text field and its check button, one group
        (12, 1, "1", "activityInjection", "72", "400", "72;400;120;24", "1", "", "quiz",
         "<activity><type>TextInput</type><name>answer1</name><correctAnswer>Paris</correctAnswer></activity>", "1",
         "", "", "9"),
        (13, 1, "1", "activityInjection", "200", "400", "200;400;40;24", "1", "", "quiz",
         "<activity><type>button</type><name>check1</name><behavior>check</behavior></activity>", "1", "", "", "10"),
        (14, 3, "3", "audiosync", "72", "56", "72;56;205;20", "1", "assets/media/line.wav", "", "<cues>%s</cues>" % cues,
         "1", "", "Read aloud", "3")])
    db.executemany("INSERT INTO Glossary VALUES (?,?,?,?,?,?,?,?,?)", [
        (1, BOOK_ID, "B", "Book", "A set of pages bound together.", "assets/media/tone.wav", "", "", "en"),
        (2, BOOK_ID, "M", "Map", "A drawing of an area of land.", "", "", "assets/images/thumbnails/page_2.png", "en"),
        (3, BOOK_ID, "M", "Margin", "The empty space around the text.", "", "", "", "en")])
    db.executemany("INSERT INTO Resource VALUES (?,?,?,?,?,?,?)", [
        (1, BOOK_ID, "image", "First page picture", "assets/images/thumbnails/page_1.png", "page_1.png", "0"),
        (2, BOOK_ID, "image", "Map picture", "assets/images/thumbnails/page_2.png", "page_2.png", "0"),
        (3, BOOK_ID, "audio", "Tone", "assets/media/tone.wav", "tone.wav", "0"),
        (4, BOOK_ID, "video", "Clip", "assets/media/clip.mp4", "clip.mp4", "0")])
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
