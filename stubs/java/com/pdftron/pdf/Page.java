// Stand-in for PDFTron's Page (commercial PDF renderer, not to be had here): a page's MediaBox as read
// from the file, and the crop box that PDFDraw renders.
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

public class Page {
    private final Rect mediaBox;
    Rect cropBox;

    Page(Rect mediaBox) {
        this.mediaBox = mediaBox;
        cropBox = mediaBox;
    }

    public double getPageWidth() throws PDFNetException {
        return cropBox.getWidth();
    }

    public double getPageHeight() throws PDFNetException {
        return cropBox.getHeight();
    }

    public Rect getMediaBox() {
        return mediaBox;
    }

    public void setCropBox(Rect box) {
        cropBox = box;
    }
}
