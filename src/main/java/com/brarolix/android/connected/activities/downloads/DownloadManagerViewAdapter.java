package com.brarolix.android.connected.activities.downloads;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.CEdManagedDownload;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.UnzippableManagedDownloadState;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.ContextMenuObserver;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.dao.AssetUserDAO;
import com.brarolix.android.connected.util.ConnectivityUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadManagerViewAdapter extends BaseAdapter {
	private ImageLoader imgLoader;
	private AssetUserDAO mAssetUserAdapter;
	private final static String PENDING = "Pending";
	private final static String DOWNLOADED = "Downloaded";
	private final static String START_DOWNLOAD = "Start download";
	private final static String CANCEL = "Cancel";
	private final static String PAUSE_DOWNLOAD = "Pause download";
	private final static String DELETE = "Delete";
	private final static String N_A = "N/A";
	private final static String DOWNLOAD_PAUSED = "Download paused";
	private final static String DOWNLOAD_FAILED = "Download failed";
	private final static String UNZIP_FAILED = "Unzip failed";
	private List<CEdManagedDownload> downloads;
	private DownloadsActivity context;
	TextView assetTitle;
	ImageView assetCover;
	TextView assetFilesize;
	ImageButton assetMenuBtn;
	TextView assetStatusText;
	TextView assetLastAccessDate;
	TextView assetLastAccessUser;
	TextView assetLastAccessOn;
	TextView assetLastAccessBy;
	ProgressBar assetProgressBar;
	TextView sectionHeader;
	private ContextMenuObserver menuObserver;
	private View assetView;
	int downloadingRow;
	private IntentFilter networkStatus;
	/**
	 * Divisor for turning bytes into the MiB label: 2^20 - 1 = 1048575.
	 */
	private final static int BYTES_PER_MEBIBYTE = (int) Math.pow(2, 20) - 1;
	private ContextDialog dialogs = new ContextDialog();

	public DownloadManagerViewAdapter(DownloadsActivity context,
			List<CEdManagedDownload> downloads, ContextMenuObserver observer) {
		super();
		this.context = context;
		this.downloads = downloads;
		imgLoader = ImageLoader2.getInstance();
		mAssetUserAdapter = new AssetUserDAO(context);
		menuObserver = observer;
	}

	public int getCount() {
		return (null == downloads) ? 0 : downloads.size();
	}

	public Object getItem(int position) {
		return downloads.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Determines if the <code>CEdManagedDownload</code> supplied is the first
	 * of its section in the list of results to be displayed. It is first if it
	 * is the first element of the list, or if it is in the
	 * <code>UNZIP_COMPLETE</code> state and is the first download in the list
	 * with that state.
	 * 
	 * @param download
	 *            An instance of <code>CEdManagedDownload</code> to check for
	 *            being the "first" result to display.
	 * @return True if <code>download</code> is the first result of its section
	 *         in the <code>List</code> of <code>CEdManagedDownload</code>s to
	 *         be displayed.
	 */
	private boolean isFirstOfType(CEdManagedDownload download) {
		// Returns true for the row at index 0, whatever its state, so the first row always gets a
		// header.
		boolean isFirst = false;
		if (downloads.get(0).equals(download)) {
			isFirst = true;
		} else if (download.state == UnzippableManagedDownloadState.UNZIP_COMPLETE) {
			for (CEdManagedDownload managedDownload : downloads) {
				// equals is used here, so the first UNZIP_COMPLETE entry ends the search whether
				// it matches or not.
				if (managedDownload.state == UnzippableManagedDownloadState.UNZIP_COMPLETE) {
					// check the INSTANCES
					isFirst = managedDownload.equals(download);
					// at the 1st download in the UNZIP_COMPLETE state we can
					// stop
					break;
				}
			}
		}
		return isFirst;
	}

	/**
	 * Gets a View that displays the data at the specified position in the data
	 * set.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to.
	 * @return A View corresponding to the data at the specified position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		CEdManagedDownload managedAsset = downloads.get(position);
		CEdAsset asset = managedAsset.asset;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused, so the shared view
		// fields always point at the most recently built row.
		assetView = inflater.inflate(R.layout.dl_maintenance_item, null);
		// Must run before any show/set helper, since they all write to the fields findViews
		// assigns.
		findViews(assetView);
		imgLoader.displayImage(asset.getAssetThumbnailURL(), assetCover);
		if (asset.getAssetName() != null)
			assetTitle.setText(asset.getAssetName());

		// With "#.##", 5242880 bytes shows as "5MiB " and 1572864 bytes as "1.5MiB ".
		final DecimalFormat format = new DecimalFormat("#.##");
		assetFilesize.setText(format.format((double) asset.getAssetFileSize()
				/ BYTES_PER_MEBIBYTE)
				+ "MiB ");
		// Must run before the state switch: the offline case turns the menu button back on after
		// setOverflowAction has hidden it.
		setOverflowAction(managedAsset);
		setSectionHeader(managedAsset);

		// now show and hide elements based on the state of the asset
		switch (managedAsset.state) {
		case DOWNLOAD_WAITING:
			showWaitingDownload(managedAsset);
			break;
		case DOWNLOAD_IN_PROGRESS:
			showDownloadInProgress(managedAsset);
			break;
		case DOWNLOAD_COMPLETE:
			showCompletedDownload(managedAsset);
			break;
		case DOWNLOAD_CANCELLED:
			showCancelledDownload(managedAsset);
			break;
		case DOWNLOAD_PAUSED:
			showPausedDownload(managedAsset);
			break;
		case DOWNLOAD_FAILED:
			showFailedDownload(managedAsset);
			break;
		case UNZIP_WAITING:
			showWaitingUnzip(managedAsset);
			break;
		case UNZIP_IN_PROGRESS:
			showUnzipInProgress(managedAsset);
			break;
		case UNZIP_COMPLETE:
			showLocalFile(managedAsset);
			break;
		case UNZIP_FAILED:
			showFailedUnzip(managedAsset);
			break;
		case DOWNLOAD_OFFLINE:
			showOfflineDownload(managedAsset);
			break;
		default:
			Log.e(getClass(), "Unknown state: " + managedAsset.state);
		}
		return assetView;
	}

	/**
	 * Sets the section header for a given <code>CEdManagedDownload</code> if it
	 * is the first element of its state type (pending or complete).
	 * <code>CEdManagedDownloads</code> of different types should have their
	 * first element show the section header.
	 * 
	 * @param managedAsset
	 */
	private void setSectionHeader(CEdManagedDownload managedAsset) {
		// Only the first row of each section shows its header; the others keep the layout's own
		// header visibility.
		if (isFirstOfType(managedAsset)) {
			setSectionHeaderText(managedAsset);
		}
	}

	private void setSectionHeaderText(CEdManagedDownload managedAsset) {
		String headerText;
		switch (managedAsset.state) {
		case UNZIP_COMPLETE:
			headerText = DOWNLOADED;
			break;
		default:
			// Every state other than UNZIP_COMPLETE falls into the pending section.
			headerText = PENDING;
		}
		sectionHeader.setText(headerText);
		sectionHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the overflow action for a particular download. Note that some states
	 * may not support the overflow option so we need to account for those.
	 * 
	 * @param managedAsset
	 *            The related <code>CEdManagedDownload</code>
	 */
	private void setOverflowAction(CEdManagedDownload managedAsset) {
		if (!shouldShowOverflowAction(managedAsset)) {
			assetMenuBtn.setVisibility(View.GONE);
		} else {
			setOverflowMenuOptions(managedAsset);
		}
	}

	/**
	 * Sets the menu options of the overflow action usually performed by the end
	 * user after tapping on an overflow button.
	 * 
	 * @param managedAsset
	 */
	private void setOverflowMenuOptions(CEdManagedDownload managedAsset) {
		assetMenuBtn.setOnClickListener(new ContextualAssetMenu(managedAsset));
	}

	/**
	 * Determines if the overflow action button should be shown based on the
	 * state of the model.
	 * 
	 * @param managedDownload
	 * @return True if the {@link CEdManagedDownload} is in a state that
	 *         supports overflow.
	 */
	private static boolean shouldShowOverflowAction(
			CEdManagedDownload managedDownload) {
		// States that return false here lose the menu button (GONE) at the start of getView.
		boolean shouldShow;
		switch (managedDownload.state) {
		case DOWNLOAD_COMPLETE:
		case DOWNLOAD_CANCELLED:
		case UNZIP_IN_PROGRESS:
		case UNZIP_WAITING:
		case DOWNLOAD_OFFLINE:
			shouldShow = false;
			break;
		default:
			shouldShow = true;
		}
		return shouldShow;
	}

	private void showWaitingUnzip(CEdManagedDownload managedDownload) {
		showContextMenu(false);
	}

	private void showContextMenu(boolean showMeNu) {
		// INVISIBLE keeps the button's space in the row, unlike the GONE set by setOverflowAction.
		assetMenuBtn.setVisibility(showMeNu ? View.VISIBLE : View.INVISIBLE);
	}

	private void showCancelledDownload(CEdManagedDownload asset) {
		showContextMenu(false);
	}

	private void showUnzipInProgress(CEdManagedDownload asset) {
		showProgressBar(false, asset);
		setStatusText("Unzipping");
		showLastAccessDateAndUser(false, asset);
		showContextMenu(false);
	}

	private void setStatusText(String statusText) {
		assetStatusText.setText(statusText);
		assetStatusText.setVisibility(View.VISIBLE);
	}

	private void showFailedUnzip(CEdManagedDownload asset) {
		showProgressBar(false, asset);
		setStatusText(UNZIP_FAILED);
		showLastAccessDateAndUser(false, asset);
	}

	private void showProgressBar(boolean showDownloadProgress,
			CEdManagedDownload managedAsset) {
		assetProgressBar.setVisibility(showDownloadProgress ? View.VISIBLE
				: View.GONE);
		if (showDownloadProgress) {
			// Reads downloadBundle.percentage only when the bar is shown, so states without a
			// bundle are not touched.
			assetProgressBar
					.setProgress(managedAsset.downloadBundle.percentage);
		}
	}

	private void showDownloadInProgress(CEdManagedDownload managedAsset) {
		showProgressBar(true, managedAsset);
		showLastAccessDateAndUser(false, managedAsset);
		hideStatusText();
	}

	private void showFailedDownload(CEdManagedDownload managedAsset) {
		setStatusText(DOWNLOAD_FAILED);
		showProgressBar(false, managedAsset);
		showLastAccessDateAndUser(false, managedAsset);
	}

	private void registerConnectivityReceiver(
			final CEdManagedDownload managedAsset) {

		// Only one connectivity receiver is kept, in the activity's networkCheck field, so any
		// earlier one is removed before a new one is registered.
		unregisterReceiver();

		// If we can connect to the server immediately we don't need to do
		// all the registering stuff
		if (ConnectivityUtil.isWebReachable(context)
				&& managedAsset.state == UnzippableManagedDownloadState.DOWNLOAD_OFFLINE) {

			// we at least need to change the state to something other than
			// offline before starting the download again

			managedAsset.state = UnzippableManagedDownloadState.DOWNLOAD_PAUSED;
			managedAsset.startDownload();
		} else {

			// Stored on the activity so the activity can unregister it and so isReceiverRegistered
			// tracks it across adapter calls.
			context.networkCheck = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Any connectivity change without web access marks the download offline, even
					// if it was only paused.
					if (!ConnectivityUtil.isWebReachable(context)) {
						managedAsset.state = UnzippableManagedDownloadState.DOWNLOAD_OFFLINE;
					} else if (ConnectivityUtil.isWebReachable(context)
							&& managedAsset.state == UnzippableManagedDownloadState.DOWNLOAD_OFFLINE) {
						// On reconnect the offline download moves to paused and then restarts; the
						// activity is told to redraw, and the receiver removes itself.
						managedAsset.state = UnzippableManagedDownloadState.DOWNLOAD_PAUSED;
						managedAsset.startDownload();
						((DownloadsActivity) context).onDownloadStateChange();
						unregisterReceiver();
					}
				}

			};

			networkStatus = new IntentFilter();
			networkStatus.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(context.networkCheck, networkStatus);
			// unregisterReceiver relies on this flag to avoid unregistering a receiver that was
			// never registered.
			context.isReceiverRegistered = true;
		}

	}

	private void showOfflineDownload(CEdManagedDownload managedAsset) {
		showContextMenu(true);
		// Offline downloads are excluded by shouldShowOverflowAction, so the click listener is
		// attached here instead.
		setOverflowMenuOptions(managedAsset);
		// Offline downloads are shown to the user with the same label as paused ones.
		setStatusText(DOWNLOAD_PAUSED);
		showProgressBar(false, managedAsset);
		showLastAccessDateAndUser(false, managedAsset);
		registerConnectivityReceiver(managedAsset);
	}

	private void showPausedDownload(CEdManagedDownload managedAsset) {
		setStatusText(DOWNLOAD_PAUSED);
		showProgressBar(false, managedAsset);
		showLastAccessDateAndUser(false, managedAsset);
		registerConnectivityReceiver(managedAsset);
	}

	private void unregisterReceiver() {
		if (context.isReceiverRegistered) {
			context.unregisterReceiver(context.networkCheck);
			context.isReceiverRegistered = false;
		}
	}

	private void showWaitingDownload(CEdManagedDownload managedAsset) {
		setStatusText(PENDING);
		showProgressBar(false, managedAsset);
		showLastAccessDateAndUser(false, managedAsset);
	}

	private void showCompletedDownload(CEdManagedDownload managedAsset) {
		showProgressBar(false, managedAsset);
		hideStatusText();
		showLastAccessDateAndUser(true, managedAsset);
		showContextMenu(false);
	}

	private void showLocalFile(CEdManagedDownload managedAsset) {
		showProgressBar(false, managedAsset);
		hideStatusText();
		showLastAccessDateAndUser(true, managedAsset);
	}

	private void showLastAccessDateAndUser(boolean show,
			CEdManagedDownload managedAsset) {
		int visibility = show ? View.VISIBLE : View.GONE;
		assetLastAccessDate.setVisibility(visibility);
		assetLastAccessUser.setVisibility(visibility);
		assetLastAccessOn.setVisibility(visibility);
		assetLastAccessBy.setVisibility(visibility);
		if (show) {
			// Falls back to N/A when no user is stored for the asset.
			String lastUpdatedUser = mAssetUserAdapter
					.getLastUserByAssetId(managedAsset.asset.getAssetID());
			if (lastUpdatedUser != null) {
				assetLastAccessUser.setText(lastUpdatedUser);
			} else {
				assetLastAccessUser.setText(N_A);
			}
			String lastUpdatedDate = managedAsset.asset
					.getAssetLatestAccessDateForAnyUser();
			if (lastUpdatedDate != null) {
				Time time = new Time();
				// The stored date is taken as epoch milliseconds; a non-numeric string throws
				// NumberFormatException.
				time.set(Long.parseLong(lastUpdatedDate));
				// Format is month/day/two-digit year.
				assetLastAccessDate.setText(time.format("%m/%d/%y"));
			} else {
				assetLastAccessDate.setText(N_A);
			}
		}
	}

	private void hideStatusText() {
		assetStatusText.setVisibility(View.GONE);
	}

	private void findViews(View assetView) {
		sectionHeader = (TextView) assetView.findViewById(R.id.section_header);
		assetCover = (ImageView) assetView.findViewById(R.id.asset_cover);
		assetTitle = (TextView) assetView.findViewById(R.id.asset_title);
		assetFilesize = (TextView) assetView.findViewById(R.id.asset_fs);
		assetMenuBtn = (ImageButton) assetView.findViewById(R.id.asset_menu);
		assetStatusText = (TextView) assetView
				.findViewById(R.id.asset_status_text);
		assetProgressBar = (ProgressBar) assetView
				.findViewById(R.id.asset_download_progressbar);
		assetLastAccessDate = (TextView) assetView
				.findViewById(R.id.ebook_maintenance_list_item_last_accessed_date);
		assetLastAccessUser = (TextView) assetView
				.findViewById(R.id.ebook_maintenance_list_item_last_student_name);
		assetLastAccessOn = (TextView) assetView
				.findViewById(R.id.ebook_maintenance_list_item_accessed_on_label);
		assetLastAccessBy = (TextView) assetView
				.findViewById(R.id.ebook_maintenance_list_item_last_accessed_by);
	}

	/**
	 * Refreshes the view to redraw the download progress bar.
	 * 
	 * @param lv
	 */
	public void refreshDownloadProgressView(final ListView lv) {

		// Scans only the rows the list reports as visible, recording the last one whose progress
		// bar is showing and re-arming the connectivity receiver for any offline download among
		// them.
		int first = lv.getFirstVisiblePosition();
		int last = lv.getLastVisiblePosition();
		// -1 means no visible row is downloading; the UI update below is skipped in that case.
		downloadingRow = -1;

		// this code is supposed to save the row id that has the progress bar
		// showing
		while (first < last + 1) {
			try {
				View chosenRow = lv.getChildAt(first - lv.getFirstVisiblePosition());
				ProgressBar progressBar = (ProgressBar) chosenRow
						.findViewById(R.id.asset_download_progressbar);
				if (progressBar.getVisibility() == View.VISIBLE) {
					downloadingRow = first;
				}
				CEdManagedDownload managedAsset = (CEdManagedDownload) downloads
						.get(first);
				if (managedAsset.state == UnzippableManagedDownloadState.DOWNLOAD_OFFLINE) {
					registerConnectivityReceiver(downloads.get(first));
				}
			} catch (NullPointerException e) {
				Log.e(getClass(),
						"Error refreshing download progress view: "
								+ e.getMessage());
				break;
			}
			first++;
		}

		if (downloadingRow == -1) {
			return;
		}

		// View changes must run on the UI thread because this refresh may be called from another
		// thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				View otherRow = lv.getChildAt(downloadingRow - lv.getFirstVisiblePosition());
				TextView assetTitle = (TextView) otherRow
						.findViewById(R.id.asset_title);

				// getView here inflates a fresh row and rebinds the adapter's shared view fields
				// to it, so showDownloadInProgress below acts on that new row, not on otherRow.
				getView(downloadingRow, otherRow, lv);
				CEdManagedDownload managedAsset = downloads
						.get(downloadingRow);
				showDownloadInProgress(managedAsset);

				ProgressBar progressBar = (ProgressBar) otherRow
						.findViewById(R.id.asset_download_progressbar);
				// The bar in the visible row is updated directly, since the view built by getView
				// above is not attached to the list.
				progressBar.setProgress(managedAsset.downloadBundle.percentage);
			}
		});

	}

	public void dismissDialogs() {
		dialogs.dismiss();
	}

	private class ContextualAssetMenu implements View.OnClickListener {
		final CEdManagedDownload managedAsset;

		public ContextualAssetMenu(CEdManagedDownload managedAsset) {
			super();
			this.managedAsset = managedAsset;
		}

		@Override
		public void onClick(View v) {
			showPopupMenu(v);
		}

		/**
		 * Shows a pop up menu based on the current model's state.
		 * 
		 * @param anchor
		 *            The <code>View</code> to tie the popup to.
		 */
		private void showPopupMenu(View anchor) {
			if (null != menuObserver) {
				menuObserver.onMenuShow();
			}
			// PopupMenu is used from API level 14; older devices get a list dialog built from the
			// same options.
			if (Build.VERSION.SDK_INT >= 14) {
				showPopupMenuv14(anchor);
			} else {
				showAlertDialog();
			}
		}

		private void showAlertDialog() {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
			CharSequence[] contextMenuOptionsForManagedAsset = getContextMenuOptionsForManagedAsset(managedAsset);
			builder.setTitle("eBook options").setItems(
					contextMenuOptionsForManagedAsset,
					new MenuItemClickDelegate());
			dialogs.alert = builder.create();
			dialogs.alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				@SuppressWarnings("deprecation")
				public void onDismiss(DialogInterface dialog) {
					if (null != menuObserver) {
						menuObserver.onMenuDismiss();
					}
				}
			});
			dialogs.alert.show();
		}

		/**
		 * Returns the menu options based on the current
		 * <code>CEdManagedDownload</code> state.
		 * 
		 * @param managedAsset
		 *            The <code>CEdManagedDownload</code> to get options for.
		 */
		private CharSequence[] getContextMenuOptionsForManagedAsset(CEdManagedDownload managedAsset) {
			// Both the dialog and the popup take their entries from here, so the two click
			// handlers must match these strings exactly.
			List<String> options = new ArrayList<String>();
			switch (managedAsset.state) {
			case DOWNLOAD_WAITING:
			case DOWNLOAD_PAUSED:
			case DOWNLOAD_FAILED:
			case UNZIP_FAILED:
				options.add(START_DOWNLOAD);
				options.add(CANCEL);
				break;
			case DOWNLOAD_OFFLINE:
				options.add(CANCEL);
				break;
			case UNZIP_COMPLETE:
				options.add(DELETE);
				break;
			case DOWNLOAD_IN_PROGRESS:
				// for downloads in progress we need to show the pause
				// option
				options.add(PAUSE_DOWNLOAD);
				options.add(CANCEL);
				break;
			default:
				// States without options must never reach here; shouldShowOverflowAction hides the
				// button for most of them.
				throw new IllegalStateException(
						"No menu options to add for state: "
								+ managedAsset.state);
			}
			return options.toArray(new CharSequence[options.size()]);
		}
		
		private void addMenuOptions(Menu menu) {
			CharSequence[] options = getContextMenuOptionsForManagedAsset(managedAsset);
			for(CharSequence opt : options) {
				menu.add(opt);
			}
		}

		/* uses API 11+ methods to show the popup menu */
		private void showPopupMenuv14(View anchor) {
			dialogs.popup = new PopupMenu(context,
					anchor);
	
			addMenuOptions(dialogs.popup.getMenu());
			dialogs.popup
					.setOnMenuItemClickListener(new MenuItemClickDelegatev11());
			dialogs.popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
				@Override
				public void onDismiss(PopupMenu menu) {
					if (null != menuObserver) {
						menuObserver.onMenuDismiss();
					}
				}
			});
			dialogs.popup.show();
		}

		/**
		 * Uses the AlertDialog to automatically collect the click data and so
		 * it's easier to switch the action (rather than having to use a class
		 * name).
		 */
		private class MenuItemClickDelegate implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CharSequence action = null;
				// Options are read from the dialog's own list, so the index matches the entry
				// that was shown when the dialog opened.
				ListView optionList = ((AlertDialog) dialog).getListView();
				if (optionList.getCount() > which) {
					action = (CharSequence) optionList.getItemAtPosition(which);
				}

				if (null != action) {
					// Any user action drops the connectivity receiver so it cannot restart the
					// download afterwards.
					unregisterReceiver();
					if (action.equals(START_DOWNLOAD)) {
						if (ConnectivityUtil.isWebReachable(context)) {
							managedAsset.startDownload();
						} else {
							notifyUserDownloadUnavailable();
						}
					} else if (action.equals(CANCEL)) {
						// Cancel also needs the server to be reachable; offline, the user only
						// gets the warning.
						if (ConnectivityUtil.isWebReachable(context)) {
							managedAsset.cancelDownload();
						} else {
							notifyUserDownloadUnavailable();
						}
					} else if (action.equals(PAUSE_DOWNLOAD)) {
						managedAsset.pauseDownload();
					} else if (action.equals(DELETE)) {
						managedAsset.deleteDownload();
					} else {
						throw new IllegalStateException("No such option: "
								+ action);
					}
				} else {
					// An index past the dialog's options means the tap matches no shown entry.
					throw new IllegalStateException(
							"Stale menu option for asset: "
									+ managedAsset.asset.getAssetName()
									+ " in state: " + managedAsset.state);
				}
			}
		}

		/* minimum API 11 in order to use */
		private class MenuItemClickDelegatev11 implements
				PopupMenu.OnMenuItemClickListener {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean eventHandled = false;
				unregisterReceiver();
				// The title string is the only key for the action, so the labels here must match
				// the option constants.
				CharSequence action = item.getTitle();
				if (action.equals(DELETE)) {
					eventHandled = true;
					managedAsset.deleteDownload();
				} else if (action.equals(START_DOWNLOAD)) {
					if (ConnectivityUtil.isWebReachable(context)) {
						eventHandled = true;
						managedAsset.startDownload();
					} else {
						notifyUserDownloadUnavailable();
					}
				} else if (action.equals(CANCEL)) {
					// Reported as handled even when the cancel is refused because the server is
					// unreachable.
					eventHandled = true;
					if (ConnectivityUtil.isWebReachable(context)) {
						managedAsset.cancelDownload();
					} else {
						notifyUserDownloadUnavailable();
					}
				} else if (action.equals(PAUSE_DOWNLOAD)) {
					eventHandled = true;
					managedAsset.pauseDownload();
				}
				// Unknown titles, and start requests made while the server is unreachable, return
				// false.
				return eventHandled;
			}
		}
	}

	private class ContextDialog {
		AlertDialog alert;
		PopupMenu popup;

		/**
		 * Only one of the two is dismissed; once an alert has been created, a later popup is never
		 * dismissed here.
		 */
		public void dismiss() {
			if (null != alert) {
				alert.dismiss();
			} else if (null != popup) {
				popup.dismiss();
			}
		}
	}

	private void notifyUserDownloadUnavailable() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.download_unavailable_head).setMessage(
				R.string.warning_no_wifi_title);
		// The button only closes the dialog.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// doNothing
			}
		});
		builder.create().show();
	}
}
