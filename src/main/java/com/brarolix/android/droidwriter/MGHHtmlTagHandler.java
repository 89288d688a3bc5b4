package com.brarolix.android.droidwriter;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Custom tag handler that supports strike through, alignment and indents
 */
public class MGHHtmlTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		
		// Handle strike through
		if (tag.equalsIgnoreCase("strike") || tag.equals("s")) {
			processStrike(opening, output);
		}
		
		// center align
		if (tag.toLowerCase().equals("ac") && output.length() > 0 ) {
			processAlign(opening, output, Layout.Alignment.ALIGN_CENTER);
		}
		
		// left align
		if (tag.toLowerCase().equals("al") && output.length() > 0 ) {
			processAlign(opening, output, Layout.Alignment.ALIGN_NORMAL);
		}
		
		// right align
		if (tag.toLowerCase().equals("ar") && output.length() > 0 ) {			
			processAlign(opening, output, Layout.Alignment.ALIGN_OPPOSITE);
		}
		
		// indents
		if (output.length() > 0 && tag.length() > 4 && tag.toLowerCase().substring(0, 4).equals("indt")  ) {
			// A tag such as "indt20" gives an indent of 20, and a non-numeric suffix makes
			// parseInt throw.
			int indent = Integer.parseInt(tag.toLowerCase().substring(4));
			if ( indent > 0 ) {
				processIndent(opening, output, indent);
			}
		}
	}

	/**
	 * Strike through tag helper
	 */
	private void processStrike(boolean opening, Editable output) {
		int len = output.length();
		if (opening) {
			// This zero-length mark records where the strike started, and the closing tag finds it
			// through getLast.
			output.setSpan(new StrikethroughSpan(), len, len, Spannable.SPAN_MARK_MARK);
		} else {
			Object obj = getLast(output, StrikethroughSpan.class);
			int where = output.getSpanStart(obj);

			output.removeSpan(obj);

			// A strike with no text between its tags adds no span.
			if (where != len) {
				output.setSpan(new StrikethroughSpan(), where, len, Spannable.SPAN_MARK_MARK);	
			}
		}
	}
	
	/**
	 * Alignment helper
	 */
	private void processAlign(boolean opening, Editable output, Layout.Alignment alignment) {
		// Alignment
		int len =output.length();
		if (len > 0 && !opening) {
			Object obj = getLast(output, AlignmentSpan.Standard.class);
			int where = obj != null ? output.getSpanStart(obj) : 0;
			output.removeSpan(obj);
			// The new span covers the output from the opening tag, or from position 0 when no
			// opening mark was recorded.
			output.setSpan(new AlignmentSpan.Standard(alignment), where, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE );
		} else if (opening) {
			output.setSpan(new AlignmentSpan.Standard(alignment), len, len, Spannable.SPAN_MARK_MARK);
		}
	}
	
	/**
	 * Indent helper
	 */
	private void processIndent(boolean opening, Editable output, int indent) {
		// Indent
		int len = output.length();
		if (len > 0 && !opening) {
			Object obj = getLast(output, LeadingMarginSpan.Standard.class);
			int where = obj != null ? output.getSpanStart(obj) : 0;
			output.removeSpan(obj);
			LeadingMarginSpan.Standard lms =new LeadingMarginSpan.Standard(indent);
			// The span runs from the opening tag to the end of the output so far.
			output.setSpan(lms, where, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE  );

		} else if (opening) {
			output.setSpan(new LeadingMarginSpan.Standard(indent), len, len, Spannable.SPAN_MARK_MARK);
		}
	} 
	
	/**
	 * Return the last item from the editable that is of type kind
	 */
	private Object getLast(Editable text, Class kind) {
		/*
		 * This knows that the last returned object from getSpans() will be the
		 * most recently added.
		 */
		Object[] objs = text.getSpans(0, text.length(), kind);
		if (objs.length == 0) {
			return null;
		} else {
			for (int i = objs.length; i > 0; i--) {
				// Only mark-mark spans count, so spans that already have their final flags are
				// skipped.
				if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
					return objs[i - 1];
				}
			}
			return null;
		}
	}
	
	
}
