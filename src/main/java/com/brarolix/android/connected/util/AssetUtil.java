/*
 * Opens, downloads or updates educational assets, using a static Activity that most methods read
 * for dialogs, intents and database access, so setActivityContext must run before them.
 * resolveAndOpenAsset registers an observer with AssetResolver, and the observer then launches a
 * native app, shows an error, offers an update, queues a download service request or calls
 * openAsset. openAsset sends local mobile books to openEBookAsset, which records the asset, picks
 * the page and starts either the HTML5 reader or the Rentalio reader. Other local assets, and
 * remote ones that need no download, are broadcast to MediaReceiver; the rest are fetched with
 * DownloadFileAsync. Downloads and updates started over a mobile network first ask the user to
 * confirm.
 */
package com.brarolix.android.connected.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.rentalio.kitaboo.bookplayer.factory.BookFactory;
import com.brarolix.android.connected.App;
import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.EBookReaderActivity;
import com.brarolix.android.connected.activities.MediaActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.resources.NativeAppLauncher;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.CEdManagedDownload;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.UnzippableManagedDownloadState;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.CEdDownloadService;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.DownloadServiceRequest;
import com.brarolix.android.connected.activities.html5bookreader.Html5BookReader;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.SingletonAssetLoadingObserverImpl;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.CEdCourse;
import com.brarolix.android.connected.async.asset.AssetLoadingObserver;
import com.brarolix.android.connected.async.asset.AssetResolver;
import com.brarolix.android.connected.async.download.DownloadAndUnzipObserver;
import com.brarolix.android.connected.async.download.DownloadFileAsync;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.dao.AssetUserDAO;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.receivers.MediaReceiver;

import java.io.File;

public final class AssetUtil
{
  /**
   * Tag passed to only some of the Log calls; the others pass their own first argument.
   */
  private static final String LOG_TAG = "AssetUtil";

  /**
   * Button labels for the new-book-version prompt in showUpdatePrompt.
   */
  private static final String UPDATE = "Update";
  private static final String LATER = "Later";

  // Global variable for activity
  private static Activity context;
  /**
   * Replaced by every call to resolveAndOpenAsset; it holds the latest observer passed to the
   * resolver singleton.
   */
  private static AssetLoadingObserver observer;

  private AssetUtil()
  {
    throw new UnsupportedOperationException("Instantiating utility class");
  }

  /**
   * Every later dialog, intent and DAO in this class uses the activity stored here, so it must be
   * set before opening or resolving assets.
   */
  public static void setActivityContext(Activity currentActivity)
  {
    AssetUtil.context = currentActivity;
  }

  /**
   * Opens an educational asset saved locally or remotely
   *
   * @param asset Educational asset as POJO
   */
  public static void openAsset(CEdAsset asset, String associatedBookId)
  {
    // Three outcomes: a local copy opens at once (a mobile book in a reader, anything else via
    // MediaReceiver); a remote asset that MediaActivity says needs no download also goes to
    // MediaReceiver; otherwise it is downloaded and unzipped, with the observer given the
    // associated book id.
    if(FileUtil.assetExistsLocally(asset))
    {
      if(assetIsMobileBook(asset))
      {
        // Event label is the first character of the target audience plus the trimmed name, e.g.
        // audience "Student" and name " Algebra " gives "S:Algebra"; an empty audience string
        // makes substring throw.
        String bookPrefix = asset.getAssetTargetAudience().substring(0, 1);
        // Tracking event
        Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.BOOK,
                                  UserPreferences.getUserLoginType().getValue());
        Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.MOBILE_BOOKS_OPEN, null,
                             bookPrefix + ":" + asset.getAssetName().trim(), null);
        openEBookAsset(asset, associatedBookId);
      }
      else
      {
        openGeneralMedia(asset, associatedBookId);
      }
    }
    else if(!MediaActivity.assetShouldDownload(asset))
    {
      // openGeneralMedia app
      openGeneralMedia(asset, associatedBookId);
    }
    else
    {
      // Just download
      new DownloadFileAsync(context, asset, new DownloadAndUnzipObserver(context, associatedBookId)).execute();
    }
  }

  // ********************************************************************************************
  // *** Open Educational Asset, Course Media Asset Method
  // ********************************************************************************************

  /**
   * Opens a local ebook
   *
   * @param ebook Educational asset
   */
  private static void openEBookAsset(CEdAsset ebook, String associatedBookId)
  {
    // The reload-bookbag preference is set to false only when the current activity is the bookbag
    // screen.
    if(context instanceof BookbagActivity)
    {
      SharedPrefs.shouldReloadBookbag(false);
    }

    String assetId = ebook.getAssetID();

    // last page accessed for this book
    String pageNumber = ebook.getAssetLastAccessedPage();

    // filepath of ebook
    String filePathOfAsset = getFilepathOfAsset(assetId);

    // The asset is stored and linked to the user before the page is chosen, so setPageToOpen works
    // on the stored record, which is the object handed to the reader.
    CEdAsset existingAsset = updateBookStatus(ebook, associatedBookId, assetId);

    // get last page number by this user and asset Id
    setPageToOpen(existingAsset, pageNumber);
    try
    {
      // VS books are launched from their index.html
      if(BookManifestUtil.isVSEbook(filePathOfAsset))
      {
        openVSBook(filePathOfAsset, existingAsset);
      }
      else
      {
        // Call Rentalio Reader for launching book
        openRentalioEbook(existingAsset);
      }
    }
    catch(Throwable e)
    {
      // Throwable is caught so that OutOfMemoryError and reader crashes also end in an alert; the
      // vendor for the crash event is found by checking the VS manifest again.
      System.gc();
      Log.e("Ebook player crashed");
      AnalyticsEnums.AnalyticsEvent errorEvent = BookManifestUtil.isVSEbook(filePathOfAsset)
      				? AnalyticsEnums.AnalyticsEvent.VENDOR_CRASH_VITAL_SOURCE
      				: AnalyticsEnums.AnalyticsEvent.VENDOR_CRASH_RENTALIO;
      Analytics.trackEvent(errorEvent, null, null, null);
      String titleError = context.getResources().getString(R.string.launch_error);
      String textError = context.getResources().getString(R.string.general_error);
      // Only an out-of-memory error gets its own message; any other failure shows the general
      // error text.
      if(e instanceof OutOfMemoryError)
      {
      	textError = context.getResources().getString(R.string.insufficient_memory);
      }
      DialogUtil.showAlert(context, titleError, textError);
    }
  }

  /**
   * Page priority: a non-empty pageNumber argument wins, else a non-empty value from the database,
   * else the asset keeps its current page. Example: argument "" and database "12" sets "12".
   */
  private static void setPageToOpen(CEdAsset ebook, String pageNumber)
  {
    // Setting the lastpagevisited to the latest written one in database

    // user id
    String userId = UserPreferences.getCachedUsername();
    AssetUserDAO assetUserDao = new AssetUserDAO(context);

    // get last page number by this user and asset Id
    String pageNumberFromDB = assetUserDao.getLastAccessedPageByUserAndAssetId(ebook.getAssetID(), userId);

    if(pageNumber != null && pageNumber.length() != 0)
    {
      ebook.setAssetLastAccessedPage(pageNumber);
    }
    // Either user is accessing from activity stream or BB asset
    else if(pageNumberFromDB != null && pageNumberFromDB.length() != 0)
    {
      ebook.setAssetLastAccessedPage(pageNumberFromDB);
    }
  }

  private static CEdAsset updateBookStatus(CEdAsset ebook, String associatedBookId, String assetId)
  {
    // Daos
    AssetDAO assetDao = new AssetDAO(context);
    AssetUserDAO assetUserDao = new AssetUserDAO(context);

    // When the asset is not yet stored, the passed object is inserted and returned; otherwise the
    // stored record is returned and the passed object's fields are not written back.
    CEdAsset existingAsset = assetDao.getAssetByAssetId(assetId);
    if(existingAsset == null)
    {
      assetDao.insertAsset(ebook);
      existingAsset = ebook;
    }

    // Add/update assets in UserData table
    assetUserDao.updateUserAsset(assetId, associatedBookId, UserPreferences.getCachedUsername());
    return existingAsset;
  }

  /**
   * Rentalio books are found by storage root plus book id. The root ends in a separator so the reader
   * can append the id.
   */
  private static void openRentalioEbook(CEdAsset existingAsset)
  {
    Log.i(LOG_TAG, "Opening rentalio ebook");

    CEdBook book = new CEdBook();
    book.setDestinationRootPath(FileUtil.getStorageDirectory().getPath() + File.separator);
    book.setBookId(existingAsset.getAssetID());

    try
    {
      // A page that does not parse as an integer, such as "page=5", is only printed, and the book
      // is launched without a page being set.
      if(existingAsset.getAssetLastAccessedPage() != null)
      {
        book.setLastPageVisited(Integer.parseInt(existingAsset.getAssetLastAccessedPage()));
      }
    }
    catch(NumberFormatException nfe)
    {
      nfe.printStackTrace();
    }

    Log.d("Opening book:" + existingAsset.toString() + " page: " + book.getLastPageVisitied());

    // The reader is launched with the application context, not the stored activity.
    BookFactory.LaunchBook(App.getContext(), book, EBookReaderActivity.class);
  }

  private static void openVSBook(String filePathOfAsset, CEdAsset existingAsset)
  {
    Log.i(LOG_TAG, "Opening VS book");

    Intent intent = new Intent(context, Html5BookReader.class);
    // NEW_TASK is set on the intent, which is started from the stored activity context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("ASSET_ID", existingAsset.getAssetID());
    addFilepathLaunchParams(existingAsset.getAssetLastAccessedPage(), filePathOfAsset, intent);
    context.startActivity(intent);
  }

  /**
   * Example: path "/sd/123" and page "page=7" give "/sd/123/index.html#/7/book"; a null page gives
   * "/sd/123/index.html".
   */
  private static void addFilepathLaunchParams(String pageNumber, String filePathOfAsset, Intent intent)
  {
    // appending index.html manually. This might not work for different versions if we have
    // change into folder structure
    filePathOfAsset = filePathOfAsset + "/" + "index.html";
    if(pageNumber != null)
    {
      pageNumber = getResolvedPageNumber(pageNumber);

      // We have appended manually "#/{pageNumber}/book"
      filePathOfAsset = filePathOfAsset + "#/" + pageNumber + "/book";
    }
    intent.putExtra("HTML_BOOK_FILEPATH", filePathOfAsset);
  }

  private static String getResolvedPageNumber(String pageNumber)
  {
    // The value after the first "=" is taken only when the text contains "page=" and does not end
    // with "=": "page=7" becomes "7", "page=" and "14" come back unchanged, and "" becomes null.
    if(pageNumber != null && pageNumber.contains("page=") && !pageNumber.endsWith("="))
    {
      pageNumber = pageNumber.substring(pageNumber.indexOf("=") + 1);
    }
    else if(pageNumber == null || pageNumber.equals(""))
    {
      pageNumber = null;
    }

    return pageNumber;
  }

  /**
   * Gets the asset's file path
   *
   * @param assetID educational asset id need to get file location of
   */
  private static String getFilepathOfAsset(String assetID)
  {
    // Get the asset's directory
    File assetDirectory = FileUtil.getStorageDirectory();
    // Same layout as the Rentalio root plus id, e.g. root "/storage/books" and id "abc" give
    // "/storage/books/abc".
    String pathLocalFile = assetDirectory.getPath() + File.separator + assetID;
    Log.d("Asset filepath ", pathLocalFile);
    return pathLocalFile;
  }

  /**
   * "Update" stamps the program id on the new version and queues an update request, which may
   * first ask for mobile-network confirmation; "Later" opens the old local copy unchanged.
   */
  private static void showUpdatePrompt(Context context, final CEdAsset oldAsset, final CEdAsset newVersionOfAsset,
                                       final String associatedProgramId)
  {
    DialogUtil.showConfirmation(context, context.getResources().getString(R.string.warning_new_book_title),
                                context.getResources().getString(R.string.warning_new_book_text), UPDATE, LATER,
                                new DialogInterface.OnClickListener()
                                {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                    newVersionOfAsset.setBookID(associatedProgramId);
                                    updateAsset(context, oldAsset, newVersionOfAsset);
                                  }
                                }, new DialogInterface.OnClickListener()
                                {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                    openEBookAsset(oldAsset, associatedProgramId);
                                  }
                                });

  }

  public static boolean assetIsMobileBook(CEdAsset assetResource)
  {
    // Case-insensitive match on the asset type; a null type throws.
    return assetResource.getAssetType().equalsIgnoreCase("MOB_BOOK");
  }

  private static void openGeneralMedia(CEdAsset asset, String associatedBookId)
  {
    // Opening is handed off by broadcast; the asset and book id travel as extras under fixed keys.
    Intent intent = new Intent(context, MediaReceiver.class);
    intent.setAction("com.brarolix.android.connected.MediaReceiver.ACTION_OPEN_MEDIA");
    intent.putExtra("RESOURCE_ASSET", asset);
    intent.putExtra("ASSOCIATED_BOOK_ID", associatedBookId);
    context.sendBroadcast(intent);
  }

  /**
   * Returns the id of the first primary course of the first cached book with this id that has one,
   * and scans on past matching books without one. It returns null when none is found, when the
   * cache load throws AssetTransformException or on a NullPointerException.
   */
  public static String getPrimaryCourseID(String assetBookId)
  {
    try
    {
      for(CEdBook book : BookbagCache.loadCachedUsersAccessibleBookData())
      {
        if(book.getBookId().equals(assetBookId))
        {
          for(CEdCourse course : book.getBookCourses())
          {
            if(course.isCoursePrimary())
            {
              return course.getCourseId();
            }
          }
        }
      }
    }
    catch(AssetTransformException e)
    {
      e.printStackTrace();
    }
    catch(NullPointerException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  private static void showOpenAssetErrorMsg(final CEdAsset asset)
  {
    Log.e(context.getClass(), "Asset was unopenable.");

    //Fire analytics event
    String assetType = (asset != null) ? asset.getAssetType() : "UNKNOWN";
    String assetName = (asset != null) ? asset.getAssetName() : "UNKNOWN";
    Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_UNSUPPORTED, assetType, assetName, null);

    // The dialog is posted to the UI thread, so this method may be called from any thread; SSO
    // users see the expired-session text instead.
    context.runOnUiThread(new Runnable()
    {
      public void run()
      {
        String msg = context.getResources().getString(R.string.resources_unsupported_msg);
        if(UserPreferences.isUserLoggedInBySSO())
        {
          msg = context.getResources().getString(R.string.sso_expired_msg);
        }
        DialogUtil.showAlert(context, context.getResources().getString(R.string.resources_resolve_fail_msg), msg);
      }
    });
  }

  private static void showNetworkRequiredMsg()
  {
    Log.e(AssetUtil.context.getClass(), "No internet connection.");
    // Unlike the other error alerts, this dialog is shown directly, not through runOnUiThread.
    DialogUtil.showAlert(AssetUtil.context, AssetUtil.context.getResources().getString(R.string.warning_no_wifi_title),
                         AssetUtil.context.getResources().getString(R.string.resources_none_msg));
  }

  public static void resolveAndOpenAsset(CEdAsset assetResourceToOpen, final String associatedBookId)
  {
    // Branch order for a loaded asset: a non-empty mobile-apps list launches the native app; type
    // "EXT_TEST" shows the unsupported error; an outdated, local mobile book prompts for update;
    // any other mobile book goes to the download service; everything else goes to openAsset.
    observer = new AssetLoadingObserver()
    {

      @SuppressWarnings("deprecation")
      @Override
      public void onMobileAssetDidLoad(CEdAsset assetInfo)
      {
				// The book id is stamped first so every branch, including openAsset, sees it.
				assetInfo.setBookID(associatedBookId);

      	AssetDAO assetDao = new AssetDAO(AssetUtil.context);
      	if(isNativeAppResource(assetInfo))
      	{
      		//open native (mobile) app
      		NativeAppLauncher appLaucher = new NativeAppLauncher(AssetUtil.context, assetInfo);
      		appLaucher.launch();
      	}
      	else if("EXT_TEST".equals(assetInfo.getAssetType()))
      	{
      		showOpenAssetErrorMsg(assetInfo);
      	}
      	else if(assetDao.assetShouldUpdate(assetInfo) && AssetUtil.assetIsMobileBook(assetInfo) && FileUtil.assetExistsLocally(assetInfo))
      	{
      		CEdAsset oldAsset = assetDao.getAssetByAssetId(assetInfo.getAssetID());
      		showUpdatePrompt(AssetUtil.context, oldAsset, assetInfo, associatedBookId);
      	}
      	else
      	{
      		// If mobile book then download assets using DownloadService
      		if(AssetUtil.assetIsMobileBook(assetInfo))
      		{
      			downloadAssetViaDownloadService(assetInfo);
      		}
      		else
      		{
          	// Open the asset with its associated book
      			AssetUtil.openAsset(assetInfo, assetInfo.getBookID());
      		}
      	}
      }

      @Override
      public void onAssetDidLoad(CEdAsset assetInfo)
      {
        throw new UnsupportedOperationException("This method purposely unimplemented");
      }

      @Override
      public void onAssetCouldNotLoad(final CEdAsset asset)
      {
        try
        {
          AssetDAO assetDao = new AssetDAO(AssetUtil.context);

          // A stored copy is opened offline; otherwise a reachable network means the asset itself
          // failed, and an unreachable one shows the no-connection message.
          if(assetDao.assetIsLocal(asset))
          {
            // Load offline resource
            AssetUtil.openAsset(asset, associatedBookId);
          }
          // attempt was made and there was no resource
          else if(ConnectivityUtil.isWebReachable(AssetUtil.context))
          {
            AssetUtil.showOpenAssetErrorMsg(asset);
          }
          // attempt wasn't made because wifi is unavailable
          else if(!ConnectivityUtil.isWebReachable(AssetUtil.context))
          {
            AssetUtil.showNetworkRequiredMsg();
          }
        }
        catch(NullPointerException e)
        {
          // A NullPointerException in this path only logs its message, so the user sees nothing.
          Log.e(this.getClass(), e.getMessage());
        }
      }
    };

    // The observer is wrapped by the singleton and registered before resolve is called, so results
    // from resolve can reach it.
    SingletonAssetLoadingObserverImpl singletonObserver = SingletonAssetLoadingObserverImpl.getInstance(context, observer, associatedBookId);
    AssetResolver resolver = AssetResolver.getInstance(context);
    resolver.addObserver(singletonObserver);
    resolver.resolve(assetResourceToOpen);
  }

  public static String getAssetStatusFromDownloadService(CEdBook bookbagAsset)
  {
    // This default label stays unless the bookbag activity has a download service managing the
    // book's primary ebook; UNZIP_COMPLETE gives "Open eBook" and any other state "Download
    // pending...". If several entries match, the last one decides.
    String downloadStatus = "No eBook available for this course";

    // If we are in bookbag then get map
    if(context instanceof BookbagActivity)
    {
      CEdDownloadService downloadService = ((BookbagActivity) context).getDownloadService();
    	if (downloadService != null)
    	{
	      // fetch from download service
	      for(CEdManagedDownload managedAsset : downloadService.getManager().getAssets())
	      {
	        if(managedAsset.asset.equals(bookbagAsset.getPrimaryEbook()))
	        {
	          if(managedAsset.state == UnzippableManagedDownloadState.UNZIP_COMPLETE)
	          {
	            downloadStatus = "Open eBook";
	          }
	          else
	          {
	            downloadStatus = "Download pending...";
	          }
	        }
	      }
    	}
    }
    return downloadStatus;
  }

  private static void downloadAssetViaDownloadService(final CEdAsset assetToEnqueue)
  {
    // The download is wrapped in an Executable so it can run at once or later from the
    // confirmation dialog.
    startService(new Executable<Void>()
    {
      public Void execute()
      {
        AssetUtil.startDownloadService(assetToEnqueue);
        return null;
      }
    }, assetToEnqueue);
  }

  private static void startService(Executable<Void> executable, CEdAsset asset)
  {
    // We should prompt only if connection type is mobile network and we are downloading an ebook
    if(connectionIsUsingMobileNetwork() && !FileUtil.assetExistsLocally(asset))
    {
      checkIfUserWantsToDownload(executable);
    }
    else
    {
      executable.execute();
    }
  }

  private static void updateAsset(final Context context, final CEdAsset assetToDelete, final CEdAsset assetNewVersion)
  {
    // Updates go through the overload without an asset, so they prompt on any mobile network even
    // if files exist.
    startService(context, new Executable<Void>()
    {
      public Void execute()
      {
        AssetUtil.startUpdateService(context, assetToDelete, assetNewVersion);
        return null;
      }
    });
  }

  private static void startService(Context context, Executable<Void> executable)
  {
    // The context argument is unused here; the check and the dialog use the stored activity.
    if(connectionIsUsingMobileNetwork())
    {
      checkIfUserWantsToDownload(executable);
    }
    else
    {
      executable.execute();
    }
  }

  /**
   * The executable runs only from the "continue" button; "cancel" drops the request.
   */
  private static void checkIfUserWantsToDownload(final Executable<Void> executable)
  {
    DialogUtil.showConfirmation(context, "Download Alert!",
                                "Downloading large files on a mobile network may incur additional fees from your wireless provider. Continue?",
                                "continue", "cancel", new DialogInterface.OnClickListener()
                                {

                                  @Override
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                    executable.execute();
                                  }
                                }, new DialogInterface.OnClickListener()
                                {

                                  @Override
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                    // Do nothing
                                  }
                                });

  }

  private static boolean connectionIsUsingMobileNetwork()
  {
    final String connectionType = ConnectivityUtil.getConnectionType(context);
    // A null connection type counts as not mobile, so no prompt is shown.
    return connectionType != null && connectionType.equalsIgnoreCase("mobile");
  }

  private static void startDownloadService(CEdAsset asset)
  {
    DownloadServiceRequest request = new DownloadServiceRequest(DownloadServiceRequest.RequestType.download, asset);
    context.startService(createDownloadServiceRequestIntent(context, request));
  }

  private static void startUpdateService(Context context, CEdAsset assetToDelete, CEdAsset assetNewVersion)
  {
    DownloadServiceRequest request = new DownloadServiceRequest(DownloadServiceRequest.RequestType.update, assetNewVersion);
    // An update request carries the new version as its asset and the version to delete in extra.
    request.extra = assetToDelete;
    context.startService(createDownloadServiceRequestIntent(context, request));
  }

  private static Intent createDownloadServiceRequestIntent(Context context, DownloadServiceRequest request)
  {
    Intent intent = new Intent(context, CEdDownloadService.class);
    // Download and update requests reach CEdDownloadService under the same extra key.
    intent.putExtra("DOWNLOAD_SERVICE_REQUEST", request);
    return intent;
  }

  /**
   * Determines whether the asset should be opened via native (mobile) app.
   * Checks to see if the mobile apps list is present and not empty
   * 
   * @param assetResource
   * @return true if asset has a URL and can be opened by native (mobile) app, otherwise false
   */
  private static boolean isNativeAppResource(CEdAsset assetResource)
  {
    // A null list and an empty list both mean the asset is not opened by a native app.
    return assetResource.getAssetMobileApps() != null && 
        !assetResource.getAssetMobileApps().isEmpty();
  }

  public static void showUnavailableError()
  {
    // Posted to the UI thread, so callers on other threads can show this alert.
    context.runOnUiThread(new Runnable()
    {
      public void run()
      {
        String title = context.getResources().getString(R.string.download_error_head);
        String msg = context.getResources().getString(R.string.download_unavailable);
        DialogUtil.showAlert(context, title, msg);
      }
    });
  }
}
