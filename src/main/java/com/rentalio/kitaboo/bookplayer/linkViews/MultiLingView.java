/*
 * Shows a dialog for a multilingual link. A spinner lists the language names of the link's
 * entries, and picking one shows that entry's text and swaps the MediaPlayer for one built from
 * that entry's audio. The constructor hides the top and bottom bars, inflates the layout, builds a
 * player for entry 0, sizes the dialog and wires the listeners. update() then starts seek-bar
 * polling and shows the dialog. The close button, the back key, playback completion and playback
 * errors each call destroy(), which stops polling, releases the player and dismisses the dialog.
 */
package com.rentalio.kitaboo.bookplayer.linkViews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.MultiLingVO;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.io.File;

/**
 * The class is implementation of multi lingual link use for providing multi language support within book.
 * Support audio and group document which will display on one of the language which activated at button 
 * on TOP setting.
 */
public class MultiLingView implements IDestroyable, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, DialogInterface.OnKeyListener
{

	/**
	 * Text of the selected language's entry; setListeners gives it a ScrollingMovementMethod so
	 * long text can scroll.
	 */
	private TextView _txtDescription;

	/**
	 * Current audio player. It is null when MediaPlayer.create failed or after destroy, which is
	 * why every use checks it first. It is replaced on each language pick.
	 */
	private MediaPlayer _mediaPlayer;

	private SeekBar _seekBar;

	// Stop, close and play/pause buttons
	private ImageButton _stop,_close, _playPause;
	
	private Spinner _spinner;
	
	/**
	 * Created by updateSeekBar; destroy removes its pending progress messages and sets it to null.
	 */
	private Handler _handler;
	
	/**
	 * Message code for the progress loop in updateSeekBar.
	 */
	private final int SHOW_PROGRESS = 0;
	
	private Dialog _dialog;
	private LinkVO _linkVo;
	/**
	 * Entry i of getMultiLingData supplies name i, so a spinner position maps straight back to the
	 * same entry.
	 */
	private String _spinnerlist[];
	
	public Context _context;
	/**
	 * Audio location for the current language, rebuilt on each selection.
	 */
	private String path;
	
	public MultiLingView(Context c, LinkVO linkVo) 
	{
		_context = c;
		_linkVo = linkVo;
		_dialog = new Dialog(_context, R.style.MyDialogTheme);
		// Both bars are hidden before the dialog is built; nothing in this class fires an event to
		// show them again.
		FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_TOP_BAR, null);
		FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_BOTTOM_BAR, null);
		// Inflating first fills the widget fields that setListeners and setSpinner use later.
		_dialog.setContentView(buildMultiLingView(_context, R.layout.multi_ling_dialog));
		_dialog.setOnKeyListener(this);
		// Entry 0 supplies the initial audio, so the link needs at least one multilingual entry.
		final MultiLingVO multiLingVo = (MultiLingVO) _linkVo.getMultiLingData().get(0);
		// Example: a productId of 42 and an audio URL of audio/en.mp3 give ROOTFOLDER followed by
		// 42/audio/en.mp3.
		path = Constants.ROOTFOLDER + BookModel.getInstance().get_bookVo().get_productId() + "/" +  multiLingVo.getLangAudioUrl();
		try {
			// The lookup key is the ISBN followed by the audio file name. If the call throws, path
			// keeps the file path built above.
			path = (String) ConversionUtils.getAssetFromPath(_context, path, 0, BookModel.getInstance().get_bookVo().get_Isbn() + new File(path).getName());
		} catch (Exception e) {
			
		}
		// create returns null when the source cannot be prepared, which leaves the controls
		// without a player.
		_mediaPlayer = MediaPlayer.create(_context, Uri.parse(path));
		// The player must exist before setListeners runs, or it would not get this object's
		// completion and error listeners.
		setDialogParams();
		setListeners();
		// The adapter is set after the selection listener, so the spinner's first reported
		// selection, position 0, fills in the description and rebuilds the player for that entry.
		setSpinner();
	}

	/**
	 * To set the description to the text field
	 * @param multiLingVo
	 */
	private void setDescription(String multiLingVo)
	{
    	_txtDescription.setText(multiLingVo);
    
    }

	/**
	 * To set the Spinner field with language list
	 */
	private void setSpinner() {
		_spinnerlist = new String[_linkVo.getMultiLingData().size()];
		for(int i = 0 ;i < _linkVo.getMultiLingData().size() ; i++){
			_spinnerlist[i] = ((MultiLingVO) _linkVo.getMultiLingData().get(i)).getLangName();
		}
		ArrayAdapter<String> langSpinnerAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, _spinnerlist);
		_spinner.setAdapter(langSpinnerAdapter);
	}
	
	/**
	 * To set the listeners for spinner, playPause, close and stop 
	 */
	private void setListeners()
	{
		_playPause.setOnClickListener(this);
		_close.setOnClickListener(this);
		_stop.setOnClickListener(this);
		_seekBar.setOnSeekBarChangeListener(this);
		_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// The position indexes the same list the spinner names came from.
				setDescription(((MultiLingVO) _linkVo.getMultiLingData().get(position)).getLangData());
				if(_mediaPlayer != null){
					try {
						// isPlaying can throw when the player is in an invalid state; the catch
						// still lets release run below.
						if(_mediaPlayer.isPlaying()){
							_mediaPlayer.stop();
						}
					} catch (Exception e) {
						
					}
					// The old player is released and set to null before a new one is created, so
					// its resources are freed first.
					_mediaPlayer.release();
					_mediaPlayer = null;
				}
				// Same path rule as the constructor, applied to the chosen entry.
				path = Constants.ROOTFOLDER + BookModel.getInstance().get_bookVo().get_productId() + "/" + ((MultiLingVO) _linkVo.getMultiLingData().get(position)).getLangAudioUrl();
				try {
					path = (String) ConversionUtils.getAssetFromPath(_context, path, 0, BookModel.getInstance().get_bookVo().get_Isbn() +  new File(path).getName());
				} catch (Exception e) {
					
				}
				// The new player gets the same completion and error listeners as the first player.
				_mediaPlayer = MediaPlayer.create(_context, Uri.parse(path));
				if(_mediaPlayer != null){
					_mediaPlayer.setOnCompletionListener(MultiLingView.this);
					_mediaPlayer.setOnErrorListener(MultiLingView.this);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				// Falls back to entry 0's text, which matches the constructor's initial audio.
				setDescription(((MultiLingVO) _linkVo.getMultiLingData().get(0)).getLangData());
				
			}
		});
		_txtDescription.setMovementMethod(new ScrollingMovementMethod());
		// Only the constructor's player is wired here; players made later are wired in
		// onItemSelected.
		if(_mediaPlayer != null){
			_mediaPlayer.setOnCompletionListener(this);
			_mediaPlayer.setOnErrorListener(this);
		}
	}

	
	/**
	 * This method sets the params of the dailog
	 */
	private void setDialogParams() 
	{
		// The dialog is a square whose side is the shorter screen side divided by 1.25. A
		// 1080x1920 display gives 864x864, and so does 1920x1080.
		if(getScreenDisplay().getWidth() < getScreenDisplay().getHeight()){
			_dialog.getWindow().setLayout((int) (getScreenDisplay().getWidth() / 1.25), (int) (getScreenDisplay().getWidth() / 1.25));
		} else {
			_dialog.getWindow().setLayout((int) (getScreenDisplay().getHeight() / 1.25), (int) (getScreenDisplay().getHeight() / 1.25));
		}
		// Outside touches are ignored, so the dialog closes through destroy() from the close
		// button, the back key, completion or an error.
		_dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * This method return the buildView for dailog
	 * @param context
	 * @param resource
	 * @return
	 */
	private RelativeLayout buildMultiLingView(Context context, int resource) 
	{

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; the dialog receives it through setContentView.
		RelativeLayout mainView = (RelativeLayout) inflater.inflate(resource,
				null);
		_playPause = (ImageButton) mainView.findViewById(R.id.playpauseBtn);
		_seekBar = (SeekBar) mainView.findViewById(R.id.seekBar);
		_close = (ImageButton) mainView.findViewById(R.id.close);
		_stop = (ImageButton) mainView.findViewById(R.id.stopBtn);
		_spinner = (Spinner) mainView.findViewById(R.id.langSpinner); 
		_txtDescription = (TextView) mainView.findViewById(R.id.txtDocument);
		return mainView;
	}
	
	/**
	 * To update the SeekBar and show the dailog
	 */
	public void update() 
	{
		// Polling starts before the dialog shows, so the bar's range is already set when it first
		// appears.
		updateSeekBar();
		_dialog.show();
	}
	
	private Display getScreenDisplay() {
		WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}
	
	/**
	 * This method set the progress for seek bar of media player.
	 */
	private void updateSeekBar()
	{
		// Each SHOW_PROGRESS message posts another one at once with no delay. The bar therefore
		// follows the player's position until destroy removes the pending message and sets the
		// handler to null.
		_handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				
				if(msg.what == SHOW_PROGRESS)
				{
					_handler.sendEmptyMessage(SHOW_PROGRESS);
					if(_mediaPlayer != null){
						_seekBar.setProgress(_mediaPlayer.getCurrentPosition());
					}
				}
				super.handleMessage(msg);
			}
			
			
		};
		
		_handler.sendEmptyMessage(SHOW_PROGRESS);
		if(_mediaPlayer != null){
			// Progress values are player positions in milliseconds, so the maximum is the
			// duration.
			_seekBar.setMax(_mediaPlayer.getDuration());
		}
		_seekBar.setProgress(0);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) 
	{
		// Close tears down the player, the polling and the dialog together.
		if(view.getId() == R.id.close){
			destroy();
		} else if(view.getId() == R.id.playpauseBtn){
			playAudio();
		} else if(view.getId()== R.id.stopBtn) {
			// Stop rewinds to 0 and pauses instead of calling stop(), so the same player can start
			// again on the next tap without being prepared.
			if(_mediaPlayer!=null)
			{
				_mediaPlayer.seekTo(0);
				_mediaPlayer.pause();
				_seekBar.setProgress(0);
			}
		}
	}
	private void playAudio() {
		
		if(_mediaPlayer!=null){
			// The icon shows the action the next tap performs: the play icon while paused, the
			// pause icon while playing.
			if(_mediaPlayer.isPlaying())
			{
				_mediaPlayer.pause();
				_playPause.setImageResource(R.drawable.play_normal);
				
			}else
			{
				_mediaPlayer.start();
				_playPause.setImageResource(R.drawable.pause_normal);
			}
		}
	
	
}
/* This method will triggered if the SeekBar progress value is changed */

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
{
	
	// Only user drags seek the player; the polling loop's setProgress calls arrive with fromUser
	// false and are ignored here.
	if (fromUser) 
	{
		if(_mediaPlayer != null){
			_mediaPlayer.seekTo(progress);
		}
		seekBar.setProgress(progress);
		// Dragging while paused also resumes playback; it seeks again after start and switches the
		// icon to pause.
		if ((_mediaPlayer != null) && !(_mediaPlayer.isPlaying())) {
			_mediaPlayer.start();
			_mediaPlayer.seekTo(progress);
			_playPause.setImageResource(R.drawable.pause_normal);
			
			
		}
	}
	
}

/* (non-Javadoc)
 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
 */
@Override
public void onStartTrackingTouch(SeekBar seekBar)
{
	
}

/* (non-Javadoc)
 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
 */
@Override
public void onStopTrackingTouch(SeekBar seekBar)
{
	
}
/* (non-Javadoc)
 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
 */
@Override
public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
	// destroy sets _mediaPlayer to null, so this check skips a second teardown if completion
	// follows.
	if(_mediaPlayer != null){	
		destroy();
	}
	// Returning false lets MediaPlayer go on to call onCompletion, which finds _mediaPlayer null
	// and does nothing.
	return false;
}

/* (non-Javadoc)
 * @see com.rentalio.kitaboo.bookparser.interfaces.IDestroyable#destroy()
 */
@Override
public void destroy() 
{
	// Pending progress messages are removed before the player is released, so the loop stops
	// reading positions from it.
	if(_handler != null){
		_handler.removeMessages(SHOW_PROGRESS);
		_handler = null;
	}
	if(_mediaPlayer != null){
		// isPlaying may throw on a player in an error state; the catch keeps release and dismissal
		// running.
		try {
			if(_mediaPlayer.isPlaying()){
				_mediaPlayer.stop();
			}
		} catch (Exception e) {
		}
		_mediaPlayer.release();
	}
	_mediaPlayer = null;
	// Setting the dialog to null makes repeat calls skip dismissal.
	if(_dialog != null){
		_dialog.dismiss();
		_dialog = null;
	}
}

/* (non-Javadoc)
 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
 */
@Override
public void onCompletion(MediaPlayer arg0) {
	// Reaching the end of the audio closes the whole dialog, not just the playback.
	if(_mediaPlayer != null){	
		destroy();
	}
}

/* (non-Javadoc)
 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
 */
@Override
public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	// Back is consumed and closes the dialog through destroy(); other keys keep their default handling.
	if(keyCode == KeyEvent.KEYCODE_BACK){
		// Back acts on key up only. The down event is also consumed, so the dialog's default back
		// handling does not run.
		if(event.getAction() == KeyEvent.ACTION_UP){
			destroy();
		}
		return true;
	}
	return false;
}
}
