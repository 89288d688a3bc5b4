// Stand-in for the apdfviewer FindResult (outside code, not to be had here): the word boxes of one
// match, as the reader's AlphabetRect with their line, paragraph and word ids.
package com.googlecode.apdfviewer;

import com.rentalio.kitaboo.bookparser.main.AlphabetRect;

import java.util.ArrayList;
import java.util.List;

public class FindResult implements Cloneable {
    public List<AlphabetRect> markers = new ArrayList<>();

    public static class Size {
        public float width, height;
    }

    public void addMarker(String text, float left, float top, float right, float bottom, int lineId, int paraId, int wordId) {
        AlphabetRect r = new AlphabetRect(text, left, top, right, bottom);
        r.setLineId(lineId);
        r.setParaId(paraId);
        r.setWordId(wordId);
        markers.add(r);
    }

    /** A deep copy: the boxes are copied with their ids, so scaling the copy leaves this one alone. */
    @Override
    public FindResult clone() {
        FindResult copy = new FindResult();
        for (AlphabetRect r : markers)
            copy.addMarker(r.getString(), r.left, r.top, r.right, r.bottom, r.getLineId(), r.getParaId(), r.getWordId());
        return copy;
    }

    public void destroy() {
        for (AlphabetRect r : markers)
            r.destroy();
        markers.clear();
    }
}
