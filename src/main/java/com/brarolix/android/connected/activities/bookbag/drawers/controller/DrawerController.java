package com.brarolix.android.connected.activities.bookbag.drawers.controller;

import com.brarolix.android.connected.asset.iatlas.CEdBook;

/**
 * all mgh drawers must implement this interface in order to ensure proper behavior is invoked when
 * interacting with that drawer.
 */
public interface DrawerController {

  /**
   * Display strings for drawer titles, menu options and empty-course messages.
   */
  public static final String RESOURCES = "Resources";
  /*
   * resources
   */
  public static final String SPIRE_OPTION_1 = "Song Anthology";
  /**
   * Each *_UNAVAILABLE message pairs with the option just above it and is shown when the course
   * has none of that option.
   */
  public static final String SPIRE_OPTION_1_UNAVAILABLE = "No Song Anthologies available for this course";
  public static final String SPIRE_OPTION_2 = "Resource Masters";
  public static final String SPIRE_OPTION_2_UNAVAILABLE = "No Resource Masters available for this course";
  public static final String SPIRE_OPTION_3 = "Piano Accompaniment";
  public static final String SPIRE_OPTION_3_UNAVAILABLE = "No Piano Accompaniments available for this course";
  public static final String OCR_OPTION_1 = "Decodables";
  public static final String OCR_OPTION_1_UNAVAILABLE = "No Decodables available for this course";
  public static final String OCR_OPTION_2 = "Big Books/First Readers";
  public static final String OCR_OPTION_2_UNAVAILABLE = "No Big Books/First Readers available for this course";
  public static final String OCR_OPTION_3 = "Student Anthologies";
  /**
   * OCR_OPTION_3 has no unavailable message, unlike the other options.
   */
  public static final String OCR_OPTION_3_UNAVAILABLE = "";
  public static final String LEVELED_READERS = "Leveled Readers";
  public static final String LESSON_PLANS = "Lesson Plans";
  public static final String THIS_WEEKS_READS = "This Week's Reads";
  public static final String LIBRARY = "Library";
  /* anthology/workshop eBook drawer titles */
  public static final String AVAILABLE_EBOOKS = "Available eBooks";
  public static final String ANTHOLOGY_AND_WORKSHOP_EBOOKS = "Anthology and Workshop eBooks";
  public static final String DOWNLOAD_EBOOK = "Download eBook";
  public static final String OPEN_EBOOK = "Open eBook";
  public static final String DOWNLOAD_PENDING = "Download pending...";
  public static final String EBOOK_UNAVAILABLE = "No eBook available for this course";
  // emptyset responses
  public static final String NO_LESSON_PLANS = "No Lesson Plans available for this course";

  /**
   * Open the mgh drawer for the given course
   *
   * @param c the desired course.
   */
  public void open(CEdBook c, String s);

  /**
   * @return true if the mgh drawer is open:
   *         false otherwise.
   */
  public boolean isOpen();

  /**
   * Close the mgh drawer.
   */
  public void close();

  /**
   * If the mgh drawer has a back button, emulate a back click.
   */
  public void back();

  /**
   * Drops any progress spinners the drawer is showing; DrawerManager calls this only on open
   * drawers.
   */
  public void dismissSpinners();

}
