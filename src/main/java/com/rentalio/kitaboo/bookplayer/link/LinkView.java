/*
 * Builds a RelativeLayout that stands for one link hotspot on a book page. setData takes a LinkVO
 * and chooses the background from the link's type: an icon file under the book path, a bundled
 * fallback drawable, a colour or transparency. It also marks some link types as zoomable. Touches
 * go through a GestureDetector, whose single-tap callback hands the link data and this view to the
 * LinkManager given at construction. For "multi_ling" links, setData also parses an XML file of
 * language items and stores them back on the same LinkVO; the tap handler passes whatever _objVO
 * holds, which is null until setData has run.
 */
package com.rentalio.kitaboo.bookplayer.link;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.MultiLingVO;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LinkView extends RelativeLayout implements IAssetView,IDestroyable ,GestureDetector.OnGestureListener {
	private LinkVO _objVO;
	private LinkManager _linkManager;
	private GestureDetector _detector;
	/**
	 * Starts false. setData sets it true for "Internal" and "toc" links and for any icon URL
	 * ending in "flexibleicon.png"; nothing in this class sets it back to false.
	 */
	private boolean _isZoomable;

	public LinkView(Context mContext, LinkManager linkManager) {
		super(mContext);
		_linkManager = linkManager;
		// The view itself is the listener, so the callbacks below receive the gestures that
		// onTouchEvent forwards.
		_detector =  new GestureDetector(mContext, this);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public IVo getData() {
		return _objVO;
	}
	
	

	@Override
	public void setData(IVo objVO) {
		// The cast throws ClassCastException if anything other than a LinkVO is passed. The type
		// tests below are case-insensitive, so "Audio" and "audio" take the same path.
		_objVO = (LinkVO) objVO;
		String linkType = _objVO.get_type();
		String tooltip=_objVO.getTooltip();
		// "comments" links get a magenta background, unless the tooltip is exactly "heirarchy", in
		// which case the next check replaces it with transparent.
		if(linkType.equalsIgnoreCase("comments")){
			this.setBackgroundColor(Color.MAGENTA);
		}
		
		if(linkType.equalsIgnoreCase("comments")&&tooltip.equals("heirarchy")){
			this.setBackgroundColor(Color.TRANSPARENT);
			
		}

		// "pen_tool" is tested in its own if, outside the chain that begins at "audio", so only
		// the flexible-icon check at the end can still change its background.
		if (linkType.equalsIgnoreCase("pen_tool")) {
			// The icon path is the book folder path joined to the link's icon URL. createFromPath
			// returns null when that file can't be decoded, and the bundled drawable is used
			// instead. The same pattern repeats for most types below.
			if (Drawable.createFromPath(BookModel.getInstance().get_bookVo()
					.get_mBookPath()
					+ _objVO.getIconUrl()) != null) {
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices set the
				// same drawable through setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					this.setBackgroundDrawable(Drawable
							.createFromPath(BookModel.getInstance()
									.get_bookVo().get_mBookPath()
									+ _objVO.getIconUrl()));
				} else {
					this.setBackground(Drawable.createFromPath(BookModel
							.getInstance().get_bookVo().get_mBookPath()
							+ _objVO.getIconUrl()));
				}
			} else {
				this.setBackgroundResource(R.drawable.pentool);
			}

		}

		if (linkType.equalsIgnoreCase("audio")) {
			if (Drawable
					.createFromPath(BookModel.getInstance().get_bookVo()
							.get_mBookPath()
							+ _objVO.getIconUrl()) != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					this.setBackgroundDrawable(Drawable
							.createFromPath(BookModel.getInstance()
									.get_bookVo().get_mBookPath()
									+ _objVO.getIconUrl()));
				} else {
					this.setBackground(Drawable.createFromPath(BookModel
							.getInstance().get_bookVo().get_mBookPath()
							+ _objVO.getIconUrl()));
				}
			} else {
				this.setBackgroundResource(R.drawable.audiosync);
			}
		} else if (linkType.equalsIgnoreCase("video")) {
			// The video background depends on the current book type: 0 uses the icon-or-fallback
			// rule, 1 is transparent, and any other value gets the plain video drawable.
			switch (BookModel.getInstance().getCurrBookType()) {
			case 0:
				if (Drawable
						.createFromPath(BookModel.getInstance().get_bookVo()
								.get_mBookPath()
								+ _objVO.getIconUrl()) != null) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						this.setBackgroundDrawable(Drawable
								.createFromPath(BookModel.getInstance()
										.get_bookVo().get_mBookPath()
										+ _objVO.getIconUrl()));
					} else {
						this.setBackground(Drawable.createFromPath(BookModel
								.getInstance().get_bookVo().get_mBookPath()
								+ _objVO.getIconUrl()));
					}
				} else {
					this.setBackgroundResource(R.drawable.video_over);
				}

				break;
			case 1:
				this.setBackgroundColor(Color.TRANSPARENT);
				break;
			default:
				this.setBackgroundResource(R.drawable.video);
				break;
			}
			
				// Flexible icons override whatever the switch chose; for example, a type-0 book
				// with icon "x/flexibleicon.png" ends transparent and zoomable.
				if(_objVO.getIconUrl() != null && _objVO.getIconUrl().endsWith("flexibleicon.png")) {
					this.setBackgroundColor(Color.TRANSPARENT);
					setZoomable(true);
				}
			
		} else if (linkType.equalsIgnoreCase("web links")) {
			if (Drawable.createFromPath(BookModel.getInstance().get_bookVo()
					.get_mBookPath()
					+ _objVO.getIconUrl()) != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					this.setBackgroundDrawable(Drawable
							.createFromPath(BookModel.getInstance()
									.get_bookVo().get_mBookPath()
									+ _objVO.getIconUrl()));
				} else {
					this.setBackground(Drawable.createFromPath(BookModel
							.getInstance().get_bookVo().get_mBookPath()
							+ _objVO.getIconUrl()));
				}
			} else {
				this.setBackgroundResource(R.drawable.weblinks);
			}

		} else if (linkType.equalsIgnoreCase("HTML")) {
			if (Drawable.createFromPath(BookModel.getInstance().get_bookVo()
					.get_mBookPath()
					+ _objVO.getIconUrl()) != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					this.setBackgroundDrawable(Drawable
							.createFromPath(BookModel.getInstance()
									.get_bookVo().get_mBookPath()
									+ _objVO.getIconUrl()));
				} else {
					this.setBackground(Drawable.createFromPath(BookModel
							.getInstance().get_bookVo().get_mBookPath()
							+ _objVO.getIconUrl()));
				}
			} else {
				this.setBackgroundResource(R.drawable.html);
			}

		} else if (linkType.equalsIgnoreCase("Documents")) {
			if (Drawable.createFromPath(BookModel.getInstance().get_bookVo()
					.get_mBookPath()
					+ _objVO.getIconUrl()) != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					this.setBackgroundDrawable(Drawable
							.createFromPath(BookModel.getInstance()
									.get_bookVo().get_mBookPath()
									+ _objVO.getIconUrl()));
				} else {
					this.setBackground(Drawable.createFromPath(BookModel
							.getInstance().get_bookVo().get_mBookPath()
							+ _objVO.getIconUrl()));
				}
			} else {
				this.setBackgroundResource(R.drawable.doc_big_up);
			}
		} else if (linkType.equalsIgnoreCase("Internal")) {

			// checkInternal decides the background; the link is zoomable whichever background it
			// chose.
			checkInternal();
			setZoomable(true);
		} else if (linkType.equalsIgnoreCase("images")) {

			// Grouped image links show the multi-links drawable and never read the icon file.
			if(_objVO.is_isGrouped()) {
				this.setBackgroundResource(R.drawable.multilinks);
			}else {

				if (Drawable.createFromPath(BookModel.getInstance().get_bookVo()
						.get_mBookPath()
						+ _objVO.getIconUrl()) != null) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						this.setBackgroundDrawable(Drawable
								.createFromPath(BookModel.getInstance()
										.get_bookVo().get_mBookPath()
										+ _objVO.getIconUrl()));
					} else {
						this.setBackground(Drawable.createFromPath(BookModel
								.getInstance().get_bookVo().get_mBookPath()
								+ _objVO.getIconUrl()));
					}
				} else {
					this.setBackgroundResource(R.drawable.imagen);
				}
			}
		}
		else if (linkType.equalsIgnoreCase("toc")) {
			setBackgroundColor(_objVO.getColor());
		
			// The alpha string is parsed as a float and clamped to at most 1. For example, "0.3"
			// leaves the view 30% opaque and "5" becomes fully opaque. Only values above 1 are
			// clamped, and a null or non-numeric string makes Float.parseFloat throw out of
			// setData.
			String alphaLevel=_objVO.get_alpha();
				float alphaPercent=Float.parseFloat(alphaLevel);
			
			
				if(alphaPercent>1){
					alphaPercent=1;
				}
				// A zero-length animation from and to the same value, kept after it ends by
				// setFillAfter, holds the whole view at that opacity without changing the alpha of
				// the background colour itself.
				AlphaAnimation alpha=new AlphaAnimation(alphaPercent, alphaPercent);
				alpha.setDuration(0);
				alpha.setFillAfter(true);
				startAnimation(alpha);
			
			setZoomable(true);
		
        }
		
		
		

		else if(linkType.equalsIgnoreCase("Audio_icon_sp")){
			// A background is set only for a non-null icon that is not a flexible icon. Otherwise
			// this branch leaves the background as it was, and the final check makes flexible
			// icons transparent.
			if(_objVO.getIconUrl() != null && !_objVO.getIconUrl().endsWith("flexibleicon.png")) {
				
				if (Drawable.createFromPath(BookModel.getInstance().get_bookVo()
						.get_mBookPath()
						+ _objVO.getIconUrl()) != null) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						this.setBackgroundDrawable(Drawable
								.createFromPath(BookModel.getInstance()
										.get_bookVo().get_mBookPath()
										+ _objVO.getIconUrl()));
					} else {
						this.setBackground(Drawable.createFromPath(BookModel
								.getInstance().get_bookVo().get_mBookPath()
								+ _objVO.getIconUrl()));
					}
				} else {
					this.setBackgroundResource(R.drawable.audiosync);
				}
			}
		}
        
		
		else if (linkType.equalsIgnoreCase("multi_ling")) {

			if (Drawable.createFromPath(BookModel.getInstance().get_bookVo()
					.get_mBookPath()
					+ _objVO.getIconUrl()) != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					this.setBackgroundDrawable(Drawable
							.createFromPath(BookModel.getInstance()
									.get_bookVo().get_mBookPath()
									+ _objVO.getIconUrl()));
				} else {
					this.setBackground(Drawable.createFromPath(BookModel
							.getInstance().get_bookVo().get_mBookPath()
							+ _objVO.getIconUrl()));
				}
			} else {
				this.setBackgroundResource(R.drawable.audiosync);
			}
			// Runs after the icon is set, and writes the parsed language list back into _objVO.
			processMultiLingData();
		}

		// Flexible icons always get a transparent background and are zoomable
		if(_objVO.getIconUrl() != null && _objVO.getIconUrl().endsWith("flexibleicon.png")) {
			this.setBackgroundColor(Color.TRANSPARENT);
			setZoomable(true);
		}

	}

	private void processMultiLingData(){
		String multiLingUrl = _objVO.get_url();
		fillLinkVoWithMultiLingVo(multiLingUrl);
	}

	private void fillLinkVoWithMultiLingVo(String multiLingUrl) {
		ArrayList<MultiLingVO> multiData = new ArrayList<MultiLingVO>();
		// The path is the root folder, the book's product id, a slash and the link's URL; for
		// example, product "123" with URL "ml/data.xml" gives ROOTFOLDER + "123/ml/data.xml".
		Document doc = Utils.getDocument(Constants.ROOTFOLDER
				+ BookModel.getInstance().get_bookVo().get_productId()
				+ "/" + multiLingUrl);
		// Each item element, in document order, becomes one MultiLingVO. Its text and langID
		// attributes give the language name and id, and Utils.getValue reads the "text" and "url"
		// values of the item for the language data and audio URL. A file with no items stores an
		// empty list.
		NodeList nodes = doc.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			MultiLingVO multiLingVO = new MultiLingVO();
			multiLingVO.setLangName(((Element) nodes.item(i)).getAttribute("text"));
			multiLingVO.setLangID(((Element) nodes.item(i)).getAttribute("langID"));
			multiLingVO.setLangData(Utils.getValue((Element) nodes.item(i), "text"));
			multiLingVO.setLangAudioUrl(Utils.getValue((Element) nodes.item(i), "url"));
			multiData.add(multiLingVO);
		}
		// Replaces the VO's multi-ling list with the newly built one each time setData runs.
		_objVO.setMultiLingData(multiData);
	}

	@Override
	public void setLayoutParams(android.widget.RelativeLayout.LayoutParams params) {
		super.setLayoutParams(params);
	}
	@Override
	public boolean onTouchEvent (MotionEvent event) 
	{
		// Every event goes to the detector, and returning true claims the whole gesture so the
		// view keeps receiving move and up events. Taps are acted on in the callbacks, not here.
		this._detector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// This value only reaches the detector. Because onTouchEvent returns true regardless,
		// returning false here does not stop the later up event from reaching onSingleTapUp.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		final LinkView xView=this;
		// A completed single tap passes the link data and this view to the link manager's
		// handleClickByType; the view does nothing else on a tap.
		_linkManager.handleClickByType(_objVO,xView);
		return false;
	}

	/**
	 * The icon is tried only when the part after the first ':' reads "true" in any case. For
	 * example, "show:true" loads the icon, while "show:false" or null properties give a
	 * transparent background.
	 */
	private void checkInternal() {
		String prop = _objVO.get_properties();
		try {
			if (prop != null) {
				// The value after ':' tells whether the icon is shown
				String[] strArray = prop.split(":");
				// A properties string without ':' yields one element, so reading index 1 throws
				// and the catch below makes the background transparent.
				String prop1 = strArray != null ? strArray[1] : "";
				if (prop1.equalsIgnoreCase("true")) {
					if (Drawable.createFromPath(BookModel.getInstance()
							.get_bookVo().get_mBookPath()
							+ _objVO.getIconUrl()) != null) {
						// Unlike setData, this branch uses setBackgroundDrawable on every API
						// level.
						this.setBackgroundDrawable(Drawable
								.createFromPath(BookModel.getInstance()
										.get_bookVo().get_mBookPath()
										+ _objVO.getIconUrl()));
					} else {
						this.setBackgroundColor(Color.TRANSPARENT);
					}
				} else {
					this.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				this.setBackgroundColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {
			this.setBackgroundColor(Color.TRANSPARENT);
		}

	}

	@Override
	public void destroy() {
		
	}
	@Override
	public boolean isZoomable() {
		return _isZoomable;
	}
	@Override
	public void setZoomable(boolean isZoomable) {
		_isZoomable=isZoomable;
	}
}
