/*
 * Callback pair notified when a context menu is shown and when it is dismissed.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt.events;

public interface ContextMenuObserver
{
	public void onMenuShow();
	public void onMenuDismiss();
}
