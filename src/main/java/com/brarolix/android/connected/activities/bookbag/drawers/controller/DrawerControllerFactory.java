/*
 * Builds a new drawer controller for a drawer kind around the given panel. The resources, library
 * and this week's reads controllers receive the context cast to BookbagActivity, so any other
 * Context for those kinds throws ClassCastException. The other kinds take the plain Context.
 * ANTHOLOGIES_AND_WORKSHOPS and AVAILABLE_EBOOKS each get a new MultipleEbookDrawer, so two calls
 * yield two separate instances.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.DrawerManager;
import com.brarolix.android.connected.activities.bookbag.drawers.lessonplans.LessonPlansDrawer;
import com.brarolix.android.connected.activities.bookbag.drawers.leveledreader.LeveledReaderDrawer;
import com.brarolix.android.connected.activities.bookbag.drawers.library.LibraryDrawer;
import com.brarolix.android.connected.activities.bookbag.drawers.multipleebooks.MultipleEbookDrawer;
import com.brarolix.android.connected.activities.bookbag.drawers.resources.ResDrawer2;
import com.brarolix.android.connected.activities.bookbag.drawers.weeksreads.ThisWeeksReadsDrawer;
import com.brarolix.android.connected.util.Log;

/**
 * a utility class that facilitates in the creation of mgh drawer controllers.
 *
 */
public final class DrawerControllerFactory {

  /**
   * Makes any instantiation, including by reflection, fail; the class is used only through its
   * static method.
   */
  private DrawerControllerFactory() {
    throw new UnsupportedOperationException("Instantiating utility class");
  }
  
  public static DrawerController makeController(
  		Context c,
      DrawerManager.DRAWER_T dt,
      FrameLayout panel,
      String title) {
    DrawerController result = null;
    switch (dt) {
      case RESOURCES:
      	result = new ResDrawer2((BookbagActivity) c, panel);
        break;

      case LEVELED_READER:
      	result = new LeveledReaderDrawer(c, panel);
        break;

      case LESSON_PLANS:
      	result = new LessonPlansDrawer(c, panel);
        break;
        
      case LIBRARY:
      	result = new LibraryDrawer((BookbagActivity) c, panel);
        break;

      case THIS_WEEKS_READS:
      	result = new ThisWeeksReadsDrawer((BookbagActivity) c, panel);
        break;
        
      case ANTHOLOGIES_AND_WORKSHOPS:
      	result = new MultipleEbookDrawer(c, panel);
        break;
        
      case AVAILABLE_EBOOKS:
      	result = new MultipleEbookDrawer(c, panel);
        break;
        
      default:
      	Log.e("DrawerControllerFactory.makeController unknown drawer " + dt);
    }
    // Null reaches the caller only when dt matches no case, after the error is logged.
    return result;
  }
}
