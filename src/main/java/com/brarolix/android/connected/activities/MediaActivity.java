/*
 * Opens one asset taken from the launching intent and keeps the state the lifecycle hooks need
 * afterwards. For a CEd asset, open() may run twice: first from onCreate, where it either starts a
 * download or opens the asset, and again from onTaskCompleted with the bundle the download
 * returns. assetBeingOpened is set on every open() call, but openableAsset is only set once the
 * asset is actually opened. onPause and onDestroy read both fields, so they only reach the audio
 * player after an SND asset has been opened.
 */
package com.brarolix.android.connected.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.brarolix.android.connected.activities.downloads.downloadmgmt.UnzippableManagedDownloadState;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.Asset;
import com.brarolix.android.connected.asset.AssetFactory;
import com.brarolix.android.connected.asset.RentalioAsset;
import com.brarolix.android.connected.asset.Openable;
import com.brarolix.android.connected.asset.SoundAsset;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.asset.AssetInfoBundle;
import com.brarolix.android.connected.async.download.DownloadFileAsync;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.util.FileUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.MediaUtil;

/**
 * Opens a single asset passed in the launching intent. CEd assets go through download-or-open;
 * Rentalio assets open themselves. Implements the task listener so a finished download re-enters
 * open().
 */
public class MediaActivity extends AppCompatActivity implements OnTaskCompletedListener<AssetInfoBundle>
{
    /**
     * Null until open() takes the no-download branch, and stays null if AssetFactory returns null,
     * so the pause and destroy hooks then skip the audio player.
     */
    private Openable openableAsset;
    /**
     * Set at the start of every open() call, before the download check reads it.
     */
    private CEdAsset assetBeingOpened;
    /**
     * Defaults to an empty string when the intent carries no ASSOCIATED_BOOK_ID extra, so it is
     * never null after onCreate.
     */
    private String associatedBookId;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent incomingIntent = getIntent();
        // A missing RESOURCE_ASSET extra gives null, which matches neither branch below, so the
        // activity then opens nothing.
        Asset asset = (Asset)incomingIntent.getSerializableExtra("RESOURCE_ASSET");
        associatedBookId = incomingIntent.getStringExtra("ASSOCIATED_BOOK_ID");
        if(associatedBookId == null)
        {
            associatedBookId = "";
        }

        if(asset != null && asset instanceof CEdAsset)
        {
            CEdAsset cedAsset = (CEdAsset) asset;
            Log.e(getClass(), "Opening: " + cedAsset.toString());

            final String assetFilepath = MediaUtil.getFullFileName(cedAsset);

            // The bundle starts in DOWNLOAD_IN_PROGRESS state, but open() decides whether to
            // download from the local file and the asset type, not from this state.
            AssetInfoBundle bundle = new AssetInfoBundle(cedAsset, assetFilepath, UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS);
            this.open(bundle);
        }
        else if(asset instanceof RentalioAsset)
        {
            RentalioAsset hurAsset = (RentalioAsset) asset;
            hurAsset.open(this);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The cast below relies on every "SND" asset being made into a SoundAsset by AssetFactory.
        // If the asset is still downloading, openableAsset is null and nothing is paused.
        if(assetBeingOpened != null && openableAsset != null && assetBeingOpened.getAssetType().equals("SND"))
        {
            SoundAsset soundAsset = (SoundAsset) openableAsset;
            soundAsset.pauseAudioPlayer();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases the audio player before the activity goes away, under the same cast and null
        // check as onPause.
        if(assetBeingOpened != null && openableAsset != null && assetBeingOpened.getAssetType().equals("SND"))
        {

            SoundAsset soundAsset = (SoundAsset) openableAsset;
            soundAsset.dismissAudioPlayer();
        }

        super.onDestroy();
    }

    public void open(AssetInfoBundle bundle)
    {
        // This must come first because assetMustBeDownloaded() reads the field rather than the
        // bundle.
        assetBeingOpened = bundle.downloadedAsset;
        if(assetMustBeDownloaded())
        {
            // The activity is passed as both context and listener, so completion comes back
            // through onTaskCompleted, which calls open() again.
            new DownloadFileAsync(this, bundle.downloadedAsset, this).execute();
        }
        else
        {
            openableAsset = AssetFactory.makeOpenable(bundle.downloadedAsset);
            if (openableAsset != null)
            {
                openableAsset.open(this);
            } else {
                // When no Openable exists for the asset, the failure is recorded with the asset's
                // type and name and a message is shown instead.
                Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_UNSUPPORTED, assetBeingOpened.getAssetType(), assetBeingOpened.getAssetName(), null);
                MediaUtil.showUnsupportedAssetMessage(this);
            }
        }
    }

    private boolean assetMustBeDownloaded()
    {
        // Downloads only when the file is absent locally and the type is one that downloads; for
        // example, a LINK asset that is not on disk gives false and goes straight to AssetFactory.
        if(FileUtil.assetExistsLocally(assetBeingOpened) || !assetShouldDownload(assetBeingOpened))
        {
            return false;
        }
        return true;
    }

    public static boolean assetShouldDownload(CEdAsset asset)
    {
        // EBOOK, COMPOUND and LINK are never downloaded here, while any other type, such as SND,
        // is. The type must not be null, because equals is called on it.
        String assetType = asset.getAssetType();
        if(assetType.equals("EBOOK") || assetType.equals("COMPOUND") || assetType.equals("LINK"))
        {
            return false;
        }
        return true;
    }

    public static boolean shouldAppendiLink(CEdAsset asset)
    {
        // True for a non-null, non-empty last accessed page such as "12"; false for null or "".
        return asset.getAssetLastAccessedPage() != null && !asset.getAssetLastAccessedPage().equals("");
    }

    @Override
    public void onTaskCompleted(AsyncTaskEnum taskEnum, AssetInfoBundle bundle)
    {
        // Other task types and a null bundle are ignored, so open() is then not called again.
        if(taskEnum == AsyncTaskEnum.DOWNLOAD_ASSET_ASYNC && bundle != null)
        {
            this.open(bundle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The home button closes the activity, but the item is still passed to the
                // superclass, and its result is returned.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
