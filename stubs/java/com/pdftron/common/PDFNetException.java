// Stand-in for PDFTron's PDFNetException (commercial PDF renderer, not to be had here).
package com.pdftron.common;

public class PDFNetException extends Exception {
    public PDFNetException(String message) {
        super(message);
    }
}
