/*
 * Mutable holder for a class's id, name and int sequence, filled through setters; until set, the
 * strings read null and the sequence is 0.
 */
package com.brarolix.android.connected.asset.iatlas;

import java.io.Serializable;

/**
 * A class of a course; Serializable because CEdCourse holds a list of them.
 */
public class CEdClass implements Serializable
{
  private String classID;

  private String className;

  private int classSequence;

  public String getClassID()
  {
    return classID;
  }

  public String getClassName()
  {
    return className;
  }

  public void setClassID(String classID)
  {
    this.classID = classID;
  }

  public void setClassName(String className)
  {
    this.className = className;
  }

  public void setClassSequence(int classSequence)
  {
    this.classSequence = classSequence;
  }
}
