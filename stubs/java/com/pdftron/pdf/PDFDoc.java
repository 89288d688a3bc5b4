// Stand-in for PDFTron's PDFDoc (commercial PDF renderer, not to be had here): reads the page objects
// and their MediaBox (or the page tree's) from a PDF file whose page objects are not compressed.
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFDoc {
    private static final Pattern OBJ = Pattern.compile("\\d+\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private final List<Page> pages = new ArrayList<>();
    private final boolean encrypted;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public PDFDoc(String path) throws PDFNetException {
        String text;
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] b = new byte[(int) f.length()];
            f.readFully(b);
            text = new String(b, "ISO-8859-1");
        } catch (IOException e) {
            throw new PDFNetException(e.getMessage());
        }
        if (!text.startsWith("%PDF"))
            throw new PDFNetException("Not a PDF file: " + path);
        encrypted = text.contains("/Encrypt");
        Rect treeBox = box(text, new Rect(0, 0, 612, 792));
        Matcher m = OBJ.matcher(text);
        while (m.find()) {
            if (Pattern.compile("/Type\\s*/Page\\b").matcher(m.group(1)).find())
                pages.add(new Page(box(m.group(1), treeBox)));
        }
    }

    private static Rect box(String s, Rect fallback) {
        Matcher m = BOX.matcher(s);
        return m.find() ? new Rect(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
                Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4))) : fallback;
    }

    /** Only unencrypted files can be read here, so any password opens those and none opens the rest. */
    public boolean initStdSecurityHandler(String password) throws PDFNetException {
        return !encrypted;
    }

    public int getPageCount() throws PDFNetException {
        return pages.size();
    }

    /** Pages are numbered from 1. */
    public Page getPage(int number) throws PDFNetException {
        if (number < 1 || number > pages.size())
            throw new PDFNetException("No page " + number);
        return pages.get(number - 1);
    }

    public void lockRead() throws PDFNetException {
        lock.readLock().lock();
    }

    public void unlockRead() {
        lock.readLock().unlock();
    }
}
