/*
 * Runs a popup audio player that can light up timed cue regions on the current page while a clip
 * plays. The constructor resolves the clip's path, and buildView inflates the controls and creates
 * the MediaPlayer, then restores the saved state: stopped, paused or playing at _currentPosition.
 * The play button toggles playback through playAudio. While the clip plays, a 500 ms handler chain
 * moves the seek bar and shows only the cue views whose time window holds the current position.
 * Cues given to setCues become AudioSyncView overlays on the page layout. close stops everything,
 * and destroy releases the player and nulls the fields.
 */
package com.rentalio.kitaboo.bookplayer.linkViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.AudioVO;
import com.rentalio.kitaboo.bookparser.vo.Cue;
import com.rentalio.kitaboo.bookparser.vo.Cues;
import com.rentalio.kitaboo.bookplayer.audiosync.AudioSyncView;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;

public class Audiomanager implements MediaPlayer.OnErrorListener, IDestroyable,
		MediaPlayer.OnCompletionListener, IManager {
	/**
	 * Playback position in milliseconds, the unit MediaPlayer reports; the seek bar, the progress
	 * chain, playAudio and buildView's restore all read and write it.
	 */
	private int _currentPosition;
	private ImageButton play;
	private View audioView;
	private RelativeLayout _layout;
	private ImageButton close;
	private PopupWindow _popupWindow;
	private Drawable playnow;
	private Drawable pause;
	private SeekBar mSeekBar;
	private Runnable runnable;
	private StringBuffer audioText = new StringBuffer();
	private Context context;
	private String text;
	private int count;
	private Handler handler = new Handler();
	private Handler texthandler = new Handler();

	private Runnable textrunnable;
	private String chaptertitle;
	private String _audioPath;
	private AudioVO _audioVO = new AudioVO();
	/**
	 * Starts as PLAYING, so buildView on a fresh instance starts playback at _currentPosition,
	 * which is 0 unless setCurrentPosition was called first.
	 */
	private AudioPlayerState _audioPlayerState = AudioPlayerState.PLAYING;
	private MediaPlayer _mediaPlayer;
	/**
	 * The path exactly as given; used as a second URI when the resolved path cannot be opened, and
	 * by the play button to restart after completion.
	 */
	private String originalAudioPath = "";
	private Cues _cuesObj;
	/**
	 * Cue overlay views now attached to the page; drawHighlights rebuilds them and
	 * startHighligtingText toggles their visibility.
	 */
	private ArrayList<AudioSyncView> _cueViewArray;
	private PageManager _pageManager;

	public enum AudioPlayerState {
		STOPPED, PLAYING, PAUSE
	}

	/**
	 * The lookup key is the book's ISBN joined directly to the file name, so a path ending
	 * "/clip.mp3" gives key ISBN + "clip.mp3". If resolving throws or yields null, _audioPath
	 * falls back to the given path.
	 */
	public Audiomanager(Context context, String audioPath, Dialog dialog,
			PageManager pageManager) {
		originalAudioPath = audioPath;
		this.context = context;
		_pageManager = pageManager;
		_cueViewArray = new ArrayList<AudioSyncView>();

		_audioVO.setAudioPath(audioPath);
		_audioPath = null;
		try {
			// resolve the (possibly encrypted) asset to a playable path
			_audioPath = (String) ConversionUtils
					.getAssetFromPath(
							this.context,
							audioPath,
							0,
							BookModel.getInstance().get_bookVo()
									.get_Isbn()
									+ new File(audioPath).getName());
		} catch (Exception e) {

		}
		if (_audioPath == null) {
			_audioPath = audioPath;
		}
	}

	/**
	 * Must run before playAudio or setSeekBar, since both use play and mSeekBar, which are only
	 * set here.
	 */
	public void buildView(int layoutId) {
		audioView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutId, null);
		_layout = (RelativeLayout) audioView.findViewById(R.id.tablecontents);
		play = (ImageButton) audioView.findViewById(R.id.play);
		close = (ImageButton) audioView.findViewById(R.id.close);

		playnow = ((Drawable) context.getResources()
				.getDrawable(R.drawable.play_normal));
		pause = ((Drawable) context.getResources().getDrawable(
				R.drawable.pause_normal));

		_layout.setVisibility(View.VISIBLE);
		mSeekBar = (SeekBar) audioView.findViewById(R.id.seekbar);

		// No player is created when the resolved file is missing. playAudio then returns without
		// acting, so the play button does nothing in that case.
		File audioFile = new File(_audioPath);
		if (audioFile.exists()) {
			_mediaPlayer = MediaPlayer.create(context, Uri.parse(_audioPath));

			// MediaPlayer.create returns null when it cannot prepare the URI, so the unresolved
			// path is tried next.
			if (_mediaPlayer == null) {
				_mediaPlayer = MediaPlayer.create(context,
						Uri.parse(originalAudioPath));
			}
			if (_mediaPlayer != null) {
				setSeekBar();
				if (_audioPlayerState == AudioPlayerState.STOPPED) {
					playAudio();
				} else if (_audioPlayerState == AudioPlayerState.PAUSE) {
					// Starting and at once pausing leaves the player held at the saved position
					// with the play icon shown; the progress tick this posts stops at once,
					// because the player is not playing.
					_mediaPlayer.seekTo(_currentPosition);
					_mediaPlayer.start();
					play.setImageDrawable(playnow);
					_mediaPlayer.pause();
					setProgress();
				} else if (_audioPlayerState == AudioPlayerState.PLAYING) {
					play.setImageDrawable(pause);
					_mediaPlayer.seekTo(_currentPosition);
					_mediaPlayer.start();

					setProgress();
				}
			}
		}

		if (_mediaPlayer != null) {
			_mediaPlayer.setOnCompletionListener(this);
		}

		// Listeners are wired even without a player, so the close button still works.
		onActionListener();

	}

	/**
	 * Set seekbar to 0 for reset, change title and audiopath start playing from
	 * 0
	 * 
	 * @param audioPath
	 *            - path of new audio file
	 * @param audioTitle
	 *            - title of new audio
	 * @param pageManager
	 *            - page manager
	 */
	public void resetAndPlay(String audioPath, String audioTitle,
			PageManager pageManager) {

		// Re-resolves the path as the constructor does, releases any old player and restarts from
		// position 0.
		_pageManager = pageManager;
		_audioVO.setAudioPath(audioPath);
		_audioPath = null;
		try {
			_audioPath = (String) ConversionUtils
					.getAssetFromPath(
							context,
							audioPath,
							0,
							BookModel.getInstance().get_bookVo()
									.get_Isbn()
									+ new File(audioPath).getName());
		} catch (Exception e) {

		}
		if (_audioPath == null) {
			_audioPath = audioPath;
		}
		if (_mediaPlayer != null) {
			_mediaPlayer.stop();
			_mediaPlayer.release();
			_mediaPlayer = null;
		}
		_currentPosition = 0;
		// mSeekBar is null until buildView has run.
		if (mSeekBar != null) {
			mSeekBar.setProgress(_currentPosition);
		}

		File audioFile = new File(_audioPath);

		// The title is updated before the file check, so it changes even when the file is missing.
		setAudioTitle(audioTitle);

		if (audioFile.exists()) {
			_mediaPlayer = MediaPlayer.create(context, Uri.parse(_audioPath));

			if (_mediaPlayer == null) {
				_mediaPlayer = MediaPlayer.create(context,
						Uri.parse(originalAudioPath));
			}
			if (_mediaPlayer != null) {
				_mediaPlayer.setOnCompletionListener(this);

				setSeekBar();
				playAudio();
			}
		}
	}

	/**
	 * Set audio title
	 * 
	 * @param title
	 *            - title of the audio
	 */
	public void setAudioTitle(String title) {

		_audioVO.setAudioTitle(title);
		text = title;

		// Rebuilding the buffer and zeroing count restarts the scroll from the start of the new
		// title.
		audioText = new StringBuffer(title);
		count = 0;
		if (texthandler != null) {
			texthandler.removeCallbacks(textrunnable);
		}

		// Titles over 30 characters scroll, one character per 500 ms step. Each call to this
		// method stops any running chain before a new one starts.
		if (audioText.length() > 30) {
			slideText();
		}
	}

	public void setPoupWindow(PopupWindow popupWindow) {
		_popupWindow = popupWindow;
	}

	/**
	 * Each call advances count by one and posts one step 500 ms later; that step calls slideText
	 * again, so the chain runs until its callback is removed.
	 */
	private void slideText() {

		count = count + 1;

		// Captured now and checked when the step runs, half a second later.
		final String trim = audioText.substring(count);

		textrunnable = new Runnable() {
			public void run() {

				// When the part after count is exactly 30 characters, ten spaces and the title's
				// first 30 characters are appended; for a 40-character title this happens at count
				// 10 and the buffer grows to 80.
				if (trim.length() == 30) {
					String t = text.substring(0, 30);

					audioText.append("          " + t);

				}

				// At count = title length + 10 (50 for a 40-character title) the tail is cut back
				// to the bare title and count restarts at 0.
				if (count == text.length() + 10) {
					audioText.delete(text.length(), audioText.length());
					count = 0;
				}

				slideText();
			}

		};

		texthandler.postDelayed(textrunnable, 500);

	}

	public View getView() {
		return audioView;
	}

	public void setSeekBar() {
		// The maximum is the duration in milliseconds, so progress and _currentPosition share one
		// unit.
		mSeekBar.setMax(_mediaPlayer.getDuration());
		mSeekBar.setProgress(_currentPosition);
		_mediaPlayer.seekTo(_currentPosition);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// not needed
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// not needed
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags by the user seek; the progress ticks that call setProgress give
				// fromUser false and are ignored here.
				if (fromUser) {
					_currentPosition = progress;
					_mediaPlayer.seekTo(_currentPosition);
					mSeekBar.setProgress(_currentPosition);
				}
			}
		});
	}

	/**
	 * Listener for actions
	 */
	public void onActionListener() {
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				close();
				// Clears the model's reference to this manager after close has destroyed it.
				BookModel.getInstance().setAudioManager(null);

			}
		});

		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// onCompletion sets STOPPED, so the next press rebuilds the player with the
				// original path and the current title and plays from 0.
				if (_audioPlayerState == AudioPlayerState.STOPPED) {
					resetAndPlay(originalAudioPath, text, _pageManager);
				} else {
					playAudio();
				}

			}
		});

	}

	/**
	 * Closes the audio player
	 */

	public void close() {
		if (_mediaPlayer != null) {
			_mediaPlayer.stop();
			handler.removeCallbacks(runnable);
		}
		if (_popupWindow != null) {
			_popupWindow.dismiss();
		}
		if (texthandler != null) {
			texthandler.removeCallbacks(textrunnable);
		}
		destroy();
	}

	/**
	 * Plays or pauses the audio playback
	 */

	public void playAudio() {

		// Does nothing when no player was created.
		if (_mediaPlayer == null) {
			return;
		}
		if (_mediaPlayer.isPlaying()) {
			play.setImageDrawable(playnow);
			_mediaPlayer.pause();

			setAudioPlayerState(AudioPlayerState.PAUSE);
		} else {
			play.setImageDrawable(pause);

			// Resumes from the last tick or from the user's seek, not from wherever the player
			// itself stopped.
			_mediaPlayer.seekTo(_currentPosition);
			_mediaPlayer.start();

			setProgress();
			setAudioPlayerState(AudioPlayerState.PLAYING);
			// Each start replaces the cue views on the page and in _cueViewArray, and setCues
			// does the same.
			drawHighlights();
		}
	}

	public int getCurrentPostion() {
		return _currentPosition;
	}

	/**
	 * Each call reads the position and posts one step; that step repeats the call and updates the
	 * highlights only while the player is playing, so pausing or completion ends the chain.
	 * runnable keeps only the latest step.
	 */
	private void setProgress() {
		_currentPosition = _mediaPlayer.getCurrentPosition();
		mSeekBar.setProgress(_currentPosition);
		runnable = new Runnable() {

			@Override
			public void run() {
				if (_mediaPlayer != null) {
					if (_mediaPlayer.isPlaying()) {
						setProgress();
						startHighligtingText();
					}
				}
			}
		};
		handler.postDelayed(runnable, 500);
	}

	/**
	 * Drops whole hours: 3,723,000 ms (1 h 2 min 3 s) gives minutes 2 and seconds 3, formatted "
	 * 2:03", with the minutes space-padded to two places.
	 */
	private String getTimeStampFormate(int millis) {
		StringBuffer buf = new StringBuffer();

		int Minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
		int Seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		buf.append(String.format("%2d", Minutes)).append(":")
				.append(String.format("%02d", Seconds));

		return buf.toString();
	}

	private String getAudioTitle(String path) {

		// With no slash, lastIndexOf gives -1, so the whole path is returned; "a/b/c.mp3" gives
		// "c.mp3".
		String title = path.substring(path.lastIndexOf("/") + 1, path.length());

		return title;

	}

	/**
	 * Converts the position to seconds and tests it against each cue's half-open range [start,
	 * end); at 12,500 ms a cue of 12 to 13 is shown and one ending at 12.5 is hidden.
	 */
	private void startHighligtingText() {
		if (_pageManager != null) {
			for (int index = 0; index < _cueViewArray.size(); index++) {
				Cue cue = (Cue) _cueViewArray.get(index).getData();
				float currentMediaPlayerTime = _mediaPlayer
						.getCurrentPosition() / 1000f;

				if (currentMediaPlayerTime >= cue.get_start()
						&& currentMediaPlayerTime < cue.get_end()) {
					_cueViewArray.get(index).setVisibility(View.VISIBLE);
				} else {
					_cueViewArray.get(index).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Old overlays are detached from their parents first, so repeated calls do not stack views on
	 * the page.
	 */
	private void drawHighlights() {
		for (AudioSyncView oldView : _cueViewArray) {
			ViewGroup parent = (ViewGroup) oldView.getParent();
			if (parent != null) {
				parent.removeView(oldView);
			}
		}
		_cueViewArray.clear();
		if (_pageManager != null && _cuesObj != null)

			for (int index = 0; index < _cuesObj.get_cueColl().size(); index++) {
				Cue cue = (Cue) _cuesObj.get_cueColl().get(index);
				// Runs on every rebuild, so each playAudio start and each setCues passes the same
				// cue objects through it again.
				Utils.updateVoWithReferenceCalc(cue.getX(), cue.getY(),
						cue.getWidth(), cue.getHeight(), cue);

				AudioSyncView viewObje = new AudioSyncView(context);
				viewObje.setData(cue);
				_pageManager.getPageView().get_layoutParent()
						.addView(viewObje);
				_cueViewArray.add(viewObje);
				// Runs after each addition, so the page positions the views once for every cue.
				_pageManager.calculateAndPositionViews();

			}
	}

	public void setChaptertitle(String chaptertitle) {
		this.chaptertitle = chaptertitle;

	}

	public String getChaptertitle() {
		return chaptertitle;
	}

	@Override
	public void destroy() {
		// The player is released before its field is nulled.
		context = null;
		_audioPath = null;
		if (_mediaPlayer != null) {
			_mediaPlayer.release();
		}
		_mediaPlayer = null;
		play = null;
		audioView = null;
		close = null;
		_layout = null;
		pause = null;
		mSeekBar = null;
		playnow = null;
		chaptertitle = null;
		if (texthandler != null) {
			if (textrunnable != null)
				texthandler.removeCallbacks(textrunnable);
			texthandler = null;
		}
		if (handler != null) {
			if (runnable != null)
				handler.removeCallbacks(runnable);
			handler = null;
		}
		if (runnable != null) {
			runnable = null;
		}
		if (textrunnable != null) {
			textrunnable = null;
		}
		if (_popupWindow != null) {
			_popupWindow.dismiss();
		}

	}

	/**
	 * Draws at once; with no page manager the old views are only removed.
	 */
	public void setCues(Cues cues) {
		_cuesObj = cues;
		drawHighlights();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		try {
			// If destroy has already nulled the handler or the views, the NullPointerException is
			// swallowed.
			handler.removeCallbacks(runnable);
			mSeekBar.setProgress(0);
			play.setImageDrawable(playnow);

			setAudioPlayerState(AudioPlayerState.STOPPED);

		} catch (NullPointerException e) {
		}
	}

	public PopupWindow getPopupWindow() {
		return _popupWindow;

	}

	public AudioVO getAudioVO() {
		return _audioVO;

	}

	public void setAudioVO(AudioVO audioVO) {
		_audioVO = audioVO;
	}

	public void setCurrentPosition(int currentPosition) {
		_currentPosition = currentPosition;

	}

	public AudioPlayerState getAudioPlayerState() {
		return _audioPlayerState;
	}

	public void setAudioPlayerState(AudioPlayerState state) {
		_audioPlayerState = state;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		return false;
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	public MediaPlayer getMediaPlayer() {

		return _mediaPlayer;
	}

	@Override
	public void buildView(ViewGroup TopContainer) {

	}

}
