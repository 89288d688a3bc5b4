/*
 * Shows one PDF page in the pager and draws its bitmap patches through a shared PDFCore. It also
 * keeps the page value object, zoom viewer, middle container and pager manager for collaborators
 * to fetch. The constructor creates a PageManager bound to this view and registers it as the page
 * load listener, and setPageVO forwards each page value object to that manager. Base-class
 * rendering and link requests go to PDFCore with the inherited page number. releaseResources tears
 * down the manager and cancels any sizing task.
 */
package com.rentalio.kitaboo.reader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.managers.PagerViewManager;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.viewpager.AutomaticScaleRelativeLayout;
import com.rentalio.viewpager.ZoomViewer;

public class PDFPageView extends PageView
{
	private PageVO					_pageVO;
	private ZoomViewer				_zoomViewer;
	private RelativeLayout			_middleContainer;
	private PagerViewManager		_pagerViewManager;
	private	float mScale 			= 1.0f;
	  private static final float MIN_SCALE = 1.0f;
	  private static final float MAX_SCALE = 5.0f;
	private final PDFCore			mCore;
	/**
	 * Kept only so releaseResources can cancel it; set from outside through setSizingTask.
	 */
	private SafeAsyncTask<Void,Void,PointF>	_sizingTask = null;

	public PDFPageView(Context c, PDFCore core, Point parentSize)
	{
		super(c, parentSize);
		mCore = core;
		// The manager is the page load listener, so it learns when this view's page loads.
		_pageManager = new PageManager(this);
		setPageLoadListener(_pageManager);
	}


	@Override
	public void releaseResources() {
		// Base resources are released first, then the manager and the sizing task. Fields are
		// nulled so a second call does nothing further.
		super.releaseResources();
		if (_pageManager != null) {
			_pageManager.destroy();
			_pageManager = null;
		}
		if (_sizingTask != null) {
			// true asks the task to interrupt its worker if it is already running.
			_sizingTask.cancel(true);
			_sizingTask = null;
		}
	}

	@Override
	protected Bitmap drawPage(int sizeX, int sizeY,
			int patchX, int patchY, int patchWidth, int patchHeight, float Zoom)
	{
		// mPageNumber is zero-based here; PDFCore adds 1 before looking up the page.
		return mCore.drawPage(mPageNumber,
				sizeX, sizeY,
				patchX, patchY, patchWidth, patchHeight, Zoom);
	}

	@Override
	protected LinkInfo [] getLinkInfo()
	{
		return mCore.getPageLinks(mPageNumber);
	}

	public PageVO getPageVO() {
		return _pageVO;
	}

	public void setPageVO(PageVO pageVo) {
		_pageVO 	= pageVo;
		// Needs _pageManager, so it must not be called after releaseResources.
		_pageManager.setCurrentPageVo(pageVo);
	}

	public int getM_current_page()
	{
		try {
			// Any failure, such as no page value object or a non-numeric ID, falls through to
			// return 0.
			return Integer.parseInt(_pageVO.get_PageID());
		}
		catch(Exception e) {
		}
		return 0;
	}

	public AutomaticScaleRelativeLayout getAssetsLayer() {
		return mAssetsViewGroup;
	}


	public RelativeLayout getMiddleContainer() {
		return _middleContainer;
	}

	public void setMiddleContainer(RelativeLayout middleContainer) {
		_middleContainer = middleContainer;
	}

	public PageManager getManager() {
		return _pageManager;
	}

	/**
	 * Returns the same layer as getAssetsLayer.
	 */
	public AutomaticScaleRelativeLayout getPageView() {
		return mAssetsViewGroup;
	}

	public ZoomViewer getZoomViewer() {
		return _zoomViewer;
	}

	public void setZoomViewer(ZoomViewer zoomViewer) {
		_zoomViewer = zoomViewer;
	}


	public void setSizingTask(SafeAsyncTask<Void,Void,PointF> task) {
		_sizingTask = task;
	}

	public 	PagerViewManager getPagerViewManager()
	  {
		  return _pagerViewManager;
	  }

	  public void setPagerViewManager(PagerViewManager manager)
	  {
		  _pagerViewManager = manager;
	  }

	  public	void	onZoomManuallyForTwoPages(int x, int y)
	  {
	        // Each zoom method needs setZoomViewer to have run first. The two-page layout zooms in
	        // to 1.0, while a single page uses 1.4.
	        _zoomViewer.zoomToPoint(1.0f,  new Point(x,y));

	  }

	  public	void	onZoomManuallyForSinglePages(int x, int y)
	  {
	        _zoomViewer.zoomToPoint(1.4f,  new Point(x,y));

	  }

	  public	void	onZoomOutManuallyForTwoPage(int x, int y)
	  {
	        _zoomViewer.zoomToPoint(1.0f,  new Point(x,y));

	  }

	  public	void	onZoomOutManuallyForSinglePage(int x, int y)
	  {
	        // Zooming out of a single page goes to 0.68, below the 1.0 used for two pages.
	        _zoomViewer.zoomToPoint(0.68f,  new Point(x,y));

	  }

	
	 /**
	  * Field initializers run after the PageView constructor returns, so resources are available
	  * here.
	  */
	 int density = getResources().getDisplayMetrics().densityDpi;
	 float scale_factor = 0.0f;

	 public static final float DENSITY_DEFAULT = 160.0f;
	 /**
	  * Equals 1 / DENSITY_DEFAULT, i.e. 1 / 160.
	  */
	 public static final float DENSITY_DEFAULT_SCALE = 0.00625f;
	  
	
}
