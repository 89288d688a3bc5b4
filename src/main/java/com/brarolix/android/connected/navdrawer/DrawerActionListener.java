package com.brarolix.android.connected.navdrawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.navdrawer.NavigationDrawer.NavOption;

/**
 * Responsible for executing an Activity's navigation drawer action when the
 * navigation drawer closes.
 */
public class DrawerActionListener extends ActionBarDrawerToggle
{
    private DrawerLayout drawerLayout;

    private MGHActivity context;
    private NavOption action;
    private NavDrawerStateManager navDrawerStateManager;

    public DrawerActionListener(MGHActivity activity, DrawerLayout drawerLayout,
                                Toolbar toolbar, int open, int close, NavDrawerStateManager navDrawerStateManager)
    {
        super(activity, drawerLayout, toolbar, open, close);
        this.context = activity;
        this.drawerLayout = drawerLayout;
        this.navDrawerStateManager = navDrawerStateManager;
    }

    /**
     * Set the navigation action to be executed when the navigation menu closes.
     *
     * @param action The action to be executed.
     */
    public void setAction(NavOption action)
    {
        this.navDrawerStateManager.setDrawerActionPending(true);
        this.action = action;
    }

    @Override
    public void onDrawerClosed(View view)
    {
        // Calls super first so the toggle icon updates before the action starts another activity.
        super.onDrawerClosed(view);
        // Passing a null action is allowed; executeOptionAction returns without doing anything.
        NavigationDrawer.executeOptionAction(context, action);
        action = null; // reset navigation action
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        // Hides the soft keyboard so it does not stay over the open drawer.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
        super.onDrawerOpened(drawerView);
        context.supportInvalidateOptionsMenu(); // triggers onPrepareOptions
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset)
    {
        // runs any pending action as soon as the drawer starts sliding
        onDrawerClosed(view);
        super.onDrawerSlide(view, slideOffset);
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
        super.onDrawerStateChanged(newState);
        context.supportInvalidateOptionsMenu(); // triggers onPrepareOptions
    }

    public NavDrawerStateManager getNavDrawerStateManager()
    {
        return navDrawerStateManager;
    }

    /**
     * Closes the drawer and clears the shared pending flag, only if an action was marked pending;
     * otherwise does nothing.
     */
    public void shouldCloseNavDrawer()
    {
        if (getNavDrawerStateManager().getDrawerActionPending())
        {
            getNavDrawerStateManager().setDrawerActionPending(false);
            drawerLayout.closeDrawer(Gravity.LEFT);
            this.syncState(); //This method is only valid with ActionBarDrawerToggle's. It synchronises the open/close icon with the drawer layout.
        }
    }

    public void lockNavDrawer(boolean isLockedClosed)
    {
        if (isLockedClosed)
        {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        else
        {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
