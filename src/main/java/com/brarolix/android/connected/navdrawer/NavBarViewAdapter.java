/*
 * Supplies the rows of the navigation drawer list from a fixed array of NavOption values. Each
 * getView call inflates a row, tags it with its option, then colours it, sets its icon and sets
 * its label. The colour step reads that tag back, so tagging has to come first. Marker rows are
 * disabled through isEnabled and drawn without an icon. The row whose activity class matches the
 * activity the adapter was built with gets the highlight colour.
 */
package com.brarolix.android.connected.navdrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.navdrawer.NavigationDrawer.NavOption;

public class NavBarViewAdapter extends BaseAdapter {
	
	private static final int PRESSED_STATE = -15575950;
	/**
	 * Returned by setImgResource when an option has no drawable; setImage then hides the icon but
	 * keeps its space.
	 */
	private static final int UNSET = -1;	//missing resource
	protected final Activity context;
	/**
	 * Held exactly as passed in. Row positions index straight into this array, so it has to match
	 * the array the click listener builds for the same user.
	 */
	protected final NavOption[] options;
	
	/**
	 * A new NavBarViewAdapter
	 * @param context the NavBar context
	 * @param list an array containing the NavBar's entries
	 */
	public NavBarViewAdapter(Activity context, NavOption[] list) {
		this.context = context;
		this.options = list;
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public NavOption getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are told apart by position and by the NavOption stored as
		// the row's tag.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.drawer_list_item, null);
		// setViewColor reads this tag back, so it must be set before that call.
		rowView.setTag(options[position]);	//store the NavOption in the view
		
		setViewColor(context, rowView, options[position]);
		
		ImageView icon = (ImageView) rowView.findViewById(R.id.nav_icon);
        setImage(context, options[position], icon);

        TextView text = (TextView) rowView.findViewById(R.id.nav_label);
        setLabel(options, position, text);
		
		return rowView;
	}

	@Override
	public boolean isEnabled (int position) {
		// Marker rows such as MY_CONTENT and MISC are headings, and reporting them as disabled
		// keeps the ListView from treating them as selectable.
		return !options[position].isMarker();
	}

	/**
	 * The checks run in order and the first match wins: current activity, then marker, then dev
	 * option. DEV_TOOLS is both a marker and a dev option, so it ends up transparent, not orange.
	 * A row that matches none of the three keeps the layout's own background.
	 */
	private static void setViewColor(Activity context, View view, NavOption action) {
        Class clazz = action.activity();
        if (clazz != null && clazz.isInstance(context)) {
            view.setBackgroundColor(PRESSED_STATE);
        } else if (((NavOption) view.getTag()).isMarker()) {
            view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        } else if (action.isDevOption()) {
            view.setBackgroundColor(0xFFFF7F00);    //orange
        }
	}

	private static void setLabel(NavOption[] options, int position, TextView text) {
		text.setText(options[position].string());
	}

	/**
	 * Markers use GONE, so no space is left for the icon. Options without a drawable use
	 * INVISIBLE, which keeps the icon's space so labels stay aligned. For example, MISC is GONE,
	 * CRASH is INVISIBLE and LOGOUT shows its icon.
	 */
	private static void setImage(Activity context, NavOption action, ImageView icon) {
		int imgResource = setImgResource(action);
		if (action.isMarker())
			icon.setVisibility(View.GONE);
		else if (imgResource == UNSET){
			icon.setVisibility(View.INVISIBLE);
		}
		else {
			Bitmap img = BitmapFactory.decodeResource(context.getResources(), imgResource);
			icon.setImageBitmap(img);
		}
	}

	/**
	 * Only five options map to a drawable. Every other value, including all markers and dev
	 * options, falls to UNSET.
	 */
	protected static int setImgResource(NavOption action) {
		int imgResource;
		
		switch (action){
			case BOOKBAG:
				imgResource = R.drawable.bookbagbtn;
				break;
			case TO_DO:
				imgResource = R.drawable.plannerbtn;
				break;
			case HELP_ABOUT:
				imgResource = R.drawable.icons_help;
				break;
			case DOWNLOAD_MANAGER:
				imgResource = R.drawable.icons_download_2;
				break;
			case LOGOUT:
				imgResource = R.drawable.icons_logout_1;
				break;
			default:
				imgResource = UNSET;
				break;
		}
		
		return imgResource;
	}
}
