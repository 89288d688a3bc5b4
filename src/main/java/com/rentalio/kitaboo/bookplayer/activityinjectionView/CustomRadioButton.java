/*
 * A radio button for an in-page activity. It stores a LinkVO and writes "true" or "false" into
 * that link's activity data whenever its checked state changes. When it is checked, it unchecks
 * the other buttons of the same group, which it finds through the shared GroupEntityManager.
 * getResult and check first locate the group entity named by a help button's link, then show the
 * stored answer on the button at index i or mark it right or wrong, and checkInit tints an already
 * checked button. setData must run before any of these methods, because each of them reads
 * _linkVO.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.interfaces.IinjectiveComponents;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

public class CustomRadioButton extends RadioButton implements IAssetView, OnCheckedChangeListener, IinjectiveComponents {
	private boolean _isZoomable = true;
	private Context _context;
	private LinkVO _linkVO;
	/**
	 * Starts as the entity passed to the constructor; getResult and check replace it with the
	 * entity whose group name matches the help button's link.
	 */
	private GroupEntityVO _entityVo;
	/**
	 * Shared by the group's buttons: it holds every group entity, the page manager and
	 * checkGroupName.
	 */
	private GroupEntityManager _groupEntityManager;
	
	private BookModel _model = BookModel.getInstance();

	public CustomRadioButton(Context context,GroupEntityVO groupEntityVO,GroupEntityManager groupEntity) {
		super(context);
		_entityVo = groupEntityVO;
		_groupEntityManager = groupEntity;
		// The button listens to itself, so onCheckedChanged runs for taps and also for
		// programmatic setChecked calls, such as the sibling unchecking below and getResult.
		this.setOnCheckedChangeListener(this);
	}

	@Override
	public IVo getData() {
		return _linkVO;
	}

	@Override
	public void setData(IVo linkVo) {
		this._linkVO = (LinkVO) linkVo;
	}

	@Override
	public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
		super.setLayoutParams(layoutParams);

	}

	@Override
	public boolean isZoomable() {
		return this._isZoomable;
	}

	@Override
	public void setZoomable(boolean zoomable) {
		this._isZoomable = zoomable;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
	}

	@Override
	public void setButtonDrawable(Drawable buttonDrawable) {
		super.setButtonDrawable(buttonDrawable);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Answers are recorded only in DEFAULT mode and only while online; otherwise the button
		// still toggles but its link data is left untouched.
		if(_groupEntityManager.getPageManager().getCurrMode()==FrontController.EventType.DEFAULT){
			if(Utils.isInterNetAvailable(getContext())){
				
				if (isChecked) {
					_linkVO.get_activityInjectionVo().set_InputUserAnswer("true");
					
					if(_groupEntityManager!=null){
						if(_groupEntityManager.getPageManager()!=null){
							if(_groupEntityManager.getPageManager().getCurrentPageVo()!=null){
								_groupEntityManager.getPageManager().getCurrentPageVo().set_UGCchanged(true);	
							}
						}
					}
					
					// Counts checks only; unchecking does not increment it.
					_linkVO.setSolveClicked(_linkVO.getSolveClicked()+1);
					_linkVO.get_activityInjectionVo().set_isattempted(true);
					_linkVO.get_activityInjectionVo().set_isDataParsedForUgc(false);
					buttonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_radio));
				} else {
					_linkVO.get_activityInjectionVo().set_InputUserAnswer("false");
				}

				// Exclusive selection: when this button becomes checked, every other button in an
				// entity whose group name matches this link's group name, ignoring case, is
				// unchecked. Each uncheck re-enters this listener and stores "false" on that
				// button's link. Example: in group "q1" with B checked, tapping A unchecks B,
				// while an already unchecked C fires no change.
				for (int i=0;i< _groupEntityManager.get_groupEntityArrayList().size();i++) {
					for (int j = 0; j < _groupEntityManager.get_groupEntityArrayList().get(i).radioButton.size(); j++) {
						if(isChecked)
							if (!buttonView.equals(_groupEntityManager.get_groupEntityArrayList().get(i).radioButton.get(j))) {
								if(_linkVO.get_groupName().equalsIgnoreCase(_groupEntityManager.get_groupEntityArrayList().get(i).get_groupName()))
									_groupEntityManager.get_groupEntityArrayList().get(i).radioButton.get(j).setChecked(false);
							}
					}

				}
				// The listener is only registered on this instance, so buttonView is this button
				// and the cast holds.
				CustomRadioButton radioButton = (CustomRadioButton)buttonView;
				((LinkVO) radioButton.getData()).get_groupName().equalsIgnoreCase(_groupEntityManager.checkGroupName);
				// The manager's checkGroupName becomes this button's group name, but only if some
				// entity's name equals it exactly (case-sensitive here, unlike the loop above).
				for (int i = 0; i <_groupEntityManager.get_groupEntityArrayList().size(); i++) {
					if(_groupEntityManager.get_groupEntityArrayList().get(i).get_groupName().equals(((LinkVO) radioButton.getData()).get_groupName())){
						if(_groupEntityManager!=null){
							_groupEntityManager.checkGroupName = ((LinkVO) radioButton.getData()).get_groupName();						
						}
					}
				}
				// Both bars are hidden after every recorded change.
				FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_BOTTOM_BAR, null);
				FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_TOP_BAR, null);
			}
			else{
				Utils.showOfflineAlert(getContext(), _model.getTranslation("INTERNET_NEEDED_TITLE"), _model.getTranslation("INTERNET_NEEDED_MSG"));
			}
			}
	}
	
	@Override
	public void getResult(int i,CustomButton helpBtn){
		for (int m=0;m< _groupEntityManager.get_groupEntityArrayList().size();m++) {
			if(_groupEntityManager.get_groupEntityArrayList().get(m).get_groupName().equals(((LinkVO)helpBtn.getData()).get_groupName())){
				_entityVo = _groupEntityManager.get_groupEntityArrayList().get(m);
				
			}
		}
		if(_linkVO.get_activityInjectionVo().get_radioButtonAnswer().equalsIgnoreCase("true")){
			_entityVo.radioButton.get(i).setChecked(true);
			_entityVo.radioButton.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_radio_correct));
		}
		else{
			_entityVo.radioButton.get(i).setChecked(false);
			_entityVo.radioButton.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_radio_correct));
		}

	}

	@Override
	public void check(int i,CustomButton helpBtn){
		for (int m=0;m< _groupEntityManager.get_groupEntityArrayList().size();m++) {
			if(_groupEntityManager.get_groupEntityArrayList().get(m).get_groupName().equals(((LinkVO)helpBtn.getData()).get_groupName())){
				_entityVo = _groupEntityManager.get_groupEntityArrayList().get(m);

			}
		}
		if(_entityVo.radioButton.get(i).isChecked()){
			if(_linkVO.get_activityInjectionVo().get_radioButtonAnswer().trim().equalsIgnoreCase(_linkVO.get_activityInjectionVo().get_InputUserAnswer().trim()))
				_entityVo.radioButton.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_radio_correct));
			else
				_entityVo.radioButton.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_radio_incorrect));
		}
	}
	
	/**
	 * For a checked button, a match gives translucent green only if the activity was attempted, a
	 * mismatch gives translucent red, and an unchecked button is left as it is.
	 */
	public void checkInit(){
		if(isChecked()){
			if(_linkVO.get_activityInjectionVo().get_radioButtonAnswer().trim().equalsIgnoreCase(_linkVO.get_activityInjectionVo().get_InputUserAnswer().trim())){
				if(_linkVO.get_activityInjectionVo()._isattempted())
					setBackgroundColor(0x5000FF00);
				 
			}else{
				setBackgroundColor(0x50ff0000);
			}
		}
	}
}
