/*
 * Answer checkbox for an activity placed on a book page: it stores the reader's answer in its link
 * data and colours boxes to show right or wrong. Each box listens to its own checked changes. In
 * the default mode a change writes "true" or "false" as the user answer, marks the page's user
 * content as changed, unticks the boxes of every other group, and reveals this group's buttons
 * through the shared group manager. check and getResult first pick the group entity whose name
 * matches the button's link data, then act on the box at the given index in that entity's list.
 * setData must have been called before any of these run.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IinjectiveComponents;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

public class CustomCheckBox extends CheckBox implements IinjectiveComponents, CompoundButton.OnCheckedChangeListener
{

	/**
	 * Shared book model, used here only to look up the translated texts for the offline alert.
	 */
	private BookModel _model = BookModel.getInstance();
	/**
	 * Link data for this box, set through setData; it holds both the expected answer and the
	 * stored user answer.
	 */
	private LinkVO _linkVO;
	private boolean _isZoomable = true;

	/**
	 * Group entity this box belongs to. check and getResult may replace it with the entity whose
	 * group name matches the button passed in.
	 */
	private GroupEntityManager _groupEntityManager;
	private GroupEntityVO _entityVo ;

	public CustomCheckBox(Context context, GroupEntityVO entityVo, GroupEntityManager groupEntityManager)
	{
		super(context);
		_entityVo = entityVo;
		_groupEntityManager = groupEntityManager;
		// Because the box registers itself, every checked-state change, including one made in
		// code, runs onCheckedChanged.
		setOnCheckedChangeListener(this);
	}

	@Override
	public void setButtonDrawable(Drawable d)
	{
		super.setButtonDrawable(d);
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

	/**
	 * this function is responsible for checking the user answer of the checkbox
	 */
	@Override
	public void check(int pos, CustomButton cb)
	{
		// Linear search by group name. If several entities match, the last one wins; if none
		// match, the entity from the constructor is kept.
		for (int i = 0; i < _groupEntityManager.get_groupEntityArrayList().size(); i++) {
			if (((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).get_groupName()
					.equals(((LinkVO)cb.getData()).get_groupName())) {
				_entityVo = (GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i);
			}
		}
		// Unchecked boxes are left as they are. A checked box gets the correct drawable when the
		// expected and user answers match, ignoring case and surrounding spaces, so " True"
		// matches "true".
		if (_entityVo.checkBox.get(pos).isChecked()) {
			if (_linkVO.get_activityInjectionVo().get_checkBoxAnswer().trim().equalsIgnoreCase(_linkVO.get_activityInjectionVo().get_InputUserAnswer().trim()))
			{
				_entityVo.checkBox.get(pos).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_correct_checkbox) );
			}
			else
			{
				_entityVo.checkBox.get(pos).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_incorrect_checkbox));
			}
		}
	}
	
	/**
	 * this function is responsible for check in initialization for checkbox.
	 * a checked checkbox is coloured by whether the user answer matches the expected answer
	 */
	public void checkInit() {
		if( isChecked()) {
			if (_linkVO.get_activityInjectionVo().get_checkBoxAnswer().trim().equalsIgnoreCase(_linkVO.get_activityInjectionVo().get_InputUserAnswer().trim())) {
				// This is an ARGB colour with alpha 0x50, giving a translucent green tint; the
				// else branch uses the same alpha with red.
				setBackgroundColor(0x5000FF00);
			} else {
				setBackgroundColor(0x50FF0000);
			}
		} 
	}

	/**
	 * this function is responsible for show the checkbox with correct answer
	 */
	@Override
	public void getResult(int pos, CustomButton cb) {
		for (int i = 0; i < _groupEntityManager.get_groupEntityArrayList().size(); i++) {
			if (((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).get_groupName()
					.equals(((LinkVO)cb.getData()).get_groupName())) {
				_entityVo = (GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i);
			}
		}
		// An expected answer of "true", in any case, means the box should be ticked; any other
		// value leaves it unticked.
		if (_linkVO.get_activityInjectionVo().get_checkBoxAnswer().equalsIgnoreCase("true")) {
			_entityVo.checkBox.get(pos).setChecked(true);
			_entityVo.checkBox.get(pos).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_correct_checkbox) );
		} else {
			_entityVo.checkBox.get(pos).setChecked(false);
			_entityVo.checkBox.get(pos).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_correct_checkbox) );
		}
	}

	/**
	 * this function sets the checkbox and sets the user aswer, data ugc true, dataparsedforUgc false
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {

		// Changes in any other page mode are ignored and record nothing.
		if (_groupEntityManager.getPageManager().getCurrMode() == FrontController.EventType.DEFAULT)
		{
			// Without a connection nothing is recorded and an offline alert is shown instead.
			if (Utils.isInterNetAvailable(getContext())) {
				if (isChecked)
				{
					_linkVO.get_activityInjectionVo().set_InputUserAnswer("true");
					
					if (_groupEntityManager != null && _groupEntityManager.getPageManager() != null && _groupEntityManager.getPageManager().getCurrentPageVo() != null)
					{
						_groupEntityManager.getPageManager().getCurrentPageVo().set_UGCchanged(true);
					}
					LinkVO linkVO = (LinkVO) _linkVO;
					// Each tick counts as one more solve attempt on the link data.
					linkVO.setSolveClicked(linkVO.getSolveClicked() + 1);
					_linkVO.get_activityInjectionVo().set_isattempted(true);	
					_linkVO.get_activityInjectionVo().set_isDataParsedForUgc(false);

					button.setChecked(true);
					setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_check_box) );
				}
				else
				{
					_linkVO.get_activityInjectionVo().set_InputUserAnswer("false");
					button.setChecked(false);
					setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_check_box));
				}

				// When a box is ticked, every box in every other group entity is unticked and its
				// background cleared, so only one group keeps ticks. For example, ticking a box in
				// group A clears every box in group B. Unticking a box changes no other box.
				for (int i = 0; i < _groupEntityManager.get_groupEntityArrayList().size(); i++) {
					for (int checkPos = 0; checkPos < ((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).checkBox.size(); checkPos++) {
						if (isChecked) {
							if (_entityVo.equals(_groupEntityManager.get_groupEntityArrayList().get(i))) {

							} else {
								((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).checkBox.get(checkPos).setChecked(false);
								((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).checkBox.get(checkPos).setBackgroundColor(0);
							}
						} 
					}
				}
				// This assumes the button is a CustomCheckBox; for any other type the cast throws.
				CustomCheckBox cbox = (CustomCheckBox)button;
				if (((LinkVO) cbox.getData()).get_groupName().equalsIgnoreCase(_groupEntityManager.checkGroupName)) {

				}
				// The top and bottom bars are hidden before the group's buttons are shown.
				FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_BOTTOM_BAR, null);
				FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_TOP_BAR, null);
				
				// For each group entity whose name matches this box's group, the manager stores
				// that name as the checked group and shows its buttons.
				for (int i = 0; i < _groupEntityManager.get_groupEntityArrayList().size(); i++) {
					if ((((GroupEntityVO) _groupEntityManager.get_groupEntityArrayList().get(i)).get_groupName())
							.equals(((LinkVO) cbox.getData()).get_groupName())) {
						if (_groupEntityManager != null) {
							_groupEntityManager.checkGroupName = ((LinkVO) cbox.getData()).get_groupName();
							_groupEntityManager.showButtons();
						}
					}
				}
			} else {
				Utils.showOfflineAlert(getContext(), _model.getTranslation("INTERNET_NEEDED_TITLE"), _model.getTranslation("INTERNET_NEEDED_MSG"));
			}
		} 
	}

	@Override
	public void setLayoutParams(RelativeLayout.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/**
	 * Zoomable starts as true and changes only through setZoomable.
	 */
	@Override
	public boolean isZoomable() { return _isZoomable; }

	@Override
	public void setZoomable(boolean isZoomable) { _isZoomable = isZoomable; }
}
