/*
 * Turns a page's activity link records into interactive widgets placed on the page manager's
 * layout parent. addInjectiveToPage groups the "activityInjection" links by group name and works
 * out each group's position and size. It then hands each group to checkType, which gets or creates
 * one view per entry through getViewByInjectionVO and files it into the group's typed lists. Views
 * are cached per ActivityInjectionVO in _viewVOMap so a rebuild reuses them, and buttons from
 * every group collect in one shared list. The manager registers with FrontController when built,
 * deregisters in destroy, and turns PAGE_CHANGED events into a refresh event.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.ActivityInjectionVO;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;

public class GroupEntityManager implements IManager ,IDestroyable {
	private ViewGroup _layoutParent;
	/**
	 * Set true at the end of drawBorders and false by removeBordersNbuttons.
	 */
	private boolean _isBorderDrawn;
	/**
	 * Distinct group names from the latest addInjectiveToPage call; they come out of a HashSet, so
	 * group order need not follow the order of the links.
	 */
	private ArrayList _groupNames;
	/**
	 * Scratch lists of box origins for the group being measured; rebuilt for each group and nulled
	 * once its bounds are taken.
	 */
	private ArrayList<Integer> _X;
	private ArrayList<Integer> _Y;
	/**
	 * Smallest and largest box origins of the current group, each axis sorted on its own, so min X
	 * and min Y may come from different entries.
	 */
	private int _minX;
	private int _minY;
	private int _maxX;
	private int _maxY;
	/**
	 * Holds the width and height of the last matching entry, and is overwritten with the group's
	 * span when the group has more than one origin.
	 */
	private int _layoutWidth;
	private int _layoutHeight;
	private ArrayList<GroupEntityVO> _groupEntityArrayList;
	private ArrayList<CustomImageViewBorder> borders;
	/**
	 * Public; the only write in this class is the null set in destroy.
	 */
	public String checkGroupName;
	private ArrayList<CustomButton> buttons;
	private ArrayList<CustomEditText> fillText;
	private ArrayList<CustomCheckBox> checkBox;
	private ArrayList<CustomRadioButton> radioButton;
	private ArrayList<CustomImageView> drag;
	private ArrayList<CustomImageView> drop;
	private ArrayList<CustomBorderBox> borderBox;
    private PageManager _pageManager;
    private  BookModel _model;
    /**
     * Starts at -1 and goes up by one for every TextInput entry that checkType handles.
     */
    private int id=-1;
    private Context _context;
    /**
     * Keyed by the ActivityInjectionVO object, so building the same page again hands back the same
     * view instead of a new one.
     */
    private HashMap<ActivityInjectionVO,View> _viewVOMap;
    
	/**
	 * pageManager must really be a PageManager, or the cast below throws ClassCastException; the
	 * layout parent is captured once here and read again later by removeBordersNbuttons.
	 */
	public GroupEntityManager(Context context,IManager pageManager) {
		_model = BookModel.getInstance();
		_groupEntityArrayList=new ArrayList<GroupEntityVO>();
		_context =context;
		_pageManager=(PageManager)pageManager;
		_layoutParent = _pageManager.getLayoutParent();
		_viewVOMap=new HashMap<ActivityInjectionVO,View>();

		// Registering makes FrontController deliver events to update.
		FrontController.getInstance().registerManagers(this);
	}
	
	@Override
	public void destroy() {
		_layoutParent=null;
        
		if(_groupEntityArrayList!=null){
			_groupEntityArrayList.clear();
		}
		_groupEntityArrayList=null;
		
		if(borders!=null){
			borders.clear();
		}
		borders=null;
		
		checkGroupName=null;
		
		if(buttons!=null){
			buttons.clear();
		}
		buttons=null;
		if(radioButton!=null){
			radioButton.clear();
		}
		radioButton=null;
		if(checkBox!=null){
			checkBox.clear();
		}
		checkBox=null;
		
		if(fillText!=null){
			fillText.clear();
		}
		fillText=null;
		
		if(_groupNames!=null){
			_groupNames.clear();
		}
		_groupNames=null;
		
		if(_X!=null){
			_X.clear();
		}
		_X=null;
		
		if(_Y!=null){
			_Y.clear();
		}
		_Y=null;
		
		_pageManager=null;
		
		_model=null;
		
		// Deregistration comes last so no further events reach update once the fields are gone.
		FrontController.getInstance().deRegisterManagers(this);
	}
	/**
	 * Hands out the live list, so callers that change it change this manager's state.
	 */
	public ArrayList<GroupEntityVO> get_groupEntityArrayList() {
		return _groupEntityArrayList;
	}

	public void set_groupEntityArrayList(
			ArrayList<GroupEntityVO> _groupEntityArrayList) {
		this._groupEntityArrayList = _groupEntityArrayList;
	}

	public ArrayList<CustomImageViewBorder> getBorders() {
		return borders;

	}

	public void setBorders(ArrayList<CustomImageViewBorder> borders) {
		this.borders = borders;
	}

	public ArrayList<CustomButton> getButtons() {
		return buttons;
	}

	public void setButtons(ArrayList<CustomButton> buttons) {
		this.buttons = buttons;
	}

	public ArrayList<CustomEditText> getFillText() {
		return fillText;
	}

	public void setFillText(ArrayList<CustomEditText> fillText) {
		this.fillText = fillText;
	}

	public ArrayList<CustomCheckBox> getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(ArrayList<CustomCheckBox> checkBox) {
		this.checkBox = checkBox;
	}

	public ArrayList<CustomRadioButton> getRadioButton() {
		return radioButton;
	}

	public void setRadioButton(ArrayList<CustomRadioButton> radioButton) {
		this.radioButton = radioButton;
	}
	
	/**
	 * Names are gathered from every link, whatever its type, but only "activityInjection" links
	 * are placed into groups. Each group name must therefore have at least one such link, or _X
	 * stays empty and _X.get(0) throws IndexOutOfBoundsException.
	 */
	public void addInjectiveToPage(List<LinkVO> activityLinkVOs) {
		List mylist = new ArrayList();
		for (int i = 0; i < activityLinkVOs.size(); i++) {
			mylist.add(activityLinkVOs.get(i).get_groupName());
		}
		HashSet<String> myset = new HashSet(mylist);
		_groupNames = new ArrayList<String>(myset);
		for (int i = 0; i < _groupNames.size(); i++) {
			// Every group gets its own empty typed lists, which checkType fills.
			GroupEntityVO groupEntityVO = new GroupEntityVO();
			groupEntityVO.fillText = new ArrayList<CustomEditText>();
			groupEntityVO.checkBox =new ArrayList<CustomCheckBox>();
			groupEntityVO.radioButton =  new ArrayList<CustomRadioButton>();
			groupEntityVO.drag=  new ArrayList<CustomImageView>();
			groupEntityVO.drop=new ArrayList<CustomImageView>();
			groupEntityVO.customBorderBoxs= new ArrayList<CustomBorderBox>();
			_X = new ArrayList<Integer>();
			_Y = new ArrayList<Integer>();
			for (int j = 0; j < activityLinkVOs.size(); j++) {
				LinkVO linkVO = activityLinkVOs.get(j);
				if (linkVO.get_type().equalsIgnoreCase("activityInjection")) {
					if (_groupNames.get(i).equals(linkVO.get_groupName())) {
						// The box string is "x;y;width;height"; each part is parsed as a float and
						// cut to an int, so "100.7;200.2;80;40" gives x 100 and y 200.
						String[] XY = linkVO.get_box().split(";");
						int X = (int) Float.parseFloat(XY[0]);
						int Y = (int) Float.parseFloat(XY[1]);
						int width = (int) Float.parseFloat(XY[2]);
						int height = (int) Float.parseFloat(XY[3]);
						_X.add(X);
						_Y.add(Y);
						_layoutWidth=width;
						_layoutHeight=height;
						groupEntityVO.add(linkVO);

					}
				}
			}
			// Sorting puts the smallest value first and the largest last, which the four reads
			// below rely on.
			Collections.sort(_X);
			Collections.sort(_Y);
			_minX = _X.get(0);
			_minY = _Y.get(0);
			_maxX = _X.get(_X.size() - 1);
			_maxY = _Y.get(_Y.size() - 1);

			// Groups always start 30 pixels from the left, at the top of their highest entry.
			groupEntityVO.set_x(30);
			groupEntityVO.set_y(_minY);
			// Zoom is read from the page view before the checks below, so the page view must
			// already exist when this runs.
			float zoom = _pageManager.getPageView().getCurrZoom();
			if(_pageManager!=null){
				if (_pageManager.getPageView()!=null) {
						if (_pageManager.getPageView().getSize()!=null) {
						// Width is the page view width less 50, scaled down by zoom; at width 1050
						// and zoom 2 that is 500.
						groupEntityVO.set_width((int)((_pageManager.getPageView().getSize().width-50)/zoom));
						}
				}
			}			
			
			// All entries share one origin, which includes a group with a single entry. Example:
			// one box "100;200;80;40" at zoom 1 gives height (40 - 30 + 200) / 1 = 210.
			if (_minX == _maxX && _minY == _maxY) {

				groupEntityVO.set_height((int)((_layoutHeight - 30 + _minY)/zoom));

			} else {
				// Several origins, for example (100,200) and (300,450): the span becomes 200 by
				// 250 and the height is maxY + 20 = 470, not divided by zoom.
				_layoutWidth = _maxX;
				_layoutWidth = _layoutWidth - _minX;
				_layoutHeight = _maxY;
				_layoutHeight = _layoutHeight - _minY;
				groupEntityVO.set_height(_maxY + 20);

			}
			groupEntityVO.set_groupName((String) _groupNames.get(i));
			// Nulled so the next group starts with fresh coordinate lists.
			_X = null;
			_Y = null;

			_groupEntityArrayList.add(groupEntityVO);
			checkType(_groupEntityArrayList.get(i));
		}
	}

	/**
	 * Replaces the borders list on each call and keeps adding to the buttons list, so buttons from
	 * every group stay tracked.
	 */
	public void drawBorders(GroupEntityVO list) {
		borders = new ArrayList<CustomImageViewBorder>();
		if (buttons == null) {
			buttons = new ArrayList<CustomButton>();
		}
		// Only entries whose injection type is "button" get a view; the parsed box values feed the
		// reference calculation for that entry.
		for (int i = 0; i < list.size(); i++) {
			LinkVO linkVO=list.get(i);
			String XY[] = list.get(i).get_box().split(";");
			int y = (int) Float.parseFloat(XY[1]);
			int x = (int) Float.parseFloat(XY[0]);
			int h = (int) Float.parseFloat(XY[3]);
			int w = (int) Float.parseFloat(XY[2]);

			if (list.get(i).get_activityInjectionVo().get_type()
					.equalsIgnoreCase("button")) {

				String behaviour = list.get(i).get_activityInjectionVo().get_behavior();

				CustomButton bleftUpBorder = new CustomButton(_context, list,
						behaviour, this);
				
					
					
					
				// The button is attached before its data and background are set.
				_pageManager.getLayoutParent().addView(bleftUpBorder);
				bleftUpBorder.setData(linkVO);

				// The behaviour picks the drawable and sets a tag that setBackgroundDrawable later
				// reads to restore that drawable. With any other behaviour the button is still
				// attached and tracked, but it gets no drawable and no tag.
				if (behaviour.equalsIgnoreCase("check")) {
					bleftUpBorder.setBackgroundDrawable(bleftUpBorder
							.getResources().getDrawable(
									R.drawable.injectivecheck));
					bleftUpBorder.setTag("check");
					Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVO);
					
				}

				if (behaviour.equalsIgnoreCase("solve")) {
					bleftUpBorder.setBackgroundDrawable(bleftUpBorder
							.getResources().getDrawable(
									R.drawable.injectivesolve));
					bleftUpBorder.setTag("solve");
					Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVO);
				}

				if (behaviour.equalsIgnoreCase("clear")) {
					bleftUpBorder.setBackgroundDrawable(bleftUpBorder
							.getResources().getDrawable(
									R.drawable.injectiveclear));
					bleftUpBorder.setTag("clear");
					Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVO);
				}
				buttons.add(bleftUpBorder);
			}
		}
		// Runs once after all of the group's buttons are attached, so they are positioned
		// together.
		_pageManager.calculateAndPositionViews();
		_isBorderDrawn = true;
	}

	/**
	 * Returns true when some text field in some group had focus. It hides the soft keyboard with
	 * the window token of the first text field, then removes focus from every text field in every
	 * group and makes each one non-focusable and non-clickable. Any exception is swallowed and the
	 * result found so far is returned. With no text fields at all, nothing changes and false comes
	 * back.
	 */
	public boolean hideKeyBoard() {
		boolean isFocuse = false;

		try {
			if (_groupEntityArrayList != null&& _groupEntityArrayList.size()>0) {
				// The window token is taken from the first text field found in any group.
				EditText editText = firstFillText();
				if (editText != null) {

					InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					  imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					for (int i = 0; i < _groupEntityArrayList.size(); i++) {
						for (int j = 0; j < _groupEntityArrayList.get(i).fillText .size(); j++) {
							if (_groupEntityArrayList.get(i).fillText.get(j).hasFocus()) {
								if (!isFocuse) {
									isFocuse = true;
								}
							}
							_groupEntityArrayList.get(i).fillText.get(j).clearFocus();
							_groupEntityArrayList.get(i).fillText.get(j).setFocusable(false);
							_groupEntityArrayList.get(i).fillText.get(j).setFocusableInTouchMode(false);
							_groupEntityArrayList.get(i).fillText.get(j).setClickable(false);
						}
					}

				}
			}
		} catch (Exception e) {
		}
		return isFocuse;
	}

	/**
	 * Skips groups whose text list is null or empty and returns null when no group has a text
	 * field.
	 */
	private EditText firstFillText() {
		for (GroupEntityVO vo : _groupEntityArrayList) {
			if (vo.fillText != null && !vo.fillText.isEmpty()) {
				return vo.fillText.get(0);
			}
		}
		return null;
	}

	/**
	 * Only buttons that are GONE become VISIBLE; INVISIBLE buttons are left as they are.
	 */
	public void showButtons() {
		if (buttons!=null) {
			for (int i = 0; i < buttons.size(); i++) {
				if (buttons.get(i).getVisibility() == View.GONE) {
					buttons.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Only VISIBLE buttons are set to GONE, mirroring showButtons.
	 */
	public void hideButtons() {
		if (buttons!=null) {
			for (int i = 0; i < buttons.size(); i++) {
				if (buttons.get(i).getVisibility() == View.VISIBLE) {
					buttons.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Dresses the passed view itself rather than a new one. The size is the drawable's intrinsic
	 * size times zoom, while the margins use the group's unscaled x and y; the BorderVo keeps the
	 * unscaled size.
	 */
	private void drawLeftUpBorder(ArrayList<CustomImageViewBorder> array,
			CustomImageViewBorder rightDown, GroupEntityVO list) {
		RelativeLayout.LayoutParams params;
		float zoom = _model.getZoom();
		BorderVo vo = new BorderVo();
		Drawable background = rightDown.getResources().getDrawable(
				R.drawable.braces_left_up);
		int w = background.getIntrinsicWidth();
		int h = background.getIntrinsicHeight();
		rightDown.setBackgroundDrawable(background);

		params = new RelativeLayout.LayoutParams((int)(w*zoom),(int)(h*zoom));
		params.setMargins(list.get_x(), list.get_y(), list.getWidth(),
				list.getHeight());
		vo.setX(list.get_x());
		vo.setY(list.get_y());
		vo.setWidth(w);
		vo.setHeight(h);
		rightDown.setLayoutParams(params);
		vo.set_groupName(list.get_groupName());
		rightDown.setData(vo);
		// Removing before adding keeps the view from being added to the same parent twice, which
		// addView refuses with IllegalStateException.
		_pageManager.getLayoutParent().removeView(rightDown);
		_pageManager.getLayoutParent().addView(rightDown);
		// The tag lets setBackgroundDrawable find the matching drawable again.
		rightDown.setTag("leftUp");
		borders.add(rightDown);
	}

	/**
	 * Unlike the other corners, both margins here are multiplied by zoom. Example: x 30, group
	 * height 470 and zoom 2 give margins of 60 and 940, and the BorderVo stores the unscaled 30
	 * and 470.
	 */
	private void drawLeftBottomBorder(ArrayList<CustomImageViewBorder> array,
			CustomImageViewBorder leftUp, GroupEntityVO list) {
		RelativeLayout.LayoutParams params;
		float zoom = _model.getZoom();
		CustomImageViewBorder leftBottom = new CustomImageViewBorder(_context);
		BorderVo vo = new BorderVo();
		Drawable background = leftUp.getResources().getDrawable(
				R.drawable.braces_left_bottom);
		int w = background.getIntrinsicWidth();
		int h = background.getIntrinsicHeight();
		leftBottom.setBackgroundDrawable(background);

		params = new RelativeLayout.LayoutParams((int)(w*zoom),
				(int)(h*zoom));
		params.setMargins((int)(list.get_x()*zoom), (int)(list.get_height() * zoom), list.getWidth(),
				list.getHeight());
		vo.setX(list.get_x());
		vo.setY(list.get_height());
		vo.setWidth(w);
		vo.setHeight(h);
		leftBottom.setLayoutParams(params);
		vo.set_groupName(list.get_groupName());
		leftBottom.setData(vo);
		_pageManager.getLayoutParent().removeView(leftBottom);
		_pageManager.getLayoutParent().addView(leftBottom);
		leftBottom.setTag("leftBottom");
		borders.add(leftBottom);
	}

	/**
	 * Placed at the group's width from the left and the group's y from the top, with zero right
	 * and bottom margins.
	 */
	private void drawRightUpBorder(ArrayList<CustomImageViewBorder> array,
			CustomImageViewBorder rightDown, GroupEntityVO list) {
		RelativeLayout.LayoutParams params;
		float zoom = _model.getZoom();
		CustomImageViewBorder rightUpBorder = new CustomImageViewBorder(
				_context);
		BorderVo vo = new BorderVo();
		Drawable background = rightDown.getResources().getDrawable(
				R.drawable.braces_right_up);
		int w = background.getIntrinsicWidth();
		int h = background.getIntrinsicHeight();
		rightUpBorder.setBackgroundDrawable(background);

		params = new RelativeLayout.LayoutParams((int)(w*zoom),
				(int)(h*zoom));
		params.setMargins(list.getWidth(), list.get_y(), 0, 0);
		vo.setX(list.getWidth());
		vo.setY(list.get_y());
		vo.setWidth(w);
		vo.setHeight(h);
		rightUpBorder.setLayoutParams(params);
		vo.set_groupName(list.get_groupName());
		rightUpBorder.setData(vo);
		_pageManager.getLayoutParent().removeView(rightUpBorder);
		_pageManager.getLayoutParent().addView(rightUpBorder);
		rightUpBorder.setTag("rightTop");
		borders.add(rightUpBorder);
	}

	/**
	 * Placed at the group's width and height from get_width and get_height, unscaled, with zero
	 * right and bottom margins.
	 */
	private void drawRightBottomBorder(ArrayList<CustomImageViewBorder> array,
			CustomImageViewBorder rightDown, GroupEntityVO list) {
		RelativeLayout.LayoutParams params;
		float zoom = _model.getZoom();
		CustomImageViewBorder rightBottom = new CustomImageViewBorder(_context);
		BorderVo vo = new BorderVo();
		Drawable background = rightDown.getResources().getDrawable(
				R.drawable.braces_right_bottonm);
		int w = background.getIntrinsicWidth();
		int h = background.getIntrinsicHeight();
		rightBottom.setBackgroundDrawable(background);

		params = new RelativeLayout.LayoutParams((int)(w*zoom),
				(int)(h*zoom));
		params.setMargins(list.get_width(), list.get_height(), 0, 0);
		vo.setX(list.get_width());
		vo.setY( list.get_height());
		vo.setWidth(w);
		vo.setHeight(h);
		rightBottom.setLayoutParams(params);
		vo.set_groupName(list.get_groupName());
		rightBottom.setData(vo);
		_pageManager.getLayoutParent().removeView(rightBottom);
		_pageManager.getLayoutParent().addView(rightBottom);
		rightBottom.setTag("rightBottom");
		borders.add(rightBottom);
	}

	/**
	 * Border views are taken off the layout only when both the border and button lists exist.
	 * Buttons stay attached and stay in the buttons list; showButtons and hideButtons still reach
	 * them. The borders list is dropped whether or not the removal ran, and exceptions are
	 * swallowed.
	 */
	public void removeBordersNbuttons() {
		try {
			_layoutParent = _pageManager.getLayoutParent();
			if (borders != null && buttons != null) {
				for (int i = 0; i < borders.size(); i++) {
					_layoutParent.removeView(borders.get(i));
				}

			}

		} catch (Exception e) {
		}
		borders = null;
		_isBorderDrawn=false;
	}

	/**
	 * Puts each button's and border's drawable back according to its tag. Both lists must be
	 * non-null and every tag must be a non-null String; a button with an unrecognised behaviour
	 * has no tag and would break the loop.
	 */
	private void setBackgroundDrawable() {
		String tag;
		for (int j = 0; j < buttons.size(); j++) {
			tag = (String) buttons.get(j).getTag();
			if (tag.equalsIgnoreCase("check")) {
				Drawable btnDrawable = buttons.get(j).getResources()
						.getDrawable(R.drawable.injectivecheck);
				buttons.get(j).setBackgroundDrawable(btnDrawable);

			}
			if (tag.equalsIgnoreCase("solve")) {
				Drawable btnDrawable = buttons.get(j).getResources()
						.getDrawable(R.drawable.injectivesolve);
				buttons.get(j).setBackgroundDrawable(btnDrawable);

			}
			if (tag.equalsIgnoreCase("clear")) {
				Drawable btnDrawable = buttons.get(j).getResources()
						.getDrawable(R.drawable.injectiveclear);
				buttons.get(j).setBackgroundDrawable(btnDrawable);

			}
		}

		for (int i = 0; i < borders.size(); i++) {

			tag = (String) borders.get(i).getTag();
			if (tag.equalsIgnoreCase("leftUp")) {
				Drawable leftUpDrawable = borders.get(i).getResources()
						.getDrawable(R.drawable.braces_left_up);
				borders.get(i).setBackgroundDrawable(leftUpDrawable);
			} else if (tag.equalsIgnoreCase("leftBottom")) {
				Drawable leftBottomDrawable = borders.get(i).getResources()
						.getDrawable(R.drawable.braces_left_bottom);
				borders.get(i).setBackgroundDrawable(leftBottomDrawable);
			} else if (tag.equalsIgnoreCase("rightBottom")) {
				Drawable rightBottomDrawable = borders.get(i).getResources()
						.getDrawable(R.drawable.braces_right_bottonm);
				borders.get(i).setBackgroundDrawable(rightBottomDrawable);
			} else if (tag.equalsIgnoreCase("rightTop")) {
				Drawable rightTopDrawable = borders.get(i).getResources()
						.getDrawable(R.drawable.braces_right_up);
				borders.get(i).setBackgroundDrawable(rightTopDrawable);
			}
		}

	}

	/**
	 * Walks the group's entries in order. Each recognised type gets or creates its view, updates
	 * the link record from the parsed box, binds the record to the view, sets the look, and
	 * appends the view to the group's list for that type. Types are matched without regard to
	 * case, and entries of any other type are skipped.
	 */
	private void checkType(final GroupEntityVO groupEntityVO) {		
		boolean buttonsDrawn = false;
		for (int j = 0; j < groupEntityVO.size(); j++) {
			GroupEntity groupEntity = new GroupEntity(_context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					groupEntityVO.getWidth(), groupEntityVO.getHeight());
			params.setMargins(groupEntityVO.get_x(), groupEntityVO.get_y(), 0, 0);
			groupEntity.setLayoutParams(params);

			LinkVO linkVo=groupEntityVO.get(j);
			
			String XY[] = groupEntityVO.get(j).get_box().split(";");
			int x = (int) Float.parseFloat(XY[0]);
			int y = (int) Float.parseFloat(XY[1]);
			int w = (int) Float.parseFloat(XY[2]);
			int h = (int) Float.parseFloat(XY[3]);

			String type = groupEntityVO.get(j).get_activityInjectionVo().get_type();
			if (type.equalsIgnoreCase("TextInput")) {
				
				id++;
				CustomEditText customEditText;
				customEditText =(CustomEditText) getViewByInjectionVO(groupEntityVO,j);
				Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVo);
				customEditText.setData(linkVo);
				customEditText.setPadding(0, 0, 0, 0);
				// Only the text "true", in any case, turns off single-line mode; a null or other
				// value keeps the default.
				if (groupEntityVO.get(j).get_activityInjectionVo()
						.get_multiLine() != null) {
					if (groupEntityVO.get(j).get_activityInjectionVo()
							.get_multiLine().equalsIgnoreCase("true")) {
						customEditText.setSingleLine(false);
					}
				}
				// A limit that is not a whole number is dropped silently by the catch, so the
				// field then has no length filter.
				if(groupEntityVO.get(j).get_activityInjectionVo().get_charsLimit()!=null && !groupEntityVO.get(j).get_activityInjectionVo().get_charsLimit().equalsIgnoreCase("")){
					try{
						int maxLength = Integer.parseInt(groupEntityVO.get(j).get_activityInjectionVo().get_charsLimit());
						InputFilter[] FilterArray = new InputFilter[1];
				        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
				        customEditText.setFilters(FilterArray);
					}
					catch(Exception e){}
					
				}				
				// A saved answer is put back into the field; a non-empty one gets a white
				// background and an empty one a transparent background. A null answer leaves the
				// background unchanged.
				if (groupEntityVO.get(j).get_activityInjectionVo().get_InputUserAnswer() != null) {
					customEditText.setText(groupEntityVO.get(j).get_activityInjectionVo().get_InputUserAnswer());
					if (groupEntityVO.get(j).get_activityInjectionVo().get_InputUserAnswer().length() > 0) {
						customEditText.setBackgroundColor(Color.WHITE);
					} else {
						customEditText.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				customEditText.clearFocus();
				groupEntityVO.fillText.add(customEditText);

			}
			if (type.equalsIgnoreCase("CheckBox")) {
				CustomCheckBox checkbox ;
				checkbox =(CustomCheckBox) getViewByInjectionVO(groupEntityVO,j);
				Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVo);
				checkbox.setData(linkVo);
				checkbox.setPadding(0, 0, 0, 0);
				// Checkboxes and radio buttons start unselected, and their state drawable comes
				// from the background, not the button image.
				checkbox.setSelected(false);
				checkbox.setButtonDrawable(_context.getResources().getDrawable(
						R.drawable.blank_button_background));
				checkbox.setBackgroundDrawable(_context.getResources()
						.getDrawable(R.drawable.custom_check_box));
				groupEntityVO.checkBox.add(checkbox);
			}
			if (type.equalsIgnoreCase("radiobutton")) {
				
				CustomRadioButton radioButton;
				radioButton =(CustomRadioButton) getViewByInjectionVO(groupEntityVO,j);
				Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVo);
				radioButton.setData(linkVo);				
				radioButton.setPadding(0, 0, 0, 0);
				radioButton.setChecked(false);
				radioButton.setButtonDrawable(_context.getResources()
						.getDrawable(R.drawable.blank_button_background));
				radioButton.setBackgroundDrawable(_context.getResources()
						.getDrawable(R.drawable.custom_btn_radio));
				groupEntityVO.radioButton.add(radioButton);

				
			}

			if (type.equalsIgnoreCase("drag")) {
				CustomImageView imageView ;
				imageView =(CustomImageView) getViewByInjectionVO(groupEntityVO,j);
				Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVo);
				imageView.setData(linkVo);
				imageView.setImage(false);
				groupEntityVO.drag.add(imageView);
			}
			if (type.equalsIgnoreCase("drop")) {
				CustomImageView imageView;
				imageView =(CustomImageView) getViewByInjectionVO(groupEntityVO,j);
				Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVo);
				imageView.setData(linkVo);
			    imageView.setIndicationNormal();
				groupEntityVO.drop.add(imageView);



			}
			// drawBorders already walks the whole group, so it runs only for the first "button"
			// entry; calling it for each one would attach a second copy of every button.
			if (type.equalsIgnoreCase("button") && !buttonsDrawn) {
				// The first "button" entry draws the buttons for the whole group.
				drawBorders(groupEntityVO);	
				buttonsDrawn = true;
			}
			if (type.equalsIgnoreCase("BorderBox")) {
				CustomBorderBox borderBox;
				borderBox =(CustomBorderBox) getViewByInjectionVO(groupEntityVO,j);
				Utils.updateLinkVoWithReferenceCalc(x,y,w,h,linkVo);
				borderBox.setData(linkVo);
				groupEntityVO.customBorderBoxs.add(borderBox);
			}
		}
	}
	
  /**
   * Looks up the cached view for the entry's injection VO. On a miss it builds the view for the
   * entry's type, attaches it and caches it; on a hit it attaches the cached view again. A cached
   * view must have been detached from its parent by then, because Android's addView throws
   * IllegalStateException for a view that still has a parent. checkType calls this only for the
   * six types handled here, so the view is never null there.
   */
  public View getViewByInjectionVO(GroupEntityVO groupEntityVO,int j){
	  View view=null;	
	  String type = groupEntityVO.get(j).get_activityInjectionVo().get_type();
	  view=(View)_viewVOMap.get(groupEntityVO.get(j).get_activityInjectionVo());
	  if(view==null){
		  if (type.equalsIgnoreCase("TextInput")) {
			  view=(View)new CustomEditText(_context,this);
			}
			if (type.equalsIgnoreCase("CheckBox")) {
				view=(View)new CustomCheckBox(_context,groupEntityVO,this);
			}
			if (type.equalsIgnoreCase("radiobutton")) {
				view=(View)new CustomRadioButton(_context,groupEntityVO,this);
			}

			// Drag and drop entries share the same view class; checkType tells them apart
			// afterwards.
			if (type.equalsIgnoreCase("drag")) {
				view=(View)new CustomImageView(_context,groupEntityVO,this);
			}
			if (type.equalsIgnoreCase("drop")) {
				view=(View)new CustomImageView(_context,groupEntityVO,this);	
			}
			if (type.equalsIgnoreCase("BorderBox")) {
				view=(View)new CustomBorderBox(_context,groupEntityVO,this);
			}
		  
		_pageManager.getLayoutParent().addView(view);
		_viewVOMap.put(groupEntityVO.get(j).get_activityInjectionVo(),view);
	  }	
else{
	_pageManager.getLayoutParent().addView(view);
}	 
	  
	return view;
	  
  }

	public PageManager getPageManager() {
		return _pageManager;
	}

	public void setPageManager(PageManager pageManager) {
		this._pageManager = pageManager;
	}

	@Override
	public void buildView(ViewGroup layout) {
		
	}

	@Override
	public void update(Observable o, Object arg) {
		// The argument must be a FrontController.EventInfo, or the cast throws ClassCastException.
		FrontController.EventInfo eventInfo = (FrontController.EventInfo) arg;
		switch (eventInfo.getType()) {

		// A page change is passed on as a refresh event with no payload; every other event type is
		// ignored.
		case PAGE_CHANGED:
			FrontController.getInstance().fireEventInfo(
					FrontController.EventType.REFRESH_INECTIVE_COMPONENTS, null);
			break;
		default:
			break;
		}		
	}

}
