/*
 * Binds the library drawer's ordered asset list, in which header markers are mixed with downloaded
 * assets, to list rows. getView checks each item's asset type against the marker value to pick a
 * layout. Markers get a header layout that shows only the marker's name, and assets get a layout
 * with a cover image and title. The same divider background is tiled behind either kind. The
 * matching find method repoints the shared view fields to the new row before they are used.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.library;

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

public class LibraryViewAdapter extends BaseAdapter {
  
  /**
   * Asset type value that flags a header row; the library drawer sets it on the markers it inserts
   * and checks it to ignore clicks on them.
   */
  public static final String VIEW_ADAPTER_MARKER = "<<META>>"; 
  private List<CEdAsset> mAssets;
  private Context mContext;
  private ImageLoader imgLoader;
  
  private ImageView mAssetCoverIV;
  private TextView mAssetTitleTV;
  private TextView mMetaTitleTV;
  
  public LibraryViewAdapter(Context context, List<CEdAsset> assets) {
    mAssets = assets;
    mContext = context;
    imgLoader = ImageLoader2.getInstance();
  }
  
  @Override
  public int getCount() {
    // A null list is reported as zero rows.
    return (mAssets == null) ? 0 : mAssets.size();
  }

  @Override
  public Object getItem(int index) {
    // Only the upper bound is tested; an index at or past the end logs an error and returns null.
    if((mAssets != null) && (index < mAssets.size())) {
      return mAssets.get(index);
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
    
    CEdAsset currentAsset = mAssets.get(index);
    
    LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    View listItemView = null;
    // Every item must have a non-null asset type, because equals is called on it.
    if(currentAsset.getAssetType().equals(VIEW_ADAPTER_MARKER)) {
      // Each call inflates a new row with no parent, and convertView is not reused.
      listItemView = mInflater.inflate(R.layout.library_marker_element, null);
      findViewsForMarker(listItemView);
      mMetaTitleTV.setText(currentAsset.getAssetName());
    } else {
      listItemView = mInflater.inflate(R.layout.library_list_item, null);
      findViews(listItemView);
      Log.i(getClass(), "Requesting image URL @: " + currentAsset.getAssetThumbnailURL());
      
      
      // A null URL or name leaves the cover or title as the layout defines it.
      if(currentAsset.getAssetThumbnailURL() != null) {
        imgLoader.displayImage(currentAsset.getAssetThumbnailURL(), mAssetCoverIV);
      }
      
      if(currentAsset.getAssetName() != null) {
        mAssetTitleTV.setText(currentAsset.getAssetName());
      }
    }
    
    
    // Tiled after either branch, so headers and asset rows share the same divider background.
    UXUtil.tileBackground(mContext, listItemView, R.drawable.list_item_lg_divider);
    
    return listItemView;
  }
  
  private void findViewsForMarker(final View v) {
    mMetaTitleTV = (TextView) v.findViewById(R.id.library_marker_title);
  }
  
  /**
   * Finds the views inside the list item
   */
  private void findViews(final View v) {
    mAssetCoverIV = (ImageView) v.findViewById(R.id.library_list_item_book_cover);
    mAssetTitleTV = (TextView) v.findViewById(R.id.library_list_item_title_field);
  }
  
  /**
   * Gives out the item at a position in the list
   */
  public CEdAsset getItemAtPosition(int itemSelected) {
    // Indexes the list directly with no bounds check, unlike getItem.
    return mAssets.get(itemSelected);
  }

}
