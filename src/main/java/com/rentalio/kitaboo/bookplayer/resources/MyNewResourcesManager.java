package com.rentalio.kitaboo.bookplayer.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.rentalio.kitaboo.bookparser.vo.ResourceVo;
import com.rentalio.kitaboo.bookplayer.linkViews.Audiomanager;
import com.rentalio.kitaboo.bookplayer.linkViews.ImageViewerClass;
import com.rentalio.kitaboo.bookplayer.linkViews.VideoManager;
import com.rentalio.kitaboo.bookplayer.linkViews.WebManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookreader.activities.VideoPlayerDialog;
import com.rentalio.kitaboo.player.R;

/**
 * This class is made to launch activities on clicking resources
 */
public class MyNewResourcesManager implements DialogInterface.OnDismissListener {
	private Context context;
	private Dialog dialog;
	private BookModel _model = BookModel.getInstance();
	private Audiomanager _audioManager;
	private Dialog _audioDialog;
	private VideoManager _videoManager;

	public MyNewResourcesManager(Context context) {
		this.context = context;
	}

	/**
	 * this method is to start audio resource
	 */
	public void playAudio(ResourceVo rVo) {
		// Each call replaces the previous dialog reference, so getDialog returns only the most
		// recently opened one.
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Resource URLs are relative to the book folder.
		String path = _model.get_bookVo().get_mBookPath() + rVo.get_url();
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -1);
		if (_audioManager != null) {
			_audioManager.close();
		}
		_audioManager = new Audiomanager(context, path, dialog, null);
		_audioDialog = dialog;
		_audioManager.buildView(R.layout.audiolayout);
		dialog.setContentView(_audioManager.getView());
		dialog.show();
		// The dismiss listener is attached after show(). It releases the audio manager of this
		// dialog.
		dialog.setOnDismissListener(this);
	}

	/**
	 * this method is to start video resource
	 */
	public void playVideo(ResourceVo rVo) {
		Intent placeIntent = new Intent(context, VideoPlayerDialog.class);
		Bundle extras = new Bundle();
		extras.putString("videopath", _model.get_bookVo().get_mBookPath() + rVo.get_url());
		placeIntent.putExtras(extras);
		// The context must be an Activity, because it is cast for the transition animation.
		context.startActivity(placeIntent);
		((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	/**
	 * this method is to start image resource
	 */
	public void showImage(ResourceVo rVo) {
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		String path = _model.get_bookVo().get_mBookPath() + rVo.get_url();
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -1);
		ImageViewerClass imageVieClass = new ImageViewerClass(context, path, dialog);
		imageVieClass.buildView(R.layout.imagelayout);
		dialog.setContentView(imageVieClass.getView());
		dialog.show();
		dialog.setOnDismissListener(this);
	}

	/**
	 * this method is to start web resource
	 */
	public void showWebLink(ResourceVo rVo) {
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		String path = _model.get_bookVo().get_mBookPath() + rVo.get_url();
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -1);
		WebManager webManager = new WebManager(context, path, android.R.style.Theme_Translucent_NoTitleBar);
		webManager.buildView(R.layout.weblayout);
		dialog.setContentView(webManager.getView());
		dialog.show();
		dialog.setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Only the audio manager is kept, and it is released only when its own dialog is
		// dismissed.
		if (_audioManager != null && dialogInterface == _audioDialog) {
			_audioManager.close();
			_audioManager = null;
			_audioDialog = null;
		}
		if (_videoManager != null) {
			_videoManager.close();
			_videoManager = null;
		}
		System.gc();
	}

	public Dialog getDialog() {
		return dialog;
	}
}
