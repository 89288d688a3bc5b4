/*
 * Plain holder for one lesson's ID, name, sequence and URL, with no validation; unset strings stay
 * null and the sequence defaults to 0.
 */
package com.brarolix.android.connected.asset.iatlas;

public class CEdLesson
{
  private String lessonId;
  
  private String lessonName;
  
  /**
   * Stored only; unlike CEdAsset, no ordering is defined on it here.
   */
  private int lessonSequence;
  
  private String lessonUrl;
  
  public String getLessonId()
  {
    return lessonId;
  }
  
  public String getLessonName()
  {
    return lessonName;
  }
  
  public int getLessonSequence()
  {
    return lessonSequence;
  }
  
  public String getLessonUrl()
  {
    return lessonUrl;
  }
  
  public void setLessonId(String lessonId)
  {
    this.lessonId = lessonId;
  }
  
  public void setLessonName(String lessonName)
  {
    this.lessonName = lessonName;
  }
  
  public void setLessonSequence(int lessonSequence)
  {
    this.lessonSequence = lessonSequence;
  }
  
  public void setLessonUrl(String lessonUrl)
  {
    this.lessonUrl = lessonUrl;
  }
  
}
