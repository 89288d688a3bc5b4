/*
 * Plays a local audio file inside the given activity. open swaps in the audio layout, wires a
 * play/pause button and a seek bar, then prepares and starts a MediaPlayer from a file descriptor.
 * A Handler reruns updateSeekBar every 500 ms to show progress as a percentage. pauseAudioPlayer
 * pauses and closes the file stream, and dismissAudioPlayer ends the update loop and releases the
 * player.
 */
package com.brarolix.android.connected.asset;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.MediaUtil;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class SoundAsset extends CEdAsset implements Openable{
	private static final long serialVersionUID = 1L;
	/**
	 * These are set by open, openAudioPlayer and initAudioPlayer, and the pause and dismiss
	 * methods null-check them because they may be called before any audio was opened.
	 */
	MediaPlayer mAudioPlayer;
	Activity context;
	Handler handler;
	ImageButton pausePlayButton;
	SeekBar mSeekBar;
    FileInputStream mFis;
    Runnable progressUpdater;

    SoundAsset(CEdAsset asset) {
        super(asset);
    }

    @Override
    public void open(Activity activity) {
    	context = activity;
        Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_EXTERNAL, getAssetType(), getAssetName(), null);
        openAudioPlayer(context, MediaUtil.getFullFileName(this));
    }
    
    /**
     * Opens an audio player
     * 
     * @param activity The {@link Activity} within which to open the audio player
     * @param localFilename The filename of the audio file to play media
     */
    private void openAudioPlayer(final Activity activity, final String localFilename) {
	handler = new Handler();
	mAudioPlayer = new MediaPlayer();
	
	activity.setContentView(R.layout.audio);
	activity.onDetachedFromWindow();

	pausePlayButton = (ImageButton) activity.findViewById(R.id.audio_play_pause);
	mSeekBar = (SeekBar) activity.findViewById(R.id.audio_seek_bar);
	// A maximum of 100 lets updateSeekBar write progress directly as a percentage of the track.
	mSeekBar.setMax(100);

	pausePlayButton.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// A tap toggles between pause and play, showing the icon for the action the next tap will
		// take, and a null player is set up again from the same file.
		if (mAudioPlayer == null) {
		    initAudioPlayer(localFilename);
		} else {
		    if (mAudioPlayer.isPlaying()) {
			pausePlayButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_media_play));
			mAudioPlayer.pause();
		    } else {
			pausePlayButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_media_pause));
			mAudioPlayer.start();
		    }
		}
	    }
	});

	initAudioPlayer(localFilename);
    }
    
    /**
     * Initializes the audio player
     * 
     * @param filePath The path to the file to be played
     */
    private void initAudioPlayer(String filePath) {
	try {
	    mFis = new FileInputStream(filePath);
	    FileDescriptor fd = mFis.getFD();
	    // The play icon is shown first so that, if setDataSource or prepare throws, the button is
	    // left offering play rather than pause.
	    pausePlayButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_media_play));
	    mAudioPlayer.setDataSource(fd);
	    mAudioPlayer.prepare();
	    mAudioPlayer.start();
	    pausePlayButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_media_pause));
	    progressUpdater = new Runnable() {
		

		@Override
		public void run() {
		    updateSeekBar();
		}
	    };
	    handler.postDelayed(progressUpdater, 500);

    	} catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Updates the seekbar while the media is playing
     */
    private void updateSeekBar() {
		// Clearing any pending run before reposting keeps a single update loop alive, so each tick
		// schedules exactly one next tick 500 ms later.
		handler.removeCallbacks(progressUpdater);
		if (mAudioPlayer != null) {
		    int current = mAudioPlayer.getCurrentPosition();
		    int total = mAudioPlayer.getDuration();
		    // The ratio is computed in float so integer division does not floor it to 0: 30000 ms
		    // of 120000 ms gives 0.25, shown as 25.
		    mSeekBar.setProgress((int) (((float)current / total)* 100));
		}
		handler.postDelayed(progressUpdater, 500);
	    }
    /**
     * Call this method if the activity is destroyed while audio is open.
     */
    public void dismissAudioPlayer() {
		// Callbacks are removed before release so a queued updateSeekBar cannot query a released
		// player.
		if (handler != null) {
		    handler.removeCallbacks(progressUpdater);
		}
		if (mAudioPlayer != null) {
		    mAudioPlayer.release();
		}
    }
    
    /**
     * Call this method if for some reason the user leaves the app while the audio is playing
     */
    public void pauseAudioPlayer() {
    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
	pausePlayButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_media_play));
	mAudioPlayer.pause();
    }
    // The seek bar loop keeps running after a pause, and only dismissAudioPlayer stops it.
    if (mFis != null) {
	try {
	    mFis.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	
    }
}


 }
