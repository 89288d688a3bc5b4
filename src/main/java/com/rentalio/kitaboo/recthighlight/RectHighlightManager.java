/*
 * Creates, selects and stacks RectHighlightImageView overlays on the current page's layout.
 * initialize either builds a new view with a fresh HighLightVO, carrying the model's selected
 * color and the current page ID, or reuses the view already held in btnImageView. The shared
 * long-click listener switches that held view to the pressed one and hands it to editHighlight,
 * which pushes its color back to the model. The held view, current VO and selected flag are shared
 * by these paths. makeHighlightObjectNull must be called before the next initialize will create a
 * new view.
 */
package com.rentalio.kitaboo.recthighlight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.HighLightVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;

public class RectHighlightManager implements IDestroyable , IManager {
	
	private BookModel _model = BookModel.getInstance();
	private HighLightVO currImageVO;
	private Context _context;
	private PageManager _pageManager;
	private EventType _type = null;
	private RectHighlightImageView btnImageView;
	private RectHighlightImageView _highlightImageView;
	private boolean _highlightSelected = false;

	public RectHighlightManager(Context context, PageManager pageManager) {
		FrontController.getInstance().registerManagers(this);
		_context = context;
		_pageManager = pageManager;
		_type = EventType.DEFAULT; 
		
	}

	public HighLightVO getCurrImageVO() {
		return currImageVO;
	}

	public void setCurrImageVO(HighLightVO currImageVO) {
		this.currImageVO = currImageVO;
	}
	
	public void makeHighlightObjectNull(){
		// Dropping the reference makes the next initialize add a new view instead of reusing the
		// selected one; the old view stays on the page.
		btnImageView = null;
	}
	public void addHighLightToView(HighLightVO highLightVO) {
		initialize(highLightVO);
	}
	
	
	public void initialize(HighLightVO highLightVO){
		RelativeLayout currLayout = _pageManager.getLayoutParent();

		// While a view is held, the highLightVO argument is ignored and the held view's own data
		// is used.
		if(btnImageView == null)
		{
		    btnImageView = new RectHighlightImageView(_context,this);
		    if(highLightVO != null)
		    {
		    	btnImageView.setData(highLightVO);
		    }
		    
		    currLayout.addView(btnImageView);
		}
		
		// A view created with a null argument has no data yet, so a new highlight record is made
		// and appended to the current page's highlight list. For example, with the model's color
		// set to red, the new VO gets red and the current page's ID.
		if(btnImageView.getData() == null)
		{
			currImageVO = new HighLightVO();
			currImageVO.setColor(_model.getCurrSelColor());
			currImageVO.set_p_Id(_pageManager.getCurrentPageVo().get_pID());
			_pageManager.getCurrentPageVo().get_mHighlightArray().add(currImageVO);
		}
		else
		{
			currImageVO = (HighLightVO) btnImageView.getData();
		}
		
		// Setting the data again reapplies the VO's color as the view's background, in both the
		// new-record and the reuse case.
		btnImageView.setData(currImageVO);
		
		
	}
	public RectHighlightImageView getBtnImageView() {
		return btnImageView;
	}

	public View.OnLongClickListener onHighlightImageViewLongClick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// Selection only happens in DEFAULT mode; in any other mode the long click does
			// nothing here.
			if (_pageManager.getCurrMode() == EventType.DEFAULT) {
				// Fired before the switch, while btnImageView still refers to the previous
				// selection.
				FrontController.getInstance().fireEventInfo(EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT, null);
				// Hides the handle layout of the previously selected view before switching, if
				// there is one.
				if (btnImageView != null) {
					btnImageView.getHighlight_layout().setVisibility(View.GONE);
				}
				btnImageView = (RectHighlightImageView) v;
				btnImageView.getHighlight_layout().setVisibility(View.VISIBLE);
				// The flag stays true until setHighlightSelected clears it; nothing else in this
				// class resets it.
				_highlightSelected = true;
				editHighlight((HighLightVO) btnImageView.getData(), btnImageView);
			}
			// Returning false reports the long click as not consumed.
			return false;
		}
	};


	@Override
	public void update(Observable observable, Object data) {
		
	}

	@Override
	public void destroy() {

	}

	@Override
	public void buildView(ViewGroup parentView) {

	}

	public RectHighlightImageView getHighlightImageView() {
		return _highlightImageView;
	}

	public void setHighlightImageView(RectHighlightImageView highlightImageView) {
		_highlightImageView = highlightImageView;
	}
	
	public void editHighlight(HighLightVO highLightVO, RectHighlightImageView highlightImageViewObj) {
		setCurrImageVO(highLightVO);
		setHighlightImageView(highlightImageViewObj);
		// The selected highlight's color becomes the model's current color before
		// NAVIGATE_COLOR_SLIDER is fired.
		_model.setCurrSelColor(highLightVO.getColor());
		FrontController.getInstance().fireEventInfo(FrontController.EventType.NAVIGATE_COLOR_SLIDER, null);
	}
	
	/**
	 * Brings highlights to front largest area first, so the smallest ends on top and overlapping
	 * small rectangles stay reachable.
	 */
	public void reOrderAllHighlights() {
        ArrayList<View> views = new ArrayList<View>();
        RelativeLayout pageLayout = _pageManager.getLayoutParent();
        for (int i = 0; i < pageLayout.getChildCount(); i++) {
            // getClass().equals matches the exact class only, so subclasses of
            // RectHighlightImageView are not reordered.
            if (pageLayout.getChildAt(i).getClass().equals(RectHighlightImageView.class))
                views.add((pageLayout.getChildAt(i)));
        }

        Collections.sort(views, new AreaComparator());
        // The list is sorted ascending, so this loop raises the largest first and the smallest
        // last. Example: areas 400, 50 and 100 sort to 50, 100, 400 and are raised in the order
        // 400, 100, 50, leaving 50 on top.
        for (int i = views.size() - 1; i >= 0; i--) {
            pageLayout.bringChildToFront(views.get(i));
        }
    }

    private class AreaComparator implements Comparator<View> {
        @Override
        public int compare(View lhs, View rhs) {
            // Views not yet laid out report zero width and height, so they count as area 0 and
            // sort first.
            int lhsSize = lhs.getHeight() * lhs.getWidth();
            int rhsSize = rhs.getHeight() * rhs.getWidth();
            if (lhsSize < rhsSize) {
                return -1;
            } else if (lhsSize == rhsSize) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    public void setType(EventType type) {
        _type = type;
    }

    public EventType getType() {
        return _type;
    }

    public boolean isHighlightSelected() {
        return _highlightSelected;
    }

    public void setHighlightSelected(boolean highlightSelected) {
        _highlightSelected = highlightSelected;
    }
}
