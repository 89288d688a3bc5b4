/*
 * Shows a tappable image that plays a book audio file in a translucent dialog. The file's path is
 * set relative to the current book's path. A tap does nothing unless `setAudioPath` has given a
 * path that is not blank and the file exists under the book path. When both hold, a new dialog and
 * `Audiomanager` are created, the manager builds its view from the audio layout, and the dialog
 * shows that view.
 */
package com.rentalio.kitaboo.bookplayer.resources;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rentalio.kitaboo.bookplayer.linkViews.Audiomanager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.io.File;

public class GlossaryAudio extends ImageView implements View.OnClickListener{

	private Dialog dialog;
	private Audiomanager _audioManager;
	private Context _context;
	private String _audioPath;

	public GlossaryAudio(Context context) {
		super(context);
		init(context);
	}
	public GlossaryAudio(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public GlossaryAudio(Context context,AttributeSet attr,int defaultStyle){
		super(context,attr,defaultStyle);
		init(context);
	}
	/**
	 * All three constructors come here, so the view always handles its own clicks.
	 */
	private void init(Context context) {
		this.setOnClickListener(this);
		_context = context;

	}



	/**
	 * @param audioPath
	 * path of the audio, relative to the book path
	 */
	public void setAudioPath(String audioPath) {
		this._audioPath = audioPath;
	}



	public void onClick(View v){
		if(_audioPath!= null && _audioPath.trim().length()>0){

			// The paths are joined by plain concatenation, so the book path or the relative path
			// must supply any separator.
			File audioFile = new File(BookModel.getInstance().get_bookVo().get_mBookPath() + _audioPath);
			if(audioFile.exists()){
				processAudio();
			}
		}
	}
	private void processAudio() {
		dialog = new Dialog(_context,android.R.style.Theme_Translucent_NoTitleBar);
		String audioPath = BookModel.getInstance().get_bookVo().get_mBookPath() +_audioPath;
		
		/*Remove dim for audio*/
		Window window = dialog.getWindow();
		// A mask of -1 covers every flag bit, so the window's flags become exactly the given
		// value.
		window.setFlags(0x00000020, -1);
				
		// Each tap creates a new dialog and manager. The manager gets the dialog it is shown in
		// and builds its view before that view becomes the dialog content.
		_audioManager = new Audiomanager(_context,audioPath,dialog,null);
		int layout=R.layout.audiolayout;
		 _audioManager.buildView(layout);

		dialog.setContentView(_audioManager.getView());
		dialog.show();

	}

}
