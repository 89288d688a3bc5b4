package com.rentalio.kitaboo.bookplayer.bookshelf.fullscreenvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookreader.activities.VideoPlayerDialog;
import com.rentalio.kitaboo.player.R;

import java.io.File;

/**
 * <p><b>MODULE</b>: Custom MediaPlayer, for using with different other modules</p>
 *
 * <p><b>DESCRIPTION</b>: This Is CustomMediaPlayer Class which Extends RelativeLayout.
 * It is Inflated from Custom Layout mediaplayercomponents.xml File. This is Used by Other
 * Modules like Button Animation Etc through the Instantiation of This Custom Class and
 * Setting Its Any Video Data Source and Showing In Parent Container</p>
 */
public class MediaPlayer extends RelativeLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, android.media.MediaPlayer.OnCompletionListener,
		android.media.MediaPlayer.OnBufferingUpdateListener, IDestroyable,
		android.media.MediaPlayer.OnErrorListener, View.OnTouchListener {

	private ImageView _close; // Variabe for Keeping Reference of ImageView
								// For Closing (Dismissing) Video Player.
	private RelativeLayout _upperPanel = null; // Variable for keeping Reference
												// of Time Panel
	private RelativeLayout _bottomPanel = null; // Variable for keeping Reference
												// of Controller Panel
	private RelativeLayout _container; // Variable for keeping Reference of Video
										// Player Container
	private ImageView _playPause = null; // Variable for keeping Reference of
											// ImageView For Playing Video
	private ImageView _fullScreen = null; // Variable for keeping Reference of
											// ImageView for Magnifying
											// Video(Changing To FullScreen)
	private SeekBar _seekBar = null; // Variable for keeping Reference of SeekBar
										// For Showing Media Position
	private TextView _videoTimeProgress; // Text view For Showing Video Time
											// Progress
	private TextView _totalTime; // Text View For Showing Video Total Time
	private ProgressBar _progessBar; // Variable for keeping Reference of
										// ProgressBar
	private VideoPlayer _videoPlayer; // Variable for keeping Reference of Custom
										// Videoplayer Which Reports Tap Gestures
	private boolean _isTap; // boolean which Set the Upper Panel(Time Panel) And
							// Bottom Panel (Controller Panel) Visibilty
	private boolean _isfullScreen; // Boolean Which is Used for Toggling
									// FullScreen Button Image View
									// image(Changing Background)

	private Handler _handler = null; // Handler For Polling The Current Video
										// Time Position
	private long _lastActionTime = 0; // long field for Storing Time
	private int _defaultTimeOut = 5000; // Variable For Changing Visibilty for Upper Panel
										// And Bottom Panel After some time Out
	private String _videoPath; // Variable For Store Path of Video which is Set
								// by setVideoPath method(Which Is Called By
								// Outer Class)
	private int SHOW_PROGRESS = 0; // contansts used for Handler
	private ScaleGestureDetector _mScaleDetector;
	float startScaleValue = 1.0f;
	float endScaleValue = 1.0f;

	/**
	 * Runs once, off the UI thread, to resolve the asset path, then hands control to the handler
	 * below. A Thread can only be started once, so setVideoPath can be called only once unless
	 * setThread supplies a new thread.
	 */
	private Thread thread = new Thread() {
		
		public void run() {
			
			
			try{

				File file = new File(_videoPath);
				
					// On any failure the path keeps its book-relative value; if the call returns
					// null, the handler falls back to the book path plus _videoUrl.
					_videoPath = (String) ConversionUtils.getAssetFromPath(getContext(), _videoPath,1,BookModel.getInstance().get_bookVo().get_Isbn()+file.getName());
				
							
			}catch(Exception exp){}
			
			
			
			
			
			// Message 100 moves playback setup onto the UI thread, since the views and VideoView
			// must be touched there.
			handler.sendEmptyMessage(100);
		};
	};

	public boolean isInfullScreen()
	{
		return _isfullScreen;
	}
	private Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			// Other message codes, such as the 0 sent by setVideoPath, are ignored here.
			if (msg.what == 100) {
				
				if(_videoPath==null)
					_videoPath = BookModel.getInstance().get_bookVo().get_mBookPath() + _videoUrl;
				_videoPlayer.requestFocus();
				
				// Starts the auto-hide countdown; setProgress hides both panels once more than
				// _defaultTimeOut ms pass with no further action.
				_lastActionTime = SystemClock.elapsedRealtime();
				_videoPlayer.setVideoPath(_videoPath);
				_videoPlayer.seekTo(0);
				_videoPlayer.start();
				_fullScreen.setBackgroundResource(R.drawable.fullscreen);
				_seekBar.setMax(_videoPlayer.getDuration());
				setProgress();
				_progessBar.setVisibility(View.GONE);
				
				// Touch and fullscreen handling are attached only now, so pinch or fullscreen
				// toggles cannot run before a video is loaded.
				setOnTouchListener(MediaPlayer.this);
				_fullScreen.setOnClickListener(MediaPlayer.this);
				
			}
		};
	};
	private String _videoUrl;

	public Thread getThread() {
		return thread;
	}

	public void setThread(Thread thread) {
		this.thread = thread;
	}

	private VplayerListeners tapup = new VplayerListeners() {

		@Override
		public void singleTapListener(MotionEvent event) {

			_lastActionTime = SystemClock.elapsedRealtime();

			// _isTap is true while the panels are shown, so a single tap flips their visibility.
			if (_isTap) {
				_upperPanel.setVisibility(View.INVISIBLE);
				_bottomPanel.setVisibility(View.INVISIBLE);

			} else {
				_upperPanel.setVisibility(View.VISIBLE);
				_bottomPanel.setVisibility(View.VISIBLE);

			}

			_isTap = !_isTap;

		}

		@Override
		public void DoubleTapListener(MotionEvent event) {

			_upperPanel.setVisibility(View.VISIBLE);
			_bottomPanel.setVisibility(View.VISIBLE);

		}
	};
	private int _zoomMode = 1;
	private VideoPlayerDialog _videoPlayerDialog;

	/**
	 * Constructor of CustomMediaPlayer Used For Providing the
	 * Context of the Parent View, Which is Being Given by outer class as parent
	 * 
	 * @param context
	 *            Is The Parent Containers Context, Which tells us the Parents
	 *            Background
	 */
	public MediaPlayer(Context context, AttributeSet attrs,
			VideoPlayerDialog videoPlayerDialog) {
		super(context, attrs);
		this._videoPlayerDialog = videoPlayerDialog;
		initVideoView();
		// This constructor also shows the dialog; the single-argument one leaves showing to the
		// caller.
		videoPlayerDialog.show();
	}
	public MediaPlayer(VideoPlayerDialog videoPlayerDialog) {
		super(videoPlayerDialog);
		this._videoPlayerDialog = videoPlayerDialog;
		initVideoView();
	}
	/**
	 * setVideoPath Method is Used For Setting Videopath Which Can be Also Set
	 * Dynamically(By outer class) to Let Videoplayer/(CustomMediaplayer) Know
	 * The Path of Video To Play
	 * 
	 * @param mediaPath
	 *            : Media Resource Path relative to the book path
	 */
	public void setVideoPath( String mediaPath) {
		_videoUrl = mediaPath;
		
		_videoPath = BookModel.getInstance().get_bookVo().get_mBookPath() + mediaPath;
		// Path resolution runs on the worker thread; the actual start happens when the handler
		// gets message 100.
		thread.start();
		handler.sendEmptyMessage(0);
	}

	/**
	 * This Method Gives Various Listeners Through View Class Instances To its
	 * Required viws And their Listeners Are set Like Setting
	 * SeekBarChangeListener to Seekbar(To Change Video Position), Seting
	 * ClickListener to Close and Play/Pause Etc
	 */
	private void initializeComponentListeners() {


		_isTap = true;
		_isfullScreen = false;

		this._close.setOnClickListener(this);
		this._playPause.setOnClickListener(this);

		_seekBar.setProgress(0);
		_seekBar.setOnSeekBarChangeListener(this);

		_videoPlayer.setOnCompletionListener(this);
		_videoPlayer.setOnErrorListener(this);
		
		// Initialize ScaleGestureDetector
		 _mScaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleListener());


		

	}

	/**
	 * Method Used For Getting Reference of Custom Layout mediaplayercomponents
	 * Compoenents As AN View And Adding To the Parent Container Which Was
	 * Appropiately Given in Constructor While instatiating Custom Media Player
	 * By using Layoutinflter and Parsing XML File
	 */
	private void initVideoView() {

		// Inflate Custom Layout "For Video Player"Which Holds All Of Its
		// Required Compoenets So As To Play Video Like Seekbar Etc
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mediaplayercomponents, this);

		// Now Getting Reference To the Video View Which is The Actual Player View
		// By Which we can Play Our video
		_container = (RelativeLayout) findViewById(R.id.mediaplayercontainer);
		_progessBar = (ProgressBar) findViewById(R.id.progressbar);
		_videoPlayer = (VideoPlayer) findViewById(R.id.videoview);

		// Getting Reference To the Other Layout Compoenet Which Are Necessary
		// for Changing Visibilty(As Of Time) and For Providing Toggling Control
		// Like Upperpanel(Proress of video Time) And Bottompanel(Controller)
		_upperPanel = (RelativeLayout) findViewById(R.id.time);
		_bottomPanel = (RelativeLayout) findViewById(R.id.controllayout);

		// Getting refernece To Buttons And other widget like seekbar etc so as
		// to get remote control over them
		_playPause = (ImageView) findViewById(R.id.playPause);
		_close = (ImageView) findViewById(R.id.btnclose);
		_fullScreen = (ImageView) findViewById(R.id.fullscreen);
		_seekBar = (SeekBar) findViewById(R.id.seekBar);

		// Text View References for the current and total video time
		_videoTimeProgress = (TextView) findViewById(R.id.videotimeprogress);
		_totalTime = (TextView) findViewById(R.id.totaltime);

		initializeComponentListeners();
		initHandler();
		_videoPlayer.addTapListener(tapup);

	}

	/**
	 * Used For Initilizing The Handler Which Is planned To Poll The Video
	 * CurrentPosition Given By the Videoview So that This
	 * CurrentPosition Could Be Shown In The Controls
	 */
	private void initHandler() {

		_handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setProgress();
			}

		};

	}

	/**
	 * Function For Formating The Current time of the Video From
	 * Videoview/Mediaplayer and Showing Time In Proper Format in HH:MM:SS Form
	 * For Showing In Either Text View For showing In Video Time Progress Text
	 * View
	 * 
	 * @param time
	 *            : Current Video Time Which Is Again Need To be Formated in
	 *            HH:mm:SS Format
	 * @return String : Time in HH:mm:ss Formatting Of video current time
	 */
	public String getUpdatedTime(long time) {
		StringBuffer videoTime = new StringBuffer();

		// For example 3725000 ms gives 01:02:05. Hours are not wrapped, so 100 hours shows as 100.
		int hours = (int) (time / (1000 * 60 * 60));
		int minutes = (int) (time % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((time % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

		videoTime.append(String.format("%02d", hours)).append(":")
				.append(String.format("%02d", minutes)).append(":")
				.append(String.format("%02d", seconds));

		return videoTime.toString();

	}

	/**
	 * Main Function which is Again And Again called by Handler For Polling the
	 * current time From Videoplayer So That it Can Be Used
	 * For showing The Progres In Proper SeekBar move and Its Various Times
	 * Formated Type By using its Various Text view, Also Hiding
	 * Both Upper And bottom panel after Certain time Out since the last action
	 */
	private void setProgress() {
		_seekBar.setMax(_videoPlayer.getDuration());

		_seekBar.setProgress(_videoPlayer.getCurrentPosition());

		_videoTimeProgress.setText(""
				+ getUpdatedTime(_videoPlayer.getCurrentPosition()));

		_totalTime.setText("" + getUpdatedTime(_videoPlayer.getDuration()));

		// _lastActionTime stays 0 until playback starts, so the panels are never hidden before
		// then.
		if ((_lastActionTime > 0)
				&& (SystemClock.elapsedRealtime() - _lastActionTime > _defaultTimeOut)) {

			_bottomPanel.setVisibility(View.INVISIBLE);
			_upperPanel.setVisibility(View.INVISIBLE);
			_isTap = false;
		}

		// Reschedules itself every second. onBufferingUpdate also calls this and adds another
		// chain each time, and onError, close and destroy remove these messages.
		_handler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);

	}

	/**
	 * Function Used For Listening Click Events For All The View That Are
	 * Registered For Click Listening Like : close
	 * For Closing The Video Player Or Play/Pause For Video Resume or suspending
	 * Video and : fullscreen For Switching Between the Full Screen
	 * and the normal size
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.btnclose) {

			boolean isFullScreenToggle = _isfullScreen;
			_handler.removeMessages(SHOW_PROGRESS);
			if (_videoPlayerDialog != null)
				_videoPlayerDialog.dismiss();

		} else if (id == R.id.fullscreen) {
			_lastActionTime = SystemClock.elapsedRealtime();
			if (!_isfullScreen)
				this.zoomInOut(true);
			else
				this.zoomInOut(false);
		} else if (id == R.id.playPause) {
			_lastActionTime = SystemClock.elapsedRealtime();
			if (_videoPlayer.isPlaying()) {
				_videoPlayer.pause();
				_playPause.setBackgroundResource(R.drawable.playbtn);
			} else {
				_videoPlayer.start();
				_playPause.setBackgroundResource(R.drawable.pausebtn);
			}
		}

	}

	private void zoomInOut(boolean zoomIn) {
		Display display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		ResizeAnimation resizeAnim = null;
		if (zoomIn) {
			// _zoomMode 0 means full screen and 1 means normal size; the check skips a resize when
			// the view is already in the requested mode.
			if (_zoomMode != 0) {
				_zoomMode = 0;
				_fullScreen.setBackgroundResource(R.drawable.fullscreenexit);
				float startWidth = getWidth();
				float startHeight = getHeight();
				float endWidth = display.getWidth();
				float endHeight = display.getHeight();
				resizeAnim = new ResizeAnimation(this, startWidth, startHeight,
						endWidth, endHeight);

			}

		} else {
			if (_zoomMode != 1) {
				_zoomMode = 1;

				_fullScreen.setBackgroundResource(R.drawable.fullscreen);

				int orientation = this.getContext().getResources()
						.getConfiguration().orientation;
				switch (orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					float startWidthPortrait = display.getWidth();
					float startHeightPortrait = display.getHeight();
					float endWidthPortrait = display.getWidth();
					// Normal size in portrait is full width and two thirds of the height, e.g.
					// 1920 px becomes 1280 px.
					float endHeightPortrait = (float) ((double) display
							.getHeight() / (double) 1.5);
					resizeAnim = new ResizeAnimation(this, startWidthPortrait,
							startHeightPortrait, endWidthPortrait,
							endHeightPortrait);

					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					float startWidthLandScape = display.getWidth();
					float startHeightLandScape = display.getHeight();
					// In landscape both dimensions shrink to two thirds, e.g. 1920x1080 becomes
					// 1280x720.
					float endWidthLandScape = (float) ((double) display
							.getWidth() / (double) 1.5);
					float endHeightLandScape = (float) ((double) display
							.getHeight() / (double) 1.5);
					resizeAnim = new ResizeAnimation(this, startWidthLandScape,
							startHeightLandScape, endWidthLandScape,
							endHeightLandScape);
					break;
				}
			}

		}

		// The flag flips only when an animation actually runs, so it stays in step with _zoomMode.
		if (resizeAnim != null) {
			this.startAnimation(resizeAnim);
			this._isfullScreen = !this._isfullScreen;
		}

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Method Getting Using when such event is generated by user that seekbar is
	 * progessing so That video Progress Control can Be Gived To Videoview By
	 * passing seekbar current Progress(position)
	 * 
	 * @param container
	 *            : Container is SeekBar , Which Is Being Changed(By User)
	 * @param current_position
	 * @param fromUser
	 */
	@Override
	public void onProgressChanged(SeekBar container, int current_position,
			boolean fromUser) {
		if (fromUser) {
			_videoPlayer.seekTo(current_position);
			_seekBar.setProgress(current_position);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		_lastActionTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		if (_videoPlayer != null) {
			// The video rewinds and pauses instead of stopping, so Play can start it again without
			// reloading the source.
			_videoPlayer.seekTo(0);
			_videoPlayer.pause();
		}
		_playPause.setBackgroundResource(R.drawable.playbtn);
		_seekBar.setProgress(0);
		_videoTimeProgress.setText("" + getUpdatedTime(0));
	}

	@Override
	public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {

		this.setProgress();
	}

	/**
	 * Releases the reference to the hosting VideoPlayerDialog.
	 */
	@Override
	public void destroy() {
		_handler.removeMessages(SHOW_PROGRESS);
		if (_videoPlayerDialog != null) {
			_videoPlayerDialog = null;
		}

	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {

		_container.setBackgroundColor(0);

		_videoPlayer.stopPlayback();
		// Stops the polling loop before the dialog is dismissed, so setProgress does not run
		// against the stopped player.
		_handler.removeMessages(SHOW_PROGRESS);

		Toast.makeText(getContext(), "This Video Cannot be played",
				Toast.LENGTH_LONG).show();

		_videoPlayerDialog.dismiss();
		return true;
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			endScaleValue = endScaleValue * _mScaleDetector.getScaleFactor();

			return true;

		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Each pinch is measured from 1.0, so the final product is the total scale of this
			// gesture only.
			endScaleValue = 1.0f;
			startScaleValue = 1.0f;
			endScaleValue = endScaleValue * _mScaleDetector.getScaleFactor();

			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

			// A net pinch-in below 1.0 leaves full screen; anything else enters it.
			if (startScaleValue > endScaleValue) {
				zoomInOut(false);
			} else {
				zoomInOut(true);
			}

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		 _mScaleDetector.onTouchEvent(event);
		 // Consumes every touch, so only the scale detector sees events that reach this view
		 // directly.
		 return true;
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Keeps the button icon in step with the mode whenever a parent or the animation resizes
		// the view.
		if(_isfullScreen)
			_fullScreen.setBackgroundResource(R.drawable.fullscreenexit);
		else
			_fullScreen.setBackgroundResource(R.drawable.fullscreen);
		super.setLayoutParams(params);
	}

}
