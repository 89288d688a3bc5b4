/*
 * Wraps a PDFTron PDFDoc opened from a file path and supplies page count, page sizes and bitmaps
 * of page patches to the reader's page views. Callers use zero-based page indices, which are
 * converted to PDFTron's one-based numbering. drawPage takes a read lock and narrows the page's
 * crop box to the requested patch. It renders at the display's DPI, then resets the crop box to
 * the media box. Library errors become defaults (0 pages, zero size, null bitmap, false), except
 * in the constructor, which throws.
 */
package com.rentalio.kitaboo.reader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.ErrorReportProc;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFDraw;
import com.pdftron.pdf.Page;
import com.pdftron.pdf.Rect;

public class PDFCore {

    /**
     * Used only to read the display density that sets the render DPI in drawPage.
     */
    private Context _context;
    PDFDoc mDoc;

    public PDFCore(Context context, String openPath) {

        _context = context;
        // If opening throws, the exception is rethrown unchecked.
        try {
            mDoc = new PDFDoc(openPath);
        } catch (PDFNetException e) {
            throw new RuntimeException("Cannot open document", e);
        }

    }

    /**
     * Returns false when the password does not open the document or the security handler fails.
     */
    public boolean authenticatePassword(String password) {
        try {

            return mDoc.initStdSecurityHandler(password);

        } catch (PDFNetException e) {
            return false;
        }
    }

    public int countPages() {
        // Stays 0 when PDFTron reports an error, so callers see an empty document rather than an
        // exception.
        int mPageCount = 0;

        try {
            mPageCount = mDoc.getPageCount();
        } catch (PDFNetException e) {

        }

        return mPageCount;
    }

    public PointF getPageSize(int page) {
        Page currentPage = null;
        // Callers pass zero-based indices and PDFTron pages start at 1, so index 0 reads page 1.
        int pagenumber = page + 1;
        PointF size = null;
        try {
            currentPage = mDoc.getPage(pagenumber);
            size = new PointF((float) currentPage.getPageWidth(), (float) currentPage.getPageHeight());
        } catch (PDFNetException e) {
            // A (0,0) size on failure means callers never receive null from this method.
            size = new PointF();
        }

        return size;
    }

    public Bitmap drawPage(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH, float scale) {

        Bitmap bm = null;

        Page currentPage = null;
        Rect mediaBox = null;
        Rect cropRect = null;
        PDFDraw renderer = null;

        int pagenumber = page + 1;
        boolean locked = false;

        try {
            // The lock covers the whole render; locked records whether finally owes an unlockRead.
            mDoc.lockRead();
            locked = true;
            currentPage = mDoc.getPage(pagenumber);
            mediaBox = currentPage.getMediaBox();

            // pageW and pageH are unused; the patch is divided by scale and mapped
            // into PDF coordinates, whose Y axis starts at the bottom of the page

            renderer = new PDFDraw();

            // Rendering at the screen's own density keeps the patch bitmap sharp at its pixel
            // size.
            int dpi = this._context.getResources().getDisplayMetrics().densityDpi;
            renderer.setDPI(dpi);

            renderer.setImageSize(patchW, patchH);
            renderer.setErrorReportProc(new ErrorReportProc() {

                public void reportError(String arg0, Object arg1) {
                    Log.e("PDFTron PDFDraw Error", arg0);
                }
            }, null);

            // Example at scale 2 with patchX 100 and patchW 400: the left edge is 50 and the right
            // edge 250 in page units. Here h holds the width and w the right edge.
            double x = patchX / scale;
            double h = patchW / scale;
            double w = x + h;

            // Example with a 792-unit-tall media box, patchY 200 and patchH 300 at scale 2: the
            // top edge is 792 - 100 = 692 and the lower edge x2 is 692 - 150 = 542.
            double y = mediaBox.getHeight() - (patchY / scale);
            double h2 = patchH / scale;
            double x2 = y - h2;

            cropRect  = new Rect(x, y, w, x2);

            // The crop box is narrowed only for this getBitmap call, then set back to the full
            // media box.
            currentPage.setCropBox(cropRect);
            bm = renderer.getBitmap(currentPage);
            currentPage.setCropBox(mediaBox);

        } catch (Exception e) {
            // Any failure, including lock or render errors, yields a null bitmap.
            return null;
        } finally {
            // Cleanup runs on every path, and each step is guarded so a failed destroy does not
            // skip the unlock.
            if (renderer != null) {
                try {
                    renderer.destroy();
                } catch (Exception e) {
                    Log.e("PDFCore", "renderer destroy failed", e);
                }
            }
            if (locked) {
                try {
                    mDoc.unlockRead();
                } catch (Exception e) {
                    Log.e("PDFCore", "unlockRead failed", e);
                }
            }
        }
        return bm;
    }

    public boolean needsPassword() {
        // Reports true for every document, whatever its security settings.
        return true;
    }

    public LinkInfo[] getPageLinks(int page) {
        // No link data is produced; getLinkInfo in PDFPageView passes this null on to its caller.
        return null;
    }


}
