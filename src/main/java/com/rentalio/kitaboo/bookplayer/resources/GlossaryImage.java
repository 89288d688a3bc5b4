/*
 * Shows a tappable image that opens a book image full-screen in a translucent dialog. The image
 * path is stored relative to the current book's path. A tap does nothing unless `setImagePath` has
 * given a path that is not blank and the file exists under the book path. Otherwise each tap
 * creates a new dialog and `ImageViewerClass`, builds the viewer's view from the image layout, and
 * shows it as the dialog content.
 */
package com.rentalio.kitaboo.bookplayer.resources;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.linkViews.ImageViewerClass;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.io.File;

public class GlossaryImage extends ImageView implements View.OnClickListener,
		IDestroyable {

	private Dialog dialog;
	private ImageViewerClass imageViewer;
	private Context _context;
	private String _imagePath;


	public GlossaryImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public GlossaryImage(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Each constructor calls this, so the view always handles its own clicks.
	 */
	private void init(Context context) {
		this.setOnClickListener(this);
		_context = context;

	}

	public GlossaryImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Sets the path of the image, relative to the book path.
	 */
	public void setImagePath(String imagePath) {
		this._imagePath = imagePath;
	}

	@Override
	public void onClick(View arg0) {

		if (_imagePath != null && _imagePath.trim().length() > 0) {
			
			// The book path and relative path are joined by plain concatenation, so one of them
			// must supply any separator.
			File imageFile = new File(BookModel.getInstance().get_bookVo().get_mBookPath() + _imagePath);
			if(imageFile.exists())
			{
				
				processImage();
			}
			
		}
	}

	private void processImage() {
		dialog = new Dialog(_context,android.R.style.Theme_Translucent_NoTitleBar);
		String imagePath= BookModel.getInstance().get_bookVo().get_mBookPath() +_imagePath;
		
		/* Remove dim behind the dialog */
		Window window = dialog.getWindow();
		// A mask of -1 covers every flag bit, so the window's flags become exactly the given
		// value.
		window.setFlags(0x00000020, -1);
				
		// The viewer gets the dialog it is shown in and must build its view before `getView` is
		// used as the dialog content.
		imageViewer= new ImageViewerClass(_context,imagePath,dialog);
		imageViewer.buildView(R.layout.imagelayout);

		dialog.setContentView(imageViewer.getView());
		dialog.show();

	}

	@Override
	public void destroy() {
		
	}

}
