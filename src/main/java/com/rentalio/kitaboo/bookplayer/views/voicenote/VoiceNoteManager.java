/*
 * Puts a play button for each voice note of the page at the note's x and y, used as margins. All
 * buttons share one MediaPlayer, so at most one recording plays at a time. destroy releases it.
 */
package com.rentalio.kitaboo.bookplayer.views.voicenote;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.VoiceNoteVO;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;

/**
 * Voice notes of one page: a play button at each note's page position (its margins, which the page
 * layer scales) that plays or stops the note's recording.
 */
public class VoiceNoteManager implements IDestroyable {
	private Context _context;
	private PageManager _pageManager;
	/**
	 * Null means nothing is playing. Playing ends on a tap, on completion or on destroy.
	 */
	private MediaPlayer _player;

	public VoiceNoteManager(Context context, PageManager pageManager) {
		_context = context;
		_pageManager = pageManager;
	}

	public void addVoiceNoteButtonToView(final VoiceNoteVO noteVO) {
		ImageView button = new ImageView(_context);
		button.setImageResource(R.drawable.play_normal);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = noteVO.getX();
		params.topMargin = noteVO.getY();
		button.setLayoutParams(params);
		button.setOnClickListener(v -> {
			// A tap while anything plays only stops it, even when another note's button is tapped.
			// For example, with A playing, the first tap on B stops A and a second tap starts B.
			boolean wasPlaying = _player != null;
			stop();
			if (!wasPlaying) {
				// MediaPlayer.create returns null when the file cannot be opened, and then nothing
				// plays and the next tap tries again.
				_player = MediaPlayer.create(_context, Uri.parse(noteVO.get_voiceNotePath()));
				if (_player != null) {
					// Releasing on completion returns the state to not playing, so the next tap
					// plays from the start.
					_player.setOnCompletionListener(mp -> stop());
					_player.start();
				}
			}
		});
		_pageManager.getLayoutParent().addView(button);
	}

	/**
	 * release frees the player's native resources, and the player cannot be used after it, so the
	 * field is cleared.
	 */
	private void stop() {
		if (_player != null)
			_player.release();
		_player = null;
	}

	@Override
	public void destroy() {
		stop();
		_pageManager = null;
		_context = null;
	}
}
