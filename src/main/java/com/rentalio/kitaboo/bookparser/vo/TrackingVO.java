/*
 * Tracks one learning item's progress for a product: whether it was accessed, whether it belongs
 * to the current session, and a duration, along with a list of learning objects. Each of the three
 * progress setters writes all three values, together with the product and tracking ids, to the
 * database at once through the shared DBManagerNew instance. Setting the product id and tracking
 * id first keeps those writes keyed to the right row.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.bookreader.dbframework.DBManagerNew;
import com.rentalio.kitaboo.bookparser.interfaces.ILearningVO;
import com.rentalio.kitaboo.bookparser.interfaces.ITrackingVO;

import java.util.ArrayList;

public class TrackingVO implements ITrackingVO {

	private String trackingId;
	private ArrayList<ILearningVO> iLearningVoColl;
	private boolean isAccessed;
	private int duration;
	private boolean inCurrentSession;
	private String _productId;

	@Override
	public boolean isAccessed() {
		return isAccessed;
	}

	/**
	 * @return the _productId
	 */
	public synchronized String get_productId() {
		return _productId;
	}

	/**
	 * @param productId
	 *            the _productId to set
	 */
	public synchronized void set_productId(String productId) {
		this._productId = productId;
	}

	@Override
	public int getDuration() {
		return duration;
	}

	@Override
	public ArrayList<ILearningVO> getLearningColl() {
		return iLearningVoColl;
	}

	@Override
	public boolean isInCurrentSession() {
		return inCurrentSession;
	}

	@Override
	public void isAccessed(boolean isAccessed) {
		this.isAccessed = isAccessed;
		updateDBWithValues();
	}

	@Override
	public void isInCurrentSession(boolean inCurrentSession) {
		this.inCurrentSession = inCurrentSession;
		updateDBWithValues();
	}

	@Override
	public void setDuration(int duration) {
		this.duration = duration;
		updateDBWithValues();
	}


	public void setLearningColl(ArrayList<ILearningVO> iLearningVoColl) {
		this.iLearningVoColl = iLearningVoColl;
	}

	@Override
	public String getTrackingID() {
		return trackingId;
	}


	@Override
	public void setTrackingID(String trackingId) {
		this.trackingId = trackingId;
	}
	
	/**
	 * Sends every current field value, not only the one just changed, and is called even when
	 * either id is still null.
	 */
	private void updateDBWithValues() {
		DBManagerNew.getInstance().update_Tracking_Lo_table(_productId, getTrackingID(), duration, isAccessed, inCurrentSession);
	}

	/**
	 * Destroys each learning object before dropping the list, then resets the fields without any
	 * database call.
	 */
	@Override
	public void destroy() {
		if (iLearningVoColl != null) {
			for (int i = 0; i < iLearningVoColl.size(); i++) {
				iLearningVoColl.get(i).destroy();
				iLearningVoColl.set(i, null);
			}
			iLearningVoColl.clear();
			iLearningVoColl = null;
		}
		duration = 0;
		trackingId = _productId = null;
		inCurrentSession = isAccessed = false;
	}
}
