/*
 * Draws one page thumbnail, scaled into a box sized to the screen density, once an image loader
 * hands it a bitmap through the callback. When the page's bookmark data is not blank, it overlays
 * a bookmark icon. When this thumbnail's position matches the model's current page, it adds a
 * green outline. The adapter must call setProgressbar, setVO and setPosition before the load
 * finishes. onImageLoadComplete hides the progress bar, and onDraw reads the page VO as soon as a
 * bitmap is present. onImageLoadComplete stores the bitmap and calls invalidate, and the next
 * onDraw paints it.
 */
package com.rentalio.kitaboo.bookplayer.pagethumbnails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.cache.ImageLoader;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

public class ImageThumbLayout extends ImageView implements ImageLoader.OnImageLoaded {
	private ProgressBar _progressbar;
	private Bitmap _bm;
	private boolean _canDrawBookmark;
	private PageVO _pageVo;
	private int _position;
	BitmapDrawable bookmark;
	
	/**
	 * These starting values are replaced in initLayout, so they only show the base size in dp.
	 */
	private int thumbWidth = 100, thumbHeight = 135;
	private int deviceDPI;

	public ImageThumbLayout(Context context) {
		super(context);
		initLayout(context);
	}

	public ImageThumbLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public ImageThumbLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		bookmark = (BitmapDrawable) context.getResources().getDrawable(R.drawable.bookmark_selected);

		deviceDPI = getResources().getDisplayMetrics().densityDpi;

		// Scale the base thumbnail size (in dp) to the device density
		thumbWidth = 100 * deviceDPI / 160;
		// Integer arithmetic truncates: at 240 dpi the width is 100*240/160 = 150 and the height
		// is 135*240/160 = 202 (202.5 rounded down).
		thumbHeight = 135 * deviceDPI / 160;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (_bm != null) {
			// The source rectangle is the whole bitmap and the target is the fixed thumb box at
			// the origin, so the image is stretched to fit whatever its aspect ratio.
			canvas.drawBitmap(_bm, new Rect(0, 0, _bm.getWidth(), _bm.getHeight()), new Rect(0, 0, thumbWidth, thumbHeight),
					new Paint());
			
			// Bookmark data that is empty or only whitespace means the page has no bookmark.
			if (!_pageVo.get_mBookMark().getBookMarkData().trim().equalsIgnoreCase("")) {
				
				// initLayout already loaded the icon, so this lookup runs only if that gave null;
				// it picks the Spanish icon when the book locale equals "spanish", ignoring case.
				if (bookmark == null) {
					String currentLocale = BookModel.getInstance().get_bookVo().get_webVO().get_locale();
					if (currentLocale.equalsIgnoreCase("spanish")) {
						bookmark =  (BitmapDrawable) this.getContext().getResources()
									.getDrawable(R.drawable.bookmark_selected_spanish);
					} else {
						bookmark =  (BitmapDrawable) this.getContext().getResources()
									.getDrawable(R.drawable.bookmark_selected);
					}
				}
				
				Bitmap bmDown = bookmark.getBitmap();
				int bmDownHeight = bmDown.getHeight();
				int	bmDownWidth = bmDown.getWidth();
				// The icon is drawn at the top-left corner at 80% of its own size, so a 50x60 icon
				// becomes 40x48.
				canvas.drawBitmap(bmDown,
								  new Rect(0, 0, bmDownWidth, bmDownHeight),
								  new Rect(0, 0, (int) (bmDown.getWidth() * .8), (int) (bmDown.getHeight() * .8)),
								  new Paint());
			}
			
			// Highlight the thumbnail of the current page
			int currPos = BookModel.getInstance().get_currPageNo() - 1;
			// Model page numbers start at 1 and positions start at 0, so page 1 matches position
			// 0.
			if (currPos == _position) {
				Paint paint_temp = new Paint();
				paint_temp.setColor(Color.rgb(118, 173, 20));
				paint_temp.setStyle(Paint.Style.STROKE);
				paint_temp.setStrokeWidth(10);
				// The 10 px stroke is centred on the box edge, so half of it falls outside the
				// thumbnail area.
				canvas.drawRect(0, 0, thumbWidth, thumbHeight, paint_temp);
			}
		}
	}

	@Override
	public void onImageLoadComplete(Bitmap bm) {
		_bm = bm;
		invalidate();
		// This throws if setProgressbar was never called, which is why the adapter sets the
		// progress bar before queueing the load.
		_progressbar.setVisibility(ProgressBar.GONE);
	}

	@Override
	public void onImageLoadStarted() {
	}
	
	public ProgressBar getProgressbar() {
		return _progressbar;
	}

	public void setProgressbar(ProgressBar progress) {
		_progressbar = progress;
	}
	
	public void canDrawBookMark(boolean setval) {
		_canDrawBookmark = setval;
	}
	
	public void setPosition(int pos) {
		_position = pos;
	}
	
	public void setVO(PageVO pvo) {
		_pageVo = pvo;
	}

	@Override
	public void onImageLoadCanceled() {
	}

	public void loadImage(String imgPath) {
	}
}
