/*
 * Plain holder for a lesson plan: its full text, content area, name and a list of CEdSection
 * entries, all null until set.
 */
package com.brarolix.android.connected.asset.iatlas;

import java.util.ArrayList;

public class CEdLessonPlan
{
  private String lessonFullText;
  
  private String lessonContentArea;
  
  private String lessonName;
  
  private ArrayList<CEdSection> lessonPlanSections;
  
  public String getLessonFullText()
  {
    return lessonFullText;
  }
  
  public String getLessonContentArea()
  {
    return lessonContentArea;
  }
  
  public String getLessonName()
  {
    return lessonName;
  }
  
  public ArrayList<CEdSection> getLessonPlanSections()
  {
    return lessonPlanSections;
  }
  
  public void setLessonFullText(String lessonFullText)
  {
    this.lessonFullText = lessonFullText;
  }
  
  public void setLessonContentArea(String lessonContentArea)
  {
    this.lessonContentArea = lessonContentArea;
  }
  
  public void setLessonName(String lessonName)
  {
    this.lessonName = lessonName;
  }
  
  /**
   * Keeps the caller's list itself, so later changes to that list show up through
   * getLessonPlanSections, and the getter hands out that same list.
   */
  public void setLessonPlanSections(ArrayList<CEdSection> lessonPlanSections)
  {
    this.lessonPlanSections = lessonPlanSections;
  }
  
}
