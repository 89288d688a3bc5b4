package com.brarolix.android.connected.activities.bookbag.drawers.multipleebooks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * View adapter to support display of assets
 * for the multiple eBook drawer.
 * 
 */
public class MultipleEbookViewAdapter extends BaseAdapter {

	// supporting variables
	Context mContext;
	CEdBook mBook;
	private ImageLoader mImageLoader;

	// UI component to contain cover of asset
	private ImageView mAssetCoverIV;

	// UI component to contain title of the asset
	private TextView mAssetTitleTV;

	// Download and offline ready status text view
	private TextView mAssetDownloadStatusTV;

	/**
	 * Class constructor accepting context
	 * and the book whose assets are displayed.
	 * 
	 * @param context
	 * @param book
	 */
	public MultipleEbookViewAdapter(Context context, CEdBook book) {
		mContext = context;
		mBook = book;
		// Uses the app's shared image loader instance rather than creating one per adapter.
		mImageLoader = ImageLoader2.getInstance();
	}

	@Override
	public int getCount() {
		// A null asset list counts as empty; getItem and getView assume a list is present.
		return (mBook.getBookAssets() == null ? 0 : mBook.getBookAssets().size());
	}

	@Override
	public Object getItem(int position) {
		return mBook.getBookAssets().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View resultView, ViewGroup parent) {

		// get the asset for the list item
		CEdAsset asset = (CEdAsset)mBook.getBookAssets().get(position);

		//using row layout file anthology_wkshp_list_item.xml
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and the recycled view is ignored; the row fields
		// point at the latest row only.
		View rowView = inflater.inflate(R.layout.anthology_wkshp_list_item, null);

		// configure views for the row
		findViews(rowView);

		// With no thumbnail URL the cover keeps the layout's default image.
		if(asset.getAssetThumbnailURL() != null) {
			mImageLoader.displayImage(asset.getAssetThumbnailURL(), mAssetCoverIV);
		}

		if(asset.getAssetName() != null) {
			mAssetTitleTV.setText(asset.getAssetName());
		}

		String downloadStatus = "";
		// Re-checked on each bind, so a notifyDataSetChanged after a download updates the label.
		if(new AssetDAO(mContext).assetIsLocal(asset)) {
			downloadStatus = "Downloaded";
		} else {
			downloadStatus = "Not Downloaded";
		}
		mAssetDownloadStatusTV.setText(downloadStatus);

		// skin row
		UXUtil.tileBackground(mContext, rowView, R.drawable.list_item_xlg_divider);
		return rowView;
	}

	/**
	 * Captures references to the UI elements inside
	 * the row layout.
	 * 
	 * @param parentView
	 */
	private void findViews(View parentView) {

		// capture handle to elements
		mAssetCoverIV = (ImageView)parentView.findViewById(R.id.anthology_wkshp_list_item_book_cover);
		mAssetTitleTV = (TextView)parentView.findViewById(R.id.anthology_wkshp_list_item_title_field);
		mAssetDownloadStatusTV = (TextView)parentView.findViewById(R.id.anthology_wkshp_list_item_book_download_status);
	}
}
