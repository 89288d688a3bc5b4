/*
 * A layout acts as the Check, Clear or Solve control of an activity group, chosen by subType at
 * construction. On a click it finds the group whose name matches the button's LinkVO and flags
 * that group's links on the current page through setForUgcSender. It then walks the group's items
 * in order and dispatches on each item's type to the matching views the group holds. Text inputs,
 * check boxes and radio buttons are reached by per-type counters, while drag, drop and border-box
 * views are handled as whole lists. Any exception ends the pass silently, leaving later items
 * untouched.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.interfaces.IinjectiveComponents;
import com.rentalio.kitaboo.player.R;

public class CustomButton extends RelativeLayout implements IinjectiveComponents, View.OnClickListener {
	private Context _context;
	private LinkVO _linkVO;
	private boolean _isZoomable = true;
	private GroupEntityVO _entityVo;
	private GroupEntityManager _groupEntityManager;
	private String subType;

	/**
	 * entityArrayList is only the starting group, since onClick looks the group up again by name;
	 * the button listens to its own clicks.
	 */
	public CustomButton(Context context, GroupEntityVO entityArrayList, String subType, GroupEntityManager entityManager) {
		super(context);
		_groupEntityManager = entityManager;
		_context = context;
		_entityVo = entityArrayList;
		this.subType = subType;
		setOnClickListener(this);
	}

	public void check(int position, CustomButton customButton) {
	}

	public void getResult(int position, CustomButton customButton) {
	}

	public IVo getData() {
		return _linkVO;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

	}

	/**
	 * Must be a LinkVO; its group name drives both the group lookup in onClick and
	 * setForUgcSender.
	 */
	public void setData(IVo data) {
		_linkVO = (LinkVO) data;
	}

	public void setLayoutParams(LayoutParams params) {
		super.setLayoutParams(params);
	}

	public boolean isZoomable() {
		return _isZoomable;
	}

	public void setZoomable(boolean zoomable) {
		this._isZoomable = zoomable;
	}

	@Override
	public void onClick(View v) {
		// Each counter starts at -1 and is incremented before use, so the first text input in the
		// group reads fillText.get(0), the second fillText.get(1), and so on. Only one subType
		// branch runs per click, so each branch starts its counters at -1.
		int textCount = -1;
		int multiCount = -1;
		int radioCount = -1;
		// All groups are scanned, and the last one whose name equals the clicked button's group
		// name wins; with no match the previous _entityVo is kept.
		for (int j = 0; j < _groupEntityManager.get_groupEntityArrayList().size(); j++) {

			if (_groupEntityManager.get_groupEntityArrayList().get(j).get_groupName()
					.equals(((LinkVO) ((CustomButton) v).getData()).get_groupName())) {
				_entityVo = _groupEntityManager.get_groupEntityArrayList().get(j);
			}
		}
		// Check counts as a solve attempt: setForUgcSender(true, true) increments the solve
		// counter and marks the group's links attempted.
		if (subType.equalsIgnoreCase("Check")) {
			try {
				setForUgcSender(true, true);
				for (int i = 0; i < _entityVo.size(); i++) {
					String type = _entityVo.get(i).get_activityInjectionVo()
							.get_type();
					if ((type.equalsIgnoreCase("textInput"))) {
						textCount++;
						_entityVo.fillText.get(textCount).check(textCount, (CustomButton) v);
					} else if (type.equalsIgnoreCase("CheckBox")) {
						multiCount++;
						_entityVo.checkBox.get(multiCount).check(multiCount, (CustomButton) v);
					} else if (type.equalsIgnoreCase("RadioButton")) {
						radioCount++;
						_entityVo.radioButton.get(radioCount).check(radioCount, (CustomButton) v);
					} else if (type.equalsIgnoreCase("drag") || type.equalsIgnoreCase("drop")) {
						// A drop holds the link ID of the drag placed on it. That ID is mapped
						// back to the drag's name and compared with the drop's accept value, so a
						// drop accepting "A" is correct when the drag named "A" sits on it. Empty
						// drops are skipped.
						String accept = null;
						for (CustomImageView dropView : _entityVo.drop) {
							if (((LinkVO) dropView.getData()).get_activityInjectionVo().get_InputUserAnswer()
									.equalsIgnoreCase("")) {
								continue;
							}
							for (CustomImageView dragView : _entityVo.drag) {
								LinkVO dragVO = (LinkVO) dragView.getData();
								if (dragVO.get_linkID().equalsIgnoreCase(((LinkVO) dropView.getData())
										.get_activityInjectionVo().get_InputUserAnswer())) {
									accept = ((LinkVO) dragView.getData()).get_activityInjectionVo().get_name();
								}
							}
							if (((LinkVO) dropView.getData()).get_activityInjectionVo().get_accept()
									.equalsIgnoreCase(accept)) {
								dropView.setIndicationCorrect();
							} else {
								dropView.setIndicationInCorrect();
							}
						}
					} else if (type.equalsIgnoreCase("BorderBox")) {
						// Only selected boxes, those with a non-empty answer, are graded, by
						// comparing the answer with the box's radio button answer.
						for (CustomBorderBox customBorderBox : _entityVo.customBorderBoxs) {
							if(!((LinkVO) customBorderBox.getData()).get_activityInjectionVo().get_InputUserAnswer().equalsIgnoreCase("")) {
								if (((LinkVO) customBorderBox.getData()).get_activityInjectionVo().get_InputUserAnswer()
										.equalsIgnoreCase(((LinkVO) customBorderBox.getData()).get_activityInjectionVo().get_radioButtonAnswer())) {
									customBorderBox.setCorrectDrawable();
								} else {
									customBorderBox.setInCorrectDrawable();
								}
							}
						}
					}

				}
			} catch (Exception e) {
			}

		}
		// Clear passes false, false: no counter increment, and the group's links are marked not
		// attempted.
		if (subType.equalsIgnoreCase("Clear")) {

			try {
				setForUgcSender(false, false);
				for (int i = 0; i < _entityVo.size(); i++) {
					String type = _entityVo.get(i).get_activityInjectionVo()
							.get_type();
					if ((type.equalsIgnoreCase("textInput"))) {
						textCount++;
						_entityVo.fillText.get(textCount).clearText(textCount, (CustomButton) v);
					} else if (type.equalsIgnoreCase("CheckBox")) {
						multiCount++;

						_entityVo.checkBox.get(multiCount).setChecked(false);
						_entityVo.checkBox.get(multiCount).setButtonDrawable(_context.getResources().getDrawable(R.drawable.blank_button_background));
						_entityVo.checkBox.get(multiCount).setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.normal_checkbox));
					} else if (type.equalsIgnoreCase("RadioButton")) {

						radioCount++;
						_entityVo.radioButton.get(radioCount)
								.setChecked(false);

						_entityVo.radioButton.get(radioCount)
								.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.custom_btn_radio));

					} else if (type.equalsIgnoreCase("drag") || type.equalsIgnoreCase("drop")) {

						// Emptying each drop's answer before resetting its drawables returns it to
						// the unfilled state that Check skips.
						for (CustomImageView dropView : _entityVo.drop) {
							((LinkVO) dropView.getData()).get_activityInjectionVo().set_InputUserAnswer("");
							dropView.resetDrawable();
							dropView.setIndicationNormal();
						}

						for (CustomImageView dragView : _entityVo.drag) {
							dragView.setImage(false);
						}
					} else if (type.equalsIgnoreCase("BorderBox")) {

						for (CustomBorderBox customBorderBox : _entityVo.customBorderBoxs) {
							customBorderBox.clearSelection();
						}
					}

				}
			} catch (Exception e) {

			}
		}
		// Solve marks the group attempted without incrementing the solve counter.
		if (subType.equalsIgnoreCase("Solve")) {
			try {
				setForUgcSender(false, true);
				for (int i = 0; i < _entityVo.size(); i++) {
					String type = _entityVo.get(i).get_activityInjectionVo().get_type();
					if ((type.equalsIgnoreCase("textInput"))) {
						textCount++;
						_entityVo.fillText.get(textCount).getResult(textCount, (CustomButton) v);
					} else if (type.equalsIgnoreCase("CheckBox")) {
						multiCount++;
						_entityVo.checkBox.get(multiCount).getResult(multiCount, (CustomButton) v);
					} else if (type.equalsIgnoreCase("RadioButton")) {
						radioCount++;
						_entityVo.radioButton.get(radioCount)
								.getResult(radioCount, (CustomButton) v);

					} else if (type.equalsIgnoreCase("drag") || type.equalsIgnoreCase("drop")) {

						// This reverses the Check lookup. The drag whose name equals the drop's
						// accept value is placed on the drop by copying its link ID into the
						// answer and its URL onto the drop.
						for (CustomImageView dropView : _entityVo.drop) {
							String accept = ((LinkVO) dropView.getData()).get_activityInjectionVo().get_accept();
							for (CustomImageView dragView : _entityVo.drag) {
								if (accept.equalsIgnoreCase(((LinkVO) dragView.getData()).get_activityInjectionVo().get_name())) {

									((LinkVO) dropView.getData()).get_activityInjectionVo().set_InputUserAnswer(((LinkVO) dragView.getData()).get_linkID());
									((LinkVO) dropView.getData()).set_url(((LinkVO) dragView.getData()).get_url());
									dropView.setImage(false);
									dropView.setIndicationCorrect();

								}
							}
						}
					} else if (type.equalsIgnoreCase("BorderBox")) {
						// Boxes whose check box answer is "true" are shown selected and correct;
						// all others are cleared.
						for (CustomBorderBox customBorderBox : _entityVo.customBorderBoxs) {
							if (((LinkVO) customBorderBox.getData()).get_activityInjectionVo().get_checkBoxAnswer()
									.equalsIgnoreCase("true")) {
								customBorderBox.setCorrectDrawable();
							} else {
								customBorderBox.clearSelection();
							}
						}
					}

				}
			} catch (Exception e) {

			}
		}
	}


	/**
	 * The page is flagged as changed whatever the arguments. isUGCChanged only decides whether
	 * each same-group link's solve counter rises, and isAccepted becomes that link's attempted
	 * flag. Group names are compared ignoring case, unlike the lookup in onClick, and nothing
	 * happens when there is no current page.
	 */
	private void setForUgcSender(boolean isUGCChanged, boolean isAccepted) {
		PageVO pageVO = _groupEntityManager.getPageManager().getCurrentPageVo();
		if (pageVO != null) {
			pageVO.set_UGCchanged(true);
			for (int j = 0; j < pageVO.get_mLinkArray().size(); j++) {
				LinkVO linkVo = pageVO.get_mLinkArray().get(j);
				if (linkVo.get_groupName().equalsIgnoreCase(_linkVO.get_groupName())) {
					if (isUGCChanged)
						linkVo.setSolveClicked(linkVo.getSolveClicked() + 1);
					linkVo.get_activityInjectionVo().set_isDataParsedForUgc(false);
					linkVo.get_activityInjectionVo().set_isattempted(isAccepted);
				}
			}
		}
	}

}
