package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.interfaces.IinjectiveComponents;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.util.Utils;

/**
 * Fill-in text field for one link; it stays non-focusable until touched in default mode with a
 * network and the UGC summary loaded.
 */
public class CustomEditText extends EditText implements IAssetView,TextWatcher,IinjectiveComponents
{

	private BookModel _model = BookModel.getInstance();
	private LinkVO _linkVO;
	private boolean _isFocus;
	private boolean isSelected = false;
	private boolean isZoomable = true;

	private GroupEntityManager _groupEntityManager;
	private GroupEntityVO _entityVo ;

	public CustomEditText(Context context, GroupEntityManager groupEntityManager)
	{
		super(context);
		_groupEntityManager = groupEntityManager;
		addTextChangedListener(this);
		// Starts inert so that taps go through onTouchEvent, which decides whether editing is
		// allowed.
		setSingleLine(true);
		setClickable(false);
		setFocusableInTouchMode(false);
		setFocusable(false);
		clearFocus();
		setGravity(Gravity.TOP|Gravity.LEFT);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (_groupEntityManager.getPageManager().getCurrMode() == FrontController.EventType.DEFAULT)
		{
			if (Utils.isInterNetAvailable(getContext())) {
				// Editing waits for the UGC summary so typed text is not written before saved
				// answers have arrived.
				if (_model.isUGCSummaryReceived()) {
					setClickable(true);
					setFocusableInTouchMode(true);
					setFocusable(true);
					onClick(this);
				} else {
					FrontController.getInstance().fireEventInfo(FrontController.EventType.DATA_RECEIVING, null);
					Utils.showDataLoadingAlert(getContext(), _model.getTranslation("ALERT"), _model.getTranslation("SEARCH_DB_LOADING_MSG"));
				}
			} else {
				Utils.showOfflineAlert(getContext(), _model.getTranslation("INTERNET_NEEDED_TITLE"), _model.getTranslation("INTERNET_NEEDED_MSG"));
				setClickable(false);
				setFocusableInTouchMode(false);
				setFocusable(false);
			}
		}
		else
		{
			setClickable(false);
			setFocusableInTouchMode(false);
			setFocusable(false);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size follows the link's box times the page zoom, for example width 100 at scale 1.5
		// measures exactly 150 pixels; without a page view or link the parent's specs are used as
		// given.
		if (_groupEntityManager != null && _groupEntityManager.getPageManager() != null && _groupEntityManager.getPageManager().getPageView() != null && _linkVO != null) {
			float scale = _groupEntityManager.getPageManager().getPageView().getScale();

			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (_linkVO.getWidth() * scale), MeasureSpec.EXACTLY);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (_linkVO.getHeight() * scale), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * this function check the correct text and show red and green diffrent colors with text
	 */
	@Override
	public void check(int pos, CustomButton cb)
	{
		for (int i = 0; i < _groupEntityManager.get_groupEntityArrayList().size(); i++)
		{
			if (((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).get_groupName()
					.equals(((LinkVO)cb.getData()).get_groupName())) {
				_entityVo = (GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i);
			}
		}
		// Exact comparison after trimming, so case matters here, unlike the checkbox.
		if (_linkVO.get_activityInjectionVo().get_textInputAnswer().trim().equals(_linkVO.get_activityInjectionVo().get_InputUserAnswer().trim()))
		{
			_entityVo.fillText.get(pos).setTextColor(Color.GREEN);
		}
		else
		{
			_entityVo.fillText.get(pos).setTextColor(Color.RED);
		}
	}

	@Override
	public IVo getData()
	{
		return _linkVO;
	}

	@Override
	public void setData(IVo data) {
		_linkVO = (LinkVO)data;
	}

	@Override
	public void setLayoutParams(RelativeLayout.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/**
	 * this function call on text change, set the user aswer, 
	 * ugc true, data parse for ugc false
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Text is stored only while the field is selected, so text set by getResult or clearText
		// is not saved as the user's answer.
		if (isSelected && _linkVO != null &&  getText() != null && _linkVO.get_activityInjectionVo() != null)
		{
			_linkVO.get_activityInjectionVo().set_InputUserAnswer(this.getText().toString());
			
			if (_groupEntityManager != null && _groupEntityManager.getPageManager() != null && _groupEntityManager.getPageManager().getCurrentPageVo() != null)
			{
				_groupEntityManager.getPageManager().getCurrentPageVo().set_UGCchanged(true);
			}
			LinkVO linkVO = (LinkVO) _linkVO;
			// Each keystroke adds one to the solve count.
			linkVO.setSolveClicked(linkVO.getSolveClicked() + 1);
			_linkVO.get_activityInjectionVo().set_isattempted(true);
			_linkVO.get_activityInjectionVo().set_isDataParsedForUgc(false);
			
			// Typing resets the colour left by check or getResult back to black.
			setTextColor(Color.BLACK);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	/**
	 * this function shows the correct answer in the text field
	 */
	@Override
	public void getResult(int pos, CustomButton cb)
	{
		for (int i = 0; i < _groupEntityManager.get_groupEntityArrayList().size(); i++) {
			if (((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).get_groupName()
					.equals(((LinkVO)cb.getData()).get_groupName())) {
				_entityVo = (GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i) ;
			}
		}
		_entityVo.fillText.get(pos).setText(_linkVO.get_activityInjectionVo().get_textInputAnswer());
		_entityVo.fillText.get(pos).setTextColor(Color.GREEN);
	}

	/**
	 * this function call on click on text view
	 */
	public void onClick(View v)
	{
		// Selection lasts until focus is lost, where onFocusChanged clears it.
		isSelected = true;

		for (int i = 0; i < _groupEntityManager.get_groupEntityArrayList().size(); i++)
		{
			if (((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).get_groupName()
					.equals(((LinkVO)((CustomEditText)v).getData()).get_groupName()))
			{
				_entityVo = (GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i);
			}
		}
		_groupEntityManager.showButtons();
		FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_BOTTOM_BAR, null);
		FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_TOP_BAR, null);

		// Focus is requested 300 ms later so the focusable flags set in onTouchEvent take effect
		// before the request.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{

				CustomEditText.this.requestFocus();
			}
		}, 300);
	}

	/**
	 *  this function clears the text and the user answer
	 */
	public void clearText(int pos, CustomButton cb)
	{
		for (int i = 0; i < _groupEntityManager.get_groupEntityArrayList().size(); i++) {
			if (((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).get_groupName()
					.equals(((LinkVO)cb.getData()).get_groupName()))
			{
				_entityVo = (GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i) ;
			}
		}
		_entityVo.fillText.get(pos).setText("");
		// The user answer is cleared on the link of the field at pos, not on this view's own link.
		LinkVO linkVO = (LinkVO) _entityVo.fillText.get(pos).getData();
		linkVO.get_activityInjectionVo().set_InputUserAnswer("");
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused)
		{
			setBackgroundColor(Color.WHITE);
		}
		else
		{
			// A field that still holds text keeps a white background after losing focus; an empty
			// one turns transparent.
			if (getText() != null && getText().toString().length() > 0)
			{
				setBackgroundColor(Color.WHITE);
			}
			else
			{
				setBackgroundColor(Color.TRANSPARENT);
			}
			isSelected = false;
		}
	}

	@Override
	public boolean isZoomable()
	{
		return this.isZoomable;
	}

	@Override
	public void setZoomable(boolean isZoomable)
	{
		this.isZoomable = isZoomable;
	}
}
