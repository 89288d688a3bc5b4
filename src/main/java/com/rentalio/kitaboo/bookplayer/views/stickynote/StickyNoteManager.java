/*
 * Manages the sticky notes of the current page. It adds one StickyNoteButton per note to the page
 * layout and opens a single dialog, built by buildView, in which the note's text is saved or the
 * note is deleted. Save and Delete change the page's note list and set the page's two change
 * flags. The dialog's dismiss listener fires DEFAULT, however the dialog closes. Registered with
 * FrontController on creation, it closes the dialog on PAGE_CHANGING or RESET_ALL_VIEWS, and
 * destroy deregisters it. No method may be called after destroy, which nulls the context and page
 * manager.
 */
package com.rentalio.kitaboo.bookplayer.views.stickynote;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;

import java.util.Observable;

/**
 * Sticky notes of one page: their buttons on the page layer, and a dialog that writes, changes or
 * deletes a note. A change marks the page's user content changed, so it goes with the page's next
 * sync; closing the dialog returns the reader to its default mode.
 */
public class StickyNoteManager implements IManager, IDestroyable {
	private Context _context;
	private PageManager _pageManager;
	/**
	 * Set by initialize; AddNewStickynotes opens this note.
	 */
	private StickyNoteVO _stickyNoteVO;
	private Dialog _stickyNoteDialog;
	/**
	 * These three views are created again by buildView for every dialog, so they always belong to
	 * the dialog now showing.
	 */
	private EditText _noteText;
	private Button _save, _delete;

	public StickyNoteManager(Context context, PageManager pageManager) {
		_context = context;
		_pageManager = pageManager;
		FrontController.getInstance().registerManagers(this);
	}

	/**
	 * Starts a note: the given one, or a new one of the current user when null.
	 */
	public void initialize(StickyNoteVO noteVO) {
		// A new note gets empty text and the current user type. Its position is left at whatever
		// the caller sets.
		_stickyNoteVO = noteVO;
		if (_stickyNoteVO == null) {
			_stickyNoteVO = new StickyNoteVO();
			_stickyNoteVO.set_NoteData("");
			_stickyNoteVO.setUserType(BookModel.getInstance().getUserType());
		}
	}

	public StickyNoteVO get_stickyNoteVO() {
		return _stickyNoteVO;
	}

	public Dialog getStickyNoteDialog() {
		return _stickyNoteDialog;
	}

	public void addStickyNoteButtonToView(StickyNoteVO noteVO) {
		_pageManager.getLayoutParent().addView(new StickyNoteButton(_context, this, noteVO));
	}

	/**
	 * Opens the note started by initialize; saving adds it to the page.
	 */
	public void AddNewStickynotes() {
		// initialize must run first, or the note is null and showNote fails.
		showNote(_stickyNoteVO);
	}

	void showNote(final StickyNoteVO noteVO) {
		// Only one note dialog is open at a time; a second request while one shows is ignored.
		if (_stickyNoteDialog != null && _stickyNoteDialog.isShowing())
			return;
		final PageVO page = _pageManager.getCurrentPageVo();
		_stickyNoteDialog = new Dialog(_context);
		_stickyNoteDialog.setTitle(BookModel.getInstance().getTranslation("NOTES"));
		LinearLayout content = new LinearLayout(_context);
		// buildView must run before the editor fields are used, since it creates them.
		buildView(content);
		_stickyNoteDialog.setContentView(content);
		_noteText.setText(noteVO.get_NoteData());
		// Delete works only for a note already in the page's list, so a note never saved cannot be
		// deleted.
		_delete.setEnabled(page.get_mStickyNoteArray().contains(noteVO));
		_save.setOnClickListener(v -> {
			String text = _noteText.getText().toString().trim();
			// Empty or blank text saves nothing and only closes the dialog, so an existing note
			// keeps its old text. The contains check keeps an edited note from being added twice.
			if (!text.equals("")) {
				noteVO.set_NoteData(text);
				if (!page.get_mStickyNoteArray().contains(noteVO))
					page.get_mStickyNoteArray().add(noteVO);
				markChanged(page);
			}
			_stickyNoteDialog.dismiss();
		});
		_delete.setOnClickListener(v -> {
			page.get_mStickyNoteArray().remove(noteVO);
			markChanged(page);
			_stickyNoteDialog.dismiss();
		});
		// Fires on every close (Save, Delete, back, page turn, destroy), so the reader always
		// leaves note mode.
		_stickyNoteDialog.setOnDismissListener((DialogInterface d) -> FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null));
		_stickyNoteDialog.show();
	}

	private void markChanged(PageVO page) {
		page.set_UGCchanged(true);
		page.setUGCSummaryModified(true);
	}

	/**
	 * Builds the note editor (text, Save, Delete) into the given group.
	 */
	@Override
	public void buildView(ViewGroup group) {
		((LinearLayout) group).setOrientation(LinearLayout.VERTICAL);
		_noteText = new EditText(_context);
		_noteText.setMinLines(3);
		_save = new Button(_context);
		_save.setText(BookModel.getInstance().getTranslation("SAVE"));
		_delete = new Button(_context);
		_delete.setText(BookModel.getInstance().getTranslation("CLEAR"));
		group.addView(_noteText);
		group.addView(_save);
		group.addView(_delete);
	}

	/**
	 * A page turn or a reset closes an open note unsaved.
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Every event must carry a FrontController.EventInfo, or the cast throws.
		EventType type = ((FrontController.EventInfo) data).getType();
		if ((type == EventType.PAGE_CHANGING || type == EventType.RESET_ALL_VIEWS) && _stickyNoteDialog != null)
			_stickyNoteDialog.dismiss();
	}

	@Override
	public void destroy() {
		// Deregistering first stops events from arriving during teardown. Dismissing the dialog
		// here still fires DEFAULT through its listener.
		FrontController.getInstance().deRegisterManagers(this);
		if (_stickyNoteDialog != null)
			_stickyNoteDialog.dismiss();
		_stickyNoteDialog = null;
		_stickyNoteVO = null;
		_pageManager = null;
		_context = null;
	}
}
