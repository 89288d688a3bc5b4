/*
 * Links a ViewFlipper of book covers to previous and next buttons, so that swipes on a cover or
 * presses on a button move the flipper and select a book. Selection looks up the adapter's list at
 * the flipper's displayed index, so child order in the flipper must match list order. The
 * constructor wires the cover listeners first and then the buttons. The button views are found
 * only in the second step, so setNavButtonAlpha cannot run before it.
 */
package com.brarolix.android.connected.activities.bookbag.bookselector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.brarolix.android.connected.R;

public class SelectionAnimatorDelegate {
	private static final String LOG_TAG = SelectionAnimatorDelegate.class.getSimpleName ();
	
	/**
	 * The x position of the latest ACTION_DOWN on any cover, shared by all cover listeners and
	 * compared on ACTION_UP.
	 */
	private float 										lastX;
	private LinearLayout 							bookbagContainer;
	private ViewFlipper 							viewFlipper;
	private Context 										context;
	private ImageView 								navNext;
	private ImageView 								navPrevious;
	private SelectableAdapter<SelectableBook> selectableAdapter;
	
	public SelectionAnimatorDelegate (Context context, 
																		SelectableAdapter<SelectableBook> selectableAdapter, 
																		LinearLayout bookbagContainer,
																		ViewFlipper viewFlipper) {
		this.context = context;
		this.selectableAdapter = selectableAdapter;
		this.bookbagContainer = bookbagContainer;
		this.viewFlipper = viewFlipper;
		
		initViewFlipperTouchEvents ();
		initNavButtonTouchEvents ();
	}
	
	/**
	 * Initializes the events for the animated list of books
	 */
	private void initViewFlipperTouchEvents () {
    int viewFliperChildCount = viewFlipper.getChildCount ();
    
    viewFlipper.setVisibility (View.INVISIBLE);
    for (int i = 0; i < viewFliperChildCount; i++) {
    	final View childAt = viewFlipper.getChildAt (i);
    		
      // Every flipper child must contain a book_cover view that is an ImageView, or this cast or
      // the listener call fails.
      ImageView book = (ImageView) childAt.findViewById (R.id.book_cover);
      book.setOnTouchListener (new View.OnTouchListener () {
  		  public boolean onTouch (View arg0, MotionEvent motionEvent) {
    		  switch (motionEvent.getAction ()) {
    		  case MotionEvent.ACTION_DOWN:
    			  lastX = motionEvent.getX ();
    			  break;
    		  case MotionEvent.ACTION_UP:
    			  float currentX = motionEvent.getX ();
    			  
    			  // A rightward swipe moves to the previous book. For example, down at 100 and up
    			  // at 250 goes back one, while equal x values move nowhere.
    			  if (lastX < currentX) {
      		  	// If the displayed child is 0, then we are on the left side, and
    			  	// thus we return so that the user can't go further to the left.
    			  	if (viewFlipper.getDisplayedChild () == 0) {
      		  		// At the first child the event is consumed without moving.
      		  		return true;
    			  	}
    			  	
			        viewFlipper.setInAnimation (context, R.anim.in_from_left);
			        viewFlipper.setOutAnimation (context, R.anim.out_to_right);
			        viewFlipper.showPrevious ();
			        
			        setSelected (); 
			        setNavButtonAlpha ();
    			  }
    			  
    			  if (lastX > currentX) {
    			  	// We follow the same pattern here. If we are the far right side of
    			  	// the flipper, we don't go any further right, since we are already the
    			  	// last book.
    			  	if (viewFlipper.getDisplayedChild () == viewFlipper.getChildCount () - 1) {
  			  			break;
    			  	}
    			  	
		        viewFlipper.setInAnimation (context, R.anim.in_from_right);
		        viewFlipper.setOutAnimation (context, R.anim.out_to_left);
		        viewFlipper.showNext ();
		        
		        setSelected ();
		        setNavButtonAlpha ();
    			}
    			break;
    		  }
    		  // Returning true for ACTION_DOWN is what keeps the cover receiving the later
    		  // ACTION_UP that finishes the swipe.
    		  return true;
    	  }
      });
    }
    viewFlipper.setVisibility (View.VISIBLE);
	}
	
	private void setNavButtonAlpha () {
		// Each end dims its button to 0.25 and other positions show it fully. With a single child,
		// both buttons are dimmed.
		if (viewFlipper.getDisplayedChild () == 0) {
			navPrevious.setAlpha (0.25f);
		} else {
			navPrevious.setAlpha (1f);
		}
		
		if (viewFlipper.getDisplayedChild () == viewFlipper.getChildCount () - 1) {
			navNext.setAlpha (0.25f);
		} else {
			navNext.setAlpha (1f);
		}
	}
	
	/**
	 * Selects the book at the displayed index with a null callback, so other books' selected flags
	 * are left as they are while the observer is still notified.
	 */
	private void setSelected () {
  	int displayedChild = viewFlipper.getDisplayedChild ();
  	
  	SelectableBook book = selectableAdapter.getAll ().get (displayedChild);
  	book.onSelect (null);
  	
  	setNavButtonAlpha ();
	}
	
	/**
	 * Sets the currently selected book in the ViewFlipper
	 * @param position
	 */
	public void setSelected (int position) {
  	viewFlipper.setInAnimation (null);
  	viewFlipper.setOutAnimation (null);
  	viewFlipper.setDisplayedChild (position);
  	setNavButtonAlpha ();
	}
	
	/**
	 * Sets up the events relating to the navigation buttons in the book bag.
	 */
	private void initNavButtonTouchEvents () {
    navPrevious = (ImageView) bookbagContainer.findViewById (R.id.previous_button);
    navPrevious.setOnTouchListener (new View.OnTouchListener () {
  		public boolean onTouch (View view, MotionEvent motionEvent) {
    		  switch (motionEvent.getAction ()) {
    		  case MotionEvent.ACTION_DOWN:
      			// The move happens on press (ACTION_DOWN), and only when a previous child exists.
      			if (viewFlipper.getDisplayedChild () > 0) {
	      			/* Trigger previous with specifically set animations */
      				view.setAlpha (1f);
				        viewFlipper.setInAnimation (context, R.anim.in_from_left);
				        viewFlipper.setOutAnimation (context, R.anim.out_to_right);
				        viewFlipper.showPrevious ();
				        
				        setSelected ();
				        setNavButtonAlpha ();
      			}
    		  }
    		  // Returning false leaves the press to the button's own touch handling.
    		  return false;
    	  }
    });
    
    /* Fire right button events when pressed */
    navNext = (ImageView) bookbagContainer.findViewById (R.id.next_button);
    navNext.setOnTouchListener (new View.OnTouchListener () {
  		public boolean onTouch (View view, MotionEvent motionEvent) {
    		  switch (motionEvent.getAction ()) {
    		  case MotionEvent.ACTION_DOWN:
      			// A next child exists only when the displayed index is below childCount - 1. For
      			// example, with 3 children, indices 0 and 1 can advance.
      			if (viewFlipper.getDisplayedChild () < viewFlipper.getChildCount () - 1) {
			        viewFlipper.setInAnimation (context, R.anim.in_from_right);
			        viewFlipper.setOutAnimation (context, R.anim.out_to_left);
			        viewFlipper.showNext ();
			        
			        setSelected ();
			        setNavButtonAlpha ();
      			}
    		  }
    		  return false;
    	  }
    });
    
    // Sets the starting dim state for the initially displayed child.
    setNavButtonAlpha ();
	}
}
