/*
 * A text view acts as a selectable box in a BorderBox activity. Each touch toggles the selection,
 * stored as the user answer "true" or "" on the activity data of its LinkVO. CustomButton later
 * reads that answer and calls setCorrectDrawable, setInCorrectDrawable or clearSelection on the
 * box. setData must be called before the first touch or any of these methods, since each one reads
 * _linkVO.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

public class CustomBorderBox extends TextView implements IAssetView,
		View.OnTouchListener {

		private boolean _isFocus;
		private BookModel _model = BookModel.getInstance();
		private LinkVO _linkVO;
		private GroupEntityManager _groupEntityManager;
        private GroupEntityVO _entityVo;
		/**
		 * Registers the view as its own touch listener, so onTouch handles every touch on it.
		 */
		public CustomBorderBox(Context context,GroupEntityVO entityVO,GroupEntityManager entityManager) {
			super(context);
			_groupEntityManager = entityManager;
			_entityVo = entityVO;
			setOnTouchListener(this);
		}

		public IVo getData() {
			return _linkVO;
		}

	public void setData(IVo vo) {
			// Any IVo that is not a LinkVO throws ClassCastException here.
			_linkVO = (LinkVO) vo;
		}

	public void setLayoutParams(RelativeLayout.LayoutParams params) {
			super.setLayoutParams(params);
		}

		private boolean isSelected = false;

		// Whether this view may be zoomed
		private boolean isZoomable = true;

		public boolean isZoomable() {
			return isZoomable;
		}

	public void setZoomable(boolean zoomable) {
			isZoomable = zoomable;
		}

	/**
	 * Resetting the answer to "" makes the next touch select the box again.
	 */
	public void clearSelection() {
			setBackgroundDrawable(null);
			_linkVO.get_activityInjectionVo().set_InputUserAnswer("");
		}
		public void setNormalDrawable() {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_border_box));
		}
		public void setCorrectDrawable() {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_border_box));
			_linkVO.get_activityInjectionVo().set_InputUserAnswer("true");
		}
		/**
		 * Leaves the answer as "true", just like setCorrectDrawable; only the border drawable
		 * tells the two apart.
		 */
		public void setInCorrectDrawable() {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.incorrect_border_box));
			_linkVO.get_activityInjectionVo().set_InputUserAnswer("true");
		}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (_linkVO.get_activityInjectionVo().get_type()
						.equalsIgnoreCase("BorderBox")) {
					// The braceless if guards only the next line, which flags the current page as
					// changed when the whole manager chain exists.
					if(_groupEntityManager!=null && _groupEntityManager.getPageManager()!=null && _groupEntityManager.getPageManager().getCurrentPageVo()!=null)
					_groupEntityManager.getPageManager().getCurrentPageVo().set_UGCchanged(true);
					// An empty answer means unselected. Selecting bumps the solve counter, marks
					// the item attempted and clears its parsed-for-UGC flag; a second touch drops
					// the selection without undoing those.
					if (_linkVO.get_activityInjectionVo().get_InputUserAnswer().equalsIgnoreCase("")) {
						_linkVO.setSolveClicked(_linkVO.getSolveClicked()+1);
						_linkVO.get_activityInjectionVo().set_InputUserAnswer("true");
						_linkVO.get_activityInjectionVo().set_isattempted(true);
						_linkVO.get_activityInjectionVo().set_isDataParsedForUgc(false);
						setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_border_box));
					} else {
						setBackgroundDrawable(null);
						_linkVO.get_activityInjectionVo().set_InputUserAnswer("");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				v.performClick();
				break;
		}
		return true;
	}
}
