package com.rentalio.kitaboo.bookplayer.enums;

/**
 * This enum is used to check Drag and drop action during dragging the player.
 */
public enum DragDropEnum {
	/**
	 * The order follows a drag's life, from start to a successful drop.
	 */
	DRAG_STARTED, DRAG_PROGRESS, DRAG_ENDED, DROP_SUCCESSFUL
}
