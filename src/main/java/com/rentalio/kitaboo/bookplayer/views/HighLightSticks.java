/*
 * An image view for one highlight end handle. It stores a stick position, a size and a touched
 * flag for the page layer to set and read. These values are only stored, never applied to the
 * view's own layout.
 */
package com.rentalio.kitaboo.bookplayer.views;

import android.content.Context;
import android.widget.ImageView;

import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;

/**
 * One of the two handles at the ends of a text highlight (named START or END). The page layer
 * places it at its stick position and size, in view pixels, and reads whether it is being dragged.
 */
public class HighLightSticks extends ImageView {

	public enum StickIds {
		START, END
	}

	private int _stickX, _stickY, _stickWidth, _stickHeight;
	private boolean _isTouched;

	public HighLightSticks(Context context, PageManager pageManager) {
		super(context);
	}

	public void setStickId(StickIds stickId) {
		// The id is kept only as the content description text ("START" or "END"), not in a field.
		setContentDescription(stickId.name());
	}

	public int getStickX() {
		return _stickX;
	}

	public void setStickX(int x) {
		_stickX = x;
	}

	public int getStickY() {
		return _stickY;
	}

	public void setStickY(int y) {
		_stickY = y;
	}

	public int getStickWidth() {
		return _stickWidth;
	}

	public void setStickWidth(int width) {
		_stickWidth = width;
	}

	public int getStickHeight() {
		return _stickHeight;
	}

	public void setStickHeight(int height) {
		_stickHeight = height;
	}

	public boolean _isTouched() {
		return _isTouched;
	}

	public void setTouched(boolean touched) {
		_isTouched = touched;
	}
}
