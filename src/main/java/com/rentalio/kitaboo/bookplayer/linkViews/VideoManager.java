/*
 * Plays a book video inside a dialog supplied by the caller. The constructor resolves the path;
 * buildView inflates the layout, reads the first frame's size to scale the VideoView, starts
 * playback and wires the buttons. While playing, a Handler reposts a runnable every 500 ms to move
 * the seek bar, and pausing, completion and close cancel it. close stops playback and dismisses
 * the dialog, while destroy drops every reference the object holds.
 */
package com.rentalio.kitaboo.bookplayer.linkViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

import java.io.File;

public class VideoManager implements SeekBar.OnSeekBarChangeListener, IDestroyable
{

	private VideoView videoPlayer;

	private SeekBar mSeekBar;

	private Runnable runnable;
	private View videoView;

	private Button play;

	private Button close;
	/**
	 * Set from a decoded frame by getVideoFrame. It stays 0 if no frame could be read, and
	 * setVideoSize then leaves the view as laid out.
	 */
	private int videoWidth;

	private int videoHeight;

	/**
	 * Drives the 500 ms progress loop; destroy sets it to null after removing the runnable.
	 */
	private Handler handler = new Handler();

	private Drawable playnow;

	private Drawable pause;

	private RelativeLayout videoLayout;

	private String _videoPath;

	private Context context;
	
	private Dialog _dialog;

	public VideoManager(Context c, String videoPath, Dialog dialog) 
	{
		context = c;
		_dialog = dialog;
		try {
			// Called with mode 1 and a key made of the ISBN plus the file name. If it throws or
			// returns null, the given path is used instead.
			_videoPath = (String) ConversionUtils.getAssetFromPath(context, videoPath, 1, BookModel.getInstance().get_bookVo().get_Isbn()+ new File(videoPath).getName());
		} catch (Exception e) {
			
		}
		if(_videoPath == null){
			_videoPath = videoPath;
		}
	}

	/**
	 * Order matters: the frame size must be read before setVideoSize, and the seek bar must be
	 * found before playVideo, whose setProgress uses it.
	 */
	public void buildView(int videoDialog) 
	{

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		videoView = inflater.inflate(videoDialog, null);
		videoLayout = (RelativeLayout) videoView.findViewById(R.id.tablecontents);

		play = (Button) videoView.findViewById(R.id.play);

		close = (Button) videoView.findViewById(R.id.close);

		videoLayout.setVisibility(View.VISIBLE);

		videoPlayer = (VideoView) videoView.findViewById(R.id.VideoView);

		playnow = context.getResources().getDrawable(R.drawable.play_up);
		pause = context.getResources().getDrawable(R.drawable.pause);

		videoPlayer.setVideoPath(_videoPath);
		getVideoFrame(_videoPath);
		videoPlayer.setVisibility(View.VISIBLE);

		setVideoSize();

		setSeekBar();

		// Playback starts as soon as the view is built, without waiting for a tap.
		playVideo();
		onActionListener();
	}

	public View getView() 
	{
		return videoView;
	}

	public void setSeekBar() 
	{

		mSeekBar = (SeekBar) videoView.findViewById(R.id.seekbar);
		mSeekBar.setOnSeekBarChangeListener(this);

	}

	public void onActionListener() 
	{

		close.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				close();
			}
		});
		play.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				playVideo();
			}
		});

		videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{

			@Override
			public void onCompletion(MediaPlayer mp) {

				// Stops the loop and shows the play icon, so the next tap takes the start branch
				// of playVideo.
				handler.removeCallbacks(runnable);
				mSeekBar.setProgress(0);
				play.setBackgroundDrawable(playnow);

			}
		});

	}

	/**
	 * Leaves the fields intact; dropping the references is left to destroy.
	 */
	public void close() 
	{
		if(videoPlayer != null)
		{
			videoPlayer.stopPlayback();
			handler.removeCallbacks(runnable);
		}
		if(_dialog != null){
			_dialog.dismiss();
		}
	}

	public void playVideo() 
	{
		if (videoPlayer.isPlaying()) 
		{
			videoPlayer.pause();
			// Stop the progress updates so resuming does not start a second update loop
			handler.removeCallbacks(runnable);

			play.setBackgroundDrawable(playnow);

		} else 
		{
			videoPlayer.start();
			play.setBackgroundDrawable(pause);

			// Each call re-reads the duration, so the bar's range is set once playback has
			// started.
			setProgress();
		}
	}

	private void setProgress() 
	{

		// Max and progress are both in milliseconds, so a thumb position passes straight to seekTo
		// in onProgressChanged.
		mSeekBar.setMax(videoPlayer.getDuration());
		mSeekBar.setProgress(videoPlayer.getCurrentPosition());

		// A new runnable is made on each tick, and the field holds the latest one so
		// removeCallbacks can cancel the pending post.
		runnable = new Runnable() 
		{
			@Override
			public void run() {
				setProgress();
			}
		};
		handler.postDelayed(runnable, 500);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{

		if (fromUser) 
		{
			videoPlayer.seekTo(progress);
			mSeekBar.setProgress(progress);

		}
	}

	public void setVideoSize() 
	{
		// Scales only when a frame size was read, passing the screen size and the video size to
		// Utils.setImageAspectRatio.
		if (videoHeight > 0) 
		{
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			float scrW = wm.getDefaultDisplay().getWidth();
			float scrH = wm.getDefaultDisplay().getHeight();

			Utils.setImageAspectRatio(videoPlayer, scrW, scrH, videoWidth,
					videoHeight);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{

	}

	@Override
	public void destroy() 
	{
		if(handler != null){
			if(runnable != null)
				handler.removeCallbacks(runnable);
			handler = null;
		}
		if(runnable != null){
			runnable = null;
		}
		_dialog = null;
		_videoPath = null;
		pause = null;
		playnow = null;
		mSeekBar = null;
		videoView = null;
		context = null;
		videoLayout = null;
		play = null;
		close = null;
		if(videoPlayer != null){
			videoPlayer = null;
		}
	}

	private void getVideoFrame(String videoPath) 
	{
		// The frame is read only on SDK 10 and up; on older versions the size stays 0.
		if (Build.VERSION.SDK_INT >= 10) 
		{

			MediaMetadataRetriever mmr = new MediaMetadataRetriever();

			try {
				mmr.setDataSource(videoPath);

				// A null frame would throw on getHeight and land in the catch, which leaves the
				// size at 0.
				Bitmap frameAtTime = mmr.getFrameAtTime();

				videoHeight = frameAtTime.getHeight();
				videoWidth = frameAtTime.getWidth();
				mmr.release();
			} catch (Exception ex) 
			{
				// release() declares IOException since API 29; a failed release changes nothing here.
				try { mmr.release(); } catch (java.io.IOException e) { }
			}
		}
	}
}
