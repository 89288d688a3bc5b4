package com.brarolix.android.connected.navdrawer;

/**
 * Allows states of the Navigation Drawer between activities to be shared.
 */
public class NavDrawerStateManager
{
    private static NavDrawerStateManager sharedInstance;
    private boolean isDrawerActionPending = false;

    // The singleton pattern - only 1 NavDrawerStateManager is ever instantiated.
    protected NavDrawerStateManager()
    {

    }

    public static NavDrawerStateManager getInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new NavDrawerStateManager();
        }
        return sharedInstance;
    }

    public boolean getDrawerActionPending()
    {
        return this.isDrawerActionPending;
    }

    public void setDrawerActionPending(boolean pending)
    {
        this.isDrawerActionPending = pending;
    }
}
