// Stand-in for PDFTron's Rect (commercial PDF renderer, not to be had here): a box in PDF points.
package com.pdftron.pdf;

public class Rect {
    final double x1, y1, x2, y2;

    public Rect(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    double getWidth() {
        return Math.abs(x2 - x1);
    }

    public double getHeight() {
        return Math.abs(y2 - y1);
    }
}
