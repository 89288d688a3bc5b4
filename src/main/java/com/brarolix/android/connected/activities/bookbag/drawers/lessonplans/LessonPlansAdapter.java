/*
 * Backs a list of lessons, showing each lesson's name in an inflated lesson_plans_list_item row
 * over a tiled background. The list is kept by reference, so later changes to it show up in
 * getCount and getView.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.lessonplans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdLesson;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UXUtil;

import java.util.ArrayList;

public class LessonPlansAdapter extends BaseAdapter {

  private ArrayList<CEdLesson> mLessons;
  private Context mContext;
  private TextView mLessonTV;

  public LessonPlansAdapter(ArrayList<CEdLesson> lessons, Context context) {
    // Calling toString makes a null list throw NullPointerException here, at construction.
    Log.i("LessonPlansAdapter const " + lessons.toString());

    mLessons = lessons;
    mContext = context;
  }

  @Override
  public int getCount() {
    return mLessons.size();
  }

  @Override
  public long getItemId(int index) {
    // Always 0, so ids do not tell rows apart.
    return 0;
  }

  @Override
  public Object getItem(int index) {
    // Returns null past the end, for example index 3 of three lessons; a negative index throws
    // from get.
    if (mLessons == null || index >= mLessons.size()) {
      Log.e(getClass(), "Invalid index for getItem");
      return null;
    }
    return mLessons.get(index);
  }

  @Override
  public View getView(int index, View convertView, ViewGroup parent) {
    CEdLesson lesson = mLessons.get(index);
    mLessonTV = new TextView(mContext);

    LayoutInflater inflater =
      (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call without a parent, and convertView is not reused.
    View listItem = inflater.inflate(R.layout.lesson_plans_list_item, null);
    mLessonTV = (TextView) listItem.findViewById(R.id.lesson_plans_list_item_title_field);
    mLessonTV.setText(lesson.getLessonName());
    UXUtil.tileBackground(mContext, listItem, R.drawable.list_item_md);
    return listItem;
  }

}
