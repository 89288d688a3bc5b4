/*
 * An abstract page view that stacks three children, drawn in the order they are added: the whole
 * page bitmap, a patch bitmap for the visible zoomed part, and the scaled assets layer.
 * loadPageSafely computes the fitted scale and size and draws the whole page off the UI thread.
 * setHQ draws the patch once the page is shown wider than its fitted size. Subclasses supply
 * drawPage and the links. blank and releaseResources cancel pending draws, and onLayout places the
 * patch only while the page is still at the size it was drawn for.
 */
package com.rentalio.kitaboo.reader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.viewpager.AutomaticScaleRelativeLayout;
import com.rentalio.viewpager.PageLoadListener;

/**
 * One book page: the whole page drawn at its fitted size, a sharper patch of the visible part once
 * zoomed (setHQ), and the assets layer (links, notes, highlights) on top. Page sizes are in PDF
 * points; the fitted size is the page scaled into its share of the parent size.
 */
public abstract class PageView extends ViewGroup {

	public enum PagePlace {
		LEFT, RIGHT
	}

	protected int mPageNumber;
	protected PageManager _pageManager;
	protected AutomaticScaleRelativeLayout mAssetsViewGroup;
	/**
	 * The space the page must fit in; it never changes.
	 */
	private final Point mParentSize;
	/**
	 * The fitted size in pixels. Until a page loads it is the parent size.
	 */
	private Point mSize;
	/**
	 * mSourceScale is fitted pixels per PDF point, and mCurrScale is that times the viewer's zoom.
	 */
	private float mSourceScale = 1f, mCurrScale = 1f;
	private PagePlace mPagePlace = PagePlace.RIGHT;
	private PageLoadListener mLoadListener;
	private final ImageView mEntire, mPatch;
	/**
	 * The patch rectangle in pixels of the page at its shown size; null when no patch is shown.
	 */
	private Rect mPatchArea;
	/**
	 * The shown page size the patch was drawn for. onLayout drops the patch when the size changes.
	 */
	private Point mPatchViewSize;
	private SafeAsyncTask<Void, Void, Bitmap> mDrawEntire, mDrawPatch;

	public PageView(Context c, Point parentSize) {
		super(c);
		mParentSize = parentSize;
		mSize = parentSize;
		setBackgroundColor(Color.WHITE);
		mEntire = new ImageView(c);
		mEntire.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(mEntire);
		mPatch = new ImageView(c);
		mPatch.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(mPatch);
		mAssetsViewGroup = new AutomaticScaleRelativeLayout(c);
		// The layer draws highlights, search results and pen marks itself.
		mAssetsViewGroup.setWillNotDraw(false);
		addView(mAssetsViewGroup);
	}

	/** Draws the patch (patchX, patchY, patchWidth, patchHeight) of the page shown at sizeX x sizeY; zoom is view pixels per PDF point. */
	protected abstract Bitmap drawPage(int sizeX, int sizeY, int patchX, int patchY, int patchWidth, int patchHeight, float zoom);

	protected abstract LinkInfo[] getLinkInfo();

	public void setPageLoadListener(PageLoadListener listener) {
		mLoadListener = listener;
	}

	public int getPage() {
		return mPageNumber;
	}

	public PagePlace getPagePlace() {
		return mPagePlace;
	}

	public void setPagePlace(PagePlace place) {
		mPagePlace = place;
	}

	/** View pixels per PDF point at the current zoom. */
	public float getCurrScale() {
		return mCurrScale;
	}

	/** zoom is the zoom viewer's scale; the assets layer follows it. */
	public void setScaleInfo(float zoom) {
		mCurrScale = mSourceScale * zoom;
		mAssetsViewGroup.setScale(mCurrScale);
	}

	public void addAssetToView(View view) {
		mAssetsViewGroup.addView(view);
	}

	/** Shows an empty page while its size is looked up; the assets layer stays hidden until loaded. */
	public void blank(int page) {
		cancelDrawing();
		mPageNumber = page;
		mEntire.setImageBitmap(null);
		mAssetsViewGroup.setManager(_pageManager);
		mAssetsViewGroup.setVisibility(INVISIBLE);
	}

	/** Fits the page into its share of the parent and draws it; a page whose size could not be read stays blank. */
	public void loadPageSafely(int page, PointF size, int pagesOnScreen) {
		if (size == null || size.x <= 0 || size.y <= 0) {
			Log.w("PageView", "No size for page " + page);
			return;
		}
		mPageNumber = page;
		// The width is shared among the pages on screen, and the smaller ratio keeps the page
		// whole. For a 1280x800 parent, two pages and a 612x792 point page: 640/612 ≈ 1.046 and
		// 800/792 ≈ 1.010, so the scale is 1.010 and the size is 618x800. A count of 0 is treated
		// as 1.
		mSourceScale = Math.min(mParentSize.x / (float) Math.max(pagesOnScreen, 1) / size.x, mParentSize.y / size.y);
		mSize = new Point((int) (size.x * mSourceScale), (int) (size.y * mSourceScale));
		// A new page starts unzoomed, with the current scale equal to the fitted scale.
		setScaleInfo(1f);
		if (mLoadListener != null)
			mLoadListener.onPageLoadStart();
		// The background draw uses copies, so it draws this load's size even if the fields change
		// before it runs.
		final Point drawSize = mSize;
		final float drawScale = mSourceScale;
		mDrawEntire = new SafeAsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... v) {
				return drawPage(drawSize.x, drawSize.y, 0, 0, drawSize.x, drawSize.y, drawScale);
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				// This runs on the UI thread. AsyncTask does not call it for a cancelled task, so
				// a cancelled draw never sets a stale bitmap.
				mEntire.setImageBitmap(bm);
				if (mLoadListener != null)
					mLoadListener.onPageLoadComplete();
			}
		};
		mDrawEntire.safeExecute(AsyncTask.THREAD_POOL_EXECUTOR);
		requestLayout();
	}

	/**
	 * area is the zoomed page row in the zoom viewer. When the page is shown larger than its fitted
	 * size, the part of it on screen is drawn again at the shown size.
	 */
	public void setHQ(Rect area) {
		// view is the page's shown rectangle in screen terms: its laid-out bounds shifted by the
		// zoomed area's offset, with width and height of the page as laid out now.
		final Rect view = new Rect(area.left + getLeft(), area.top + getTop(), area.left + getRight(), area.top + getBottom());
		final Rect patch = new Rect(0, 0, mParentSize.x, mParentSize.y);
		// No patch is needed at the fitted size or smaller, or when no part of the page is on
		// screen.
		if (view.width() <= mSize.x || !patch.intersect(view)) {
			mPatch.setImageBitmap(null);
			mPatchArea = null;
			return;
		}
		// For example, fitted 618 wide and zoomed to 1236x1600 at offset (-300,-200), the view is
		// (-300,-200,936,1400). Clipping it to a 1280x800 screen gives (0,0,936,800), and shifting
		// gives (300,200,1236,1000) in page pixels.
		patch.offset(-view.left, -view.top);
		final Point viewSize = new Point(view.width(), view.height());
		// The patch already drawn for this area and size is kept, with no redraw.
		if (patch.equals(mPatchArea) && viewSize.equals(mPatchViewSize))
			return;
		// Only the latest request may finish, so an older pending patch is cancelled.
		if (mDrawPatch != null)
			mDrawPatch.cancel(true);
		// The fitted scale times the zoom; in the example above it is mSourceScale × 1236 / 618,
		// twice the fitted scale.
		final float scale = mSourceScale * viewSize.x / mSize.x;
		mDrawPatch = new SafeAsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... v) {
				return drawPage(viewSize.x, viewSize.y, patch.left, patch.top, patch.width(), patch.height(), scale);
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				// Area and size are stored only when the bitmap arrives, so layout never places a
				// patch without its picture.
				mPatchArea = patch;
				mPatchViewSize = viewSize;
				mPatch.setImageBitmap(bm);
				requestLayout();
			}
		};
		mDrawPatch.safeExecute(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void releaseResources() {
		cancelDrawing();
		mEntire.setImageBitmap(null);
		mAssetsViewGroup.setPageManager(null);
	}

	private void cancelDrawing() {
		if (mDrawEntire != null)
			mDrawEntire.cancel(true);
		if (mDrawPatch != null)
			mDrawPatch.cancel(true);
		mDrawEntire = mDrawPatch = null;
		mPatch.setImageBitmap(null);
		mPatchArea = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified mode takes the fitted size; otherwise the parent's size wins, which is
		// how zoom enlarges the page.
		int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? mSize.x : MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? mSize.y : MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		mEntire.measure(ws, hs);
		mAssetsViewGroup.measure(ws, hs);
		// The patch is measured at its own area, not at the page size.
		if (mPatchArea != null)
			mPatch.measure(MeasureSpec.makeMeasureSpec(mPatchArea.width(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mPatchArea.height(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		mEntire.layout(0, 0, w, h);
		// A patch drawn for another zoom no longer fits and is dropped.
		if (mPatchArea != null && mPatchViewSize.equals(w, h))
			mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
		else if (mPatchArea != null) {
			mPatch.setImageBitmap(null);
			mPatchArea = null;
		}
		mAssetsViewGroup.layout(0, 0, w, h);
	}
}
