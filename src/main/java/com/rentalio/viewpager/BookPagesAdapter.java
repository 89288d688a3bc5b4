/*
 * Supplies the ViewPager with one item per spread, where each list entry is an array of one or two
 * PageVO shown side by side. instantiateItem builds a ZoomViewer holding a TableLayout with one
 * TableRow of PDFPageView children, and sizes and loads each page through PDFCore, caching sizes
 * per zero-based page number. destroyItem releases those page views and strips the view tree.
 * setPrimaryItem records the shown page number in BookModel and, once per new position, publishes
 * the visible page views and fires the page-change events. The ZoomViewer callbacks pass the zoom
 * scale to the page views and turn pager swiping off while zoomed.
 */
package com.rentalio.viewpager;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.reader.renderer.PDFCore;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;
import com.rentalio.kitaboo.reader.renderer.PageView;
import com.rentalio.kitaboo.reader.renderer.SafeAsyncTask;

import java.util.ArrayList;

/**
 * This class is Adapter for pager which set pages data on it
 * Class has also a instance of {@link PDFCore} to load pages
 * This class maintain details of all visible {@link PDFPageView}
 */
public class BookPagesAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private ArrayList<PageVO[]>                   _listAllPages;
    private Context                               mContext;

    private final PDFCore                         mCore;
    private ArrayList<PDFPageView>                _currPageViewsColl;

    /**
     * Page sizes from PDFCore, keyed by zero-based page number; filled by sizing tasks and reused
     * so later views of a page skip the background measurement.
     */
    private final SparseArray<PointF>             mPageSizes  = new SparseArray<PointF>();
    /**
     * Position last handled by setmCurrentView; -1 matches no real position, so the first primary
     * item always triggers the page-change work.
     */
    private int                                   primaryItemPos = -1;
    private Point                                 _size;
    private ControlledViewPager                   _flipView;
    private ZoomViewer                            mCurrentView;

    /**
     * Constructor for this class
     *
     * @param _size size of this pager
     * @param mContext {@link Context}
     * @param mCore {@link PDFCore} instance
     */
    public BookPagesAdapter(final Point _size, final Context mContext, final PDFCore mCore,
        final ControlledViewPager _flipView) {
        this._size = _size;
        this.mContext = mContext;
        this.mCore = mCore;
        this._flipView = _flipView;
        _flipView.setOnPageChangeListener(this);
        _listAllPages = new ArrayList<PageVO[]>();
    }

    public Point get_size() {
        return _size;
    }

    public void set_size(Point size) {
        _size = size;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // The page number comes from the first page of the spread; for example, a spread with IDs
        // "12" and "13" makes page 12 current. A non-numeric ID leaves the model unchanged, and
        // any exception from setmCurrentView is swallowed.
        if (_listAllPages != null && _listAllPages.size() > 0 && _listAllPages.get(position)[0] != null) {
            try {
                int pageNo =
                    Integer.parseInt(_listAllPages.get(position)[0].get_PageID());
                BookModel.getInstance().set_currPageNo(pageNo);
                setmCurrentView((ZoomViewer) object, position, pageNo);
            } catch (Exception e) {
            }
        }
    }

    public int getCount() {
        if (_listAllPages != null) {
            return _listAllPages.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final ViewGroup vg = (ViewGroup) object;
        // The ZoomViewer's first child is the TableLayout, and that child's first child is the
        // TableRow built in instantiateItem, whose children are the page views.
        final ViewGroup tableLayout = (ViewGroup) ((ViewGroup) vg.getChildAt(0)).getChildAt(0);
        // Release the page views' resources before removing them.
        try {
            for (int i = 0; i < tableLayout.getChildCount(); i++) {
                // The check compares exact classes, so only PDFPageView itself, not a subclass,
                // has its resources released.
                if (tableLayout.getChildAt(i).getClass() == PDFPageView.class) {
                    ((PDFPageView) tableLayout.getChildAt(i)).releaseResources();
                }
            }
            System.gc();
        } catch (Exception e) {
            Log.e("Error in Page Activity", "Error in releasing resources");
            System.gc();
        }

        // The tree is emptied before the ZoomViewer itself leaves the container.
        recursivelyDeleteViews(vg);
        container.removeView((View) object);
    }

    /**
     * Removes every descendant depth first. For children that are not ViewGroups the recursive
     * cast throws; the exception is caught, so they are still removed.
     */
    public void recursivelyDeleteViews(final ViewGroup vg) {
        final ArrayList<View> list = new ArrayList<View>();
        for (int i = 0; i < vg.getChildCount(); i++) {
            try {
                recursivelyDeleteViews((ViewGroup) vg.getChildAt(i));
            } catch (final Exception e) {
            }
            list.add(vg.getChildAt(i));
        }
        // Children are collected first and removed afterwards, since removing inside the index
        // loop would shift later children to lower indexes and skip some.
        for (int i = 0; i < list.size(); i++) {
            vg.removeView(list.get(i));
        }
    }

    @Override
    public boolean isViewFromObject(final View arg0, final Object arg1) {
        // Identity is enough because instantiateItem returns the ZoomViewer, which is also the
        // view added to the pager.
        if (arg0 == arg1) {
            return true;
        }
        return false;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ZoomViewer zv = new ZoomViewer(mContext) {
            @Override
            protected void onLayoutChanging(final View changingView) {
                ViewGroup tableLayout = null;
                try {
                    tableLayout =
                        (ViewGroup) ((ViewGroup) (ViewGroup) changingView).getChildAt(0);

                    for (int i = 0; i < tableLayout.getChildCount(); i++) {
                        if (tableLayout.getChildAt(i).getClass() == PDFPageView.class) {
                            ((PDFPageView) tableLayout.getChildAt(i)).setScaleInfo(getmScale());
                        }
                    }
                    // Paging stays on only at a scale of exactly 1, so any zoom, such as 1.5,
                    // stops the pager from flipping pages until the scale is back at 1.
                    _flipView.setPagingEnabled(getmScale() == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSettle(final View view) {
                try {
                    ViewGroup vg = (ViewGroup) view;
                    ViewGroup tableLayout = (ViewGroup) vg.getChildAt(0);
                    for (int i = 0; (tableLayout != null) && (i < tableLayout.getChildCount()); i++) {
                        if (tableLayout.getChildAt(i).getClass() == PDFPageView.class) {
                            PDFPageView pageView = (PDFPageView) tableLayout.getChildAt(i);
                            if (pageView != null) {
                        	    // Each page view gets the ZoomViewer's bounds within its parent as
                        	    // its HQ rectangle, and then its manager's page view is redrawn.
                        	    pageView.setHQ(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
                                if (pageView.getManager() != null) {
                                	if(pageView.getManager().getPageView() != null) {
                                		pageView.getManager().getPageView().invalidate();
                                	}
                                }
                            }
                        }
                    }
                    // Clears the model's zoom-in-progress flag once the zoom has settled; an
                    // exception earlier in the loop skips this.
                    BookModel.getInstance().setZoomInProgress(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final TableLayout tableLayout = new TableLayout(mContext);
        final TableRow row = new TableRow(mContext);
        tableLayout.addView(row);
        zv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        zv.addView(tableLayout);
        final PageVO[] pages = _listAllPages.get(position);
        // Page numbers are one-based, so 1 is subtracted for PDFCore; for example, page number "5"
        // creates a view for index 4. A page that throws is left out, and the rest of the spread
        // is still built.
        for (int i = 0; i < pages.length; i++) {
            try {
                final PDFPageView pageView = createPageView(Integer.parseInt(pages[i].get_pageNum()) - 1,pages.length);
                row.addView(pageView);
                pageView.setZoomViewer(zv);
                pageView.setPagerViewManager(_flipView.getPagerViewManager());
                pageView.setPageVO(pages[i]);
                // Weight 0.5 on each page gives the two pages of a spread equal halves of the row.
                pageView.setLayoutParams(new TableRow.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                // The container's parent must be a RelativeLayout; otherwise the cast throws and
                // this page is skipped.
                pageView.setMiddleContainer((RelativeLayout)((ViewPager)container).getParent());
                // Only the first page of a two-page spread is marked as the left page.
                if(i==0 && pages.length == 2)
                	pageView.setPagePlace(PageView.PagePlace.LEFT);
            } catch (final Exception e) {
            }
        }
        ((ViewPager) container).addView(zv);
        return zv;
    }

    private PDFPageView createPageView(final int pageNumber, int pagesOnScreen) {

        final PDFPageView pageView =
            new PDFPageView(mContext, mCore, new Point(_size.x, _size.y));
        pageView.getManager().onPageLoadInit();
        PointF pageSize = mPageSizes.get(pageNumber);
        pageView.blank(pageNumber);
        // With a cached size the page loads at once; otherwise a background task measures it
        // first.
        if (pageSize != null) {
            pageView.loadPageSafely(pageNumber, pageSize,pagesOnScreen);
        } else {
            final SafeAsyncTask<Void, Void, PointF> sizingTask = new SafeAsyncTask<Void, Void, PointF>() {
                @Override
                protected PointF doInBackground(final Void... arg0) {
                    return mCore.getPageSize(pageNumber);
                }

                @Override
                protected void onPostExecute(final PointF result) {
                    super.onPostExecute(result);
                    // The size is cached even when the view has moved on, so the next view of this
                    // page loads without measuring.
                    mPageSizes.put(pageNumber, result);
                    // The page view may have been reassigned to another page
                    // meanwhile, so only load if it still shows this page.
                    if (pageView.getPage() == pageNumber) {
                        pageView.loadPageSafely(pageNumber, result,pagesOnScreen);
                    }
                }
            };

            pageView.setSizingTask(sizingTask);
            // SERIAL_EXECUTOR runs sizing tasks one after another in submission order; API levels
            // below 11 take the call without an executor.
            if (Build.VERSION.SDK_INT < 11) {
                sizingTask.safeExecute(null, new Void[]{(Void) null});
            } else {
                sizingTask.safeExecute(AsyncTask.SERIAL_EXECUTOR, (Void) null);
            }
        }
        return pageView;
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager destroy and recreate every item on each
        // notifyDataSetChanged, as after setColl.
        return POSITION_NONE;
    }

    public ZoomViewer getmCurrentView() {
        return mCurrentView;
    }

    public void setmCurrentView(final ZoomViewer mCurrentView, final int pos, final int pageIndex) {
        this.mCurrentView = mCurrentView;
        // Page views are gathered only when the position changes. primaryItemPos is updated only
        // once the first page view has an assets layer, so until then every setPrimaryItem call
        // for this position repeats the gathering, and the events fire later.
        if (primaryItemPos != pos) {
            _currPageViewsColl = new ArrayList<PDFPageView>();
            TableLayout tLayout = (TableLayout) mCurrentView.getChildAt(0);
            TableRow row = (TableRow) tLayout.getChildAt(0);
            for (int i = 0; i < row.getChildCount(); i++) {
                // Every row child is cast to PDFPageView. An empty row makes the get(0) below
                // throw, and setPrimaryItem's catch absorbs it.
                PDFPageView pageView = (PDFPageView) row.getChildAt(i);
                pageView.requestLayout();
                _currPageViewsColl.add(pageView);
            }
            BookModel.getInstance().setCurrPageViewsColl(_currPageViewsColl);
            if ((_currPageViewsColl.get(0) != null) && (_currPageViewsColl.get(0).getAssetsLayer() != null)) {
                FrontController.getInstance().fireEventInfo(FrontController.EventType.PAGE_CHANGED, pageIndex);
                primaryItemPos = pos;
                FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_THUMBNAILS_GALLERY, null);
            }
        }
    }

    public void setColl(final ArrayList<PageVO[]> value) {
        this._listAllPages = value;
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first spread containing the ID, or 0 when no spread does, which is
     * the same result as a hit in the first spread. Example: spreads [1], [2,3], [4,5] with ID 5
     * give 2. IDs that are not numbers are skipped.
     */
    public int getPageIndexByPageID(int id) {
        int result = 0;
        for (int i = 0; i < _listAllPages.size(); i++) {
            boolean isFound = false;
            for (int j = 0; j < _listAllPages.get(i).length; j++) {
                try {
                    if (id == Integer.parseInt(_listAllPages.get(i)[j].get_PageID())) {
                        result = i;
                        isFound = true;
                        break;
                    }
                } catch (NumberFormatException e) {
                }
            }
            if (isFound) {
                break;
            }
        }
        return result;
    }

    @Override
    public void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public void onPageSelected(final int arg0) {
    	// Page loading is marked incomplete as soon as a new page is selected.
    	FrontController.getInstance().fireEventInfo(FrontController.EventType.PAGE_CHANGING, null);
    	BookModel.getInstance().setPageLoadCompleted(false);
    }

}
