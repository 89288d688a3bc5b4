/*
 * Maps each drawer kind to one of six Drawer holders, each pairing a FrameLayout host with a
 * DrawerController, and sends open, close and spinner calls to those controllers. Callers register
 * a controller and layout per kind with setController and setLayout first. show then opens that
 * drawer for a book and course name and records it as the open drawer. AVAILABLE_EBOOKS has no
 * holder of its own and resolves to the anthologies-and-workshops holder, so both kinds share one
 * controller and layout.
 */
package com.brarolix.android.connected.activities.bookbag.drawers;

import android.view.View;
import android.widget.FrameLayout;

import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerController;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * manages mgh drawers
 */
public final class DrawerManager {
	/**
	 * drawer names
	 */
	public enum DRAWER_T {
		RESOURCES,
		LEVELED_READER,
		LESSON_PLANS,
		LIBRARY,
		THIS_WEEKS_READS,
		ANTHOLOGIES_AND_WORKSHOPS,
		AVAILABLE_EBOOKS	// not an actual drawer like the others; shares the
							// ANTHOLOGIES_AND_WORKSHOPS drawer
	};

	public final Drawer resources = new Drawer();
  public final Drawer leveledReader = new Drawer();
  public final Drawer lessonPlans = new Drawer();
  public final Drawer library = new Drawer();
  public final Drawer thisWeeksReads = new Drawer();
  public final Drawer anthologiesAndWorkshops = new Drawer();
  
  /**
   * Holds the six holders walked by the loops below; AVAILABLE_EBOOKS is absent because it shares
   * anthologiesAndWorkshops.
   */
  private List<Drawer> drawerControllers = Arrays.asList(
  	resources,
  	leveledReader,
  	lessonPlans,
  	library,
  	thisWeeksReads,
  	anthologiesAndWorkshops
  );
  
  /**
   * Null until show or setOpenDrawer runs; hideOpenDrawers does not clear it.
   */
  private DRAWER_T openDrawer;

  public void setController(DRAWER_T d, DrawerController controller) {
  	getDrawer(d).controller = controller;
  }

  public DrawerController getController(DRAWER_T name) {
  	return getDrawer(name).controller;
  }

  public void setLayout(DRAWER_T name, View layout) {
  	// The view must be a FrameLayout, or the cast throws ClassCastException.
  	getDrawer(name).layout = (FrameLayout) layout;
  }

  public FrameLayout getLayout(DRAWER_T name) {
  	return getDrawer(name).layout;
  }
  
  public void show(DRAWER_T name, CEdBook cm, String courseName) throws AssetTransformException {
  	// If open throws, the assignment below is skipped and openDrawer keeps its previous value.
  	getDrawer(name).controller.open(cm, courseName);
  	openDrawer = name;
  }

  /**
   * gets the mgh panel for the given name.
   *
   * @param name
   * @return the interested panel, or null if the specified name was unknown.
   */
  private Drawer getDrawer(DRAWER_T name) {
  	switch (name) {
  		case RESOURCES:
  			return resources;
	    case LEVELED_READER:
	    	return leveledReader;
	    case LESSON_PLANS:
	    	return lessonPlans;
	    case LIBRARY:
	    	return library;
	    case THIS_WEEKS_READS:
	    	return thisWeeksReads;
	    case ANTHOLOGIES_AND_WORKSHOPS:
	    	return anthologiesAndWorkshops;
	    case AVAILABLE_EBOOKS:
	    	return anthologiesAndWorkshops;
	    default:
	    	Log.e("DrawerManager.getDrawer unknown drawer name");
	    	return null;
  	}
  }

  public boolean anyDrawerOpen() {
  	boolean result = false;

  	// Checks every holder without stopping at the first open one; a holder whose controller was
  	// never set throws NullPointerException here.
  	for(Drawer d : drawerControllers) {
  		if (d.controller.isOpen()) {
  			result = true;
  		}
  	}
  	return result;
  }
  
	public void hideOpenDrawers() {
		for(Drawer d : drawerControllers) {
  		if (d.controller.isOpen()) {
  			d.controller.close();
  		}
  	}
	}
	
	public void dismissSpinners() {
		for(Drawer d : drawerControllers) {
  		if (d.controller.isOpen()) {
  			d.controller.dismissSpinners();
  		}
  	}
	}

	public DRAWER_T getOpenDrawer() {
		return openDrawer;
	}

	public void setOpenDrawer(DRAWER_T openDrawer) {
		this.openDrawer = openDrawer;
	}
}
