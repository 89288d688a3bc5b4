package com.brarolix.android.connected.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Methods for manipulating and sanitizing Html text input.
 */
public final class HtmlUtil {

    /**
     * Parses the HTML markup of the <strong>input</strong> parameter into displayable styled text.
     *
     * @param input A string containing the <b>possibly</b> <i>styled</i> (e.g., <i>em</i>, <em>strong</em>,
     *              superscript, etc.) text.
     * @return the parsed input as a span.
     */
    public static final Spanned sanitizeAsSpan(String input) {
        // Returns the parsed styled text; tags are interpreted, not escaped.
        return Html.fromHtml(input);
    }
    
    /**
     * Drops all markup and keeps only the visible text, for example "<b>Hi</b>" gives "Hi".
     */
    public static final String sanitize(String input) {
        return sanitizeAsSpan(input).toString();
    }
}
