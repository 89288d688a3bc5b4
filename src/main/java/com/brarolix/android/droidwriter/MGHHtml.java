package com.brarolix.android.droidwriter;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

public class MGHHtml  {

	static private Spannable str;
	static private CharSequence newstr;

	/**
	 * Returns html text from a spannable 
	 */
	public static String generateHtmlText(Spannable spannable) {		
		 
		// get the spannable text, with its own markup characters written as entities; the spans
		// stretch over them
		SpannableStringBuilder text = new SpannableStringBuilder(spannable);
		for (int i = text.length() - 1; i >= 0; i--) {
			char c = text.charAt(i);
			if (c == '<' || c == '>' || c == '&')
				text.replace(i, i + 1, c == '<' ? "&lt;" : c == '>' ? "&gt;" : "&amp;");
		}
		str = spannable;
		// Every parse step reads from and rewrites these shared static fields, so concurrent calls
		// would corrupt each other's output.
		newstr = text;
		
		// apply styles
		parseStyles();
		// Order matters: each step copies newstr into a new builder and counts its own inserted
		// characters, so spans already moved by earlier insertions must still line up with the
		// text.
		parseAlignmentSpans();
		parseLeadingMarginSpans();
		parseUnderlineSpans();
		parseStrikethroughSpans();
		
		// return the cleaned up html as string 
		String ret = cleanupHtml(newstr.toString());
		
		return ret;
	}

	/**
	 * Reformat the text and insert paragraph tags
	 */
	private static String cleanupHtml(String htmlText) {

		// wrap each line in <p> tags 
		String html = ("<p>"+newstr.toString()+"</p>").replaceAll("\\n", "</p>\n<p>");
		
		// make sure the markers are in the proper order 
		html = html.replaceAll("(\\|\\!\\d*\\!\\|)(\\|\\#\\w*\\#\\|)", "$2$1");
		
		// make sure they are inside <p> tags 
		html = html.replaceAll("<p>(.*)(\\|\\!\\d*\\!\\|)", "<p>$2$1");
		// The greedy group moves the last marker on a line to just after the opening <p>, so the
		// style rules below can match it at the start of the paragraph.
		html = html.replaceAll("<p>(.*)(\\|\\#\\w*\\#\\|)", "<p>$2$1");
				
		// place html in <p> tags for margins and alignment 
		html = html.replaceAll("<p>\\|\\#(\\w*)\\#\\|\\|\\!(\\d*)\\!\\|", "<p style=\"text-align:$1; padding-left:$2px;\">");
		html = html.replaceAll("<p>\\|\\!(\\d*)\\!\\|", "<p style=\"padding-left:$1px;\">");
		html = html.replaceAll("<p>\\|\\#(\\w*)\\#\\|", "<p style=\"text-align:$1;\">");

		// Lines that held no text or markers disappear instead of becoming empty paragraphs.
		html = html.replaceAll("<p></p>", "");
		html = html.replaceAll("\\n|\\r", "");
		
		// normalize whitespace and keep double spaces visible
		html = html.replaceAll("\\s", " ");
		// Runs after all whitespace became single spaces, so each pair of spaces turns into two
		// non-breaking spaces, for example four spaces give two pairs.
		html = html.replaceAll("\\s\\s", "&nbsp;&nbsp;");
		// remove remaining markers 
		html = html.replaceAll("\\|\\#(\\w*)\\#\\|", "");
		// Moves a formatting tag that was left alone in its own paragraph into the following
		// paragraph.
		html = html.replaceAll("<p><(strike|b|i|u)></p><p>", "<p></p><p><$1>");
		return html;

	}

	/**
	 * Parses the text and adds markers for app to parse later
	 */
	private static void parseAlignmentSpans() {
		Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
		int html_offset = 0;
		int marker_offset = 0;
		Boolean in_item = false;
		int item_start = 0;
		int last_key;
		int key = -1;

		try {
			// get the spannable string
			str = (Spannable) newstr;
			// The spans are read from the old snapshot in str while the markers are inserted into
			// this copy, so span positions stay fixed during the loop.
			newstr = new SpannableStringBuilder(newstr);

			// get the markers
			AlignmentSpan[] marks = str.getSpans(0, str.length() - 1 , AlignmentSpan.Standard.class);

			// loop through each mark
			do {
				// save the last key
				last_key = key; 
				// get the next transition
				key = str.nextSpanTransition(key,str.length() - 1, AlignmentSpan.Standard.class );

				// iterate through markers: a mark that ends here is applied before the next one starts
				for (AlignmentSpan mark : marks) {
					// end marker
					if (key == str.getSpanEnd(mark) && in_item ) {
						// apply the style
						marker_offset = applyAlignment(last_key, key,marker_offset,alignment);
						in_item = false;
					}
				}
				for (AlignmentSpan mark : marks) {
					// start marker
					if (key == str.getSpanStart(mark)) {					
						// don't bother with empty spans
						if (str.getSpanStart(mark) != str.getSpanEnd(mark)) {
							alignment = mark.getAlignment();
							item_start = str.getSpanStart(mark);
							in_item = true;
						}
					}
				}
				// update where we are
				html_offset = key;
			}
			while (key != last_key);
			 
			// handle unclosed tags
			if (in_item	&& html_offset != item_start) {
				// A span that never reaches its end transition is still applied, from its start to
				// the last transition seen.
				applyAlignment(item_start, html_offset,marker_offset,alignment);
				in_item = false;
			} 

		} 
		catch (Exception e) {
			Log.e("ERROR", "Error parsing alignment: " + e.getMessage());
		}
	}

	/**
	 * Apply alignment marks in text (format |#align#|)
	 * @return the new offset that should be applied to the html text position
	 */
	private static int applyAlignment(int end_tag_offset,int html_offset, int marker_offset,Layout.Alignment alignment) {
		
		// determine the alignment that should be used
		String align = alignment.name().substring(6).toLowerCase();
		if  (align.equals ("normal")) { align = "left" ; } // change left from css
		if  (align.equals ("opposite")) { align = "right" ; } // change right from css
		String tag = "|#"+align.toLowerCase()+"#|";

		// find the start position
		int start_pos  = end_tag_offset + marker_offset;	
 		// An empty range gets no marker and leaves the offset unchanged.
 		if (start_pos == html_offset)  { return marker_offset; }
		try {

			// insert the tag 			
			((SpannableStringBuilder)newstr).insert(start_pos, tag);
			marker_offset = updateAlignmentOffset(marker_offset, align);

			int html_pos = newstr.toString().indexOf('\n', start_pos);
			int new_html_offset = html_offset + marker_offset; 

			// continue if there are line breaks
			if ( ( html_pos != (new_html_offset -1) ) && (newstr.toString().indexOf('\n', start_pos)  != new_html_offset )) {

				// check for line breaks that start a line inside the range
				while ((newstr.toString().indexOf('\n', start_pos) != -1) &&
						(newstr.toString().indexOf('\n', start_pos) + 2 < (html_offset + marker_offset))) {

					// move to the new line
					start_pos = newstr.toString().indexOf('\n', start_pos) + 2;
					((SpannableStringBuilder)newstr).insert(start_pos, tag);
					marker_offset = updateAlignmentOffset(marker_offset, align);
				}
			}
		}
		catch (Exception e) {
				Log.e("ERROR", "Error applying alignment " +e.getMessage());
		}
		return marker_offset;
	}
	
	/**
	 * Updates the supplied marker offset dependent on the length of the align text that is being inserted
	 */
	private static int updateAlignmentOffset(int marker_offset, String align) {
		// update the marker offset based on the length of the tag
		if ( align.equals ("left") )     {marker_offset += 8;}
		// Each value is the length of the inserted marker, for example "|#right#|" is 9
		// characters, and it must change if the marker format changes.
		if ( align.equals ("right") )    {marker_offset += 9;}
		if ( align.equals ("center") )   {marker_offset += 10;}
		return marker_offset;
	}

	/**
	 * Parse LeadingMarginSpans in text (format |!indent!|) 
	 */
	private static void parseLeadingMarginSpans() {
		int marker_offset = 0;
		Boolean in_item = false;
		int item_start = -1;
		int last_key = 1;
		int indent = 0;
		int key = -1;

		try {
			str = (Spannable) newstr;
			newstr = new SpannableStringBuilder(newstr);
			LeadingMarginSpan[] marks = str.getSpans(0, str.length() - 1 , LeadingMarginSpan.Standard.class);
			do {
				// save the key
				last_key = key;
				// get the next transition
				key = str.nextSpanTransition(key,str.length() - 1, LeadingMarginSpan.Standard.class );
				// iterate through markers: a mark that ends here is applied before the next one starts
				for (LeadingMarginSpan mark : marks) {
					// end marker
					if (key == str.getSpanEnd(mark) && indent > 0 && in_item ) {
						// apply the style
						applyLeadingMargin(item_start, indent,marker_offset);
						// update the marker offset
						marker_offset += indent < 100 ? 6 : 7;
						in_item = false;
						indent = 0; 
					}
				}
				for (LeadingMarginSpan mark : marks) {
					// start marker
					if (key == str.getSpanStart(mark)) {					
						indent += mark.getLeadingMargin(true);
						in_item = true;
						item_start = key;
					}
				}
			}
			while (key != last_key);
			 
			if ( in_item ) {
				applyLeadingMargin(item_start, indent,marker_offset);
			} 
		} 
		catch (Exception e) {
			Log.e("ERROR", "Error parsing leading margin: " + e.getMessage());
		}
	}

	/**
	 * Apply LeadingMarginSpans marks in text (format |!indent!|)
	 */
	private static void applyLeadingMargin(int string_offset, int indent, int html_offset) {
		// insert the tag and remember to compensate for the previous tags
		int tag_pos_str  = string_offset + html_offset;		
		try {
			((SpannableStringBuilder)newstr).insert(tag_pos_str, "|!"+indent+"!|");
		}
		catch (Exception e) {
			Log.e("ERROR", "Error inserting leading margin: " + e.getMessage());
		}
	}

	/**
	 * Parse Strikethrough text in html
	 */
	private static void parseStrikethroughSpans() {
		int key = -1;
		int last_key = 1;
		int html_offset = 0;
		Boolean in_item = false;
		int item_start = -1;

		try {
			str = (Spannable) newstr;
			newstr = new SpannableStringBuilder(newstr);
			StrikethroughSpan[] marks = str.getSpans(0, str.length(), StrikethroughSpan.class);
			do {
				last_key = key;
				key = str.nextSpanTransition(key,str.length(), StrikethroughSpan.class );
				// a mark that ends here is applied before the next one starts
				for (StrikethroughSpan mark : marks) {
					if (key == str.getSpanEnd(mark) && in_item ) {
						html_offset = applyStrikethrough(item_start, key,html_offset);
						in_item = false;
					}
				}
				for (StrikethroughSpan mark : marks) {
					if (key == str.getSpanStart(mark)) {
						in_item = true;
						item_start = key;
					}
				}
			}
			while (key != last_key);

			if ( in_item ) {
				applyStrikethrough(item_start, key,html_offset);
			} 
		} 
		catch (Exception e) {
			Log.e("ERROR", "Error parsing strikethrough: " + e.getMessage());
		}
	}

	/**
	 * Apply Strikethrough Spans
	 */
	private static int applyStrikethrough(int start, int end, int html_offset) {
		// insert the tag and remember to compensate for the previous tags
		int tag_pos_str  = start + html_offset;
		try {

			((SpannableStringBuilder)newstr).insert(tag_pos_str, "<strike>");
			// The closing tag position accounts for the 8 characters of "<strike>" that were just
			// inserted before it.
			html_offset += 8;

			((SpannableStringBuilder)newstr).insert(end + html_offset, "</strike>");
			html_offset += 9;
		}
		catch (Exception e) {
			Log.e("ERROR", "Error applying strikethrough: " + e.getMessage());
		}
		return html_offset;
	}

	/**
	 * Parse the text and find the underlined tags
	 */
	private static void parseUnderlineSpans() {
		int key = -1;
		int last_key = 1;
		int in_item_start = 0;
		int off  = 0;
		Boolean in_item = false;

		try {

			str = (Spannable) newstr;
			newstr = new SpannableStringBuilder(newstr);
			UnderlineSpan[] marks = str.getSpans(0, str.length(), UnderlineSpan.class);

			do {
				last_key = key;
				key = str.nextSpanTransition(key,str.length(), UnderlineSpan.class );
				// a mark that ends here is applied before the next one starts
				for (UnderlineSpan mark : marks) {
					if (key == str.getSpanEnd(mark)&& in_item ) {
						off = applyUnderline(in_item_start, key,off);
						in_item = false;
					}
				}
				for (UnderlineSpan mark : marks) {
					if (key == str.getSpanStart(mark)) {
						in_item = true;
						in_item_start = key;
					}
				}
			}
			while (key != last_key);

			// handle unclosed tags
			if ( in_item ) {
				applyUnderline(in_item_start, key,off);
			} 
		} 
		catch (Exception e) {
			Log.e("ERROR", "Error parsing underline: " + e.getMessage());
		}
	}

	/**
	 * Apply underline tags to text
	 */
	private static int applyUnderline(int start, int key, int off) {
		// off is the total number of tag characters inserted so far, and it turns a span position
		// in str into a position in newstr.
		int pos = start;
		pos = pos + off;
		try {

			((SpannableStringBuilder)newstr).insert(pos, "<u>");
			off += 3;

			((SpannableStringBuilder)newstr).insert(key + off, "</u>");
			off += 4;
		}
		catch (Exception e) {
			Log.e("ERROR", "Error applying underline: " + e.getMessage());
		}
		return off;
	}

	/**
	 * Parse styles
	 */
	private static void parseStyles() {
		int key = -1;
		int off  = 0;
		Boolean in_bold = false;
		int b_start_pos = -1;
		int b_end = -1;
		int b_off = 0;
		Boolean in_italic = false;
		int i_start_pos = -1;
		int i_end = -1;
		int i_off = 0;

		try {
			str = (Spannable) newstr;
			SpannableStringBuilder sb = new SpannableStringBuilder().append(newstr);
			CharacterStyle[] styles = str.getSpans(0, str.length(), CharacterStyle.class);
			int last_key = 0;
			do {
				last_key = key;
				key = str.nextSpanTransition(key,str.length(), CharacterStyle.class );
				for (CharacterStyle s : styles) {
					if (s instanceof StyleSpan) {
						if (key == str.getSpanStart(s)) {
							int style = ((StyleSpan) s).getStyle();
							if ( style == android.graphics.Typeface.BOLD && !in_bold) {
								b_start_pos = key;
								b_end = key;
								in_bold = true;
							}
							if ( style == android.graphics.Typeface.ITALIC && !in_italic) {
								i_start_pos = key;
								i_end = key;
								in_italic = true;
							}
							// A span that starts inside the open range of its style stretches it.
							if ( style == android.graphics.Typeface.BOLD) b_end = Math.max(b_end, str.getSpanEnd(s));
							if ( style == android.graphics.Typeface.ITALIC) i_end = Math.max(i_end, str.getSpanEnd(s));
						}
					}
					// Only one open bold and one open italic range are tracked at a time, and
					// nested spans of the same style are merged into the outer range. A range
					// closes at the end of its spans; when both close here, the one that opened
					// later lies inside the other and closes first.
					if (s instanceof StyleSpan) {
						if (key == str.getSpanEnd(s)) {
							boolean italic_ends = in_italic && key != i_start_pos && key >= i_end;
							boolean bold_ends = in_bold && key != b_start_pos && key >= b_end;
							if ( bold_ends && (!italic_ends || b_start_pos > i_start_pos)) {
								off += applyStyle(sb, "b", b_start_pos + b_off, key + off);
								if ( in_italic && i_start_pos > b_start_pos ) i_off += 3;
								in_bold = bold_ends = false;
							}
							if ( italic_ends ) {
								off += applyStyle(sb, "i", i_start_pos + i_off, key + off);
								if ( in_bold && b_start_pos > i_start_pos ) b_off += 3;
								in_italic = false;
							}
							if ( bold_ends ) {
								off += applyStyle(sb, "b", b_start_pos + b_off, key + off);
								in_bold = false;
							}
						}
					}
				}
				// A range that opened here starts after every tag written so far.
				if ( in_bold && b_start_pos == key ) b_off = off;
				if ( in_italic && i_start_pos == key ) i_off = off;
			}
			while (key != last_key);
			 
			// This handles a style span that is still open after the last transition.
			if ( in_italic) {
				i_start_pos += i_off;
				sb.insert(i_start_pos,  "<i>");
				off += 3;
				sb.insert(key + off, "</i>");
				in_italic = false;
				off += 4;
			} 
			if ( in_bold) {
				b_start_pos += b_off;
				sb.insert(b_start_pos,  "<b>");
				off += 3;
				sb.insert(key + off, "</b>");
				in_bold = false;
			} 

			newstr = sb;

		} 
		catch (Exception e) {
			Log.e("ERROR", "Error applying bold or italic: " + e.getMessage());
		}
	}

	/**
	 * Puts the tag around the text from start to end (positions in sb)
	 * @return the number of characters inserted
	 */
	private static int applyStyle(SpannableStringBuilder sb, String tag, int start, int end) {
		sb.insert(start, "<" + tag + ">");
		sb.insert(end + tag.length() + 2, "</" + tag + ">");
		return 2 * tag.length() + 5;
	}
}
