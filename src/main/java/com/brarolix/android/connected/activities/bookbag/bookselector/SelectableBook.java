/*
 * Wraps a CEdBook as a selectable item that inflates its own cover-and-title view and takes part
 * in a SelectableAdapter's exclusive selection. getView must run before any measure callback,
 * because it assigns the view fields and the teacher-edition flag that onViewDidMeasure and
 * showTeacherEditionIndicator use. A click on the cover first clears every book through the
 * adapter and then marks this one selected. setOwningAdapter must be called for clicks to affect
 * other books or reach the observer.
 */
package com.brarolix.android.connected.activities.bookbag.bookselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectableBook extends CEdBook 
													 implements ExclusiveSelectable<CEdBook>, CoverViewObserver {
	private Context 				context;
	private boolean 				isSelected = false;
	/**
	 * Set only inside getView, so it stays false until a view has been built.
	 */
	private boolean 				isTeacherEdition;
	private CoverView				coverArt;
	private RelativeLayout 	bookFrame;
	private TextView 				bookTitle;
	private TextView				teacherBookIndicator;
	private LinearLayout		teacherIndicatorFrame;
	private SelectableAdapter<SelectableBook> 		owningAdapter;
	private ImageLoader 												imgLoader;
	
	public SelectableBook (Context context, CEdBook e) {
		super (e);
		this.context = context;
		imgLoader = ImageLoader2.getInstance ();
	}
	
	public void setOwningAdapter(
			SelectableAdapter<SelectableBook> owningAdapter) {
		this.owningAdapter = owningAdapter;
	}
	
	/**
	 * Builds one wrapper per book, in input order, all sharing the same context.
	 */
	public static List<SelectableBook> makeSelectable (Context context, List<CEdBook> books) {
		List<SelectableBook> l = new ArrayList<SelectableBook>();
		for (CEdBook book : books) {
			l.add (new SelectableBook (context, book));
		}
		return l;
	}

	public boolean isSelected () {
		return isSelected;
	}
	
	/**
	 * Each call inflates a fresh view and repoints the view fields at it, so only the latest view
	 * is updated by later calls.
	 */
	public View getView () {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bookElement = inflater.inflate (R.layout.bookbag_book_element, null);
		
		bookFrame = (RelativeLayout) bookElement.findViewById (R.id.book_frame);
		
		coverArt = (CoverView) bookElement.findViewById (R.id.book_cover);
		coverArt.setCoverViewObserver (this);
				
		teacherIndicatorFrame = (LinearLayout) bookElement.findViewById (R.id.te_indicator_frame);
		teacherBookIndicator = (TextView) bookElement.findViewById (R.id.te_indicator);
		bookTitle = (TextView) bookElement.findViewById (R.id.book_title);
		
		final CEdBook book = getElement ();
		
		bookElement.setTag (this);
		
		imgLoader.displayImage (book.getBookThumbnailUrl (), coverArt);
		
		// The fallback title is used when the book has no title. In that case the edition check is
		// skipped and the teacher indicator never shows.
		String bookTitleText = context.getResources ().getString (R.string.no_courses_title);
		
		if (book.getBookTitle () != null) {
			bookTitleText = book.getBookTitle ();
			if (book.getBookEditionType ().equalsIgnoreCase ("teacher")) {
				isTeacherEdition = true;
			}
		}
		
		bookTitle.setText (bookTitleText);
		
		// Runs deselectAll with no callback, which clears the flag on every book in the adapter,
		// including this one.
		final Executable<Void> deselectOthersAction = new Executable<Void> () {
			public Void execute() {
				if (owningAdapter != null) {
					owningAdapter.deselectAll (null);
				}
				return null;
			};
		};
		
		final Executable<Void> selectAction = new Executable<Void> () {
			public Void execute() {
				notifyExclusive (deselectOthersAction);
				return null;
			}
		};
		
		// Click flow: onSelect runs selectAction first, which runs deselectOthersAction through
		// the adapter, and only then sets isSelected to true. If the callback ran after the flag
		// was set, deselectAll would clear this book as well.
		coverArt.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick (View selectButton) {
				onSelect (selectAction);
			}
		});
		
		return bookElement;
	}
	
	public void notifyExclusive(Executable<Void> callback) {
		if (owningAdapter != null) {
			owningAdapter.onNotifyExclusive (callback);
		}
	}

	public void onSelect (Executable<Void> callback) {
		if (callback != null) {
			callback.execute ();
		}
		isSelected = true;
		if (owningAdapter != null) {
			int selectColor = context.getResources().getColor (R.color.book_frame_selected);
			// The observer is told only when an owning adapter exists. Deselection never notifies
			// it.
			owningAdapter.notifySelectObserver (this);
		}
	}
	
	public void onDeselect (Executable<Void> callback) {
		if (callback != null) {
			callback.execute ();
		}
		int deselectColor = context.getResources().getColor (R.color.book_frame);
		isSelected = false;
	}
		
	@Override
	public void onViewDidMeasure (int intrinsicHeight, int intrinsicWidth, int topMargin) {
		if (isTeacherEdition) {
			showTeacherEditionIndicator (intrinsicWidth, topMargin);
		}
	}
	
	public void showTeacherEditionIndicator (int intrinsicWidth, int topMargin) {
		teacherBookIndicator.setVisibility (View.VISIBLE);
		// New LinearLayout params are set first, so the cast on the next line holds whatever
		// params the layout gave the indicator.
		teacherBookIndicator.setLayoutParams (new LinearLayout.LayoutParams 
		(intrinsicWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) teacherBookIndicator.getLayoutParams ();
		params.setMargins (0, topMargin, 0, 0);
		teacherBookIndicator.setLayoutParams (params);
	}
	
	/**
	 * The wrapper is itself the CEdBook it represents.
	 */
	@Override
	public CEdBook getElement () {
		return this;
	}
}
