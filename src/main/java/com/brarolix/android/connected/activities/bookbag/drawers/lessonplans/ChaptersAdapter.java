/*
 * Adapts a list of chapter names and inflates one row layout per position.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.lessonplans;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brarolix.android.connected.util.Log;

import java.util.ArrayList;

/**
 * Adapter over a list of chapter names.
 */
public class ChaptersAdapter extends ArrayAdapter<String> {

  private ArrayList<String> mChapterNames;
  private Context mContext;
  private int mLayoutResourceId;

  public ChaptersAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
    super(context, textViewResourceId, objects);
    mContext = context;
    // getCount and getItem read this same list object directly.
    mChapterNames = objects;
    mLayoutResourceId = textViewResourceId;
  }

  @Override
  public int getCount() {
    return mChapterNames.size();
  }

  @Override
  public String getItem(int index) {
    // Returns null for an index past the end, for example 5 on a three-name list; a negative index
    // still reaches get and throws.
    if (mChapterNames == null || index >= mChapterNames.size()) {
      Log.e(getClass(), "Invalid index for getItem");
      return null;
    }
    return mChapterNames.get(index);
  }

  @Override
  public long getItemId(int index) {
    return 0;
  }

  @Override
  public View getView(int index, View convertView, ViewGroup parent) {
    // The context must be an Activity for this cast; each call inflates a new, unattached row from
    // the constructor's resource id.
    return ((Activity) mContext).getLayoutInflater().inflate(mLayoutResourceId, parent, false);
  }

}
