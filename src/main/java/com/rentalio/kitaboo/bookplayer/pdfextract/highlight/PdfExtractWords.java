/*
 * Reads the word rows stored for one PDF page from the PdfExtract table in the shared database,
 * and turns each row into a FindResult marker. One method returns every row for the page; the
 * other returns only the rows whose wordText contains the search text. Both return an empty list
 * when there is no database. On a query or parse error, they return the rows collected before it.
 * The cursor is closed in finally in both. Columns are read by index: 0, 1 and 4 as integers, 2,
 * 3, 5 and 6 as floats, and 7 as text.
 */
package com.rentalio.kitaboo.bookplayer.pdfextract.highlight;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.googlecode.apdfviewer.FindResult;
import com.rentalio.bookreader.dbframework.NewRentalioDBManager;

import java.util.ArrayList;
import java.util.List;

public class PdfExtractWords {

	public List<FindResult> getPdfExtractWords(int pageID) {
		List<FindResult> findResultList = new ArrayList<FindResult>();
		
		// Both branches of the ternary give the same value; a null database leads to an empty
		// list.
		SQLiteDatabase db = NewRentalioDBManager.getInstance().getDbObject() != null ? NewRentalioDBManager.getInstance().getDbObject() : null;
					
		if (db != null) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("select *  FROM PdfExtract where pageID = "+ pageID + ";", null);
				
				if (cursor.moveToFirst()) {
					do {
						FindResult findResult = new FindResult();
						
						String lineText = cursor.getString(7);
						float x1 = Float.parseFloat(cursor.getString(2));
						float x2 = Float.parseFloat(cursor.getString(3));
						float w = Float.parseFloat(cursor.getString(5));
						float h = Float.parseFloat(cursor.getString(6));
						// With column 2 = 100, column 3 = 20, column 5 = 10 and column 6 = 15, x2
						// becomes 80 and h becomes 25, and these are passed to addMarker along
						// with x1 = 100 and w = 10.
						x2 = x1 - x2;
						h = w + h;
						
						// If an integer column fails to parse, the FindResult is still added
						// without a marker. A float parse failure above instead reaches the outer
						// catch and ends the loop.
						try {
							findResult.addMarker(lineText,w,x2,h,x1,Integer.parseInt(cursor.getString(1)),Integer.parseInt(cursor.getString(0)),Integer.parseInt(cursor.getString(4)));
						} catch (NumberFormatException ex) {
							
						}
						findResultList.add(findResult);
					} while (cursor.moveToNext());
				}
			} catch (Exception ex) {
				
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();					
				}
			}
		}
		return findResultList;
	}
	
	public List<FindResult> getPdfExtractForSearchHighlightRecord(String searchText, int pageID ) {
		List<FindResult> searchRectangleList = new ArrayList<FindResult>();
		
		SQLiteDatabase db = NewRentalioDBManager.getInstance().getDbObject()  != null ? NewRentalioDBManager.getInstance().getDbObject() : null;
		
		if (db != null) {
			Cursor cursor = null;
			try {
				// The search text is bound as a parameter wrapped in %, so substrings match. Any %
				// or _ inside it also acts as a wildcard.
				cursor = db.rawQuery("select *  FROM PdfExtract where wordText LIKE ? AND pageID = "+ pageID + ";",
						new String[] { "%" + searchText + "%" });
				if (cursor.moveToFirst()) {
					do {
						String lineText = cursor.getString(7);
						FindResult findResult = new FindResult();
						
						float x1 = Float.parseFloat(cursor.getString(2));
						float x2 = Float.parseFloat(cursor.getString(3));
						float w = Float.parseFloat(cursor.getString(5));
						float h = Float.parseFloat(cursor.getString(6));
						x2 = x1 - x2;
						h = w + h;
						
						try {
							findResult.addMarker(lineText,w,x2,h,x1,Integer.parseInt(cursor.getString(1)),Integer.parseInt(cursor.getString(0)),Integer.parseInt(cursor.getString(4)));
						} catch (NumberFormatException ex) {
							
						}
						searchRectangleList.add(findResult);
					} while (cursor.moveToNext());
				}
			} catch (Exception ex) {
				// Unlike getPdfExtractWords, this method prints the error before returning the
				// partial list.
				System.out.println("getSearchhighlightRecord  :" + ex);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return searchRectangleList;
	}
}
