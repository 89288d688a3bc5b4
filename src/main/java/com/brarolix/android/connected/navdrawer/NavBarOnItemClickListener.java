package com.brarolix.android.connected.navdrawer;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.brarolix.android.connected.navdrawer.NavigationDrawer.NavOption;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * Maps a clicked row to its NavOption and defers running it until the drawer closes.
 */
public class NavBarOnItemClickListener implements AdapterView.OnItemClickListener {
	private DrawerLayout navDrawer;
	private DrawerActionListener drawerObserver; //Main Activities subscribe to events posted by their navigation drawer.
	
	public NavBarOnItemClickListener(DrawerLayout navDrawer, DrawerActionListener drawerObserver)
	{
		this.navDrawer = navDrawer;
		this.drawerObserver = drawerObserver;
	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This list must be built the same way as in NavigationDrawer.setOptions, or position
		// indexes the wrong option.
		NavOption[] list;
		if (UserPreferences.isStudent()){
			list = NavOption.STUDENT_OPTIONS;
		}
		else{
			list = NavOption.TEACHER_OPTIONS;
		}
		
		if (Log.isLoggingEnabled())
			list = NavigationDrawer.addDevOptions(list);
		
		NavOption action = list[position];
		
		Log.d(this.getClass(), "Option clicked: "+action);
		
		if (action.isMarker()) {	//An option like "My Content"; no action will be taken.
			return;
		}

		// Set the action before closing, because the close callback reads and clears it.
		drawerObserver.setAction(action);
		navDrawer.closeDrawer(Gravity.LEFT); //execute the action in observer onDrawerClose method
	}
}
