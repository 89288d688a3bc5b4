/*
 * Adapts a week's asset list to rows that each show a thumbnail and a title, inflating every row
 * fresh from a list item layout. getView first points two shared view fields at the new row
 * through findViews, then fills them. getItemAtPosition gives the drawer's click handler the asset
 * behind a row.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.weeksreads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdThisWeek;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ThisWeeksViewAdapter extends BaseAdapter {

	/**
	 * These point at the widgets of the row most recently built by getView; findViews resets them
	 * before each use.
	 */
	private TextView mAssetTitleTV;
	private ImageView mAssetCoverIV;
	private CEdThisWeek mAssets;
	private Context mContext;
	private ImageLoader imgLoader;

	public ThisWeeksViewAdapter(Context context, CEdThisWeek assets) {

		this.mAssets = assets;
		this.mContext = context;

		imgLoader = ImageLoader2.getInstance();
	}

	@Override
	public int getCount() {
		// A null asset holder counts as zero rows.
		return (mAssets == null) ? 0 : mAssets.getAllAssets().size();
	}

	@Override
	public Object getItem(int position) {

		// A position at or beyond the list size logs an error and returns null instead of
		// throwing.
		if (null != mAssets && position < mAssets.getAllAssets().size()) {
			return mAssets.getAllAssets().get(position);
		} else {
			Log.e(getClass(), "Invalid index for getItem");
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CEdAsset asset = mAssets.getAllAssets().get(position);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.weeks_reads_list_item, null);

		findViews(v);

		String imageUrl = asset.getAssetThumbnailURL();
		Log.i(getClass(), "Requesting image URL @: " + imageUrl);
		// A null or empty thumbnail URL skips the loader, so the layout's default image stays.
		if (imageUrl != null && !imageUrl.equals("")) {
			imgLoader.displayImage(imageUrl, mAssetCoverIV);
		}
		

		// A null name leaves the layout's default title text.
		if (asset.getAssetName() != null) {
			mAssetTitleTV.setText(asset.getAssetName());
		}
		UXUtil.tileBackground(mContext, v,
				R.drawable.list_item_lg_divider);
		return v;
	}

	private void findViews(View v) {
		mAssetCoverIV = (ImageView) v
				.findViewById(R.id.weeks_reads_list_item_book_cover);
		mAssetTitleTV = (TextView) v
				.findViewById(R.id.weeks_reads_list_item_title_field);
	}
	

	/**
	 * Unlike getItem, this does no bounds check, so an out-of-range position throws from the
	 * list's get.
	 */
	public CEdAsset getItemAtPosition(int position) {
		return mAssets.getAllAssets().get(position);
	}
}
