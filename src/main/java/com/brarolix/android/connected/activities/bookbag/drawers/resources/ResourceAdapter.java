/*
 * Builds one row per resource group for a list: each row is a bold section heading followed by a
 * horizontally scrolling strip of asset tiles, one tile per asset in that group. The constructor
 * fixes the row order once by sorting the map's keys. getView looks up the key for a position,
 * then the group's assets, and inflates a tile for each. Tapping a tile's image opens that asset
 * for the selected book once the hosting activity's permission check passes.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.resources;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ResourceAdapter extends BaseAdapter {
	private ImageLoader imgLoader;
	/**
	 * Maps a group name to the assets shown in that group's strip; each key becomes a row heading.
	 */
	private HashMap<String, List<CEdAsset>> sortedResources;
	private CEdBook selectedBook;
	/**
	 * Holds the row order: position n shows the group whose key sits at index n of this list.
	 */
	private List<String> keyOrder = new ArrayList<String>();
	private Context context;

	public ResourceAdapter(Context c, CEdBook selectedBook,
			HashMap<String, List<CEdAsset>> sortedResources) {

		this.context = c;
		this.selectedBook = selectedBook;
		this.sortedResources = sortedResources;

		keyOrder.addAll(this.sortedResources.keySet());

		// Sorts the keys ignoring case, then breaks ties with the case-sensitive order so
		// equal-ignoring-case keys still get a fixed order. For example, "Banana", "apple" and
		// "Apple" come out as "Apple", "apple", "Banana", because 'A' sorts before 'a'.
		Collections.sort(keyOrder, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				 int res = String.CASE_INSENSITIVE_ORDER.compare(lhs, rhs);
			      return (res == 0) ? lhs.compareTo(rhs) : res;
			}
		});

		imgLoader = ImageLoader2.getInstance();

	}

	@Override
	public int getCount() {
		return sortedResources.keySet().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the group, so callers get back the index they
		// passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String key = keyOrder.get(position);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView section = new TextView(context);
		section.setText(key);
		section.setTypeface(null, Typeface.BOLD);
		section.setTextSize(15);
		section.setTextColor(context.getResources().getColor(
				R.color.ced_blue_text));
		section.setPadding(10, 10, 10, 10);
		root.addView(section);

		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
		LinearLayout horizontalLayout = new LinearLayout(context);
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		horizontalScrollView.addView(horizontalLayout);
		// Adds one tile per asset, in the list's own order; an empty list gives a heading over an
		// empty strip.
		for (final CEdAsset asset : sortedResources.get(key)) {
			horizontalLayout.addView(createView(asset));
		}
		root.addView(horizontalScrollView);

		return root;
	}

	private View createView(final CEdAsset asset) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.resource_element, null);

		// The tag joins the media URL and the asset ID with a comma, so a URL u and an ID of 42
		// give the tag "u,42".
		v.setTag(asset.getAssetMediaURL() + "," + asset.getAssetID());

		TextView listItem;
		listItem = (TextView) v.findViewById(R.id.resource_element_title);
		ImageView imageView = (ImageView) v
				.findViewById(R.id.resource_element_image);

		// Get the thumbnail stream via UIL
		imgLoader.displayImage(asset.getAssetThumbnailURL(), imageView);

		listItem.setText(asset.getAssetName());

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("Opening asset: " + asset.toString());
				MGHActivity activity = null;
				if (context instanceof MGHActivity) {
					activity = (MGHActivity) context;
				}
				// The permission check receives the tapped view; only when it returns true is the
				// asset resolved and opened against the selected book's ID.
				if (activity.checkForPermissions(v)) {
					// Open the proper asset.
					AssetUtil.resolveAndOpenAsset(asset,
							selectedBook.getBookId());
				}
			}
		});

		return v;
	}

}
