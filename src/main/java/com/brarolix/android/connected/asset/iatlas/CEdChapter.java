/*
 * Holds one chapter's ID, name, sequence and URL, plus static helpers that work on a list of
 * chapters by name.
 */
package com.brarolix.android.connected.asset.iatlas;

import java.util.ArrayList;

public class CEdChapter
{
  private String chapterId;
  
  private String chapterName;
  
  private int chapterSequence;
  
  private String chapterUrl;
  
  public String getChapterId()
  {
    return chapterId;
  }
  
  public String getChapterName()
  {
    return chapterName;
  }
  
  public int getChapterSequence()
  {
    return chapterSequence;
  }
  
  public String getChapterUrl()
  {
    return chapterUrl;
  }
  
  public void setChapterId(String chapterId)
  {
    this.chapterId = chapterId;
  }
  
  public void setChapterName(String chapterName)
  {
    this.chapterName = chapterName;
  }
  
  public void setChapterSequence(int chapterSequence)
  {
    this.chapterSequence = chapterSequence;
  }
  
  public void setChapterUrl(String chapterUrl)
  {
    this.chapterUrl = chapterUrl;
  }
  
  public static ArrayList<String> getChapterNames(ArrayList<CEdChapter> chapters)
  {
    ArrayList<String> chapterNames = new ArrayList<String>();
    // Keeps the list's order and includes null names as null entries; an empty list gives an empty
    // result.
    for (CEdChapter chapter : chapters)
    {
      chapterNames.add(chapter.getChapterName());
    }
    return chapterNames;
  }
  
  public static CEdChapter getChapterWithName(ArrayList<CEdChapter> chapters, String name)
  {
    CEdChapter foundChapter = null;
    // Returns the first chapter whose name equals the given one, or null if none does. A chapter
    // with a null name throws, since equals is called on it, while a null argument simply matches
    // nothing.
    for (CEdChapter chapter : chapters)
    {
      if (chapter.getChapterName().equals(name))
      {
        foundChapter = chapter;
        break;
      }
    }
    return foundChapter;
  }
  
}
