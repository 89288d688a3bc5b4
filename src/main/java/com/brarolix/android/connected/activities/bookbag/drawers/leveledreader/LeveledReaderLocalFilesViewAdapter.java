/*
 * Adapts a list of downloaded assets into rows for the leveled reader view. Each row shows a cover
 * image fetched by URL and the asset name over a tiled background. getView inflates a row, and
 * findViews points the shared cover and title fields at that row's views. The asset's data is then
 * written into those views, so findViews must run before either field is used.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.leveledreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The Adapter class to display downloaded assets in the leveled reader view.
 */
public class LeveledReaderLocalFilesViewAdapter extends BaseAdapter {
  Context mContext;
  /**
   * Held by reference; when the list is null, getCount reports zero rows.
   */
  List<CEdAsset> mLocalAssets;
  private ImageLoader imgLoader;
  private ImageView mAssetCoverIV;
  private TextView mAssetTitleTV;
  
  public LeveledReaderLocalFilesViewAdapter(Context context, List<CEdAsset> assets) {
    this.mContext = context;
    this.mLocalAssets = assets;
    // Loader obtained once here and used by every getView call to fetch covers.
    imgLoader = ImageLoader2.getInstance();
  }
  
  @Override
  public int getCount() {
    return (mLocalAssets == null) ? 0 : mLocalAssets.size();
  }

  @Override
  public Object getItem(int index) {
    // Only the upper bound is tested; an index at or past the end logs an error and yields null
    // rather than throwing.
    if((mLocalAssets != null) && (index < mLocalAssets.size())) {
      return mLocalAssets.get(index);
    } else {
      Log.e(getClass(), "Invalid index for getItem");
      return null;
    }
    
  }

  @Override
  public long getItemId(int arg0) {
    return 0;
  }

  @Override
  public View getView(int index, View convertView, ViewGroup parent) {
    
    CEdAsset currentAsset = mLocalAssets.get(index);
    
    LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call with no parent, so convertView is not used and each call
    // returns a fresh view.
    View listItemView = mInflater.inflate(R.layout.weeks_reads_list_item, null);
    
    findViews(listItemView); 
    
    
    Log.i(getClass(), "Requesting image URL @: " + currentAsset.getAssetThumbnailURL());
    
    
    // A null URL or name leaves that view as the layout defines it.
    if(currentAsset.getAssetThumbnailURL() != null) {
      imgLoader.displayImage(currentAsset.getAssetThumbnailURL(), mAssetCoverIV);
    }
    
    if(currentAsset.getAssetName() != null) {
      mAssetTitleTV.setText(currentAsset.getAssetName());
    }
    
    UXUtil.tileBackground(mContext, listItemView, R.drawable.list_item_lg);
    
    
    return listItemView;
  }
  
  
  /**
   * Finds the views inside the list item
   */
  private void findViews(final View v) {
    mAssetCoverIV = (ImageView) v.findViewById(R.id.weeks_reads_list_item_book_cover);
    mAssetTitleTV = (TextView) v.findViewById(R.id.weeks_reads_list_item_title_field);
  }
  
  /**
   * Gives out the item at a position in the list
   */
  public CEdAsset getItemAtPosition(int itemSelected) {
    // Unlike getItem, this indexes the list directly, so the position must be below getCount().
    return mLocalAssets.get(itemSelected);
  }

}
