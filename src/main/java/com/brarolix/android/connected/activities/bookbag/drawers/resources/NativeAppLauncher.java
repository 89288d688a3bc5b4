package com.brarolix.android.connected.activities.bookbag.drawers.resources;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.DSSAuthTokenRequest;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Log;

import java.util.ArrayList;

/**
 * Uses parameters parsed from the asset_mobile_apps and asset_mobile_launch_params data elements to launch native apps
 * on the Android platform.
 */
public class NativeAppLauncher {

	private static String OS_ANDROID = "android";
	private static String OS_CHROME = "chrome";
	
	private Activity context;
	private CEdAsset resourceAsset;
	private String dssAuthToken;
	private String packageName;
	private String launchString;
	private boolean isLaunchedFromUrl = false;		
	
	public NativeAppLauncher(Activity context, CEdAsset asset){
		this.resourceAsset = asset;
		this.context = context;
	}
	
	/**
	 * Needs to determine whether or not a valid native application is defined, if the user has that native application installed.
	 * If the user does not, an app store action needs to be taken. When a native app is launched, authentication parameters need to be
	 * retrieved and then passed to the native application, along with any other custom parameters we want to pass to the application.
	 */
	public void launch() {
		Log.d(getClass(), "launch native app " + resourceAsset.getAssetName());
		PackageManager packageManager = context.getPackageManager();
		launchString = getAssetLaunchString();
		packageName = getAssetPackageName();
		// A missing package name or launch string means the asset defines no usable app. Amazon
		// devices always get the unavailable message, presumably because the Play store is not
		// offered there.
		if(packageName==null || launchString==null || DeviceUtil.isAmazon()){
			displayAppUnavailableMessage();
		}else{
			// A launch string containing "://" is treated as a URL scheme and opened with
			// ACTION_VIEW. Any other launch string falls back to the package's launch intent.
			if(launchString!=null && launchString.contains("://")){
				isLaunchedFromUrl = true;
			}
			// Chrome devices skip the install check and always try to launch; on Chrome the launch
			// string comes from the "chrome" entry, while packageName is still taken from the
			// "android" entry.
			if(packageManager.getLaunchIntentForPackage(packageName)==null && !DeviceUtil.isChrome()){
				promptUserForAppInstallation(resourceAsset.getAssetName());	
			}else{
				sendUserToNativeApp();
			}
		}
	}
	
	/**
	 * Opens the Google Play store page for the app's package.
	 */
	private void installAppFromGooglePlay(){
		Intent storeLaunchIntent = new Intent(Intent.ACTION_VIEW);
		storeLaunchIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		context.startActivity(storeLaunchIntent);
	}
	
	/**
	 * Makes async call to get DSS Auth Token and sends user to native app.
	 */
	private void sendUserToNativeApp(){
		DSSAuthTokenObserver dssAuthTokenObserver = new DSSAuthTokenObserver();
		new DSSAuthTokenRequest(context, dssAuthTokenObserver, resourceAsset).placeRequest();
	}
		
	/**
	 * parses the asset_mobile_apps data element to determine the launch string for the current OS
	 */
	private String getAssetLaunchString(){	
		String launchString = null;
		if(resourceAsset.getAssetMobileApps() != null){			
			ArrayList<String> assetMobileApps = resourceAsset.getAssetMobileApps();
			String osString = OS_ANDROID;
			if(DeviceUtil.isChrome()){
				osString = OS_CHROME;
			}
			
			for(String assetString: assetMobileApps){
				String[] assetElements = assetString.split("\\|");
				String osElement = assetElements[0];
				if(osElement.toLowerCase().equals(osString)){
					String launchStringElement = assetElements[1];
					Log.d(getClass(), "launch string: " + launchStringElement);
					if(launchStringElement!=null){
						launchString = launchStringElement;
						break;
					}
				}
			}
		}	
		return launchString;
	}
	
	/**
	 * parses the asset_mobile_apps data element to determine the package name
	 */
	private String getAssetPackageName(){
		String packageName = null;
		if(resourceAsset.getAssetMobileApps()!=null){
			for(String assetString: resourceAsset.getAssetMobileApps()){
				String[] assetElements = assetString.split("\\|");
				// Only the "android" entry is read here, whatever the device, because package
				// lookups and the Play store link use it on every platform.
				if(assetElements[0].toLowerCase().equals(OS_ANDROID) && assetElements[1]!=null
						&& assetElements[1].contains("package=")){
					packageName = assetElements[1].substring(assetElements[1].indexOf("package=") + "package=".length());
					break;
				}
			}
		}
		
		return packageName;
	}
	
	/**
	 * gets launch parameters
	 */
    private static String getAssetLaunchParams(CEdAsset asset){
    	String launchString = null;
		if(asset.getAssetMobileLaunchParams()!=null){
			ArrayList<String> launchParams = asset.getAssetMobileLaunchParams();
			// Each param gets a leading "&" so it can be appended to a URI that already has a
			// query: ["a=1","b=2"] becomes "&a=1&b=2". An empty list gives "", while a missing
			// list gives null.
			launchString = "";
			for(String param: launchParams){
				launchString += ("&" + param);
			}
		}
		
		return launchString;
	}
    
    /**
     * gets the launch extras defined by the asset
     */
    private static Bundle getAssetLaunchExtras(CEdAsset asset) {
        Bundle bundle = new Bundle();
        if(asset.getAssetMobileLaunchParams()!=null){
        	for(String extra: asset.getAssetMobileLaunchParams()){
				// Each param must be "key=value". With no "=", reading index 1 throws, and with
				// more than one "=" everything after the second is dropped ("k=a=b" stores "a").
				String[] paramPair = extra.split("=");
				bundle.putString(paramPair[0], paramPair[1]);
			}
        }else{
        	// Returning null rather than an empty Bundle tells the caller to add no extras.
        	bundle = null;
        }

        return bundle;
    }
	
	/**
	 * Displays the app not available message to the user.
	 */
	private void displayAppUnavailableMessage(){
		// This may be reached from the async token callback, so the dialog is posted to the UI
		// thread.
		context.runOnUiThread(new Runnable(){
            public void run() {
            	Resources resources = context.getResources();
            	String msg = resources.getString(R.string.resources_app_not_found_msg);
            	String title = resources.getString(R.string.resources_app_not_found_title);
            	if(DeviceUtil.isAmazon()){
            		msg = resources.getString(R.string.resources_app_unavailable_amazon_msg);
            		title = resources.getString(R.string.resources_app_unavailable_title);
            	}
            	DialogUtil.showAlert(context, title, msg);
            }
        });
	}
	
	/**
	 * Displays an alert allowing the user to navigate to the Google Play application store and install the application
	 * @param appName - the name of the app to install 
	 */
	private void promptUserForAppInstallation(String appName){
		// The dialog is posted to the UI thread so the call works from any thread. Choosing
		// install opens the store page, and choosing later does nothing.
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Resources resources = context.getResources();
				String title = resources.getString(R.string.resources_install_app_title);
				String message = resources.getString(R.string.resources_install_app_msg);
				String ok = resources.getString(R.string.resources_install_now);
				String cancel = resources.getString(R.string.resources_install_later);
				
				DialogUtil.showConfirmation(context, title, message, ok, cancel,
                    new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	installAppFromGooglePlay();
	                    }
                    },
                    
                    new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {

	                    }
                    });
			}
		});		
    }
	
	/**
	 * Attempts to launch an app using a url scheme
	 * @param authToken
	 */
	private void launchAppFromUrl(String authToken){
		String appLaunchParams = getAssetLaunchParams(resourceAsset);
		//authToken is required
		String intentURI = launchString + "&authToken=" + authToken;
		if(appLaunchParams!=null){
			intentURI = intentURI + appLaunchParams;
		}
		Log.d(getClass(), "INTENT URI " + launchString);
		Intent customURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentURI));
		context.startActivity(customURLIntent);
	}
	
	/**
	 * Launch app using Android intent 
	 */
	private void launchAppWithExtras(String authToken){	
		Bundle extras = getAssetLaunchExtras(resourceAsset);
		PackageManager packageManager = context.getPackageManager();
		// This re-queries the launch intent after the async token request. It can be null when
		// launch() skipped the install check on Chrome, or when the app was removed in between.
		Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
		if(launchIntent==null){
			displayAppUnavailableMessage();
			return;
		}
		if(extras!=null){
			launchIntent.putExtras(extras);
		}
		context.startActivity(launchIntent);
	}
	
	/**
	 * Observes the DSSAuth token callback.
	 */
	public class DSSAuthTokenObserver implements OnTaskCompletedListener<String>{

		@Override
		public void onTaskCompleted(AsyncTaskEnum taskEnum, String resultData) {
			Log.d(getClass(), "DSSAuthTokenObserver " + taskEnum);
			// A wrong task type, a null token or a missing launch string all end in the same
			// unavailable message, so no launch happens without a token.
			if(taskEnum==AsyncTaskEnum.AUTH_TOKEN && resultData!=null && launchString!=null){
				dssAuthToken = resultData;
				if(isLaunchedFromUrl){
					launchAppFromUrl(dssAuthToken);
				}else{
					launchAppWithExtras(dssAuthToken);
				}				
			}else{
				displayAppUnavailableMessage();
			}
		}			
	}
}
