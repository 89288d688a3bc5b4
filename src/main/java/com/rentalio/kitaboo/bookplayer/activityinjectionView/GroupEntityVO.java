/*
 * Data for one activity group. It is itself a list of LinkVO and also carries a group name, its
 * bounds, a separate link collection, and public lists of the views of each kind: drag and drop
 * images, text fields, radio buttons, border boxes, checkboxes and borders. Views such as
 * CustomRadioButton reach these lists through the manager and match entities by group name. The
 * IDrawableVO setters and the underscore accessors read and write the same four bound fields. None
 * of the lists is created here, so each stays null until it is assigned.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class GroupEntityVO extends ArrayList<LinkVO> implements IDrawableVO{

private String _groupName;
private int _x;
private int _y;
private int _width;
private int _height;
private ArrayList<LinkVO> _activityLinkCollection;
public ArrayList<CustomImageView> drag;
public ArrayList<CustomImageView> drop;
public ArrayList<CustomEditText> fillText;
/**
 * CustomRadioButton reads this list both to uncheck sibling buttons and to pick the button at an
 * index in getResult and check.
 */
public ArrayList<CustomRadioButton> radioButton;
public ArrayList<CustomBorderBox> customBorderBoxs;
public ArrayList<CustomCheckBox> checkBox;
public ArrayList<BorderVo> borders;


public ArrayList<BorderVo> getBorders() {
	return borders;
}

public void setBorders(ArrayList<BorderVo> borders) {
	this.borders = borders;
}

public GroupEntityVO() {
}



public String get_groupName() {
	return _groupName;
}

public void set_groupName(String name) {
	this._groupName = name;
}

@Override
public void setColor(int color) {
	
}
@Override
public void setHeight(int height) {
	_height = height;
}
@Override
public void setWidth(int width) {
	_width = width;
}
@Override
public void setX(int x) {
	_x = x;
}
@Override
public void setY(int y) {
	_y = y;
}
@Override
public int getColor() {
	return 0;
}
@Override
public int getHeight() {
	return _height;
}
@Override
public int getWidth() {
	return _width;
}
@Override
public int getX() {
	return _x;
}
@Override
public int getY() {
	return _y;
}
/**
 * Returns null, so callers cannot take a template type from a group.
 */
@Override
public Utils.TemplateTypes getType() {
	return null;
}
public int get_x() {
	return _x;
}
public void set_x(int _x) {
	this._x = _x;
}
public int get_y() {
	return _y;
}
public void set_y(int _y) {
	this._y = _y;
}
public int get_width() {
	return _width;
}
public void set_width(int _width) {
	this._width = _width;
}
public int get_height() {
	return _height;
}
public void set_height(int _height) {
	this._height = _height;
}
public ArrayList<LinkVO> get_activityLinkCollection() {
	return _activityLinkCollection;
}
public void set_activityLinkCollection(
		ArrayList<LinkVO> _activityLinkCollection) {
	this._activityLinkCollection = _activityLinkCollection;
}
}
