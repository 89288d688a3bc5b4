package com.brarolix.android.connected.activities.bookbag.drawers;

import android.widget.FrameLayout;

import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerController;

/**
 * Pairs a drawer's host layout with its controller; both stay null until DrawerManager.setLayout
 * and setController fill them in.
 */
public class Drawer {
	/** the fragment hosting view of this panel */
	FrameLayout layout;
	/** controller interface */
	DrawerController controller;
}
