/*
 * Pan-and-zoom container that scales its first child to fit and then moves it by touch gestures.
 * Touch events feed a ScaleGestureDetector and a GestureDetector, whose scroll, fling, pinch and
 * double-tap callbacks change the scale in mScale and the pending offsets in mXScroll and
 * mYScroll, then request a layout. onMeasure sizes the child from mScale, and onLayout applies the
 * offsets and clamps the child into the view. Flings are stepped by the view itself as a Runnable
 * over a Scroller, and double taps run a background thread that posts small zoom steps to the UI
 * thread. Flags on the BookModel singleton decide which detectors get events and mark when a
 * gesture has settled.
 */
package com.rentalio.viewpager;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class ZoomViewer extends RelativeLayout implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener, Runnable {


    /**
     * Scale is clamped to this range in both zoom methods, so 1 is fit-to-view and 5 is five times
     * that.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5.0f;
    /**
     * Volatile because the double-tap thread reads it in its loop conditions while the UI thread
     * writes it.
     */
    private volatile float mScale = 1f;
    private final ScaleGestureDetector mScaleGestureDetector;
    private final GestureDetector mGestureDetector = new GestureDetector(this);
    private final Scroller mScroller;
    /**
     * Last Scroller position seen by run(), so each pass adds only the movement since the previous
     * pass.
     */
    private int mScrollerLastX;
    private int mScrollerLastY;
    /**
     * Offsets gathered since the last layout; onLayout adds them to the child's position and then
     * zeroes them.
     */
    private int mXScroll;
    private int mYScroll;

    /**
     * Pixels beyond the scroll bounds within which a fling may still start.
     */
    private static final int FLING_MARGIN = 100;
    /**
     * Set during a pinch and a double-tap animation so that onScroll and onFling leave the child
     * alone.
     */
    private boolean mScrollDisabled;
    /**
     * Set on ACTION_DOWN and cleared by processOnSettle; run() settles a finished fling only while
     * it is false.
     */
    private boolean mUserInteracting;


    /**
     * Time of the previous unpaired touch in isDoubleTouched, or -1 when there is none.
     */
    private long lastTouchTime = -1;

    /**
     * Polled by the double-tap thread between steps; setting it ends that thread's zoom loop.
     */
    private volatile boolean stopZoomThread = false;

    /**
     * Marks that a scroll or fling happened, so the next ACTION_UP calls processOnSettle.
     */
    private boolean isFlingTap=false;

    private DoubleTapZoomThread zoomThread;
    /**
     * Copy of the double-tap event, replayed as an ACTION_UP when the zoom animation ends.
     */
    public MotionEvent _lastEvent;

    public ZoomViewer(final Context context) {
        super(context);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mScroller = new Scroller(context);
    }

    public ZoomViewer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mScroller = new Scroller(context);
    }

    public ZoomViewer(final Context context, final AttributeSet attrs,
                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mScroller = new Scroller(context);
    }

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float mScale) {
        this.mScale = mScale;
    }

    /**
     * Each pass adds the Scroller's movement since the last pass to the pending offsets, requests
     * a layout and re-posts itself, so the fling runs one frame per pass. For example, with the
     * Scroller at x 30 and mScrollerLastX at 10, mXScroll grows by 20. Once the Scroller finishes,
     * the child is settled unless a finger is down.
     */
    @Override
    public void run() {

        if (!mScroller.isFinished()) {

            mScroller.computeScrollOffset();
            final int x = mScroller.getCurrX();
            final int y = mScroller.getCurrY();
            mXScroll += (x - mScrollerLastX);
            mYScroll += (y - mScrollerLastY);
            mScrollerLastX = x;
            mScrollerLastY = y;
            requestLayout();
            post(this);
        } else if (!mUserInteracting) {
            final View view = getChildAt(0);
            if (view != null) {
                postSettle(view);
            }

        }
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Stops a running fling so a new touch catches the content where it is.
        mScroller.forceFinished(true);
        return true;

    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           final float velocityX, final float velocityY) {

        // Set before the checks below, so ACTION_UP settles even when no fling is started.
        isFlingTap = true;
        BookModel.getInstance().setFlinging(true);

        if (!mScrollDisabled && BookModel.getInstance().isZoomEnabled()) {

            final View view = getChildAt(0);
            if (view != null) {
                // The Scroller starts at 0,0 with these bounds as its limits, so its position is
                // the offset the child may move without leaving the view.
                final Rect bounds = getScrollBounds(view);
                mScrollerLastY = mScrollerLastX = 0;
                final Rect expandedBounds = new Rect(bounds);
                // Growing the bounds by the margin lets a fling start even when the child is up to
                // 100 px past an edge.
                expandedBounds.inset(-FLING_MARGIN, -FLING_MARGIN);
                if (withinBoundsInDirectionOfTravel(bounds, velocityX,
                        velocityY) && expandedBounds.contains(0, 0)) {
                    mScroller.fling(0, 0, (int) velocityX, (int) velocityY,
                            bounds.left, bounds.right, bounds.top,
                            bounds.bottom);
                    post(this);
                }
            }
        }
        return true;
    }

    /**
     * Forwards the long press to the assets layer of each current page view, skipping null views
     * and null layers.
     */
    @Override
    public void onLongPress(final MotionEvent e) {
        final ArrayList<PDFPageView> currPageViewsColl = BookModel.getInstance()
                .getCurrPageViewsColl();
        if (currPageViewsColl != null) {
            for (int i = 0; i < currPageViewsColl.size(); i++) {
                if( currPageViewsColl.get(i) != null && currPageViewsColl.get(i).getAssetsLayer() != null)
                currPageViewsColl.get(i).getAssetsLayer().onLongPress(e);
            }
        }
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                            final float distanceX, final float distanceY) {
        if (!mScrollDisabled && BookModel.getInstance().isZoomEnabled()) {
            // The detector's distances are old position minus new, so subtracting them moves the
            // content with the finger.
            mXScroll -= distanceX;
            mYScroll -= distanceY;

            // Only a zoomed page counts as flinging, so at scale 1 an ACTION_UP after a scroll
            // does not settle the child.
            if(getmScale()>1.0f) {
                BookModel.getInstance().setFlinging(true);
                isFlingTap=true;
            }
            requestLayout();
        }
        return true;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {

        // Returning false makes the ScaleGestureDetector keep accumulating the factor until an
        // event is accepted.
        if (BookModel.getInstance().isZoomEnabled()
                && BookModel.getInstance().checkPagesLoading()) {
            pinchToPoint(detector.getScaleFactor(), new Point(
                    (int) detector.getFocusX(), (int) detector.getFocusY()));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows or hides the top bar's zoom layout based on the scale before the change, then zooms
     * around the point the same way as zoomToPoint.
     */
    public void pinchToPoint(float scaleFactor, final Point point) {

        if (mScale == 1.0f) {
            BookModel.getInstance().getTopBarManager().showZoomLayout();
        } else {
            BookModel.getInstance().getTopBarManager().hideZoomLayout();
        }

        final float old = mScale;
        // Example: mScale 4.8 with factor 1.1 gives 5.28, clamped to 5.0, so change is about
        // 1.042.
        mScale = Math.min(Math.max(mScale * scaleFactor, MIN_SCALE), MAX_SCALE);
        final float change = mScale / old;
        final View view = getChildAt(0);
        if (view != null) {
            // The focus is measured from the child's top-left, including offsets not yet laid out.
            final float focusX = point.x - (view.getLeft() + mXScroll);
            final float focusY = point.y - (view.getTop() + mYScroll);
            // A child point at distance focusX from the top-left moves to focusX * change once
            // scaled, so shifting by the difference keeps it under the finger; focusX 100 with
            // change 2 moves mXScroll by -100.
            mXScroll += focusX - (focusX * change);
            mYScroll += focusY - (focusY * change);
            // The delayed layout re-measures the child with the new mScale and applies the new
            // offsets together.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            }, 100);

        }
    }

    /**
     * Same scaling as pinchToPoint without touching the top bar; the double-tap steps and fitPage
     * use it.
     */
    public void zoomToPoint(float scaleFactor, final Point point) {
        final float old = mScale;
        mScale = Math.min(Math.max(mScale * scaleFactor, MIN_SCALE), MAX_SCALE);
        final float change = mScale / old;
        final View view = getChildAt(0);
        if (view != null) {
            final float focusX = point.x - (view.getLeft() + mXScroll);
            final float focusY = point.y - (view.getTop() + mYScroll);
            mXScroll += focusX - (focusX * change);
            mYScroll += focusY - (focusY * change);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            }, 100);

        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Drops offsets not yet applied and blocks scrolling until onScaleEnd.
        mYScroll = mXScroll = 0;
        mScrollDisabled = true;
        BookModel.getInstance().setZoomInProgress(true);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Clearing this lets the GestureDetector receive events again before the child is settled.
        BookModel.getInstance().setZoomInProgress(false);
        processOnSettle();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Returns false outside the default mode, so the parent can handle the event. The
        // GestureDetector is skipped while a zoom is in progress, so taps and scrolls do not fire
        // during a pinch or a double-tap animation.
        try {
            if (!BookModel.getInstance().isInDefaultMode()) {
                return false;
            }

            if (BookModel.getInstance().checkPagesLoading()) {
                mScaleGestureDetector.onTouchEvent(event);
            }

            if (!BookModel.getInstance().isZoomInProgress()) {
                mGestureDetector.onTouchEvent(event);
            }

            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mUserInteracting = true;
            }

            // Ends a scroll or fling gesture by re-enabling scroll and settling the child.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isFlingTap) {
                    processOnSettle();
                    isFlingTap = false;
                }
            }
            // A layout is posted for every event so the child follows each move.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Settles at once only when no fling is running; otherwise run() settles when the Scroller
     * finishes, since mUserInteracting is now false.
     */
    private void processOnSettle() {
        mScrollDisabled = false;
        mUserInteracting = false;

        View view = getChildAt(0);
        if (view != null && mScroller.isFinished())
            postSettle(view);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // Each child is then re-measured to the fitted and scaled size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureView(getChildAt(i));
        }
    }

    /**
     * Requires a first child. Pending offsets move the child, are zeroed so they apply once, and
     * the correction pulls the child back inside the scroll bounds.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
                            final int r, final int b) {
        final View view = getChildAt(0);
        int left = view.getLeft() + mXScroll;
        int top = view.getTop() + mYScroll;
        mYScroll = mXScroll = 0;
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        final Rect bounds = getScrollBounds(left, top, right, bottom);
        // Example: view width 1000, child left 30 and right 1230 give bounds -230 to -30, so
        // corr.x is -30 and the child's left edge lands on 0.
        final Point corr = getCorrection(bounds);

        left += corr.x;
        right += corr.x;
        top += corr.y;
        bottom += corr.y;
        view.layout(left, top, right, bottom);
        try {
            onLayoutChanging(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fitPage() {
        // With mScale already 1, factor 1 gives change 1, so no offset shift happens and only the
        // delayed layout, which clamps the position, remains.
        mScale = MIN_SCALE;
        zoomToPoint(MIN_SCALE, new Point(0, 0));
    }

    private void measureView(final View v) {
        // A zero spec is UNSPECIFIED with size 0, so the child reports its natural size.
        v.measure(0, 0);
        final float width = v.getMeasuredWidth();
        final float height = v.getMeasuredHeight();
        // The smaller ratio fits the child inside the view and keeps its aspect. Example: a
        // 500x1000 child in a 1000x1000 view gets ratio 1, so 500x1000 at mScale 1 and 1000x2000
        // at mScale 2.
        final float scale = Math.min(getWidth() / width, getHeight() / height);
        v.measure(View.MeasureSpec.EXACTLY
                | (int) (width * scale * mScale), View.MeasureSpec.EXACTLY
                | (int) (height * scale * mScale));
    }

    /**
     * Empty hooks for subclasses; this class calls only onSettle, from postSettle, and
     * onLayoutChanging, after each layout.
     */
    protected void onChildSetup(final int i, final View v) {
    }

    protected void onMoveToChild(final int i) {
    }

    protected void onSettle(final View v) {
    }

    protected void onUnsettle(final View v) {
    }

    protected void onNotInUse(final View v) {
    }

    protected void onLayoutChanging(final View v) {
    }

    /**
     * Posted so onSettle runs after layouts already queued, and the flinging flag is cleared only
     * then.
     */
    private void postSettle(final View v) {
        post(new Runnable() {
            @Override
            public void run() {
                onSettle(v);
                BookModel.getInstance().setFlinging(false);
                Log.i("mScaling + : + mScrollDisabled + : + mUserInteracting",
                        BookModel.getInstance().isZoomInProgress() + ":" + mScrollDisabled
                                + ":" + mUserInteracting);
            }
        });
    }

    /**
     * Returns the range of offsets that keeps the child covering the view. When the child is
     * smaller than the view the range collapses to its midpoint, which centers it. Example: width
     * 1000 and a child from 0 to 600 give xmin 400 and xmax 0, so both become 200.
     */
    private Rect getScrollBounds(final int left, final int top, final int right,
                                 final int bottom) {
        int xmin = getWidth() - right;
        int xmax = -left;
        int ymin = getHeight() - bottom;
        int ymax = -top;
        if (xmin > xmax) {
            xmin = xmax = (xmin + xmax) / 2;
        }
        if (ymin > ymax) {
            ymin = ymax = (ymin + ymax) / 2;
        }
        return new Rect(xmin, ymin, xmax, ymax);
    }

    /**
     * Measured from the position the child will have once the pending offsets are applied.
     */
    private Rect getScrollBounds(final View v) {
        return getScrollBounds(v.getLeft() + mXScroll, v.getTop() + mYScroll, v
                .getLeft()
                + v.getMeasuredWidth() + mXScroll,
                v.getTop() + v.getMeasuredHeight() + mYScroll);
    }

    /**
     * Each coordinate is the smallest shift that brings 0 into the bounds, or 0 when it is already
     * inside.
     */
    private Point getCorrection(final Rect bounds) {
        return new Point(Math.min(Math.max(0, bounds.left), bounds.right),
                Math.min(Math.max(0, bounds.top), bounds.bottom));
    }


    private static final int MOVING_DIAGONALLY = 0;
    private static final int MOVING_LEFT = 1;
    private static final int MOVING_RIGHT = 2;
    private static final int MOVING_UP = 3;
    private static final int MOVING_DOWN = 4;

    /**
     * An axis wins only when its speed is more than twice the other's. vx 300 and vy 100 give
     * MOVING_RIGHT, while vx 300 and vy 200 give MOVING_DIAGONALLY.
     */
    private static int directionOfTravel(final float vx, final float vy) {
        if (Math.abs(vx) > 2 * Math.abs(vy)) {
            return (vx > 0) ? MOVING_RIGHT : MOVING_LEFT;
        } else if (Math.abs(vy) > 2 * Math.abs(vx)) {
            return (vy > 0) ? MOVING_DOWN : MOVING_UP;
        } else {
            return MOVING_DIAGONALLY;
        }
    }

    /**
     * Allows the fling when the bound on the side of travel still leaves room to move that way; a
     * diagonal needs the origin inside the bounds.
     */
    private static boolean withinBoundsInDirectionOfTravel(final Rect bounds,
                                                           final float vx, final float vy) {
        switch (directionOfTravel(vx, vy)) {
            case MOVING_DIAGONALLY:
                return bounds.contains(0, 0);
            case MOVING_LEFT:
                return bounds.left <= 0;
            case MOVING_RIGHT:
                return bounds.right >= 0;
            case MOVING_UP:
                return bounds.top <= 0;
            case MOVING_DOWN:
                return bounds.bottom >= 0;
            default:
                // directionOfTravel returns only the five constants handled above.
                throw new NoSuchElementException();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mScale == 1.0f) {
            BookModel.getInstance().getTopBarManager().hideZoomLayout();
        } else {
            BookModel.getInstance().getTopBarManager().showZoomLayout();
        }

        // A copy is kept because the detector may recycle e after this call.
        _lastEvent = MotionEvent.obtain(e);

        // An animation still running is asked to stop, and the new thread then starts from the
        // current scale.
        if (zoomThread != null && zoomThread.isAlive()) {
            stopZoomThread = true;
        }
        if (BookModel.getInstance().isZoomEnabled()
                && BookModel.getInstance().checkPagesLoading()) {
            BookModel.getInstance().setZoomInProgress(true);
            BookModel.getInstance().getTopBarManager().changePercentage();
            stopZoomThread = false;
            // A scale at 1 zooms in to MAX_SCALE; any other scale zooms out to MIN_SCALE.
            zoomThread = new DoubleTapZoomThread(e.getX(), e.getY(), mScale);
            // A daemon thread does not keep the process alive.
            zoomThread.setDaemon(true);
            zoomThread.start();
        }

        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap toggles the navigation bars, but only in the default mode.
        if (BookModel.getInstance().isInDefaultMode()) {
            FrontController.getInstance().fireEventInfo(
                    FrontController.EventType.TOGGLE_NAV_BARS, null);
        }
        return false;
    }


    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    public enum LinkState {
        DEFAULT, HIGHLIGHT, INHIBIT
    }

    /**
     * Counts a touch as a double touch when it comes within 250 ms of the last unpaired touch by
     * wall clock. The reset to -1 stops a third quick touch from pairing again: touches at t and
     * t+100 give true, and t+200 gives false and is stored.
     */
    public boolean isDoubleTouched(MotionEvent e) {
        long eventTime = System.currentTimeMillis();

        boolean wasDoubleStroked = (eventTime - lastTouchTime) < 250;

        if (wasDoubleStroked) {
            lastTouchTime = -1;
        } else {
            lastTouchTime = eventTime;
        }
        return wasDoubleStroked;
    }

    // Animates a double-tap zoom in small steps around the tapped point.
    private class DoubleTapZoomThread extends Thread {

        /**
         * Tap point and the scale at the moment of the double tap.
         */
        float x;
        float y;
        float scale;

        public DoubleTapZoomThread(float x, float y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
        }

        @Override
        public void run() {
            super.run();
            // These flags are set on the UI thread, the same thread that reads them in the gesture
            // callbacks.
            post(new Runnable() {
                @Override
                public void run() {
                    mScrollDisabled = true;
                    mUserInteracting = true;
                }
            });
            new AccelerateInterpolator();
            final PointF tapPoint = new PointF(x, y);

            // 1.010 zooms in about 1% per step, so 1 to 5 takes about 162 steps; 0.980 zooms out
            // about 2% per step.
            float step = 1.010f;
            if (scale <= 1.0f) {
                step = 1.010f;
            } else {
                step = 0.980f;
            }

            final float factor = step;
            // One step around the tapped point, run on the UI thread, which owns the scale and
            // the scroll.
            final Runnable zoomStep = new Runnable() {
                @Override
                public void run() {
                    zoomToPoint(factor, new Point(Math.round(tapPoint.x), Math.round(tapPoint.y)));
                }
            };
            // Steps are posted every millisecond while the UI thread updates mScale, so extra
            // steps may queue up; the clamp then makes their change 1 and they have no effect.
            if (step > 1) {
                while (mScale < MAX_SCALE) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                    }
                    if (stopZoomThread) {
                        break;
                    }
                    post(zoomStep);
                }

            } else {
                while (mScale > MIN_SCALE) {


                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                    }
                    if (stopZoomThread) {
                        break;
                    }
                    post(zoomStep);
                }
            }

            // Clears the zoom flags on the UI thread, then feeds the copied event back through
            // onTouchEvent as an up event so the detectors and the ACTION_UP branch see the
            // gesture end.
            post(new Runnable() {
                @Override
                public void run() {
                    BookModel.getInstance().setZoomInProgress(false);
                    mScrollDisabled = false;
                    mUserInteracting = false;
                    _lastEvent.setAction(MotionEvent.ACTION_UP);
                    onTouchEvent(_lastEvent);
                    // Posting again queues run() after the layouts this loop requested, so the
                    // child settles at its final position.
                    post(ZoomViewer.this);
                }
            });

        }
    }
}
