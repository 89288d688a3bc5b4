/*
 * Plays one audio source in a small floating dialog with play/pause, seek bar and close controls,
 * and keeps the page view redrawing while the position advances. The constructor prepares the
 * player, hides the reader bars and builds the dialog, and update() then starts playback and a
 * handler loop and shows the dialog. On each pass the loop stores the position in seconds,
 * readable through getPlayerDuration, moves the seek bar and invalidates the page view. Close,
 * completion, error and PAGE_CHANGED all end in destroy(), which stops the loop, releases the
 * player, clears the link manager's audio-sync flag, dismisses the dialog and deregisters from
 * FrontController. Cues handed to setCues are only held and returned by getCurrCuesObj.
 */
package com.rentalio.kitaboo.bookplayer.audiosync;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.Cues;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;

import java.util.Observable;

public class AudioSyncManager implements IManager, IDestroyable,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener,
		DialogInterface.OnKeyListener {

	private PageManager _pageManager = null;
	private AudioSyncView _audioSyncView = null;
	private Cues _currCuesObj;

	private Context _context;

	private MediaPlayer _mediaPlayer = null;

	private Dialog _dialog = null;
	private ImageButton _close = null;
	private ImageButton _playPause = null;

	private SeekBar _seekBar = null;

	private Handler _handler = null;
	/**
	 * Message code for the progress loop started in updateSync and cleared in destroy.
	 */
	private final int SHOW_PROGRESS = 0;
	/**
	 * Current playback position in seconds, not the track length; for example, 2500 ms becomes
	 * 2.5.
	 */
	private float _playerDuration = 0;

	public Cues getCurrCuesObj() {
		return _currCuesObj;
	}

	/***
	 * Constructor
	 * 
	 * @param pageManager
	 *            : PageManager
	 * @param context
	 *            : Context
	 * @param audioUrl
	 *            : audio source path
	 * 
	 */
	public AudioSyncManager(PageManager pageManager, Context context,
			String audioUrl) {
		this._context = context;
		// MediaPlayer.create returns null if the source cannot be prepared; setListeners,
		// destroy and updateSync guard for that.
		_mediaPlayer = MediaPlayer.create(_context, Uri.parse(audioUrl));
		this._dialog = new Dialog(this._context, R.style.MyDialogTheme);
		// Fires events asking for the top and bottom bars to be hidden before the dialog is built
		// and shown.
		FrontController.getInstance().fireEventInfo(
				FrontController.EventType.HIDE_TOP_BAR, null);
		FrontController.getInstance().fireEventInfo(
				FrontController.EventType.HIDE_BOTTOM_BAR, null);
		this._dialog.setContentView(buildAudioSyncView(this._context,
				R.layout.audiolayout));
		this._dialog.setOnKeyListener(this);
		setDialogParams();
		setListeners();

		_pageManager = pageManager;
	}

	public float getPlayerDuration() {
		return _playerDuration;
	}

	/***
	 * This method is for setting the dialog Parameters
	 */
	private void setDialogParams() {
		WindowManager.LayoutParams lp = this._dialog.getWindow()
				.getAttributes();
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		// Shifts the dialog window by half the display size; on a 1280x800 display this gives x =
		// -640 and y = 400.
		lp.x = -getScreenDisplay().getWidth() / 2;
		lp.y = getScreenDisplay().getHeight() / 2;

		// FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the window beneath, so the
		// page stays usable while audio plays.
		this._dialog.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		this._dialog.setCanceledOnTouchOutside(false);
		// The edits to lp only take effect once the attributes are written back here.
		this._dialog.getWindow().setAttributes(lp);
	}

	/***
	 * This method is for setting the listeners
	 */
	private void setListeners() {
		if (_mediaPlayer != null) {
			_mediaPlayer.setOnCompletionListener(this);
			_mediaPlayer.setOnErrorListener(this);
		}

	}

	/***
	 * Creates the audio layout
	 * 
	 * @param context
	 * @param layout
	 * @return audioSyncView
	 */
	private RelativeLayout buildAudioSyncView(Context context, int layout) {
		RelativeLayout audioSyncView = null;
		LayoutInflater layoutInflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent because the dialog's setContentView supplies the container.
		audioSyncView = ((RelativeLayout) layoutInflator.inflate(layout, null));

		_playPause = (ImageButton) audioSyncView.findViewById(R.id.play);
		_seekBar = (SeekBar) audioSyncView.findViewById(R.id.seekbar);
		_close = (ImageButton) audioSyncView.findViewById(R.id.close);

		// Both buttons share this listener, and onClick tells them apart by view id.
		_playPause.setOnClickListener(this);
		_close.setOnClickListener(this);
		_seekBar.setOnSeekBarChangeListener(this);
		return audioSyncView;
	}

	private Display getScreenDisplay() {
		WindowManager wm = (WindowManager) this._context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display;
	}

	/***
	 * Starts the audio sync and shows the dialog.
	 */
	public void update() {
		// updateSync returns early when the player could not be created, so the dialog can still
		// appear with nothing playing.
		updateSync();
		this._dialog.show();
	}

	/***
	 * This method is for getting the audioSyncView
	 * 
	 * @return audioSyncView
	 */
	public AudioSyncView getAudioSyncView() {
		return _audioSyncView;
	}

	/***
	 * This method clears the audioSyncView reference.
	 */
	public void makeCueObjectNull() {
		this._audioSyncView = null;
	}

	/***
	 * This method is for getting the MediaPlayer object
	 * 
	 * @return mediaPlayer
	 */
	public MediaPlayer getMediaPlayer() {
		return _mediaPlayer;
	}

	/***
	 * This method is for buildUIElement
	 */
	@Override
	public void buildView(ViewGroup viewParent) {

	}

	@Override
	public void update(Observable observable, Object data) {

		// The cast assumes every notification carries a FrontController.EventInfo; only
		// PAGE_CHANGED acts, by tearing the session down.
		FrontController.EventInfo type = (FrontController.EventInfo) data;

		switch (type.getType()) {
		case PAGE_CHANGED:
			destroy();
			break;
		default:
			break;
		}
	}

	/***
	 * This method is for updation of AudioSync
	 */
	private void updateSync() {

		if (_mediaPlayer == null) {
			return;
		}
		_mediaPlayer.start();

		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SHOW_PROGRESS) {
					// The message re-posts itself with no delay before doing its work, so the loop
					// runs on every pass of the looper until destroy removes the pending message.
					_handler.sendEmptyMessage(SHOW_PROGRESS);
					startHighligtingText();
				}

				super.handleMessage(msg);
			}

		};

		_handler.sendEmptyMessage(SHOW_PROGRESS);
		// The seek bar works in milliseconds, the same unit as getCurrentPosition and seekTo, so
		// progress values pass straight between them.
		_seekBar.setMax(_mediaPlayer.getDuration());
		_seekBar.setProgress(0);
	}

	/***
	 * This method is for highlighting the text for Highlight Sync.
	 */
	private void startHighligtingText() {
		if (_pageManager != null) {

			if (_pageManager.getPageView() != null) {

				// Position in milliseconds divided by 1000; for example, 12345 ms is stored as
				// 12.345. Nothing is updated while the page manager or its page view is null.
				setMediaplayerDuration((float) _mediaPlayer
						.getCurrentPosition() / (float) 1000);
				_seekBar.setProgress(_mediaPlayer.getCurrentPosition());
				_pageManager.getPageView().invalidate();
			}
		}
	}

	/***
	 * This method is for setting Mediaplayer Duration
	 * 
	 * @param duration
	 */
	private void setMediaplayerDuration(float duration) {
		this._playerDuration = duration;
	}

	/***
	 * This method is for setting Cues
	 * 
	 * @param cues
	 */
	public void setCues(Cues cues) {
		this._currCuesObj = cues;
	}

	/***
	 * Stops the audio, releases the player and dismisses the dialog.
	 */
	@Override
	public void destroy() {
		// The loop is stopped first so that no queued progress message reaches the player after it
		// is released below.
		if (_handler != null) {
			_handler.removeMessages(SHOW_PROGRESS);
			_handler = null;
		}
		if (_mediaPlayer != null) {
			// Any exception from isPlaying or stop is swallowed so that release still runs.
			try {
				if (_mediaPlayer.isPlaying())
					_mediaPlayer.stop();
			} catch (Exception e) {

			}
			_mediaPlayer.release();
			_mediaPlayer = null;
		}

		if (_pageManager != null) {

			// Clears the link manager's audio-sync flag and redraws the page without the sync
			// state.
			_pageManager.getLinkManager().setAudioSyncRunning(false);

			if (_pageManager.getPageView() != null) {
				_pageManager.getPageView().invalidate();
			}
		}

		// Nulling the dialog makes a later destroy call skip the dismiss, as the handler and
		// player checks skip their steps.
		if (_dialog != null) {
			_dialog.dismiss();
			_dialog = null;
		}

		FrontController.getInstance().deRegisterManagers(this);

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// destroy nulls _mediaPlayer, so callbacks after teardown do nothing. Returning false
		// makes the framework call onCompletion as well, and that call then finds the player null.
		if (_mediaPlayer != null) {
			destroy();
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (_mediaPlayer != null) {
			destroy();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.play) {

			playAudio();

		} else if (v.getId() == R.id.close) {
			destroy();
		}
	}

	/***
	 * This method is for playing the audio
	 */
	public void playAudio() {
		if (_mediaPlayer != null) {
			// Toggles the player state, and the icon then shows the action the next tap will
			// perform.
			if (_mediaPlayer.isPlaying()) {
				_mediaPlayer.pause();
				_playPause.setImageResource(R.drawable.play_normal);
			} else {
				_mediaPlayer.start();
				_playPause.setImageResource(R.drawable.pause_normal);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// The loop's own setProgress calls also arrive here with fromUser false, so they are
		// ignored rather than fed back into seekTo.
		if (fromUser) {
			if (_mediaPlayer != null) {

				_mediaPlayer.seekTo(progress);
			}
			seekBar.setProgress(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		int keyaction = event.getKeyCode();
		boolean isConsumed = false;

		switch (keyaction) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			isConsumed = true;
			break;
		default:
			isConsumed = false;
			break;
		}
		// The result is inverted: the volume keys return false and reach the system, while every
		// other key, back included, returns true and is consumed by the dialog.
		return !isConsumed;
	}

}
