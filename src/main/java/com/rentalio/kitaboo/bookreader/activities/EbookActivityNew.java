/*
 * Opens one book. onCreate reads the book record from the book's SQLite database, fills it with
 * glossary, resources, web data and TOC, and puts it and the user settings into the shared
 * BookModel. Only then does it build the view through FrontManager, register for events, fire
 * MDOC_COMPLETE and start the DB load service. The only event handled here is FIT_PAGE.
 * finishActivityAfterCheck decides how to leave when pages hold changes, and onDestroy tears down
 * the manager, the database and the model.
 */
package com.rentalio.kitaboo.bookreader.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.main.BookParser;
import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.SearchVO;
import com.rentalio.kitaboo.bookparser.vo.WebVO;
import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.ICrossBookAppDAO;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.managers.BookListVo;
import com.rentalio.kitaboo.bookplayer.managers.FrontManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.service.MyDBLoadService;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;
import com.rentalio.kitaboo.reader.renderer.PDFCore;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;

import org.json.JSONObject;

import java.io.File;
import java.util.Observable;

/**
 * The reader. Started by BookFactory.LaunchBook with the book in the "vo" extra (a BookListVo); the
 * book's folder is Constants.ROOTFOLDER + product id. Everything else reaches it through
 * FrontController events.
 */
public class EbookActivityNew extends Activity implements IManager {
	private FrontManager _frontManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The "vo" extra is required; without extras getExtras returns null and this line throws.
		BookListVo bookListVo = getIntent().getExtras().getParcelable("vo");
		// bookFolder has no trailing slash and bookPath has one. EBOOK_PATH and the cover names
		// are appended to the folder, the other path constants to bookPath.
		String bookFolder = Constants.ROOTFOLDER + bookListVo.getProductID(), bookPath = bookFolder + "/";

		NewRentalioDBManager db = NewRentalioDBManager.getInstance();
		// onDestroy sets this stop flag, so it is cleared here to let search data load again for
		// this book.
		db.setStopLoadingSearchData(false);
		// The database must be opened before getBookRecord and the other queries below.
		db.initDBObject(this, bookPath + Constants.ALL_SQLITE_PATH);
		db.createUGCTablesifNotExists();
		BookVO book = db.getBookRecord();
		book.set_mBookPath(bookPath);
		book.set_glossaryVo(db.getGlossaryFromDB(book.get_productId()));
		book.set_resourceVoColl(db.getResourcesFromDB(book.get_productId()));
		book.set_mSearch(new SearchVO());

		BookParser parser = new BookParser();
		parser.fillWebVOwithData(book, bookFolder + Constants.EBOOK_PATH);
		parser.fillBookVOWithTOC(book, bookPath + Constants.TOC_FILE_PATH);

		BookModel model = BookModel.getInstance();
		model.set_bookVo(book);
		// A last visited page of 0 or below opens page 1; for example 0 gives 1 and 12 stays 12.
		model.set_currPageNo(Math.max(1, bookListVo.getLastVisitedPage()));
		// Any role other than TEACHER's ordinal is treated as a student.
		model.setUserType(bookListVo.getUserRole() == ICrossBookAppDAO.USER_ROLE.TEACHER.ordinal() ? BookModel.Teacher : BookModel.Student);
		model.setCurrBookType(book.get_webVO().get_booktype() == WebVO.BOOKTYPE.VBOOK ? Constants.V_BOOK : Constants.E_BOOK);
		model.setTranslations(Utils.loadTranslationData(this, R.raw.translations, new JSONObject()));
		// The first cover file found, in this order, becomes the icon path; when none exists the
		// path is not set.
		for (String cover : new String[] { Constants.FRONTPAGE, Constants.FRONTPAGE_JPG, Constants.ALTERNATEFRONTPAGE, Constants.ALTERNATEFRONTPAGE_JPG }) {
			if (new File(bookFolder + cover).exists()) {
				model.setIconBitmapPath(bookFolder + cover);
				break;
			}
		}
		model.setM_doc(new PDFCore(this, bookPath + Constants.PAGE_PATH));

		RelativeLayout root = new RelativeLayout(this);
		setContentView(root);
		buildView(root);
		// Registering before the event fires means this activity also hears the events that
		// follow.
		FrontController.getInstance().registerManagers(this);
		FrontController.getInstance().fireEventInfo(EventType.MDOC_COMPLETE, null);
		startService(new Intent(this, MyDBLoadService.class));
	}

	@Override
	public void buildView(ViewGroup root) {
		_frontManager = new FrontManager(this, root);
	}

	/**
	 * FIT_PAGE: the pages on screen go back to their fitted size.
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Skips silently when no page views are on screen yet.
		if (((FrontController.EventInfo) data).getType() == EventType.FIT_PAGE && BookModel.getInstance().getCurrPageViewsColl() != null) {
			for (PDFPageView pageView : BookModel.getInstance().getCurrPageViewsColl())
				if (pageView.getZoomViewer() != null)
					pageView.getZoomViewer().fitPage();
		}
	}

	/**
	 * Closes the reader. Pages with unsynced changes are sent first when online; offline, the user is
	 * asked whether to exit and lose them.
	 */
	public void finishActivityAfterCheck() {
		BookModel model = BookModel.getInstance();
		boolean changed = false;
		// Every page is checked, and one changed page is enough.
		for (PageVO page : model.getAllPages())
			changed |= page._isUGCchanged();
		// When offline with changes, the user decides: Exit finishes without sending and Cancel
		// keeps the reader open. The return keeps finish from running before the answer.
		if (changed && !Utils.isInterNetAvailable(this)) {
			new AlertDialog.Builder(this).setTitle(model.getTranslation("SURE_TO_EXIT")).setMessage(model.getTranslation("CHANGES_WILL_LOST"))
					.setPositiveButton(model.getTranslation("EXIT"), (dialog, which) -> finish())
					.setNegativeButton(model.getTranslation("CANCEL"), null).show();
			return;
		}
		// With no changes the reader closes at once, without firing the event.
		if (changed)
			FrontController.getInstance().fireEventInfo(EventType.BACK_PRESSED, null);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Deregistering first keeps events away from the closing activity. Search loading is
		// stopped before the database object is destroyed, and the model goes last.
		FrontController.getInstance().deRegisterManagers(this);
		if (_frontManager != null)
			_frontManager.destroy();
		NewRentalioDBManager.getInstance().setStopLoadingSearchData(true);
		NewRentalioDBManager.getInstance().destroyDBObject();
		BookModel.getInstance().destroy();
		super.onDestroy();
	}
}
