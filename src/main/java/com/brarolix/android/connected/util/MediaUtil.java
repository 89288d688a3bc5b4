/*
 * Helps show and open media assets. It rewrites thumbnail URLs to their large size, finds MIME
 * types from file extensions, builds the intent that hands an asset to an external player, and
 * inflates a thumbnail-and-title view whose click either opens the asset or reports it
 * unsupported. Local asset files are expected at "storageDir/ID.ext", the layout FileUtil also
 * uses, and are handed to other apps as a FileProvider content URI rather than a file path. Alerts
 * and confirmations go through DialogUtil.
 */
package com.brarolix.android.connected.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.AssetTypeConstants;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;

import java.io.File;

/**
 * This class provides Media utility functions.
 */
public final class MediaUtil {
    public static final String UNPLAYABLE_ERR =
            "Either the file is protected and cannot be opened or a third-party app is necessary to play it.";
    /**
     * Path segments swapped by getLargeThumbnailUrl.
     */
    private static final String LARGE_THUMBNAIL = "/large/";
    private static final String SMALL_THUMBNAIL = "/small/";
    private static final String MEDIUM_THUMBNAIL = "/medium/";
    private static final String TAG = "MediaUtil";

    /**
     * Method used to instantiate <code>MediaUtil</code>. <strong>Defensive Programming.</strong> This method should
     * never be called.
     */
    private MediaUtil() {

    }

    /**
     * Example: ".../small/a.png" becomes ".../large/a.png". If both "/small/" and "/medium/"
     * appear, only the first "/small/" is replaced. A null URL, or one with neither segment, is
     * returned unchanged.
     */
    public static String getLargeThumbnailUrl(String thumbUrl) {
        if (thumbUrl != null) {
            if (thumbUrl.contains(SMALL_THUMBNAIL) || thumbUrl.contains(MEDIUM_THUMBNAIL)) {
                thumbUrl = thumbUrl.replaceFirst((thumbUrl.contains(SMALL_THUMBNAIL)) ? SMALL_THUMBNAIL :
                        MEDIUM_THUMBNAIL, LARGE_THUMBNAIL);
            }
        }
        return thumbUrl;
    }

    public static String getMimeType(CEdAsset asset) {
        return getMimeTypeFromExtension(asset.getAssetFileExt());
    }

    /**
     * MimeTypeMap returns null for an extension it does not know, and getPlayerDelegateIntent then
     * sets a null type.
     */
    public static String getMimeTypeFromExtension(String fileExtension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
    }

    /**
     * When DeviceUtil.isChrome() is true, the intent views the asset's remote media URL directly.
     * Otherwise it views the local file "ID.ext" through this app's GenericFileProvider and grants
     * the receiving app read access to that URI.
     */
    public static Intent getPlayerDelegateIntent(CEdAsset assetToPlay, Context context) {
        File localFile = new File(getFullFileName(assetToPlay));

        String mimeType = MediaUtil.getMimeType(assetToPlay);
        Intent dataPlayerIntent = new Intent();
        if (DeviceUtil.isChrome()) {
            dataPlayerIntent.setAction(Intent.ACTION_VIEW);
            dataPlayerIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            dataPlayerIntent.addCategory(Intent.CATEGORY_DEFAULT);
            dataPlayerIntent.setType(mimeType);
            dataPlayerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            dataPlayerIntent.setData(Uri.parse(assetToPlay.getAssetMediaURL()));

        } else {
            dataPlayerIntent = new Intent();
            dataPlayerIntent.setAction(android.content.Intent.ACTION_VIEW);
            dataPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dataPlayerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            // The authority is the package name plus ".util.GenericFileProvider" and must equal
            // the authority the provider is declared with.
            Uri assetFileUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".util.GenericFileProvider", localFile);
            dataPlayerIntent.setDataAndType(assetFileUri, mimeType);
            boolean isPlayerAvailable = MediaUtil.isPlayerAvailable(dataPlayerIntent);

            if (!isPlayerAvailable && mimeType != null) {
                String sub = mimeType.substring(0, mimeType.indexOf("/") + 1);
                dataPlayerIntent.setDataAndType(assetFileUri, sub + "*");
            }
        }
        return dataPlayerIntent;
    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY, that is, one
     * that declares CATEGORY_DEFAULT, which startActivity needs for implicit intents.
     */
    public static boolean isPlayerAvailable(Intent fileIntent) {
        return App.getContext().getPackageManager().queryIntentActivities(fileIntent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    /**
     * Returns the first storage entry whose name starts with id, with no separator required, in
     * listFiles order, which is unspecified; returns null when nothing matches.
     */
    public static String getFullAssetFilepathFromLocal(String id) {
        File assetDir = FileUtil.getStorageDirectory();
        File[] assets = assetDir.listFiles();
        for (File asset : assets) {
            if (asset.getName().startsWith(id)) {
                return FileUtil.getStorageDirectory() + File.separator + asset.getName();
            }
        }
        return null;
    }

    /**
     * The returned dialog listener finishes the given activity whichever button triggered it.
     */
    public static DialogInterface.OnClickListener killThisActivityClickListener(final Activity myself) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myself.finish();
            }
        };
    }

    public static void showUnsupportedAssetMessage(Context context) {
        DialogUtil.showAlert(context, "Unsupported Resource",
                "The resource you are trying to access is not available for your current platform. To access this resource, please visit http://portal.example");
    }

    public static void showUnsupportedAssetWarningPrompt(Context context, DialogInterface.OnClickListener doThis,
                                                         DialogInterface.OnClickListener otherwiseDoThis){
        DialogUtil.showConfirmation(context, "Unsupported Content",
                "The file you are accessing may not be supported on your platform.",
                "Try anyway",
                "Cancel",
                doThis, otherwiseDoThis);
    }

    /**
     * Example: ID "abc" with extension "mp4" gives "<storage>/abc.mp4".
     */
    public static String getFullFileName(CEdAsset assetToPlay) {
        return FileUtil.getStorageDirectory().getPath() + File.separator + assetToPlay.getAssetID() + "."
                + assetToPlay.getAssetFileExt();
    }

    public static View getAssetRibbonView(final Context context, final CEdAsset assetToShow){
        // Inflated with a null parent, so the caller must attach the returned view itself.
        View resource = LayoutInflater.from(context).inflate(R.layout.resource_element, null); 
        ImageView thumbnail = (ImageView) resource.findViewById(R.id.resource_element_image);
        TextView title = (TextView) resource.findViewById(R.id.resource_element_title);
        ImageLoader2.getInstance().displayImage(assetToShow.getAssetThumbnailURL(), thumbnail);
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean unavailable = assetIsUnavailable(assetToShow);
                if (!unavailable) {
                    // The asset opens only when context is an MGHActivity whose
                    // checkForPermissions(v) returns true. With any other context the click does
                    // nothing.
                    boolean hasPermission = ((context instanceof MGHActivity) ? ((MGHActivity) context).checkForPermissions(v) : false);
                    if (hasPermission) {
                        AssetUtil.resolveAndOpenAsset(assetToShow, assetToShow.getBookID());
                    }
                } else {
                    Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_UNSUPPORTED, assetToShow.getAssetType(), assetToShow.getAssetName(), null);
                    MediaUtil.showUnsupportedAssetMessage(context);
                }
            }
        });
        title.setText(assetToShow.getAssetName());


        // An unavailable asset still gets a clickable thumbnail, which shows the unsupported
        // alert; this label marks it up front.
        if (assetIsUnavailable(assetToShow)) {
            TextView unsupportedTV = (TextView) resource.findViewById(R.id.resource_element_availability);
            unsupportedTV.setText("Unavailable");
            unsupportedTV.setVisibility(View.VISIBLE);
            Log.d("MARKING ASSET UNAVAILABLE: " + assetToShow.getAssetName());
        }
        return resource;
    }

    /**
     * An asset is unavailable if its type is unsupported, or if it is an SWF asset or an FLV file.
     */
    private static boolean assetIsUnavailable(CEdAsset asset) {
         return !(AssetTypeConstants.isSupported(asset.getAssetType())) || asset.getAssetType().equals("SWF") || (asset.getAssetFileExt() != null && asset.getAssetFileExt().equalsIgnoreCase("flv"));
    }

}
