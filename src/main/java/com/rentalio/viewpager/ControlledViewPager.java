/*
 * A ViewPager whose touch handling can be switched off. Events reach ViewPager only while both its
 * own paging flag and the model's fling flag are on, and errors thrown during touch handling are
 * reported as unhandled. destroy walks each ZoomViewer child down through its TableLayout and
 * first TableRow to release every PDFPageView, the tree that BookPagesAdapter.instantiateItem
 * builds. It also holds the page and pager-view managers; the adapter hands the pager-view manager
 * to each page view it creates.
 */
package com.rentalio.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.rentalio.kitaboo.bookplayer.managers.PagerViewManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;

/**
 * This is controlled {@link ViewPager} which actually handles children
 * {@link ZoomViewer}.
 */
public class ControlledViewPager extends ViewPager {
	/**
	 * Paging flag set by setPagingEnabled; true after construction and cleared by the adapter
	 * while a page is zoomed.
	 */
	private boolean enabled;
	private PageManager _pageManager;
	private PagerViewManager _pagerViewManager;

	/**
	 * Instantiates a new controlled view pager.
	 * 
	 * @param context
	 *            the context
	 */
	public ControlledViewPager(Context context) {
		super(context);
		enabled = true;
	}

	/**
	 * Instantiates a new controlled view pager.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public ControlledViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		enabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false; 
		try {
		    // The condition binds as (enabled && fling) ? super : false, so when either flag is
		    // off the event is not handled. IllegalArgumentException and
		    // ArrayIndexOutOfBoundsException from ViewPager are swallowed and yield false.
		    result = enabled && BookModel.getInstance().isFlingEnabled() ? super.onTouchEvent(event)
		            : false;
		} catch(IllegalArgumentException e) {
		}
		catch(ArrayIndexOutOfBoundsException e) {
		}
		
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false; 
        try {
            // Unlike onTouchEvent, every exception is caught here.
            result = enabled && BookModel.getInstance().isFlingEnabled() ? super.onInterceptTouchEvent(event) : false;
        }catch(Exception e) {}
        return result;
	}

	/**
	 * Method to set paging.
	 * 
	 * @param enabled
	 *            the new paging enabled
	 */
	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void destroy() {
		// Children are only released, not removed; a child that fails the casts is skipped and the
		// loop goes on.
		for(int i = 0; i < getChildCount(); i ++)
		{
			try
			{
				ZoomViewer zoomViewer = (ZoomViewer) getChildAt(i);
				if(zoomViewer != null && zoomViewer.getChildCount() > 0)
				{
					TableLayout tLayout = (TableLayout) zoomViewer.getChildAt(0);
					if(tLayout != null && tLayout.getChildCount() > 0)
					{
						TableRow row = (TableRow) tLayout.getChildAt(0);
						for(int j = 0; row != null && j < row.getChildCount(); j ++)
						{
							PDFPageView pdfPageView =(PDFPageView) row.getChildAt(j);
							if(pdfPageView != null) {
							    try {
			                        // Each release has its own catch, so one failing page view
			                        // does not stop the rest of the row.
			                        pdfPageView.releaseResources();
							    }catch(Exception e){}
                            }
						}
					}
				}
			}catch(Exception e)
			{

			}

		}
	}
	
	public PageManager getPageManager() {
		return _pageManager;
	}

	public void setPageManager(PageManager pageManager) {
		this._pageManager = pageManager;
	}

	public PagerViewManager getPagerViewManager() {
		return _pagerViewManager;
	}

	public void setPagerViewManager(PagerViewManager pagerViewManager) {
		this._pagerViewManager = pagerViewManager;
	}
	
	
}
