// Stand-in for PDFTron's ErrorReportProc (commercial PDF renderer, not to be had here).
package com.pdftron.pdf;

public interface ErrorReportProc {
    void reportError(String message, Object data);
}
