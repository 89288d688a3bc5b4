/*
 * Extends DroidWriterEditText into a rich-text editor with strikethrough, paragraph indent and
 * paragraph alignment, and converts its content to and from HTML. Typing flows through
 * MGHDWTextWatcher, which styles each new character from the state of the toolbar toggles, while
 * onSelectionChanged reads the spans at the cursor back into those same toggles, so the two
 * directions share the toggle buttons as state. A key listener makes Enter insert a pair of
 * newlines as a paragraph break and splits indent and alignment spans across it; the Delete
 * handling and validateCursorPosition rely on that pairing. The set…Button methods must be called
 * for the matching buttons to act, and the watcher and onSelectionChanged skip any toggle not yet
 * set.
 */
package com.brarolix.android.droidwriter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import hu.cyrarex.droidwriter.DroidWriterEditText;

import java.util.ArrayList;
import java.util.regex.PatternSyntaxException;

/**
 * boldToggle, italicsToggle and underlineToggle are used without being declared here, so they are
 * inherited from DroidWriterEditText; strikethroughToggle is this class's own counterpart.
 */
public class MGHDroidWriterEditText extends DroidWriterEditText {

    /**
     * Null until setStrikethroughToggleButton is called; the watcher and onSelectionChanged skip
     * it while null.
     */
    private ToggleButton strikethroughToggle;

    /**
     * Each is assigned by its setter, which also attaches the click listener that calls
     * applyStyle.
     */
    private ImageButton indentBtn;
    private ImageButton outdentBtn;
    private ImageButton justifyNormalBtn;
    private ImageButton justifyCenterBtn;
    private ImageButton justifyOppositeBtn;

    /**
     * The run of characters typed while underline is on, tracked by checkForUnderlineSpan so
     * per-character underline spans can be merged into one; -1 in both means no run is being
     * tracked.
     */
    private int underlineSpanStart = -1;
    private int underlineSpanEnd = -1;
    /**
     * Target cursor index, written and read only inside validateCursorPosition.
     */
    private int currentSelection = 0;

    /**
     * Style codes continue after 0, 1 and 2, which toggleStyle uses as literals for bold, italic
     * and underline; 3 goes to toggleStyle, 4 to 8 go to applyStyle.
     */
    private static final int STYLE_STRIKETHROUGH = 3;
    private static final int STYLE_INDENT = 4;
    private static final int STYLE_OUTDENT = 5;
    private static final int STYLE_JUSTIFY_NORMAL = 6;
    private static final int STYLE_JUSTIFY_CENTER = 7;
    private static final int STYLE_JUSTIFY_OPPOSITE = 8;

    /**
     * Leading margin in pixels that each indent click adds through a LeadingMarginSpan.Standard.
     */
    private static final int INDENT_SPACING = 20;

    public static final String TAG = "MGHDroidWriterEditText";

    /**
     * Each constructor runs initialize after the superclass constructor, so the watcher and key
     * listener are attached however the view is created.
     */
    public MGHDroidWriterEditText(Context context) {
        super(context);
        initialize();
    }

    public MGHDroidWriterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MGHDroidWriterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Attaches the typing watcher and a key listener that replaces the default Enter and, at
     * paragraph starts, Delete behaviour; returning true from onKey consumes the key so the
     * default edit does not also run.
     */
    @Override
    protected void initialize() {
        if(getText().equals(" ")){
            setText("");
        }
        addTextChangedListener(new MGHDWTextWatcher());

        // Only ACTION_DOWN is handled, so each key press is processed once rather than again on
        // release.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // getSelectionStart returns -1 when there is no selection, which the Enter branch
                // rejects.
                int cursorPosition = getSelectionStart();
                // Index just after the two newlines Enter inserts: with the cursor at 5, newlines
                // land at 5 and 6 and the new paragraph starts at 7.
                int cursorPositionPlusOne = cursorPosition + 2;

                Editable editable = null;
                Editable tempEditable = null;
                LeadingMarginSpan.Standard[] indentList = null;
                AlignmentSpan.Standard[] justifyList = null;
                Layout.Alignment currentAlignment = Layout.Alignment.ALIGN_NORMAL;

                if(event.getAction() == KeyEvent.ACTION_DOWN){

                    switch(keyCode)
                    {
                        case KeyEvent.KEYCODE_DEL:
                            // cursorPosition > 1 keeps cursorPosition - 2 a valid index; that
                            // index holds the first newline of an Enter pair when the cursor
                            // starts the next paragraph, as in "ab\n\ncd" with the cursor at 4,
                            // where index 2 is a newline. When it matches, the edit is done here
                            // and the key consumed.
                            if(cursorPosition > 1){
                                editable = getText();
                                int previousPosition = cursorPosition - 2;
                                if(Character.toString(editable.charAt(previousPosition)).equals("\n")){
                                    // The paragraph starting at the cursor loses its indent and
                                    // alignment spans before it is joined to the one above.
                                    removeAlignmentAndIndentAtPosition(cursorPosition);
                                    if(cursorPosition > 2){
                                        int charBeforePosition = cursorPosition - 3;
                                        if(!Character.toString(editable.charAt(charBeforePosition)).equals("\n")){
                                            // When the character at cursorPosition - 3 is not a
                                            // newline, both characters before the cursor are
                                            // removed and one newline is inserted at
                                            // cursorPosition - 3, unless the shortened text
                                            // already has newlines at cursorPosition - 3 and - 4,
                                            // where an empty insert leaves it unchanged. replace
                                            // and insert return the same Editable, so tempEditable
                                            // is the view's own text.
                                            tempEditable = editable.replace(previousPosition, cursorPosition, "");
                                            int twoCharsBefore = cursorPosition - 4;
                                            if(twoCharsBefore > -1 && tempEditable.charAt(charBeforePosition) == '\n' && tempEditable.charAt(twoCharsBefore) == '\n')
                                                tempEditable = tempEditable.insert(charBeforePosition, "");
                                            else
                                                tempEditable = tempEditable.insert(charBeforePosition, "\n");
                                        }else{
                                            // When cursorPosition - 3 is also a newline, only the
                                            // single character at cursorPosition - 2 is removed.
                                            tempEditable = editable.replace(previousPosition, cursorPosition - 1, "");
                                        }
                                    }else{
                                        // With the cursor at exactly 2 both leading characters go:
                                        // "\n\ncd" becomes "cd" and the cursor moves to 0.
                                        tempEditable = editable.replace(previousPosition, cursorPosition, "");
                                    }
                                    // setText re-applies the edited text and resets the cursor, so
                                    // the selection is placed explicitly afterwards at
                                    // previousPosition.
                                    setText(tempEditable);
                                    setSelection(previousPosition, previousPosition);
                                    return true;
                                }
                            }else if(cursorPosition == 0){
                                // At the very start only the spans at index 0 are cleared; the key
                                // is not consumed, so the default handling still runs.
                                removeAlignmentAndIndentAtPosition(cursorPosition);
                                setSelection(cursorPosition, cursorPosition);
                            }
                            break;

                        case KeyEvent.KEYCODE_ENTER:
                            if(cursorPosition > -1){
                                editable = getText();
                                // Spans covering the cursor are collected before the insert, since
                                // afterwards the cursor index falls on the new newlines.
                                indentList = editable.getSpans(cursorPosition, cursorPosition, LeadingMarginSpan.Standard.class);
                                justifyList = editable.getSpans(cursorPosition, cursorPosition, AlignmentSpan.Standard.class);
                                // Text inserted strictly inside a SPAN_EXCLUSIVE_EXCLUSIVE span
                                // widens it, so the bounds read next are the widened ones.
                                getText().insert(cursorPosition, "\n\n");
                                for(int i = 0; i < indentList.length; i++){
                                    int spanStart = editable.getSpanStart(indentList[i]);
                                    int spanEnd = editable.getSpanEnd(indentList[i]);
                                    int indentAmount = indentList[i].getLeadingMargin(false);
                                    editable.removeSpan(indentList[i]);
                                    // Each span is split in two around the break: with an indent
                                    // over 0..10 and the cursor at 4, the span grows to 0..12 and
                                    // is replaced by 0..4 and 6..12, leaving the two newlines
                                    // unformatted. getSpanStart and getSpanEnd order each pair so
                                    // a start is never after its end.
                                    editable.setSpan(new LeadingMarginSpan.Standard(indentAmount), getSpanStart(spanStart, cursorPosition), getSpanEnd(spanStart, cursorPosition), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    editable.setSpan(new LeadingMarginSpan.Standard(indentAmount), getSpanStart(cursorPositionPlusOne, spanEnd), getSpanEnd(cursorPositionPlusOne, spanEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                for(int i = 0; i < justifyList.length; i++){
                                    int spanStart = editable.getSpanStart(justifyList[i]);
                                    int spanEnd = editable.getSpanEnd(justifyList[i]);
                                    // Alignment spans are split the same way, each half keeping
                                    // the original alignment.
                                    currentAlignment = justifyList[i].getAlignment();
                                    editable.removeSpan(justifyList[i]);
                                    editable.setSpan(new AlignmentSpan.Standard(currentAlignment), getSpanStart(spanStart, cursorPosition), getSpanEnd(spanStart, cursorPosition), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    editable.setSpan(new AlignmentSpan.Standard(currentAlignment), getSpanStart(cursorPositionPlusOne, spanEnd), getSpanEnd(cursorPositionPlusOne, spanEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                // The cursor goes after the newline pair, and returning true stops
                                // the default Enter from adding a third newline.
                                setSelection(cursorPositionPlusOne, cursorPositionPlusOne);
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Removes every LeadingMarginSpan of any kind, and every AlignmentSpan.Standard, that touches
     * the given index; used by the Delete handling and by getTextToHtml when the text is empty.
     */
    private void removeAlignmentAndIndentAtPosition(int position){
        Editable editable = getText();
        LeadingMarginSpan[] indentList = editable.getSpans(position, position, LeadingMarginSpan.class);
        for(int i = 0; i < indentList.length; i++){
            editable.removeSpan(indentList[i]);
        }
        AlignmentSpan.Standard[] justifyList = editable.getSpans(position, position, AlignmentSpan.Standard.class);
        for(int i = 0; i < justifyList.length; i++){
            editable.removeSpan(justifyList[i]);
        }
    }

    /**
     * Keeps a collapsed cursor from resting between the two newlines of a paragraph break, by
     * moving it or inserting text; onSelectionChanged calls it first. A reversed selection is
     * first written back in start-before-end order.
     */
    public void validateCursorPosition(){
        Editable editable = getText();

        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        boolean tempSelectionHolder = false;
        if(selectionStart > selectionEnd){
            Selection.setSelection(editable, selectionEnd, selectionStart);
            tempSelectionHolder = true;
        }
        if(tempSelectionHolder){
            int temp = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = temp;
        }
        // Only a collapsed cursor strictly inside the text is checked; a range, index 0 or the end
        // are left alone.
        if(selectionStart == selectionEnd && selectionStart > 0 && selectionStart < editable.length()){
            String textInView = editable.toString().substring(0, selectionStart);
            // Each newline becomes newline plus Z so split keeps trailing empty pieces, making the
            // piece count one more than the number of newlines before the cursor: "ab\n\n" gives
            // ["ab","Z","Z"], three pieces for two newlines.
            String[] newLines = textInView.replaceAll("\n", "\nZ").split("\n");
            // An even count means an odd number of newlines lie before the cursor, as in
            // "ab\n|\ncd", where "ab\n" splits into two pieces, so the cursor sits inside a
            // newline pair.
            if(newLines.length % 2 == 0){
                if(selectionStart <= getText().length())
                    currentSelection = selectionStart;
                else
                    currentSelection = getText().length();
                // In that example the character at the cursor is a newline and so is the one
                // before it, so nothing is inserted and the cursor moves from 3 to 4, after the
                // pair. A newline that is the last character gets a '\r' appended instead, and a
                // newline not preceded by another gets a second one inserted.
                if(Character.toString(getText().charAt(selectionStart)).equals("\n")){
                    if(selectionStart == getText().length() - 1)
                        getText().append('\r');
                    else if(!Character.toString(getText().charAt(selectionStart - 1)).equals("\n") && selectionStart > 0)
                        getText().insert(selectionStart, "\n");
                    currentSelection = selectionStart + 1;
                }else{
                    // When the cursor is not on a newline it is stepped back one place instead,
                    // unless it is at index 1.
                    if(selectionStart > 1)
                        currentSelection--;
                }
                editable = getText();
                // Moving the selection re-enters onSelectionChanged; in the example above two
                // newlines now lie before the cursor, so this branch is skipped on that pass.
                Selection.setSelection(editable, currentSelection, currentSelection);
            }
        }
    }

    /**
     * Toggles one character style over a non-empty selection: any span of that kind intersecting
     * the selection is removed whole, even the part outside it, and only when none was found is a
     * new span added over exactly the selection. With strikethrough over 0..5 and a selection of
     * 3..8, the span is removed and nothing is added. An empty selection does nothing here; typing
     * with a toggle on is handled by the watcher.
     */
    private void toggleStyle(int styleConstant){
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        if(selectionStart > selectionEnd){
            int temp = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = temp;
        }

        if(selectionEnd > selectionStart){
            Spannable str = getText();
            StyleSpan[] ss = null;
            boolean wasRemoved = false;
            switch(styleConstant){
                case 0: // bold
                    // Only spans whose style is exactly BOLD match, so a BOLD_ITALIC span is
                    // neither removed nor counted.
                    ss = str.getSpans(selectionStart, selectionEnd, StyleSpan.class);
                    for(int i = 0; i < ss.length; i++)
                        if(ss[i].getStyle() == Typeface.BOLD){
                            str.removeSpan(ss[i]);
                            wasRemoved = true;
                        }

                    if(!wasRemoved)
                        str.setSpan(new StyleSpan(Typeface.BOLD), getSpanStart(selectionStart, selectionEnd), getSpanEnd(selectionStart, selectionEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setSelection(selectionStart, selectionEnd);
                    break;

                case 1: // italic
                    ss = str.getSpans(selectionStart, selectionEnd, StyleSpan.class);
                    for(int i = 0; i < ss.length; i++)
                        if(ss[i].getStyle() == Typeface.ITALIC){
                            str.removeSpan(ss[i]);
                            wasRemoved = true;
                        }

                    if(!wasRemoved)
                        str.setSpan(new StyleSpan(Typeface.ITALIC), getSpanStart(selectionStart, selectionEnd), getSpanEnd(selectionStart, selectionEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setSelection(selectionStart, selectionEnd);
                    break;

                case 2: // underline
                    UnderlineSpan[] us = str.getSpans(selectionStart, selectionEnd, UnderlineSpan.class);
                    for(int i = 0; i < us.length; i++){
                        str.removeSpan(us[i]);
                        wasRemoved = true;
                    }

                    if(!wasRemoved)
                        str.setSpan(new UnderlineSpan(), getSpanStart(selectionStart, selectionEnd), getSpanEnd(selectionStart, selectionEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setSelection(selectionStart, selectionEnd);
                    break;

                case STYLE_STRIKETHROUGH:
                    StrikethroughSpan[] sts = str.getSpans(selectionStart, selectionEnd, StrikethroughSpan.class);
                    for(int i = 0; i < sts.length; i++){
                        str.removeSpan(sts[i]);
                        wasRemoved = true;
                    }

                    if(!wasRemoved)
                        str.setSpan(new StrikethroughSpan(), getSpanStart(selectionStart, selectionEnd), getSpanEnd(selectionStart, selectionEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setSelection(selectionStart, selectionEnd);
                    break;
            }
        }
    }

    /**
     * Widens the selection to whole paragraphs before a paragraph style is applied: the start
     * moves to just after the last '\r' or '\n' before it, the end to the first such character
     * after it. For "ab\n\ncdef\n\ngh" with the cursor at 5, newlines at 2, 3, 8 and 9 give the
     * range 4..8, "cdef".
     */
    private void setSelectionStartAndEnd(){
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        int textLength = getText().length();
        if(selectionStart > selectionEnd){
            int temp = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = temp;
        }
        if(selectionEnd >= selectionStart){
            // Extend the selection to the start of the line it begins on
            int lineStart = 0;
            if(selectionStart > 0){
                for(int i = 0; i < selectionStart; i++){
                    char currentChar = getText().charAt(i);
                    if(currentChar == '\r' || currentChar == '\n')
                        lineStart = i + 1;
                }
            }
            // The end is widened only when it lies before the last character and neither the
            // character at selectionEnd nor the next one is a newline; otherwise it stays where it
            // is.
            if(selectionEnd < getText().length() - 1 && getText().charAt(selectionEnd) != '\n' && selectionEnd + 1 <= getText().length() && getText().charAt(selectionEnd + 1) != '\n'){
                // Scanning down from the end, the last assignment wins, so textLength ends as the
                // first '\r' or '\n' after selectionEnd, or the text length when there is none.
                for(int i = getText().length() - 1; i > selectionEnd; i--){
                    char currentChar = getText().charAt(i);
                    if(currentChar == '\r' || currentChar == '\n')
                        textLength = i;
                }
                selectionEnd = textLength;
            }
            setSelection(lineStart, selectionEnd);
        }
    }

    /**
     * Applies a paragraph style to every paragraph the selection touches, after widening the
     * selection with setSelectionStartAndEnd and reading it back.
     */
    private void applyStyle(int styleConstant){
        setSelectionStartAndEnd();
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        if(selectionStart > selectionEnd){
            int temp = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = temp;
        }

        Spannable str = getText();
        // Alignment spans in the range are cleared for every constant, indent and outdent
        // included, so an indent click also drops the paragraph's alignment.
        AlignmentSpan.Standard[] as = str.getSpans(selectionStart, selectionEnd, AlignmentSpan.Standard.class);
        for(int i = 0; i < as.length; i++){
            if(as[i] instanceof AlignmentSpan.Standard)
                str.removeSpan(as[i]);
        }

        switch(styleConstant){
            case STYLE_JUSTIFY_NORMAL:
                str.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), getSpanStart(selectionStart, selectionEnd), getSpanEnd(selectionStart, selectionEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setSelection(selectionStart, selectionEnd);
                break;

            case STYLE_JUSTIFY_CENTER:
                str.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), getSpanStart(selectionStart, selectionEnd), getSpanEnd(selectionStart, selectionEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setSelection(selectionStart, selectionEnd);
                break;

            case STYLE_JUSTIFY_OPPOSITE:
                str.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), getSpanStart(selectionStart, selectionEnd), getSpanEnd(selectionStart, selectionEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setSelection(selectionStart, selectionEnd);
                break;

            // Each indent click adds another span of INDENT_SPACING pixels, so repeated clicks
            // stack margins.
            case STYLE_INDENT:
                str.setSpan(new LeadingMarginSpan.Standard(INDENT_SPACING), getSpanStart(selectionStart, selectionEnd), getSpanEnd(selectionStart, selectionEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setSelection(selectionStart, selectionEnd);
                break;

            case STYLE_OUTDENT:
                // Outdent removes just the first leading-margin span returned for the range, and
                // does nothing when none is found.
                LeadingMarginSpan[] ls = str.getSpans(selectionStart, selectionEnd, LeadingMarginSpan.class);
                if(ls.length > 0)
                    str.removeSpan(ls[0]);
                setSelection(selectionStart, selectionEnd);
                break;
        }

        Log.i(TAG, "TEXT AS FORMATTED: " + Html.toHtml(str));
    }

    /**
     * Returns the text as HTML built by MGHHtml.generateHtmlText, with the cursor moved to index 0
     * first. An empty result clears the spans at index 0 and becomes "&nbsp;", so an empty string
     * is not returned.
     */
    public String getTextToHtml(){
        // Moving the cursor to 0 fires onSelectionChanged, where validateCursorPosition skips
        // index 0 and the toggles are refreshed from the spans at the start.
        Selection.setSelection(getText(), 0, 0);
        String text = MGHHtml.generateHtmlText(getText());
        if(text.length() == 0){
            removeAlignmentAndIndentAtPosition(0);
            text = "&nbsp;";
        }
        return text;
    }

    /**
     * Loads HTML from the TinyMCE editor: splits it into paragraph chunks, rewrites each chunk's
     * styles into tags that Html.fromHtml or MGHHtmlTagHandler take, parses every chunk and
     * concatenates the results into the view's text.
     */
    public void setTextFromTinyMCE(String htmlText){
        ArrayList<String> htmlSet = new ArrayList<String>();
        CharSequence formattedText = null;

        // Newlines and <br> are dropped and div blocks become p blocks, so paragraphs are found by
        // one kind of tag.
        htmlText = htmlText.replaceAll("\n|<br>", "");
        htmlText = htmlText.replaceAll("<div", "<p").replaceAll("</div>", "</p>");

        // Without any <p the whole string is parsed as one chunk, skipping the span, em, strong
        // and alignment rewrites below.
        if(htmlText.indexOf("<p") == -1){
            htmlSet.add(htmlText);
        }else{
            int indexOne = 0;
            int indexTwo = 0;
            int loopCount = 0;
            // Each pass cuts the remaining text from its start through the first </p>; indexOne
            // stays 0 except when loopCount reaches 100, where setting it to the remaining length
            // ends the loop, capping the chunks at 100.
            while(htmlText.indexOf("<p") > -1 && indexOne < htmlText.length()){
                loopCount++;
                // Adding 4 takes the four characters of "</p>" into the chunk.
                indexTwo = htmlText.indexOf("</p>") + 4;
                String htmlToEncode = htmlText.substring(indexOne, indexTwo);
                htmlToEncode = convertStylesToHtmlTags(htmlToEncode);
                htmlToEncode = htmlToEncode.replaceAll("<em>", "<i>");
                htmlToEncode = htmlToEncode.replaceAll("</em>", "</i>");
                htmlToEncode = htmlToEncode.replaceAll("<strong>", "<b>");
                htmlToEncode = htmlToEncode.replaceAll("</strong>", "</b>");
                htmlToEncode = htmlToEncode.replaceAll("<br />", "<br>");
                // Alignment: the first letter of left, center or right names a custom wrapper tag,
                // so <p style="text-align: center;">Hi</p> becomes <ac><p style=''>Hi</p></ac>,
                // with the rest of the style attribute carried in $3.
                htmlToEncode = htmlToEncode.replaceAll("<p.*[',\"].*text-align:\\s*(.)(eft|enter|ight);(.*)[',\"]>(.*)(([^<p>]|[^</p>])*)</p>", "<a$1><p style='$3'>$4</p></a$1>");
                // Indent: the padding number goes into the opening tag name, so <p
                // style="padding-left: 30px;">Hi</p> becomes <indt30><p
                // style='padding-left:30px;'>Hi</p></indt>.
                htmlToEncode = htmlToEncode.replaceAll("<p.*[',\"].*padding-(left|right):\\s*(\\d*).*[',\"]>(.*)(([^<p>]|[^</p>])*)</p>", "<indt$2><p style='padding-$1:$2px;'>$3</p></indt>");
                // Catches text-align paragraphs the first pattern missed, such as ones with no
                // semicolon after the value, and keeps only the inner text.
                htmlToEncode = htmlToEncode.replaceAll("<p.*(text-align:)\\s*(.)(eft|ight|enter).*>(.*)</p>", "<a$2><p>$4</p></a$2>");

                if(!htmlToEncode.equals("")){
                    htmlSet.add(htmlToEncode);
                }
                // The consumed chunk is cut off; a chunk ending at the text's end leaves an empty
                // string.
                if(indexTwo != htmlText.length()){
                    htmlText = htmlText.substring(indexTwo, htmlText.length());
                }else{
                    htmlText = "";
                }
                if(loopCount == 100){
                    indexOne = htmlText.length();
                }
            }
            if(htmlText.length() > 0 && htmlText.indexOf("<div") == -1){
                htmlSet.add(htmlText);
            }
        }

        for(String s : htmlSet){
            // Html.fromHtml hands tags it does not know, such as the <ac> and <indt30> wrappers,
            // to MGHHtmlTagHandler.
            SpannableStringBuilder ssb = (SpannableStringBuilder)Html.fromHtml(s, null, new MGHHtmlTagHandler());
            // TextUtils.concat keeps each chunk's spans; while the result so far is empty, the
            // next chunk replaces it.
            if(TextUtils.isEmpty(formattedText))
                formattedText = ssb;
            else
                formattedText = TextUtils.concat(formattedText, ssb);
        }
        setText(formattedText);
        Log.i(TAG, "FORMATTED: " + formattedText.toString());
    }

    /**
     * Rewrites up to two span tags in a chunk, working from the last opening <span backwards: an
     * underline style becomes <u>…</u>, a line-through style becomes <strike>…</strike>, and any
     * other span is unwrapped. Because no <span follows the last opening tag, the first </span>
     * after it closes that same tag in well-formed markup.
     */
    private String convertStylesToHtmlTags(String text){
        String preparedText = "";
        int indexOne;
        int indexTwo;
        int indexThree;
        for(int i = 1; text.lastIndexOf("<span") != -1; i++){
            indexOne = text.lastIndexOf("<span");
            indexTwo = text.indexOf(">", indexOne) + 1;
            indexThree = text.indexOf("</span>", indexOne);
            boolean converted = false;
            try{
                if(indexOne > -1 && indexTwo > -1){
                    String htmlToParse = text.substring(indexOne, indexTwo);
                    if(htmlToParse.matches("<span style=\"text-decoration:\\s*underline.*\">")){
                        // The closing tag is replaced before the opening one because it lies later
                        // in the string, so indexOne and indexTwo stay valid; <span
                        // style="text-decoration: underline;">x</span> becomes <u>x</u>.
                        preparedText = new StringBuilder(text).replace(indexThree, indexThree + 7, "</u>").toString();
                        preparedText = new StringBuilder(preparedText).replace(indexOne, indexTwo, "<u>").toString();
                        converted = true;
                        text = preparedText;
                    }if(htmlToParse.matches("<span style=\"text-decoration:\\s*line-through.*\">")){
                        preparedText = new StringBuilder(text).replace(indexThree, indexThree + 7, "</strike>").toString();
                        preparedText = new StringBuilder(preparedText).replace(indexOne, indexTwo, "<strike>").toString();
                        converted = true;
                        text = preparedText;
                    }
                }
            }catch(PatternSyntaxException e){
                Log.i(TAG, e.getMessage());
            }

            try{
                // When no span was converted above, the last remaining span, whatever its style,
                // is then removed. Its closing tag
                // goes first, then its opening tag, which drops the styling while keeping the
                // inner text.
                indexOne = text.lastIndexOf("<span");
                indexTwo = text.indexOf(">", indexOne) + 1;
                indexThree = text.indexOf("</span>", indexOne);
                if(!converted && indexOne > -1 && indexTwo > -1){
                    String htmlToParse = text.substring(indexOne, indexTwo);
                    preparedText = new StringBuilder(text).replace(indexThree, indexThree + 7, "").toString();
                    preparedText = new StringBuilder(preparedText).replace(indexOne, indexTwo, "").toString();
                    text = preparedText;
                }
            }catch(PatternSyntaxException e){
                Log.i(TAG, e.getMessage());
            }

            // The loop stops after its second pass, and each pass rewrites one span, so at most
            // two span tags per chunk are changed.
            if(i == 2)
                break;
        };
        return text;
    }

    /**
     * Styles each character as it is typed from the toolbar toggles, and through
     * checkForUnderlineSpan merges runs of underlined characters.
     */
    protected class MGHDWTextWatcher implements TextWatcher{

        int lastPosition = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The cursor after the edit marks the end of the typed text, so the character at
            // position - 1 is the one styled.
            int position = Selection.getSelectionStart(getText());

            /*A NEGATIVE POSITION IS TREATED AS 0*/
            if(position < 0)
                position = 0;

            // At position 0 there is no preceding character, so nothing is styled.
            if(position > 0){
                if(editable.length() > 0){
                    checkForUnderlineSpan(editable, position);
                }

                StyleSpan bold = null;
                StyleSpan italic = null;
                UnderlineSpan underline = null;
                StrikethroughSpan strike = null;

                int startPoint = position - 1;
                // Only spans over the single character before the cursor are looked at.
                CharacterStyle[] characterStyle = editable.getSpans(startPoint, position, CharacterStyle.class);
                for(int i = 0; i < characterStyle.length; i++){
                    if(characterStyle[i] instanceof StyleSpan){
                        if(((StyleSpan)characterStyle[i]).getStyle() == Typeface.BOLD){
                            bold = (StyleSpan)characterStyle[i];
                        }else if(((StyleSpan)characterStyle[i]).getStyle() == Typeface.ITALIC){
                            italic = (StyleSpan)characterStyle[i];
                        }
                    }else if(characterStyle[i] instanceof UnderlineSpan){
                        underline = (UnderlineSpan)characterStyle[i];
                    }else if(characterStyle[i] instanceof StrikethroughSpan){
                        strike = (StrikethroughSpan)characterStyle[i];
                    }
                }
                if(boldToggle != null){
                    if(boldToggle.isChecked() && bold == null){
                        // A toggle that is on with no span there gives that one character its own
                        // span: typing x at index 4 with bold on adds a bold span over 4..5.
                        editable.setSpan(new StyleSpan(Typeface.BOLD), startPoint, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else if(!boldToggle.isChecked() && bold != null){
                        // A toggle that is off while a span covers the new character splits that
                        // span around it: a bold span grown to 0..11 by typing at index 4 is
                        // replaced by 0..4 and 5..11.
                        int start = editable.getSpanStart(bold);
                        int end = editable.getSpanEnd(bold);
                        editable.removeSpan(bold);
                        if(start <= startPoint)
                            editable.setSpan(new StyleSpan(Typeface.BOLD), start, startPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(end > position)
                            editable.setSpan(new StyleSpan(Typeface.BOLD), getSpanStart(position, end), getSpanEnd(position, end), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Italic, underline and strikethrough follow the same add-or-split rule as bold.
                if(italicsToggle != null && italicsToggle.isChecked() && italic == null){
                    editable.setSpan(new StyleSpan(Typeface.ITALIC), startPoint, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if(italicsToggle != null && !italicsToggle.isChecked() && italic != null){
                    int start = editable.getSpanStart(italic);
                    int end = editable.getSpanEnd(italic);
                    editable.removeSpan(italic);
                    if(start <= startPoint)
                        editable.setSpan(new StyleSpan(Typeface.ITALIC), start, startPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(end > position)
                        editable.setSpan(new StyleSpan(Typeface.ITALIC), position, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(underlineToggle != null && underlineToggle.isChecked() && underline == null){
                    editable.setSpan(new UnderlineSpan(), startPoint, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if(underlineToggle != null && !underlineToggle.isChecked() && underline != null){
                    // The range tracked in checkForUnderlineSpan is already reset here, so the
                    // underline is split around the new character from the span's own bounds.
                    int start = editable.getSpanStart(underline);
                    int end = editable.getSpanEnd(underline);
                    editable.removeSpan(underline);
                    if(start <= startPoint)
                        editable.setSpan(new UnderlineSpan(), start, startPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(end > position)
                        editable.setSpan(new UnderlineSpan(), position, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(strikethroughToggle != null && strikethroughToggle.isChecked() && strike == null){
                    editable.setSpan(new StrikethroughSpan(), startPoint, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if(strikethroughToggle != null && !strikethroughToggle.isChecked() && strike != null){
                    int start = editable.getSpanStart(strike);
                    int end = editable.getSpanEnd(strike);
                    editable.removeSpan(strike);
                    if(start <= startPoint)
                        editable.setSpan(new StrikethroughSpan(), start, startPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(end > position)
                        editable.setSpan(new StrikethroughSpan(), position, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Tracks the run of characters typed while underline is on and, at whitespace or when
         * underline is switched off, replaces the per-character underline spans in that run with
         * one span over the whole run. Typing "ab " from index 0 with underline on records 0..1,
         * then 0..2, and the space at index 2 merges the spans over 0..2 before the run grows to
         * 0..3.
         */
        private void checkForUnderlineSpan(Editable editable, int position){
            // The stored run is used only while both ends are set and its end still fits inside
            // the text.
            if(editable.length() >= underlineSpanEnd && underlineSpanStart > -1 && underlineSpanEnd > -1){
                if(underlineToggle != null && underlineToggle.isChecked() && Character.toString(editable.charAt(position - 1)).matches("\\s") && editable.length() >= underlineSpanEnd && underlineSpanEnd >= underlineSpanStart){
                    UnderlineSpan[] us = editable.getSpans(underlineSpanStart, underlineSpanEnd, UnderlineSpan.class);
                    for(UnderlineSpan clear : us){
                        editable.removeSpan(clear);
                    }
                    editable.setSpan(new UnderlineSpan(), underlineSpanStart, underlineSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Switching underline off merges the run one last time and resets both ends to -1.
                if(underlineToggle != null && !underlineToggle.isChecked()){
                    if(underlineSpanEnd >= underlineSpanStart){
                        UnderlineSpan[] us = editable.getSpans(underlineSpanStart, underlineSpanEnd, UnderlineSpan.class);
                        for(UnderlineSpan clear : us){
                            editable.removeSpan(clear);
                        }
                        editable.setSpan(new UnderlineSpan(), underlineSpanStart, underlineSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    underlineSpanStart = -1;
                    underlineSpanEnd = -1;
                }
            }
            // A new run starts at the character just typed, and while underline stays on each call
            // moves the end to the cursor.
            if(underlineToggle != null && underlineToggle.isChecked() && underlineSpanStart == -1 && editable.length() >= position)
                underlineSpanStart = (position - 1);
            if(underlineToggle != null && underlineToggle.isChecked() && underlineSpanStart > -1)
                underlineSpanEnd = position;
            // The start is clamped to the end, so a cursor that moved back before the run, for
            // example after a delete, leaves start no later than end.
            if(underlineSpanStart > underlineSpanEnd)
                underlineSpanStart = underlineSpanEnd;
        }

    }

    /**
     * Refreshes the toolbar toggles from the spans at the new selection, after
     * validateCursorPosition has had a chance to move the cursor; the parameters keep the values
     * passed in even when it did.
     */
    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd){
        boolean isBold = false;
        boolean isItalic = false;
        boolean isUnderline = false;
        boolean isStrikethrough = false;
        validateCursorPosition();

        CharacterStyle[] characterStyle;
        // For a collapsed cursor the character before it decides, matching what the watcher styles
        // next; a BOLD_ITALIC span sets both bold and italic.
        if(selectionStart > 0 && selectionStart == selectionEnd){
            int startPoint = selectionStart - 1;
            int endPoint = selectionStart;
            characterStyle = getText().getSpans(startPoint, endPoint, CharacterStyle.class);
            for(int i = 0; i < characterStyle.length; i++){
                if(characterStyle[i] instanceof StyleSpan){
                    if(((StyleSpan)characterStyle[i]).getStyle() == Typeface.BOLD){
                        isBold = true;
                    }else if(((StyleSpan)characterStyle[i]).getStyle() == Typeface.ITALIC){
                        isItalic = true;
                    }else if(((StyleSpan)characterStyle[i]).getStyle() == Typeface.BOLD_ITALIC){
                        isBold = true;
                        isItalic = true;
                    }
                }else if(characterStyle[i] instanceof UnderlineSpan){
                    isUnderline = true;
                }else if(characterStyle[i] instanceof StrikethroughSpan){
                    isStrikethrough = true;
                }
            }
        }else{
            // For a range, or a cursor at 0, a style counts only when one span covers the whole
            // selection, so a range made bold in two separate pieces shows bold as off.
            int startPoint = selectionStart;
            int endPoint = selectionEnd;
            characterStyle = getText().getSpans(startPoint, endPoint, CharacterStyle.class);
            for(int i = 0; i < characterStyle.length; i++){
                if(characterStyle[i] instanceof StyleSpan){
                    if(((StyleSpan)characterStyle[i]).getStyle() == Typeface.BOLD && getText().getSpanStart(characterStyle[i]) <= selectionStart && getText().getSpanEnd(characterStyle[i]) >= selectionEnd){
                        isBold = true;
                    }else if(((StyleSpan)characterStyle[i]).getStyle() == Typeface.ITALIC && getText().getSpanStart(characterStyle[i]) <= selectionStart && getText().getSpanEnd(characterStyle[i]) >= selectionEnd){
                        isItalic = true;
                    }else if((((StyleSpan)characterStyle[i]).getStyle() == Typeface.BOLD_ITALIC) && getText().getSpanStart(characterStyle[i]) <= selectionStart && getText().getSpanEnd(characterStyle[i]) >= selectionEnd){
                        isBold = true;
                        isItalic = true;
                    }
                }else if(characterStyle[i] instanceof UnderlineSpan){
                    if(getText().getSpanStart(characterStyle[i]) <= selectionStart && getText().getSpanEnd(characterStyle[i]) >= selectionEnd){
                        isUnderline = true;
                    }
                }else if(characterStyle[i] instanceof StrikethroughSpan){
                    Log.i("####", "span start " + getText().getSpanStart(characterStyle[i]));
                    Log.i("####", "span end " + getText().getSpanEnd(characterStyle[i]));
                    if(getText().getSpanStart(characterStyle[i]) <= selectionStart && getText().getSpanEnd(characterStyle[i]) >= selectionEnd){
                        isStrikethrough = true;
                    }
                }
            }
        }
        // setChecked does not invoke OnClickListener, so syncing the toggles here does not re-run
        // the style actions bound to clicks.
        if(boldToggle != null){
            if(isBold){
                boldToggle.setChecked(true);
            }else{
                boldToggle.setChecked(false);
            }
        }
        if(italicsToggle != null){
            if(isItalic){
                italicsToggle.setChecked(true);
            }else{
                italicsToggle.setChecked(false);
            }
        }
        if(underlineToggle != null){
            if(isUnderline){
                underlineToggle.setChecked(true);
            }else{
                underlineToggle.setChecked(false);
            }
        }
        if(strikethroughToggle != null){
            if(isStrikethrough){
                strikethroughToggle.setChecked(true);
            }else{
                strikethroughToggle.setChecked(false);
            }
        }
    }


    /**
     * Binds the strikethrough toggle: clicks run toggleStyle on the selection, and the watcher and
     * onSelectionChanged start reading and updating it. Any click listener the button had is
     * replaced.
     */
    public void setStrikethroughToggleButton(ToggleButton toggle){
        strikethroughToggle = toggle;
        strikethroughToggle.setOnClickListener(new ToggleButton.OnClickListener(){

            @Override
            public void onClick(View v) {
                toggleStyle(STYLE_STRIKETHROUGH);
            }
        });
    }

    /**
     * Each paragraph button setter stores its button and makes clicks call applyStyle with the
     * matching constant, replacing any previous click listener.
     */
    public void setIndentButton(ImageButton button){
        indentBtn = button;
        indentBtn.setOnClickListener(new ImageButton.OnClickListener(){

            @Override
            public void onClick(View v) {
                applyStyle(STYLE_INDENT);
            }
        });
    }

    /**
     * Outdent clicks remove one leading-margin span from the selected paragraphs.
     */
    public void setOutdentButton(ImageButton button){
        outdentBtn = button;
        outdentBtn.setOnClickListener(new ImageButton.OnClickListener(){

            @Override
            public void onClick(View v) {
                applyStyle(STYLE_OUTDENT);
            }
        });
    }

    /**
     * The three alignment buttons work the same way with ALIGN_NORMAL, ALIGN_CENTER and
     * ALIGN_OPPOSITE, each replacing the paragraphs' earlier alignment.
     */
    public void setJustifyNormalButton(ImageButton button){
        justifyNormalBtn = button;
        justifyNormalBtn.setOnClickListener(new ImageButton.OnClickListener(){

            @Override
            public void onClick(View v) {
                applyStyle(STYLE_JUSTIFY_NORMAL);
            }
        });
    }

    public void setJustifyCenterButton(ImageButton button){
        justifyCenterBtn = button;
        justifyCenterBtn.setOnClickListener(new ImageButton.OnClickListener(){

            @Override
            public void onClick(View v) {
                applyStyle(STYLE_JUSTIFY_CENTER);
            }
        });
    }

    public void setJustifyOppositeButton(ImageButton button){
        justifyOppositeBtn = button;
        justifyOppositeBtn.setOnClickListener(new ImageButton.OnClickListener(){

            @Override
            public void onClick(View v) {
                applyStyle(STYLE_JUSTIFY_OPPOSITE);
            }
        });
    }

    /**
     * Larger of the two indices, used as a span end so arguments in either order give a valid
     * range.
     */
    private int getSpanEnd(int startPoint, int endPoint){
        if(startPoint > endPoint)
            return startPoint;
        return endPoint;
    }

    /**
     * Smaller of the two indices: getSpanStart(12, 10) gives 10, pairing with getSpanEnd(12, 10),
     * which gives 12.
     */
    private int getSpanStart(int startPoint, int endPoint){
        if(startPoint > endPoint)
            return endPoint;
        return startPoint;
    }
}
