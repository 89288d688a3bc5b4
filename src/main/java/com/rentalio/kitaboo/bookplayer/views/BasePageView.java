/*
 * A RelativeLayout that fills itself with one inflated layout resource and hands itself out as its
 * view.
 */
package com.rentalio.kitaboo.bookplayer.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A screen of the reader's side pages (glossary, search) built from one layout inflated into
 * itself.
 */
public class BasePageView extends RelativeLayout {

	public BasePageView(Context context) {
		super(context);
	}

	public void buildView(int layoutId) {
		// Passing this as the root attaches the layout's top views as children of this view, so
		// getView can simply return this.
		LayoutInflater.from(getContext()).inflate(layoutId, this);
	}

	public View getView() {
		return this;
	}
}
