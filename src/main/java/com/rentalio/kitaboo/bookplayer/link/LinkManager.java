/*
 * Puts one LinkView per link on the page's layout parent and, on a tap, routes by type: an audio
 * sync when the link has cues, otherwise audio, video, web, local HTML or documents, image stack
 * or single image, a multi-language view, or page navigation. At most one audio sync lives in
 * _audioSyncManager. It is mirrored into FrontController and BookModel, and destroy stops it, as
 * it also does before each new sync. A type that matches no branch does nothing.
 */
package com.rentalio.kitaboo.bookplayer.link;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.audiosync.AudioSyncManager;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.linkViews.Audiomanager;
import com.rentalio.kitaboo.bookplayer.linkViews.ImageViewerClass;
import com.rentalio.kitaboo.bookplayer.linkViews.MultiLingView;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.bookplayer.stackwidget.MyImageStack;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.bookreader.activities.VideoPlayerDialog;
import com.rentalio.kitaboo.player.R;

/**
 * Puts a page's links on its assets layer and opens what a tapped link points to. Link urls are
 * relative to the book folder, except web links; an internal or toc link's url is the display
 * number of the page it goes to.
 */
public class LinkManager implements IDestroyable {
	private Context _context;
	private PageManager _pageManager;
	/**
	 * The current audio sync, or null when none; set on a cue link's tap and cleared by destroy.
	 */
	private AudioSyncManager _audioSyncManager;
	/**
	 * Raised when a sync starts and cleared by destroy; setAudioSyncRunning can change it alone,
	 * leaving _audioSyncManager as it is.
	 */
	private boolean _isAudioSyncRunning;

	public LinkManager(Context context, PageManager pageManager) {
		_context = context;
		_pageManager = pageManager;
	}

	/**
	 * The link's box is "x;y;w;h" in page units.
	 */
	public void addLinksToPage(LinkVO linkVO) {
		// Each part is parsed as a float and cut toward zero, so "12.7;30;100.5;40" gives x 12, y
		// 30, w 100 and h 40. Fewer than four parts throw ArrayIndexOutOfBoundsException, and a
		// part that is not a number throws NumberFormatException.
		String[] box = linkVO.get_box().split(";");
		// A new LinkView is made for every link and is given this manager.
		Utils.drawViewOnLayer(new LinkView(_context, this), linkVO, _pageManager.getLayoutParent(),
				(int) Float.parseFloat(box[0]), (int) Float.parseFloat(box[1]),
				(int) Float.parseFloat(box[2]), (int) Float.parseFloat(box[3]));
	}

	/**
	 * Links open only while the page is in its default mode (not while annotating).
	 */
	public void handleClickByType(LinkVO linkVO, LinkView view) {
		// Taps in any other mode are ignored.
		if (_pageManager.getCurrMode() != EventType.DEFAULT)
			return;
		String type = linkVO.get_type();
		// The book path and the url are joined with no separator added; web links use the url
		// alone further down.
		String path = BookModel.getInstance().get_bookVo().get_mBookPath() + linkVO.get_url();
		// Cues are checked before the type, so a link with cues always starts an audio sync
		// whatever its type.
		if (linkVO.get_cueObj() != null) { // an audio sync link
			// Stops and drops any earlier sync first, so at most one sync manager is alive at a
			// time.
			destroy();
			_audioSyncManager = new AudioSyncManager(_pageManager, _context, path);
			_audioSyncManager.setCues(linkVO.get_cueObj());
			// update runs only after the cues are set, both registrations are done and the flag
			// will be raised, so other parts of the player reach this same manager.
			FrontController.getInstance().registerManagers(_audioSyncManager);
			BookModel.getInstance().setAudioSyncManager(_audioSyncManager);
			_isAudioSyncRunning = true;
			_audioSyncManager.update();
		} else if (type.equalsIgnoreCase("audio") || type.equalsIgnoreCase("Audio_icon_sp")) {
			// An existing player is reused for the new path; only when BookModel has none is one
			// created through the pager view manager, starting in the PLAYING state.
			Audiomanager player = BookModel.getInstance().getAudioManager();
			if (player != null)
				player.resetAndPlay(path, linkVO.getTooltip(), _pageManager);
			else
				_pageManager.getPDFPageView().getPagerViewManager().createAudioPlayer(path, linkVO.getTooltip(), 0, null,
						Audiomanager.AudioPlayerState.PLAYING, _pageManager);
		} else if (type.equalsIgnoreCase("video")) {
			// The full joined path goes to VideoPlayerDialog under the extra key videopath.
			_context.startActivity(new Intent(_context, VideoPlayerDialog.class).putExtra("videopath", path));
		} else if (type.equalsIgnoreCase("web links")) {
			Utils.openWebPage(_context, linkVO.get_url());
		} else if (type.equalsIgnoreCase("HTML") || type.equalsIgnoreCase("Documents")) {
			Utils.openWebPage(_context, "file://" + path);
		} else if (type.equalsIgnoreCase("images") && _pageManager.getCurrentPageVo().get_multiLinkArray().stream().anyMatch(g -> g.contains(linkVO))) {
			Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent_NoTitleBar);
			MyImageStack stack = new MyImageStack(_context, _pageManager);
			stack.setObjVo(linkVO);
			stack.buildView(R.layout.imagestack, dialog);
			dialog.setContentView(stack.getMyStackView());
			dialog.show();
		} else if (type.equalsIgnoreCase("images")) {
			// Any other images link shows only its own file in a full-screen translucent dialog.
			Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent_NoTitleBar);
			ImageViewerClass viewer = new ImageViewerClass(_context, path, dialog);
			viewer.buildView(R.layout.imagelayout);
			dialog.setContentView(viewer.getView());
			dialog.show();
		} else if (type.equalsIgnoreCase("multi_ling")) {
			// A new MultiLingView is built on every tap.
			new MultiLingView(_context, linkVO).update();
		} else if (type.equalsIgnoreCase("Internal") || type.equalsIgnoreCase("toc")) {
			// Order matters: the page is fitted first, then navigation goes to the page number
			// mapped from the url's display number, then the page assets are refreshed.
			FrontController.getInstance().fireEventInfo(EventType.FIT_PAGE, null);
			FrontController.getInstance().fireEventInfo(EventType.NAVIGATE_TO_PAGE,
					BookModel.getInstance().getPageNumByPageDisplayNum(linkVO.get_url()));
			FrontController.getInstance().fireEventInfo(EventType.REFRESH_PAGE_ASSETS, null);
		}
	}

	public boolean isAudioSyncRunning() {
		return _isAudioSyncRunning;
	}

	public void setAudioSyncRunning(boolean running) {
		_isAudioSyncRunning = running;
	}

	/**
	 * Null before any sync starts and after destroy.
	 */
	public AudioSyncManager getAudioSyncManager() {
		return _audioSyncManager;
	}

	/**
	 * Stops a running audio sync.
	 */
	@Override
	public void destroy() {
		// A missing manager is skipped, so destroy can run repeatedly; the field and the flag are
		// reset either way.
		if (_audioSyncManager != null)
			_audioSyncManager.destroy();
		_audioSyncManager = null;
		_isAudioSyncRunning = false;
	}
}
