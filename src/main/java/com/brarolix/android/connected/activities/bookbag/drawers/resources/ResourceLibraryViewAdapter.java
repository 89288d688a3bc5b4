/*
 * Lists the names of the libraries nested in one library, one plain text row each. Count, item and
 * row all read the nested list from the library object on every call, so they stay in step with
 * it.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.resources;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarolix.android.connected.asset.iatlas.CEdLib2;

public class ResourceLibraryViewAdapter extends BaseAdapter {
	private CEdLib2 libToDisplay;
	private Context context;

	public ResourceLibraryViewAdapter(Context c, CEdLib2 libToDisplay) {
		context = c;
		this.libToDisplay = libToDisplay;
	}

	@Override
	public int getCount() {
		return libToDisplay.getLibraryLibraries().size();
	}

	@Override
	public Object getItem(int position) {
		return libToDisplay.getLibraryLibraries().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView item = new TextView(context);
		item.setText(libToDisplay.getLibraryLibraries().get(position)
				.getLibraryName());
		item.setTextColor(Color.WHITE);
		item.setTextSize(25);
		item.setPadding(20, 20, 20, 20);

		return item;
	}

}
