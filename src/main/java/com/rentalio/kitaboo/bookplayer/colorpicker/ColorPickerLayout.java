/*
 * Drives the bottom annotation toolbar: three colour sliders plus Undo, Clear, Clear All and Save
 * buttons that edit the pen paths, text highlights, rectangle highlights or pen markups of every
 * page in the ColorPickerManager's page-manager collection. A click goes into onClick, which runs
 * a per-page handler for each PageManager, moves LinkView children to the top of each page layout
 * and marks each page's UGC as changed. Undo depends on state held in the BookModel singleton: the
 * undo type, the backup highlight, the current-session drawings, the selected pen path and clear
 * mode. After an edit, one of the changeButtonStatesFor... methods recomputes four enabled flags,
 * and setButtonVisibleStates paints the labels white or grey. initViews must run after the layout
 * is inflated and before any click, because it binds every view and attaches the listeners.
 */
package com.rentalio.kitaboo.bookplayer.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.main.AlphabetRect;
import com.rentalio.kitaboo.bookparser.vo.HighLightVO;
import com.rentalio.kitaboo.bookparser.vo.PentoolPathVO;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.link.LinkView;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.model.BookModel.UndoType;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;
import com.rentalio.kitaboo.recthighlight.RectHighlightImageView;

import java.util.ArrayList;

/**
 * Color Picker bar at the bottom of the Player. Includes the color sliders
 * and the Undo, Clear, Clear All and Save buttons.
 * 
 */
public class ColorPickerLayout extends RelativeLayout implements IDestroyable,OnClickListener{

	/**
	 * Bound from layout ids in initViews; null before that and again after destroy.
	 */
	private ColorSlider _highLightColorSlider = null;
	private ColorSlider _penColorSlider = null;
	private ColorSlider _penMarksColorSlider = null;
	
	/**
	 * Only these four icons receive clicks; the matching TextView labels show enabled or disabled
	 * state through their text colour.
	 */
	private ImageView _done = null;
	private ImageView _clear = null;
	private ImageView _clearAll = null;
	private ImageView _undo = null;
	private TextView _doneTV = null;
	private TextView _clearTV = null;
	private TextView _clearAllTV = null;
	private TextView _undoTV = null;
	
	/**
	 * Containers around each button; of these, only the Undo container's visibility is ever
	 * changed.
	 */
	private RelativeLayout _doneRL = null;
	private RelativeLayout _clearRL = null;
	private RelativeLayout _clearAllRL = null;
	private RelativeLayout _undoRL = null;
	/**
	 * Clear All confirmation, kept in a field so onWindowVisibilityChanged can dismiss it.
	 */
	private AlertDialog dialog;
	/**
	 * Offline warning shown on Save; kept so the Cancel button of the exit confirmation can show
	 * it again and dismissPopup can dismiss it.
	 */
	private AlertDialog tryAgainOrExitDialog;
	/**
	 * Same singleton that other methods reach through BookModel.getInstance().
	 */
	private BookModel _model = BookModel.getInstance();
	
	/**
	 * Reset by deselectAll and set again by the changeButtonStatesFor... methods;
	 * setButtonVisibleStates turns them into colours, and onClick also reads the Clear flag.
	 */
	private boolean _isDoneEnabled;
	private boolean _isUndoEnabled;
	private boolean _isClearEnabled;
	private boolean _isClearAllEnabled;
	
	/**
	 * Results of isPenMarksExists and isPenMarkUpsExists: isDataExists means a matching annotation
	 * exists on some current page, and checkForEditablePenData means at least one item is not
	 * skipped by the student/teacher rule. The scans only ever set these to true, so every caller
	 * resets both to false first.
	 */
	boolean isDataExists = false;
	boolean checkForEditablePenData = false;
	
	private ColorPickerManager _colorPickerManager = null;
	
	/**
	 * Holds the pen path being re-added during a selective-delete undo; it is set back to null
	 * once the path is back on the page.
	 */
	private PentoolPathVO _selectiveDeleted;
	/**
	 * Used for the Save dialogs and the connectivity check.
	 */
	private Context _context;
	/**
	 * XML inflation constructors; they leave _context and _colorPickerManager null, while the
	 * click handlers and page loops dereference both.
	 */
	public ColorPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPickerLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	/**
	 * Supplies the page managers that every toolbar action loops over and the context used for
	 * dialogs.
	 */
	public ColorPickerLayout(Context context,ColorPickerManager colorPickerManager){
		super(context);
		_context = context;
		_colorPickerManager = colorPickerManager;
	}
	
	public ColorSlider getHighlightColorSlider(){
		return _highLightColorSlider;
	}

	public ColorSlider getPenColorSlider(){
		// Side effect: each call resets the shared undo type to NORMAL, so the next Undo removes a
		// session drawing instead of restoring a selectively deleted item.
		BookModel.getInstance().setUndoType(UndoType.NORMAL);
		return _penColorSlider;
	}

	public ColorSlider getPenMarksColorSlider() {
		return _penMarksColorSlider;
	}

	/**
	 * Valid only after initViews; _clear is null before then and after destroy.
	 */
	public void setClearDrawable(int graphicsResource){
		_clear.setBackgroundResource(graphicsResource);
	}
	
	@Override
	public void destroy() {
		
		// The offline dialog is dismissed before the view references are dropped; after destroy,
		// the click handlers and initViews-bound methods can no longer be used.
		dismissPopup();
		
		_undo =null;
		_clearAll = null;
		_clear = null;
		_done = null;
		
		_undoTV =null;
		_clearAllTV = null;
		_clearTV = null;
		_doneTV = null;
		
		if(_highLightColorSlider!=null){
			_highLightColorSlider.destroy();
			_highLightColorSlider =null;
		}
		if(_penMarksColorSlider!=null){
			_penMarksColorSlider.destroy();
			_penMarksColorSlider=null;
		}
		if(_penColorSlider!=null){
			_penColorSlider.destroy();
			_penColorSlider=null;
		}
		// Dropping the manager detaches this view from the page collection that all toolbar
		// actions iterate.
		_colorPickerManager = null;
	}
	
	public void initViews(){
		
		// All three sliders must exist in the inflated layout; a missing id would cause a
		// ClassCastException-free null here and a NullPointerException on the next call.
		_highLightColorSlider = (ColorSlider)findViewById(R.id.highlightcolorslider);
		_penColorSlider = (ColorSlider)findViewById(R.id.pentoolcolorslider);
		_penMarksColorSlider = (ColorSlider)findViewById(R.id.penMarkscolorslider);
		
		
		// Fixed ARGB int palette; the first entry is passed again as the slider's starting colour.
		int[] sliderColor = new int[]{-1291846337, -1292405445, -1308562087};
		_highLightColorSlider.initColorPicker(getContext(),_colorPickerManager, ColorSlider.SliderType.FIXED, sliderColor,sliderColor[0]);
		// The pen palette starts with the resource default colour, which is also stored below as
		// the model's current selected colour, so the slider's starting value and the model agree.
		sliderColor = new int[]{getContext().getResources().getColor(R.color.default_colorpicker_color), -1292405445, -1307934149, -1306581590};
		_penColorSlider.initColorPicker(getContext(),_colorPickerManager, ColorSlider.SliderType.FIXED, sliderColor,sliderColor[0]);
		sliderColor = new int[]{-216, -6645249, -3434036, -625349, -16716967}; 
		_penMarksColorSlider.initColorPicker(getContext(),_colorPickerManager, ColorSlider.SliderType.FIXED, sliderColor,sliderColor[0]);
		
		BookModel.getInstance().setCurrSelColor(getContext().getResources().getColor(R.color.default_colorpicker_color));
		
		_undo = (ImageView)findViewById(R.id.undo);
		_clear = (ImageView)findViewById(R.id.delete);
		_done = (ImageView)findViewById(R.id.done);
		_clearAll = (ImageView)findViewById(R.id.clearAll);

		_undoTV = (TextView)findViewById(R.id.undoTV);
		_clearTV = (TextView)findViewById(R.id.deleteTV);
		_doneTV = (TextView)findViewById(R.id.doneTV);
		_clearAllTV = (TextView)findViewById(R.id.clearAllTV);
		
		
		_doneRL = (RelativeLayout)findViewById(R.id.doneRL);
		_clearRL = (RelativeLayout)findViewById(R.id.deleteRL);
		_clearAllRL = (RelativeLayout)findViewById(R.id.clearAllRL);
		_undoRL = (RelativeLayout)findViewById(R.id.undoRL);
	
		// Labels come from the model's translation table by key.
		_undoTV.setText(_model.getTranslation("UNDO"));
		_clearTV.setText(_model.getTranslation("CLEAR"));
		_doneTV.setText(_model.getTranslation("SAVE"));
	
		_clearAllTV.setText(_model.getTranslation("CLEAR_ALL"));
		
		// In "kitaboodraw" ebook mode the whole Undo container is hidden; the chained getters must
		// all return non-null, or this line throws.
		if(_model.get_bookVo().get_webVO().get_ebookMode().equalsIgnoreCase("kitaboodraw"))
		{
			_undoRL.setVisibility(View.GONE);
		}
		
		// Listeners are attached last, so every button and label reference is assigned before a
		// click can arrive.
		initClickListeners();
	}
	
	private void initClickListeners(){
		
		// Only these four icons are registered, so the pentool_btn branch of onClick is not
		// reached through this class's own listeners.
		_done.setOnClickListener(this);
		_clear.setOnClickListener(this);
		_undo.setOnClickListener(this);
		_clearAll.setOnClickListener(this);	
	}
	
	/**
	 * 
	 * @return whether the UGC data is pending to be saved
	 */
	private boolean isUGCDataPending(){
		
		// Walks every page of every chapter and returns true at the first page whose UGC-changed
		// flag is set; any exception during the walk (for example a null array) is swallowed and
		// yields false.
		try {
			for (int i = 0; i < _model.get_bookVo().get_mChapterArray()
					.size(); i++) {
				for (int j = 0; j < _model.get_bookVo().get_mChapterArray()
						.get(i).get_mPageArray().size(); j++) {
					if (_model.get_bookVo().get_mChapterArray().get(i)
							.get_mPageArray().get(j)._isUGCchanged()) {
						return true;

					}
				}

			}
		} catch (Exception e) {
		}

		
		return false;
	
	}

	/**
	 * Dispatches on the clicked view id. Save checks connectivity first, Clear enters clear mode
	 * and deletes the selection, Undo leaves clear mode and undoes, and Clear All asks for
	 * confirmation only when the scans find data.
	 */
	@Override
	public void onClick(View v) {
		
        if (v.getId() == R.id.done) {
        	
        	
        	
			// Offline Save: the dialog offers Exit (positive) and Try Again (negative). Nothing is
			// saved on this path.
			if (!Utils.isInterNetAvailable(_context)) {
				
				// Marks a popup as visible in the shared model; nothing in this class sets it
				// back.
				_model.setAnyPopupVisible(true);
				AlertDialog.Builder builder = new AlertDialog.Builder(_context);
				builder.setCancelable(true);
				builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(_model.getTranslation("DEVICE_NOT_CONNECTED_TO_INTERNET"))
						.setMessage(_model.getTranslation("CONNECT_INTERNET_TRY_AGAIN"))
						.setPositiveButton(_model.getTranslation("EXIT"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Connectivity is checked again when Exit is tapped; if the device
								// is back online, the dialog simply closes and nothing is saved or
								// undone.
								if (!Utils.isInterNetAvailable(_context)) {
									new AlertDialog.Builder(_context)
											.setTitle(_model.getTranslation("SURE_TO_EXIT"))
											.setMessage(_model.getTranslation("CHANGES_WILL_LOST"))
											.setPositiveButton(_model.getTranslation("EXIT"), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															// Same label and icon handling as the Clear branch:
															// the icon shows the normal image in the highlight
															// modes and the selected image in the others, and
															// the mode is read from the first page manager only.
															if(_isClearEnabled){
																_clearTV.setTextColor(Color.WHITE);
																PageManager manager = _colorPickerManager.getPageManagerColl().get(0);
																if(manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT || manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT){
																	_clear.setImageResource(R.drawable.clear_normal);
												        		}
												        		else
												        		{
												        			_clear.setImageResource(R.drawable.clear_selected);
															}
															}
															// Confirming Exit runs one undo() pass over all
															// pages, then fires DEFAULT and HIDE_TOP_BAR; it
															// does not call doneClicked.
															_model.setInClearMode(true);
															undo();
															FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
															FrontController.getInstance().fireEventInfo(EventType.HIDE_TOP_BAR, null);
														}
											}).setNegativeButton(_model.getTranslation("CANCEL"), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															// Cancel shows the first offline dialog again, so
															// the user can choose Try Again or Exit once more.
															tryAgainOrExitDialog.show();
														}
													}).show();
								}
							}

						}).setNegativeButton(_model.getTranslation("TRY_AGAIN"), new DialogInterface.OnClickListener() {
							// Try Again only lets the dialog close; the user taps Save again to
							// retry.
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				tryAgainOrExitDialog = builder.create();

				tryAgainOrExitDialog.show();
			} else {
				// Online: the selected pen path is cleared in the model before doneClicked
				// finalises every page.
				BookModel.getInstance().setSelectedPenPath(null);
				doneClicked();
			}

		} else if (v.getId() == R.id.delete) {
			// The label and icon change only when Clear is enabled, but clear mode is turned on
			// and deleteClicked runs either way.
			if(_isClearEnabled){
				_clearTV.setTextColor(Color.WHITE);
				PageManager manager = _colorPickerManager.getPageManagerColl().get(0);
				if(manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT || manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT){
					_clear.setImageResource(R.drawable.clear_normal);
        		}
        		else
        		{
        			_clear.setImageResource(R.drawable.clear_selected);
			}
			}
			_model.setInClearMode(true);
			deleteClicked();
		

		} else if (v.getId() == R.id.undo) {
			// Clear mode is turned off before undoing, so the button refresh inside undoByType can
			// enable Clear again.
			_model.setInClearMode(false);
			undo();

		} else if (v.getId() == R.id.clearAll) {
			_model.setInClearMode(false);
			// Repaints the buttons from the current flags before the scan below recomputes the
			// data flags.
			setButtonVisibleStates();
			
			// Both flags must be reset here because the scan methods only set them to true.
			isDataExists = false;
			checkForEditablePenData = false;
			PageManager manager = _colorPickerManager.getPageManagerColl().get(0);
			// The mode comes from the first page manager. The pen and highlight modes use
			// isPenMarksExists; every other mode (the pen markup shapes) uses isPenMarkUpsExists.
			if (manager.getCurrMode() == EventType.PEN_TOOL || 
					 manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT
					 || manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT)
			{
				this.isPenMarksExists();
			}
			else
			{
				this.isPenMarkUpsExists();
			}
			
			// A dialog is built only when some page has data. Its title and message come from the
			// highlight keys in the two highlight modes and from the pen keys otherwise.
			if (isDataExists) {
				AlertDialog.Builder builder = new AlertDialog.Builder(_context);
				if (manager.getCurrMode() == EventType.PEN_TOOL) {
					builder.setTitle(_model.getTranslation("PEN_CLEAR_ALL_TITLE")).setMessage(_model.getTranslation("PEN_CLEAR_ALL_MSG"));
				} else {

					if (manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT
							|| manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT) {
						builder.setTitle(_model.getTranslation("HIGHLIGHT_CLEAR_ALL_TITLE")).setMessage(_model.getTranslation("HIGHLIGHT_CLEAR_ALL_MSG"));
					} else {
						builder.setTitle(_model.getTranslation("PEN_CLEAR_ALL_TITLE")).setMessage(_model.getTranslation("PEN_CLEAR_ALL_MSG"));
					}
				}
				builder.setIcon(R.drawable.delete_tab);
				builder.setNegativeButton(_model.getTranslation("NO"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
				builder.setPositiveButton(_model.getTranslation("YES"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								clearAll();
							}
						});
				// In pen-tool mode, the dialog appears only if at least one path passes the
				// student/teacher rule; for example, a student whose page holds only teacher
				// drawings gets no dialog. In other modes it appears whenever data exists. The pen
				// button refresh runs right after show, without waiting for the answer.
				if (manager.getCurrMode() == EventType.PEN_TOOL) {
					if (checkForEditablePenData) {
						dialog = builder.create();
						dialog.show();
						changeButtonStatesForPenTool();
					}
				}else{
					dialog = builder.create();
					dialog.show();
				}
			}
		
		} else if (v.getId() == R.id.pentool_btn) {

		}
	
	}
	
	/**
	 * Checks whether pen drawings or highlights exist on the current pages
	 * and whether any of the pen drawings can be edited by the current user.
	 */
	private void isPenMarksExists() {
		// Accumulates across all pages and never resets the flags. Pen data counts only on a page
		// in PEN_TOOL mode, and highlight data only in the two highlight modes. Once isDataExists
		// is true (possibly from an earlier page), each later page's pen paths are checked for
		// editability. Example: a student page with one teacher path and then one own path skips
		// the first and sets checkForEditablePenData at the second.
		for (int i = 0; i < _colorPickerManager.getPageManagerColl().size(); i++) {
			PageManager manager = _colorPickerManager.getPageManagerColl().get(i);
			boolean isPenDataExists = (manager.getCurrMode() == EventType.PEN_TOOL && manager.getCurrentPageVo().get_mPentoolVo() != null &&
					manager.getCurrentPageVo().get_mPentoolVo().getPentoolPathVO() != null
								&& manager.getCurrentPageVo().get_mPentoolVo().getPentoolPathVO().size() > 0);

			boolean isHighlightDataExists = ((manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT
					 || manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT) &&
							manager.getCurrentPageVo().get_mTextSnapShotArray() != null
							&& manager.getCurrentPageVo().get_mTextSnapShotArray().size() > 0);
			if (isPenDataExists || isHighlightDataExists) {
							
				isDataExists = true;
			}
			if (isDataExists) {
				if (!checkForEditablePenData && manager.getCurrentPageVo().get_mPentoolVo() != null
						&& manager.getCurrentPageVo().get_mPentoolVo().getPentoolPathVO() != null) {
					for (PentoolPathVO vo : _colorPickerManager.getPageManagerColl().get(i).getCurrentPageVo().get_mPentoolVo().getPentoolPathVO()) {
						// A student skips teacher-owned paths. Any other path counts as editable,
						// including one with a null user type, and the loop stops at the first
						// such path.
						if(BookModel.getInstance().getUserType().equalsIgnoreCase("STUDENT") && vo.getUserType() != null
								&& vo.getUserType().equalsIgnoreCase("TEACHER"))
						{
							continue;
						}
						checkForEditablePenData = true;
						break;

					}
				}
			}
		}

	}
/**
 * Checks whether pen markups of the current mode exist on the current pages
 * and whether any of them can be edited by the current user.
 */
	private void isPenMarkUpsExists() {
		// A markup counts only when its type string matches the page's mode: "circle" with
		// PEN_MARK_OVAL, "rectangle" with PEN_MARK_RECT, "underline" with PEN_MARK_UNDERLINE.
		// get_penMarkups() is iterated without a null check.
		for (int i = 0; i < _colorPickerManager.getPageManagerColl().size(); i++) {
			PageManager manager = _colorPickerManager.getPageManagerColl().get(i);
			
			for (TextSnapShotVo vo: manager.getCurrentPageVo().get_penMarkups())
			{
				if ((vo.get_penMarkupType().equalsIgnoreCase("circle") && manager.getCurrMode() == EventType.PEN_MARK_OVAL)||
						(vo.get_penMarkupType().equalsIgnoreCase("rectangle") && manager.getCurrMode() == EventType.PEN_MARK_RECT) ||
								(vo.get_penMarkupType().equalsIgnoreCase("underline") && manager.getCurrMode() == EventType.PEN_MARK_UNDERLINE))
				{
					isDataExists = true;
				}
			}
			
			if (isDataExists) {
				if (!checkForEditablePenData) {
					// The editability loop looks at every markup on the page, whatever its type,
					// and stops at the first one not owned by a teacher when the user is a
					// student.
					for (TextSnapShotVo vo : _colorPickerManager.getPageManagerColl().get(i).getCurrentPageVo().get_penMarkups()
							) {
						if(BookModel.getInstance().getUserType().equalsIgnoreCase("STUDENT") && vo.getUserType() != null
								&& vo.getUserType().equalsIgnoreCase("TEACHER"))
						{
							continue;
						}
						checkForEditablePenData = true;
						break;

					}
				}
			}
		}
	}

	private void undo(){
		
		// For each page: undo by the shared undo type, lift LinkViews, then flag the page's UGC as
		// changed. An exception on one page is caught and ignored, so the remaining pages are
		// still processed.
		for (int i = 0; i < _colorPickerManager.getPageManagerColl().size();i++) {

			try {
				undoByType(_colorPickerManager.getPageManagerColl().get(i));

				RelativeLayout layout = _colorPickerManager.getPageManagerColl().get(i).getPageView().get_layoutParent();

				for (int j = 0; j < layout.getChildCount(); j++) {
					// An exact class match is used, so subclasses of LinkView are not moved.
					// bringChildToFront puts each link view at the top of the z-order, above
					// annotation views.
					if (layout.getChildAt(j).getClass().equals(LinkView.class)) {
						layout.bringChildToFront(layout.getChildAt(j));
					}
				}
				_colorPickerManager.getPageManagerColl().get(i).getCurrentPageVo().set_UGCchanged(true);
			
			} catch (Exception e) {
			}

		}

	}

	private void undoByType(PageManager manager) {
		// Branches on the shared undo type. NORMAL undoes the latest action, SELECTIVE_DELETE puts
		// back an item removed by Clear, and CLEAR_ALL does nothing. The page view is invalidated
		// in every case.
		if (BookModel.getInstance().getUndoType() == UndoType.NORMAL) {

			if (manager.getCurrMode() == EventType.PEN_TOOL) {
				/**
				 * undoing pen drawings
				 */
				if (BookModel.getInstance().getCurrentSessionDrawings().size() > 0) {
					// Only the drawing at index 0 of the session list is considered. If it is not
					// on this page's path list, nothing is removed here, but the pen button
					// refresh still runs.
					PentoolPathVO vo = BookModel.getInstance().getCurrentSessionDrawings().get(0);
					if (manager.getCurrentPageVo().get_mPentoolVo().getPentoolPathVO().contains(vo)) {
						manager.getCurrentPageVo().get_mPentoolVo().getPentoolPathVO().remove(vo);
						BookModel.getInstance().getCurrentSessionDrawings().remove(vo);
						BookModel.getInstance().setSelectedPenPath(null);
					}
					changeButtonStatesForPenTool();
				}
			} else {
				/**
				 * undoing Highlight
				 */
				TextSnapShotVo backupVo = BookModel.getInstance().getBackupForUndo();
				// Two cases. If a backup exists for this page and the selected highlight is still
				// on it, the selected highlight is replaced by the backup. Otherwise a selected
				// highlight on the page is simply removed, and the undo type moves to
				// SELECTIVE_DELETE.
				TextSnapShotVo selectedVO = manager.getHighLightManager().getCurrImageVO();
				if (backupVo != null && manager.getCurrentPageVo().get_PageID().equalsIgnoreCase(BookModel.getInstance().getBackupForUndo().getPage_Id())
						&& manager.getCurrentPageVo().get_mTextSnapShotArray().contains(selectedVO)) {
					manager.getCurrentPageVo().get_mTextSnapShotArray().remove(selectedVO);
					manager.getCurrentPageVo().get_mTextSnapShotArray().add(backupVo);
					// After restoring the backup, intersections are rechecked and the backup's
					// edges are redrawn before the selection is dropped.
					manager.getPageView().checkForHighLightIntersection();
					manager.getPageView().addTextSnapShotEdges(backupVo);
					manager.getHighLightManager().setCurrImageVO(null);
					BookModel.getInstance().setBackupForUndo(null);
					BookModel.getInstance().setCurrentHighlightSnapShotNull(true);
					manager.setCurrMode(EventType.HIGHLIGHT_NEW_OR_EDIT);
					manager.getPageView().setHighlightSticksVisibility(View.GONE);
				} else {
					if (selectedVO != null && manager.getCurrentPageVo().get_mTextSnapShotArray().contains(selectedVO)) {
						manager.getCurrentPageVo().get_mTextSnapShotArray().remove(selectedVO);
						manager.getHighLightManager().setHighlightSelected(false);
						manager.getHighLightManager().setCurrImageVO(null);
						BookModel.getInstance().setCurrentHighlightSnapShotNull(true);
						manager.setCurrMode(EventType.HIGHLIGHT_NEW_OR_EDIT);
						BookModel.getInstance().setUndoType(UndoType.SELECTIVE_DELETE);
						manager.getPageView().setHighlightSticksVisibility(View.GONE);
					}
				}
				changeButtonStatesForHighlight();
			}
		} else if (BookModel.getInstance().getUndoType() == UndoType.SELECTIVE_DELETE) {
			/**
			 * restoring a selectively deleted pen drawing or highlight
			 */
			if (manager.getCurrMode() == EventType.PEN_TOOL) {
				// Pen restore: the selected path is re-added only if its page id matches this
				// page. The undo type then returns to NORMAL and the session drawings are emptied,
				// so a further Undo has no session drawing to remove.
				_selectiveDeleted = BookModel.getInstance().getSelectedPenPath();
				if (_selectiveDeleted != null && _selectiveDeleted.get_pageId().equalsIgnoreCase(manager.getCurrentPageVo().get_PageID())) {
					manager.getCurrentPageVo().get_mPentoolVo().getPentoolPathVO().add(_selectiveDeleted);
					_selectiveDeleted = null;
					BookModel.getInstance().setSelectedPenPath(null);
					BookModel.getInstance().setUndoType(UndoType.NORMAL);
					BookModel.getInstance().getCurrentSessionDrawings().clear();
				}
				changeButtonStatesForPenTool();
			} else {
				// Highlight restore runs only when the backup's page id matches this page. Any
				// currently selected highlight still on the page is removed first, then the backup
				// is added back and the state returns to NORMAL.
				if (BookModel.getInstance().getBackupForUndo() != null && manager.getCurrentPageVo().get_PageID().equalsIgnoreCase(BookModel.getInstance().getBackupForUndo().getPage_Id())) {
					TextSnapShotVo vo = manager.getHighLightManager().getCurrImageVO();
					if (vo != null) {
						if (manager.getCurrentPageVo().get_mTextSnapShotArray().contains(vo)) {
							manager.getCurrentPageVo().get_mTextSnapShotArray().remove(vo);
							manager.getPageView().setHighlightSticksVisibility(View.GONE);
						}
					}
					manager.getCurrentPageVo().get_mTextSnapShotArray().add(BookModel.getInstance().getBackupForUndo());
					manager.getPageView().checkForHighLightIntersection();
					BookModel.getInstance().setBackupForUndo(null);
					manager.getHighLightManager().setCurrImageVO(null);
					BookModel.getInstance().setCurrentHighlightSnapShotNull(true);
					manager.setCurrMode(EventType.HIGHLIGHT_NEW_OR_EDIT);
					BookModel.getInstance().setUndoType(UndoType.NORMAL);
					changeButtonStatesForHighlight();
				}
			}
		} else {
			// With CLEAR_ALL as the undo type, Undo leaves the page unchanged, so Clear All cannot
			// be undone.
			if (BookModel.getInstance().getUndoType() == UndoType.CLEAR_ALL) {

			}
		}
		manager.getPageView().invalidate();
	}
/**
 * 
 * Clear all
 */
	private void clearAll() {
		// Same per-page pattern as undo(): clear, lift LinkViews, flag UGC changed, and ignore
		// per-page exceptions.
		for (int i = 0; i < _colorPickerManager.getPageManagerColl().size(); i++) {
			try {
				clearAllByPageWise(_colorPickerManager.getPageManagerColl().get(i));

				RelativeLayout layout = _colorPickerManager.getPageManagerColl().get(i).getPageView().get_layoutParent();

				for (int j = 0; j < layout.getChildCount(); j++) {
					if (layout.getChildAt(j).getClass().equals(LinkView.class)) {
						layout.bringChildToFront(layout.getChildAt(j));
					}
				}
				_colorPickerManager.getPageManagerColl().get(i).getCurrentPageVo().set_UGCchanged(true);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * In pen mode, a new list is built that keeps only teacher paths, and only when the user is a
	 * student. For any other user, the page ends up with an empty list. Example: a student page
	 * with three own paths and one teacher path is left with one path.
	 */
	private void clearAllByPageWise(PageManager manager){
		if(manager.getCurrMode() == EventType.PEN_TOOL){
			// teacher drawings are kept when a student clears all
			ArrayList<PentoolPathVO> vec = new ArrayList<PentoolPathVO>();
			for (PentoolPathVO vo : manager.getCurrentPageVo().get_mPentoolVo().getPentoolPathVO()) {
				if(vo.getUserType() != null && BookModel.getInstance().getUserType().equalsIgnoreCase("STUDENT"))
				{
					if(vo.getUserType() != null && vo.getUserType().equalsIgnoreCase("TEACHER")){

						vec.add(vo);
					}
				}
				


			}
			// The page gets a new list object rather than the old list emptied in place.
			manager.getCurrentPageVo().get_mPentoolVo().setPentoolPathVO(vec);
			BookModel.getInstance().setSelectedPenPath(null);
			manager.set_PenToolPathCount(0);
			_model.setInClearMode(false);
            BookModel.getInstance().getCurrentSessionDrawings().clear();
			changeButtonStatesForPenTool();
		}else if(manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT 
				|| manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT){
			// The highlight modes clear every text highlight on the page, with no student/teacher
			// check.
			manager.getCurrentPageVo().get_mTextSnapShotArray().clear();
			manager.getHighLightManager().setCurrImageVO(null);
			manager.getHighLightManager().setHighlightSelected(false);
			manager.setCurrMode(EventType.HIGHLIGHT_NEW_OR_EDIT);
			BookModel.getInstance().setCurrentHighlightSnapShotNull(true);
			BookModel.getInstance().setBackupForUndo(null);
			changeButtonStatesForHighlight();
		}
		else
		{
			// Markups are removed only when the user is not a student or the markup is not
			// teacher-owned, and only when their type matches the current mode. Walking backward
			// keeps the indexes of not-yet-visited items valid after each removal.
			for (int i = manager.getCurrentPageVo().get_penMarkups().size() - 1; i >= 0; i--) {
				TextSnapShotVo vo = manager.getCurrentPageVo().get_penMarkups().get(i);
				if(!(BookModel.getInstance().getUserType().equalsIgnoreCase("STUDENT") && vo.getUserType() != null
						&& vo.getUserType().equalsIgnoreCase("TEACHER")))
				{
					if((vo.get_penMarkupType().equalsIgnoreCase("circle") && manager.getCurrMode() == EventType.PEN_MARK_OVAL))
					{
						manager.getCurrentPageVo().get_penMarkups().remove(vo);
					}else if((vo.get_penMarkupType().equalsIgnoreCase("rectangle") && manager.getCurrMode() == EventType.PEN_MARK_RECT))
					{
						manager.getCurrentPageVo().get_penMarkups().remove(vo);
					}
					else if((vo.get_penMarkupType().equalsIgnoreCase("underline") && manager.getCurrMode() == EventType.PEN_MARK_UNDERLINE))
					{
						manager.getCurrentPageVo().get_penMarkups().remove(vo);
					}
					
				}
			}
			changeButtonStatesForPenMarkUps();
		}
		// Setting CLEAR_ALL makes a following Undo a no-op. postInvalidate is used for the redraw.
		BookModel.getInstance().setUndoType(UndoType.CLEAR_ALL);
		manager.getPageView().setHighlightSticksVisibility(View.GONE);
		manager.getPageView().postInvalidate();
		
	}

	private void doneClicked(){
		// Toggles the top bar's children once, then finalises each page. Per-page exceptions are
		// ignored.
		_colorPickerManager.getTopBarManager().toggleChildVisibility();
		
		for (int i = 0; i < _colorPickerManager.getPageManagerColl().size(); i++) {
			try {
				doneClicked(_colorPickerManager.getPageManagerColl().get(i));

				RelativeLayout layout = _colorPickerManager.getPageManagerColl().get(i).getPageView().get_layoutParent();

				for (int j = 0; j < layout.getChildCount(); j++) {
					if (layout.getChildAt(j).getClass().equals(LinkView.class)) {
						layout.bringChildToFront(layout.getChildAt(j));
					}
				}
				_colorPickerManager.getPageManagerColl().get(i).getCurrentPageVo().set_UGCchanged(true);
				// The flag was set just above, so BACK_PRESSED fires for each page handled without
				// an exception.
				if (_colorPickerManager.getPageManagerColl().get(i).getCurrentPageVo()._isUGCchanged()) {
					FrontController.getInstance().fireEventInfo(EventType.BACK_PRESSED, null);
				}	
			} catch (Exception e) {
			}
			
		}
		
		// These four events fire in this order after all pages are done, and pen drawing mode is
		// then switched off.
		FrontController.getInstance().fireEventInfo(EventType.UPDATE_HIGH_LIGHT, null);
		FrontController.getInstance().fireEventInfo(EventType.REFRESH_PAGE_ASSETS, null);
		FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
		FrontController.getInstance().fireEventInfo(EventType.SHOW_BOOK_MARK, null);
		BookModel.getInstance().setInPentoolDrawingMode(false);
	}

	private void deleteClicked(){
		// Same per-page loop as undo() and clearAll(), running the single-page deleteClicked for
		// each manager.
		for (int i = 0; i < _colorPickerManager.getPageManagerColl().size(); i++) {
			try {
				deleteClicked(_colorPickerManager.getPageManagerColl().get(i));
				RelativeLayout layout = _colorPickerManager.getPageManagerColl().get(i).getPageView().get_layoutParent();
				for (int j = 0; j < layout.getChildCount(); j++) {
					if (layout.getChildAt(j).getClass().equals(LinkView.class)) {
						layout.bringChildToFront(layout.getChildAt(j));
					}
				}
				_colorPickerManager.getPageManagerColl().get(i).getCurrentPageVo().set_UGCchanged(true);

			} catch (Exception e) {
			}

		}
	}

	public void doneClicked(PageManager manager) {
		
		// Finalises one page according to its mode. Pen mode resets the path count, the selection,
		// clear mode and the session drawings, so Undo after Save has no session drawing left. The
		// markup modes only leave clear mode.
		if(manager.getCurrMode() == EventType.PEN_TOOL){
			manager.set_PenToolPathCount(0);
			BookModel.getInstance().setSelectedPenPath(null);
			_model.setInClearMode(false);
            BookModel.getInstance().getCurrentSessionDrawings().clear();

		}else if(manager.getCurrMode() == EventType.PEN_MARK_OVAL || manager.getCurrMode() == EventType.PEN_MARK_RECT || manager.getCurrMode() == EventType.PEN_MARK_UNDERLINE)
		{
		
			_model.setInClearMode(false);
		}
		else{
			if(Constants.IS_TEXT_HIGHLIGHT){
				if(manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT){
					// Text highlights in new/edit mode: every highlight is normalised so start is
					// not greater than end, and its selected index is set to -1. Example: start
					// 12, end 5 becomes start 5, end 12. The union and intersection pass runs only
					// when the page has highlights.
					ArrayList<TextSnapShotVo> vec = manager.getCurrentPageVo().get_mTextSnapShotArray();
					for (int i = 0; i < vec.size(); i++) {
						TextSnapShotVo vo = vec.get(i);
						if(vo.getStartIndex() > vo.getEndIndex()){
							this.swap(vo);
						}
						vo.setCurrSelectedIndex(-1);
					}
					if(vec.size() > 0)
					{
						this.checkForInterSectOrUnion(manager);
					}
					manager.getHighLightManager().setHighlightSelected(false);
					BookModel.getInstance().setCurrentHighlightSnapShotNull(true);
				}else if(manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT){
					// In select mode, only the selected highlight is normalised, and only when a
					// highlight is selected; getCurrImageVO must then be non-null.
					if(manager.getHighLightManager().isHighlightSelected()){
						TextSnapShotVo selectedVO = manager.getHighLightManager().getCurrImageVO();
						selectedVO.setCurrSelectedIndex(-1);
						if(selectedVO.getStartIndex() > selectedVO.getEndIndex()){
							this.swap(selectedVO);
						}
						this.checkForInterSectOrUnion(manager);
						manager.getHighLightManager().setHighlightSelected(false);
						BookModel.getInstance().setCurrentHighlightSnapShotNull(true);
					}
				}
			}else{
				if(manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT){
					// Rectangle highlights in new/edit mode: the loop reads each item but changes
					// nothing.
					ArrayList<HighLightVO> vec = manager.getCurrentPageVo().get_mHighlightArray();

					for (int i = 0; i < vec.size(); i++) {
						HighLightVO vo = vec.get(i);
					}

				}else if(manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT){
					// A selected rectangle highlight loses its button image and is deselected.
					if(manager.getRectHighlightManager().isHighlightSelected()){
						manager.getRectHighlightManager().getBtnImageView().setVisibility(View.GONE);

						manager.getRectHighlightManager().setHighlightSelected(false);


					}
				}

			}
		}
		
		// In text-highlight mode, the current highlight is always cleared, whatever branch ran
		// above.
		if(Constants.IS_TEXT_HIGHLIGHT){
			manager.getHighLightManager().setCurrImageVO(null);
		}
		manager.getPageView().invalidate();
		manager.getCurrentPageVo().set_UGCchanged(true);
	}

	private void checkForInterSectOrUnion(PageManager manager) {

		// Union runs before intersection. If union removes the selected highlight, it replaces the
		// current item with a new empty TextSnapShotVo, and the intersection pass then guards
		// against that item's markers being null.
		this.unionCheck(manager);
		this.interSectionCheck(manager);

	}

	/**
	 * Removes from the other highlights the words covered by the selected highlight.
	 */
	private void interSectionCheck(PageManager manager) {
		// Walking each other highlight's markers backward, this removes every marker whose word id
		// equals a word id in the selected highlight. Example: selected words 5 to 7 and another
		// highlight over 3 to 6 leave the other with words 3 and 4. Highlights are compared with
		// equals.
		TextSnapShotVo selectedVO = manager.getHighLightManager().getCurrImageVO();
		ArrayList<TextSnapShotVo> vec = manager.getCurrentPageVo().get_mTextSnapShotArray();

		if (vec.size() > 0) {

			for (int i = vec.size() - 1; i >= 0; i--) {
				if (!vec.get(i).equals(selectedVO)) {
					for(int k= vec.get(i).getMarkers().size()-1; k>=0; k--){
						
						AlphabetRect stickyAlphabetRect = vec.get(i).getMarkers().get(k);
						for (int j = 0;selectedVO!=null && selectedVO.getMarkers()!=null && j<selectedVO.getMarkers().size();j++) {
							if(stickyAlphabetRect!=null && selectedVO.getMarkers().get(j).getWordId()==stickyAlphabetRect.getWordId()){
								vec.get(i).getMarkers().remove(stickyAlphabetRect);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes a highlight that lies completely inside another one.
	 */
	private boolean unionCheck(PageManager manager) {
		// Compares the first and last marker word ids of each highlight with those of the selected
		// one. As named, startIndex1 and endIndex2 hold the other highlight's first and last ids,
		// and startIndex2 and endIndex1 hold the selected one's. Example: selected 5 to 7 inside
		// another 4 to 9 removes the selected highlight; selected 4 to 9 around another 5 to 7
		// removes the other. An exception (an empty marker list, or a null selection) ends the
		// scan silently. The method returns false on every path.
		TextSnapShotVo selectedVO = manager.getHighLightManager().getCurrImageVO();
		ArrayList<TextSnapShotVo> vec = manager.getCurrentPageVo().get_mTextSnapShotArray();
		try {
			if (vec.size() > 0) {

				for (int i = (vec.size() - 1); i >= 0; i--) {
					int startIndex1,endIndex2,startIndex2,endIndex1;

					startIndex1 = vec.get(i).getMarkers().get(0).getWordId();
					endIndex2 = vec.get(i).getMarkers().get(vec.get(i).getMarkers().size()-1).getWordId();
					
					startIndex2 = selectedVO.getMarkers().get(0).getWordId();
					endIndex1 = selectedVO.getMarkers().get(selectedVO.getMarkers().size()-1).getWordId();
					
					
					if(!vec.get(i).equals(selectedVO)){
						if ((startIndex2 >= startIndex1 && endIndex1 <= endIndex2)) {
							vec.remove(selectedVO);
							manager.getHighLightManager().setCurrImageVO(new TextSnapShotVo());
							
						}
						
						else if ((startIndex1 >= startIndex2 && endIndex2 <= endIndex1)) {
							vec.remove(vec.get(i));
						}
					}

				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Exchanges the start and end indexes so that a highlight dragged backward reads forward.
	 */
	private void swap(TextSnapShotVo vo) {

		int tempStart = vo.getStartIndex();
		vo.setStartIndex(vo.getEndIndex());
		vo.setEndIndex(tempStart);

	}

	private void deleteClicked(PageManager manager) {
		// Removes the current selection from one page. Pen mode changes nothing here beyond the
		// invalidate and the UGC flag at the end. In text new/edit mode, the removed highlight is
		// stored as the undo backup with SELECTIVE_DELETE, so Undo can put it back. The
		// select-mode branch removes the highlight the same way but stores no backup.
		if(manager.getCurrMode() == EventType.PEN_TOOL){
		}else{
			if(Constants.IS_TEXT_HIGHLIGHT){
				if(manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT){

					TextSnapShotVo vo = manager.getHighLightManager().getCurrImageVO();
					if (manager.getCurrentPageVo().get_mTextSnapShotArray().contains(vo)) {
						manager.getCurrentPageVo().get_mTextSnapShotArray().remove(vo);
						manager.getHighLightManager().setHighlightSelected(false);
						manager.getHighLightManager().setCurrImageVO(null);
						BookModel.getInstance().setCurrentHighlightSnapShotNull(true);
						manager.setCurrMode(EventType.HIGHLIGHT_NEW_OR_EDIT);
						BookModel.getInstance().setUndoType(UndoType.SELECTIVE_DELETE);
						manager.getPageView().setHighlightSticksVisibility(View.GONE);
						BookModel.getInstance().setBackupForUndo(vo);
						changeButtonStatesForHighlight();
					}
				}else if(manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT){
					if(manager.getHighLightManager().isHighlightSelected()){
						TextSnapShotVo vo = manager.getHighLightManager().getCurrImageVO();
						if (manager.getCurrentPageVo().get_mTextSnapShotArray().contains(vo)) {
							manager.getCurrentPageVo().get_mTextSnapShotArray().remove(vo);

							manager.getHighLightManager().setHighlightSelected(false);
							manager.getHighLightManager().setCurrImageVO(null);
							BookModel.getInstance().setCurrentHighlightSnapShotNull(true);
							manager.setCurrMode(EventType.HIGHLIGHT_NEW_OR_EDIT);
							BookModel.getInstance().setUndoType(UndoType.SELECTIVE_DELETE);;
							manager.getPageView().setHighlightSticksVisibility(View.GONE);

							changeButtonStatesForHighlight();

						}
					}
				}
			}else{
				if(manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT){

					// Rectangle new/edit mode deletes every stored rectangle highlight with an id
					// from the database, reattaches the long-click handler on each
					// RectHighlightImageView child, then empties the page's array. An id that is
					// not numeric makes parseInt throw, and the caller's loop ignores the
					// exception.
					ArrayList<HighLightVO> vec = manager.getCurrentPageVo().get_mHighlightArray();

					for (int i = 0; i < vec.size(); i++) 
					{
						
						if(vec.get(i).get_highlightID() !=null)
						{
							NewRentalioDBManager.getInstance().deleteRectHighlight(Integer.parseInt(vec.get(i).get_highlightID()));
						}
					}

					RelativeLayout layout = manager.getPageView().get_layoutParent();
					for (int i = 0; i < layout.getChildCount(); i++) 
					{
						if(layout.getChildAt(i).getClass() == RectHighlightImageView.class)
						{
							layout.getChildAt(i).setOnLongClickListener(manager.getRectHighlightManager().onHighlightImageViewLongClick);
						}
					}
					
					manager.getCurrentPageVo().get_mHighlightArray().clear();
				}else if(manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT){
					if(manager.getRectHighlightManager().isHighlightSelected()){

						RectHighlightImageView HighlightImageView = manager.getRectHighlightManager().getHighlightImageView();
						deleteRectHighlight(manager, HighlightImageView);
					}
				}
			}
		}
		if(Constants.IS_TEXT_HIGHLIGHT){
			manager.getHighLightManager().setCurrImageVO(null);
		}
		manager.getPageView().invalidate();
		manager.getCurrentPageVo().set_UGCchanged(true);
	}
	public void deleteRectHighlight(PageManager manager, RectHighlightImageView HighlightImageView) {
		// Removes the view, then deletes the database row if the current item has an id, and
		// removes the item from the page list. getCurrImageVO must be non-null here.
		manager.getPageView().get_layoutParent().removeView(HighlightImageView);
		
		if(manager.getRectHighlightManager().getCurrImageVO().get_highlightID() !=null)
		{
			NewRentalioDBManager.getInstance().deleteRectHighlight(Integer.parseInt(manager.getRectHighlightManager().getCurrImageVO().get_highlightID()));
		}

		manager.getCurrentPageVo().get_mHighlightArray().remove(manager.getRectHighlightManager().getCurrImageVO());
		HighlightImageView.getHighlight_layout().setVisibility(View.GONE);
		manager.getRectHighlightManager().setHighlightSelected(false);

	}
	public void deleteHighlight(PageManager manager) {
		// Text-highlight counterpart of deleteRectHighlight; it needs a non-null current
		// highlight, and its id must parse as an int.
		if(manager.getHighLightManager().getCurrImageVO().get_textSnapShotid() !=null)
		{
			NewRentalioDBManager.getInstance().deleteHighlight(Integer.parseInt(manager.getHighLightManager().getCurrImageVO().get_textSnapShotid()));
		}
			
		manager.getCurrentPageVo().get_mTextSnapShotArray().remove(manager.getHighLightManager().getCurrImageVO());
		manager.getHighLightManager().setHighlightSelected(false);

	}

	public ColorPickerManager getColorPickerManager()
	{
		return _colorPickerManager;
	}
	
	/**
	 * Moves only the highlight slider; the pen sliders are not touched.
	 */
	public void navigateSlidertoSelColor(int color){
			_highLightColorSlider.setColor(color);
	}
	
	public void changeButtonStatesForPenTool()
	{
		// Done is always enabled. Clear and Clear All require an editable path, and Clear also
		// stays disabled while clear mode is on. With no editable path, clear mode is switched
		// off. Undo is enabled by any session drawing or a selected pen path.
		deselectAll();
		isDataExists = false;
		checkForEditablePenData = false;
		isPenMarksExists();
		_isDoneEnabled = true;
		if(checkForEditablePenData)
		{
			if(!_model.isInClearMode())
			{
				_isClearEnabled = true;
			}
			_isClearAllEnabled = true;
		}else{
			 _model.setInClearMode(false);
		}
		if(BookModel.getInstance().getCurrentSessionDrawings().size() > 0
				|| BookModel.getInstance().getSelectedPenPath()!=null)
			_isUndoEnabled = true;
		
		setButtonVisibleStates();
	}
	
	public void changeButtonStatesForHighlight()
	{
		// Leaves clear mode first. Clear All needs some highlight in a highlight-mode page, and
		// Clear additionally needs a current snapshot. Undo is enabled by a current snapshot or a
		// stored backup.
		_model.setInClearMode(false);
		deselectAll();
		isDataExists = false;
		checkForEditablePenData = false;
		isPenMarksExists();
		_isDoneEnabled = true;
		if(isDataExists)
		{
			_isClearAllEnabled = true;
			if(!_model.isCurrentHighlightSnapShotNull())
				_isClearEnabled = true;
		}
		if(!_model.isCurrentHighlightSnapShotNull() || BookModel.getInstance().getBackupForUndo()!=null)
			_isUndoEnabled = true;
		setButtonVisibleStates();
	}

	public void changeButtonStatesForPenMarkUps()
	{
		// Same rules as the pen tool, but using the markup scan; Undo is never enabled here.
		deselectAll();
		isDataExists = false;
		checkForEditablePenData = false;
		isPenMarkUpsExists();
		_isDoneEnabled = true;
		if(checkForEditablePenData)
		{
			if(!_model.isInClearMode())
			{
				_isClearEnabled = true;
			}
			_isClearAllEnabled = true;
		}else{
			 _model.setInClearMode(false);
		}
		setButtonVisibleStates();
	}
	
	public void  deselectAll(){
		// Resets all four flags; callers set the ones that apply before calling
		// setButtonVisibleStates.
		_isUndoEnabled = false;
		_isClearEnabled = false;
		_isDoneEnabled = false;
    	_isClearAllEnabled = false;
	}
	
	private void setButtonVisibleStates(){
		// Enabled labels are white and disabled ones are 0xFF909090 grey. When Clear is disabled
		// but clear mode is on, its label stays white, and its icon shows the selected image
		// outside the highlight modes. The mode is read from the first page manager.
		if(_isUndoEnabled){
			_undoTV.setTextColor(Color.WHITE);
    	}else
    		_undoTV.setTextColor(0xFF909090);
		
		if(_isClearEnabled){
			if(!_model.isInClearMode())
				_clear.setImageResource(R.drawable.clear_normal);
			_clearTV.setTextColor(Color.WHITE);
    	}
		else{
			if(_model.isInClearMode()){
				
				PageManager manager = _colorPickerManager.getPageManagerColl().get(0);
				if(manager.getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT || manager.getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT){
					_clear.setImageResource(R.drawable.clear_normal);
				}
				else
				{
					_clear.setImageResource(R.drawable.clear_selected);
				}
				_clearTV.setTextColor(Color.WHITE);
			}
			else{
				_clear.setImageResource(R.drawable.clear_normal);
				_clearTV.setTextColor(0xFF909090);
			}
		}
		
		if(_isDoneEnabled)
			_doneTV.setTextColor(Color.WHITE);
		else
			_doneTV.setTextColor(0xFF909090);
		
		if(_isClearAllEnabled)
			_clearAllTV.setTextColor(Color.WHITE);
		else
			_clearAllTV.setTextColor(0xFF909090);
		
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
	// Any change in window visibility, shown or hidden, dismisses a Clear All confirmation that is
	// still open.
	super.onWindowVisibilityChanged(visibility);
	if(dialog!=null)
		dialog.dismiss();
	
	}
	
	public void dismissPopup()
	{
		isUGCDataPending();
		// Dismisses the offline dialog only if it was ever created.
		if(tryAgainOrExitDialog!=null)
			tryAgainOrExitDialog.dismiss();
	}

}
