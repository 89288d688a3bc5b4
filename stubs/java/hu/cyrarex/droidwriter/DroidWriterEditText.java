// Stand-in for the DroidWriter rich-text editor's base class (hu.cyrarex.droidwriter), which cannot be
// had here: only what MGHDroidWriterEditText and its callers use. The bold, italics and underline
// toggles apply or remove their style over the selection when clicked.
package hu.cyrarex.droidwriter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

public abstract class DroidWriterEditText extends EditText {

    private static final int UNDERLINE = -1;

    protected ToggleButton boldToggle;
    protected ToggleButton italicsToggle;
    protected ToggleButton underlineToggle;

    public DroidWriterEditText(Context context) {
        super(context);
    }

    public DroidWriterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DroidWriterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets up the editor's listeners; subclasses call it from their constructors. */
    protected abstract void initialize();

    public void setBoldToggleButton(ToggleButton button) {
        boldToggle = wire(button, Typeface.BOLD);
    }

    public void setItalicsToggleButton(ToggleButton button) {
        italicsToggle = wire(button, Typeface.ITALIC);
    }

    public void setUnderlineToggleButton(ToggleButton button) {
        underlineToggle = wire(button, UNDERLINE);
    }

    private ToggleButton wire(final ToggleButton button, final int style) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleSelection(button.isChecked(), style);
            }
        });
        return button;
    }

    /** Removes the style from the selected range, then puts it over the whole range when on. */
    private void styleSelection(boolean on, int style) {
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start >= end) return;
        Editable text = getText();
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            if (style == UNDERLINE ? !(span instanceof UnderlineSpan)
                    : !(span instanceof StyleSpan) || ((StyleSpan) span).getStyle() != style) continue;
            int spanStart = text.getSpanStart(span), spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            // The parts outside the selection keep the style.
            if (spanStart < start) text.setSpan(span(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (spanEnd > end) text.setSpan(span(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (on) text.setSpan(span(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static CharacterStyle span(int style) {
        return style == UNDERLINE ? new UnderlineSpan() : new StyleSpan(style);
    }
}
