/*
 * A tap target that shows the sticky note icon at the note's x and y, used as margins inside the
 * page layer, and passes a tap to its manager.
 */
package com.rentalio.kitaboo.bookplayer.views.stickynote;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.player.R;

/**
 * The icon of one sticky note on the page layer, at the note's page position (its margins, which
 * the layer scales). A tap opens the note.
 */
public class StickyNoteButton extends ImageView implements View.OnClickListener {
	private final StickyNoteManager _manager;
	private final StickyNoteVO _noteVO;

	public StickyNoteButton(Context context, StickyNoteManager manager, StickyNoteVO noteVO) {
		super(context);
		_manager = manager;
		_noteVO = noteVO;
		setImageResource(R.drawable.stickynote_icon);
		// The note's text doubles as the icon's content description.
		setContentDescription(noteVO.get_NoteData());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = noteVO.getX();
		params.topMargin = noteVO.getY();
		setLayoutParams(params);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When the manager's dialog is already showing, the tap has no effect.
		_manager.showNote(_noteVO);
	}
}
