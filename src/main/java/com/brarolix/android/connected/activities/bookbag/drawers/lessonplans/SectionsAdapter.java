/*
 * Feeds a list of section names to a list widget through ArrayAdapter, guarding item lookups
 * against indexes past the end of the list.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.lessonplans;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brarolix.android.connected.util.Log;

import java.util.List;

public class SectionsAdapter extends ArrayAdapter<String> {

	private Context mContext;
	private List<String> mSectionNames;
	private int mLayoutResourceId;

	public SectionsAdapter(Context context, int layoutResourceId,
			List<String> sectionNames) {
		super(context, layoutResourceId, sectionNames);
		mContext = context;
		mSectionNames = sectionNames;
		mLayoutResourceId = layoutResourceId;
	}

	@Override
	public int getCount() {
		return mSectionNames.size();
	}

	@Override
	public String getItem(int position) {
		// A null list, or a position at or past the size, logs an error and returns null instead
		// of throwing.
		if (mSectionNames == null || position >= mSectionNames.size()) {
			Log.e(getClass(), "Invalid index for getItem");
			return null;
		}
		return mSectionNames.get(position);
	}

	
	@Override
	public long getItemId(int positionId) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates a new row from the constructor's layout on each call and ignores the recycled
		// view; the context must be an Activity for this cast to succeed.
		View row = ((Activity) mContext).getLayoutInflater().inflate(mLayoutResourceId, parent, false);
		
		return row;
	}

	/**
	 * Same bounds check as getItem, but returns the name typed as Object.
	 */
	public Object getCEdSection(int position) {
		if (mSectionNames == null || position >= mSectionNames.size()) {
			Log.e(getClass(), "Invalid index for getItem");
			return null;
		}
		return mSectionNames.get(position);
	}
	

}
