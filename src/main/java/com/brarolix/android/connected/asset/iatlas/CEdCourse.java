/*
 * Serializable holder for one course: its ID, name, primary flag, sequence and URL, plus the lists
 * of its classes and syllabi, stored as given without copying.
 */
package com.brarolix.android.connected.asset.iatlas;

import java.io.Serializable;
import java.util.ArrayList;

public class CEdCourse implements Serializable
{
  private String courseId;
  
  private String courseName;
  
  /**
   * Defaults to false until setCoursePrimary is called.
   */
  private boolean coursePrimary;
  
  /**
   * Stored only; nothing in this class sorts by it, unlike CEdAsset, which uses its sequence in
   * compareTo.
   */
  private int courseSequence;
  
  private String courseUrl;
  
  /**
   * Null until set. Java serialization of a course also writes these lists, so their elements must
   * be serializable too or writing fails with NotSerializableException.
   */
  private ArrayList<CEdClass> courseClasses;
  
  private ArrayList<CEdSyllabus> courseSyllabi;
  
  public String getCourseId()
  {
    return courseId;
  }
  
  public String getCourseName()
  {
    return courseName;
  }
  
  public boolean isCoursePrimary()
  {
    return coursePrimary;
  }
  
  public int getCourseSequence()
  {
    return courseSequence;
  }
  
  public String getCourseUrl()
  {
    return courseUrl;
  }
  
  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }
  
  public void setCourseName(String courseName)
  {
    this.courseName = courseName;
  }
  
  public void setCoursePrimary(boolean coursePrimary)
  {
    this.coursePrimary = coursePrimary;
  }
  
  public void setCourseSequence(int courseSquence)
  {
    this.courseSequence = courseSquence;
  }
  
  public void setCourseUrl(String courseUrl)
  {
    this.courseUrl = courseUrl;
  }
  
  public ArrayList<CEdClass> getCourseClasses()
  {
    return courseClasses;
  }
  
  public void setCourseClasses(ArrayList<CEdClass> courseClasses)
  {
    this.courseClasses = courseClasses;
  }
  
  public ArrayList<CEdSyllabus> getCourseSyllabi()
  {
    return courseSyllabi;
  }
  
  public void setCourseSyllabi(ArrayList<CEdSyllabus> courseSyllabi)
  {
    this.courseSyllabi = courseSyllabi;
  }
  
}
