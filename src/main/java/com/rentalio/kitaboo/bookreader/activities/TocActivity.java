/*
 * Shows the book's table of contents full screen by building a TOCView from the toc layout and
 * titling it with the translated heading. Closing through the return button or the back key goes
 * through finish. That method fires FIT_PAGE and REFRESH_PAGE_ASSETS events on the front
 * controller before setting the result and ending the activity.
 */
package com.rentalio.kitaboo.bookreader.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.toc.TOCView;
import com.rentalio.kitaboo.player.R;

public class TocActivity extends Activity implements IDestroyable, View.OnClickListener {
	private TOCView tocView;
	private Button _tocReturn = null;
	private TextView toc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		tocView = new TOCView(this);

		tocView.buildView(R.layout.toc_layout);
		setContentView(tocView);

		
		// The return button and title are looked up only after the TOC view becomes the content
		// view, since they live in the layout that view built.
		_tocReturn = (Button)findViewById(R.id.tocreturn);
		_tocReturn.setOnClickListener(this);
		toc = (TextView)findViewById(R.id.toc);
		
		toc.setText(BookModel.getInstance()
			.getTranslation("TABLE_OF_CONTENTS"));

	}

	@Override
	public void finish() {
		FrontController.getInstance().fireEventInfo(
				FrontController.EventType.FIT_PAGE, null);
		FrontController.getInstance().fireEventInfo(
				FrontController.EventType.REFRESH_PAGE_ASSETS, null);
		Intent intent = new Intent();
		setResult(Activity.RESULT_FIRST_USER, intent);
		super.finish();
		destroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tocreturn) {
			finish();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		tocView.adjustBothLists();
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void destroy() {
	}
	@Override
	public void onBackPressed() {
		// Skips the default back handling and goes straight to finish, so the events fire through
		// that single path.
		finish();
	}
	
	
}
