/*
 * Renders search result assets as leveled reader rows showing the cover, title and a comma-joined
 * grade level line. When the constructor flag allows, the row also shows the teaching level. Each
 * getView call inflates a new row, tiles its background and repoints the shared view fields
 * through findViews. It then fills those fields from the asset at that position. getItem returns
 * null for positions past the end, while getItemAtPosition and getView index the list directly.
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

import java.util.Iterator;
import java.util.List;

/**
 * This class provides the ability to control the leveled reader view.
 */
public class LeveledReaderSearchViewAdapter extends BaseAdapter {

  public static final boolean SHOW_DOWNLOADED_TV = false;
  private List<CEdAsset> mAssets;
  private Context mContext;
  private ImageLoader imgLoader;

  
  private ImageView mAssetCoverIV;
  private TextView mAssetTitleTV;
  private TextView mAssetTeachingLevelTV;
  private TextView mAssetDownloadStatusTV;
  private TextView mAssetGradeLevels;
  /**
   * Set once from the constructor; it decides whether getView writes the teaching level.
   */
  private boolean mShowTeachingLevel = false;
  
  /**
   * Initialize and assign variables
   */
  public LeveledReaderSearchViewAdapter(List<CEdAsset> assets, Context context, boolean showTeachingLevel) {
    mAssets = assets;
    mContext = context;
    imgLoader = ImageLoader2.getInstance();
    mShowTeachingLevel = showTeachingLevel;
  }

  /**
   * Get number of items in the list view
   */
  @Override
  public int getCount() {
    // Reads the list with no null check, so a list must be supplied at construction.
    return mAssets.size();
  }

  /**
   * Get item in a given position of the list view
   */
  @Override
  public Object getItem(int position) {
    if((mAssets != null) && (mAssets.size() > position)) {
      return mAssets.get(position);
    }
    return null;
  }

  /**
   * Get the item at a given position in the list view
   * @param position of item
   * @return Asset at that item
   */
  public CEdAsset getItemAtPosition(int position) {
    return mAssets.get(position);
  }

  @Override
  public long getItemId(int arg0) {

    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CEdAsset currentAsset = mAssets.get(position);

    LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // A new row is inflated on each call with no parent; convertView is not used.
    View listItemView = mInflater.inflate(R.layout.leveled_reader_list_item, null);

    UXUtil.tileBackground(mContext, listItemView, R.drawable.list_item_lg);
    // Must follow inflation and precede every setText below, because the fields it fills are the
    // targets for this row.
    findViews(listItemView);

    Log.d(getClass(), "Requesting image at URL: " + currentAsset.getAssetThumbnailURL());
    // The URL is handed to the loader without a null check, and the name is set as is.
    imgLoader.displayImage(currentAsset.getAssetThumbnailURL(),
            mAssetCoverIV);

    mAssetTitleTV.setText(currentAsset.getAssetName());
    
    // Example: levels [K, 1] build "Grade Level: K,1,", and the substring then cuts the last
    // character to give "Grade Level: K,1". The size check guarantees a trailing comma to cut, so
    // an empty set leaves the grade view as inflated.
    if(currentAsset.getAssetGradeLevels().size() > 0) {
      Iterator<String> gradeLevels = currentAsset.getAssetGradeLevels().iterator();
      String toDisplayGradeLevels = "Grade Level: ";
      for(;gradeLevels.hasNext();) {
        toDisplayGradeLevels += gradeLevels.next() + ",";
      }
      // Drop the trailing comma
      toDisplayGradeLevels = toDisplayGradeLevels.substring(0, toDisplayGradeLevels.length() - 1);
      mAssetGradeLevels.setText(toDisplayGradeLevels);
    }


    // With the flag off, or with a null teaching level, the teaching level view keeps its layout
    // text.
    if(mShowTeachingLevel)
    {
    if(currentAsset.getAssetTeachingLevel() != null) {
      mAssetTeachingLevelTV.setText(currentAsset.getAssetTeachingLevel());
    }
    }

    return listItemView;

  }

  private void findViews(View v) {
    mAssetCoverIV = (ImageView) v.findViewById(R.id.leveled_reader_list_item_book_cover);
    mAssetTitleTV = (TextView) v.findViewById(R.id.leveled_reader_list_item_book_title);
    mAssetTeachingLevelTV = (TextView) v.findViewById(R.id.leveled_reader_list_item_book_teaching_level);
    mAssetDownloadStatusTV = (TextView) v.findViewById(R.id.leveled_reader_list_item_book_download_status);
    mAssetGradeLevels = (TextView) v.findViewById(R.id.leveled_reader_list_item_book_grade_level);
  }
}
