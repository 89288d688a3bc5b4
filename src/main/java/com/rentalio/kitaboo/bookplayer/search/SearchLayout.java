/*
 * Runs a text search over the book's page texts held in BookModel and lists the matches with a
 * running hit count. Typing, or the keyboard's search action, calls changeSearchResult. It scans
 * each page through findAndAddWords and recursiveFindAndAdd, filling two parallel lists: one of
 * snippets and one of page display numbers. resetAdapter then hands the snippet list to the
 * adapter, which reads it back through getSearchResultItem. initViews must run after the layout's
 * children exist, and before any other method touches the views. While the search database loads,
 * a progress panel replaces the input, driven by updateProgress and dataLoadingCompleted.
 */
package com.rentalio.kitaboo.bookplayer.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.SearchItemVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;

/**
 * This class will show view for search
 */
public class SearchLayout extends RelativeLayout implements TextWatcher, IDestroyable, TextView.OnEditorActionListener, View.OnTouchListener {

	/** Reference of context */
	private Context _context = null;

	/** List to hold search result */
	private ArrayList<String> searchStringResult = new ArrayList<String>();

	/**
	 * Query field; null until initViews runs and again after destroy, which is why the keyboard
	 * and visibility methods check it.
	 */
	private EditText _editText = null;

	private ListView _listView = null;

	private SearchViewElementsAdapter _searchAdapter = null;

	/**
	 * Matches collected for the page being scanned; reset for each page in findAndAddWords and
	 * capped at 20 in recursiveFindAndAdd.
	 */
	private int _countersearchResult;

	private InputMethodManager imm;

	private RelativeLayout _progLayoutSearching;

	/**
	 * Page texts copied from the model's search items; only its size is read, as the number of
	 * pages to scan, and it is filled only while empty.
	 */
	private ArrayList<String> searchVal = new ArrayList<String>();

	/**
	 * One snippet per match, index-aligned with _searchTextPageNumber, except when it holds only
	 * the not-found message.
	 */
	private ArrayList<String> _searchTextResult;

	/**
	 * Display number of the page for each match; its size is the hit count shown in _totalResults,
	 * so one page with three matches counts as three.
	 */
	private ArrayList<String> _searchTextPageNumber;

	private TextView _totalResults;

	/**
	 * Search term restored in initViews; once the field text differs from it, the stored term is
	 * cleared.
	 */
	private String _tempText = "";

	private BookModel _model = BookModel.getInstance();

	private RelativeLayout _inputLayout;

	private RelativeLayout _progressLayout;

	private ProgressBar _progressBar;

	private SearchAsyncTask _searchAsync;

	public SearchLayout(Context context) {
		super(context);
		_context = context;
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
	}

	@SuppressWarnings("deprecation")
	private Display getScreenDisplay() {
		WindowManager wManager = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		return wManager.getDefaultDisplay();
	}

	/**
	 * Initialize the view
	 */
	protected void initViews() {

		_editText = (EditText) findViewById(R.id.txtSearch);

		_searchAdapter = new SearchViewElementsAdapter(_context, this);
		_searchTextResult = new ArrayList<String>();
		_searchTextPageNumber = new ArrayList<String>();
		_listView = (ListView) findViewById(R.id.SearchList);

		_editText.setSingleLine(true);
		_editText.setTextSize(13);
		_listView.setAdapter(_searchAdapter);

		_listView.setVerticalFadingEdgeEnabled(false);
		_listView.setOnItemClickListener(_searchAdapter);

		_totalResults = (TextView) findViewById(R.id.totalsearches);
		_totalResults.setText(_model.getTranslation("SEARCH_RESULT_FOUND_MSG") + "  " + _searchTextPageNumber.size());

		imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The soft keyboard follows focus, so requestFocus and clearFocus elsewhere in this class
		// also open or close it.
		_editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showInput();
				} else {
					hideInput();
				}
			}
		});
		
		_inputLayout = (RelativeLayout) findViewById(R.id.searchinput);
		_progressLayout = (RelativeLayout) findViewById(R.id.progress);
		_progressBar = (ProgressBar) findViewById(R.id.loadProgress);
		_progLayoutSearching = (RelativeLayout) findViewById(R.id.progLayoutSearching);

		String existingTerm = null;
		if (BookModel.getInstance() != null && BookModel.getInstance().get_bookVo() != null
				&& BookModel.getInstance().get_bookVo().get_mSearch() != null) {
			existingTerm = (BookModel.getInstance().get_bookVo().get_mSearch().get_searchText());
		}
		// set_TempText records the restored term so that a later edit away from it clears the
		// stored search.
		if (existingTerm != null && !existingTerm.equalsIgnoreCase("")) {
			set_TempText(existingTerm);
			_editText.setText(existingTerm);
			_editText.setSelection(existingTerm.length());
		}
		// Listeners are attached only after the restored text is set, so restoring it neither runs
		// a search nor fires CLEAR_SEARCH.
		_editText.addTextChangedListener(this);
		_editText.setOnEditorActionListener(this);
		_inputLayout.setOnTouchListener(this);
		_progressLayout.setOnTouchListener(this);
		_progressBar.setOnTouchListener(this);
		_totalResults.setOnTouchListener(this);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Fewer than three non-space characters empties the lists and the adapter; three or more
		// rebuild them. Fresh lists are needed because resetAdapter clears the list the adapter
		// last received, and new matches added to that same list would be wiped.
		if (_editText.getText().toString().trim().length() < 3) {
			_searchTextResult.clear();
			_searchTextPageNumber.clear();
			resetAdapter();
		} else if (_editText.getText().toString().trim().length() >= 3) {
			_searchTextResult = new ArrayList<String>();
			_searchTextPageNumber = new ArrayList<String>();
			changeSearchResult();
		}
		// Any edit that leaves the text different from the restored term, ignoring case, drops the
		// stored term and fires CLEAR_SEARCH; this repeats on every such keystroke.
		if (!_tempText.equalsIgnoreCase(_editText.getText().toString())) {
			BookModel.getInstance().get_bookVo().get_mSearch().set_searchText("");
			FrontController.getInstance().fireEventInfo(FrontController.EventType.CLEAR_SEARCH, null);
		}
		_totalResults.setText(_model.getTranslation("SEARCH_RESULT_FOUND_MSG") + "   " + _searchTextPageNumber.size());

	}

	/**
	 * Always returns false. The query is the field text lowercased and trimmed, so matching
	 * ignores case. Results go into whatever lists the two fields currently hold, so callers
	 * allocate fresh ones first.
	 */
	private synchronized boolean changeSearchResult() {
		if (searchVal.isEmpty()) {
			for (int i = 0; i < BookModel.getInstance().get_bookVo().get_mSearch().get_items().size(); i++) {

				SearchItemVO sItem = BookModel.getInstance().get_bookVo().get_mSearch().get_items().get(i);
				searchVal.add(sItem.get_pageTextData());
			}
		}

		String searchTxt = _editText.getText().toString().toLowerCase().trim();

		// An empty query leaves the lists and the adapter untouched.
		if (searchTxt.equals(""))
			return false;
		for (int i = 0; i < searchVal.size(); i++) {

			findAndAddWords(searchTxt, _searchTextResult, i);

		}

		// With no match, the snippet list gets the single not-found message while the page list
		// stays empty, so the count reads zero but the list shows one row.
		if (_searchTextResult.size() == 0) {
			_searchTextResult.add(_model.getTranslation("SEARCH_RESULT_NOT_FOUND_MSG"));
			_searchTextPageNumber.clear();
		}

		resetAdapter();

		return false;

	}

	/**
	 * The old list is cleared before the new one is stored; when both are the same object, as in
	 * the short-query path, the result is an empty list.
	 */
	private void resetAdapter() {
		clearSearchResult();
		setSearchResult(_searchTextResult);
		_searchAdapter.notifyDataSetChanged();
	}

	public void hideInput() {
		if (imm != null && _editText != null) {
			imm.hideSoftInputFromWindow(_editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showInput() {
		if (imm != null && _editText != null) {
			imm.showSoftInput(_editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void setVisibility(int visibility) {

		super.setVisibility(visibility);

		// When shown with the search database loaded, the count resets to zero and the field takes
		// focus, which opens the keyboard through the focus listener; any other visibility hides
		// the keyboard.
		if (_editText != null) {
			if (visibility == View.VISIBLE) {
				boolean result = BookModel.getInstance().isSearchDBLoadCompleted();
				if (result) {
					_totalResults.setText(_model.getTranslation("SEARCH_RESULT_FOUND_MSG") + "   " + 0);
					_editText.requestFocus();
				}

			} else {
				hideInput();
			}
		}

		// Clears the snippet list, which after resetAdapter is the list the adapter reads; page
		// numbers are left as they are.
		if (_searchTextResult != null) {
			_searchTextResult.clear();
		}
	}

	/**
	 * Scans one page by index; any exception, such as an index past the end of the model's items,
	 * ends that page's scan without affecting the others.
	 */
	private void findAndAddWords(String searchTxt, ArrayList<String> ref, int index) {

		try {
			_countersearchResult = 0;

			SearchItemVO sItem = BookModel.getInstance().get_bookVo().get_mSearch().get_items().get(index);
			String dString = sItem.get_pageTextData();
			if (dString != null) {
				recursiveFindAndAdd(searchTxt, ref, index, dString);
			}
		} catch (Exception exception) {

		}

	}

	/**
	 * Finds the first occurrence in the lowercased text, records a snippet and the page's display
	 * number, then recurses on the text after the match, so overlapping matches are skipped. If
	 * the text from the match onward is longer than 50 characters, only 20 characters from the
	 * match are kept; otherwise the whole tail is kept. Example: in a 120-character page with a
	 * match at 10, the tail is 110 long, so characters 10 to 29 are kept; with a match at 90, the
	 * 30-character tail is kept whole.
	 */
	private String recursiveFindAndAdd(String searchTxt, ArrayList<String> ref, int index, String textType) throws Exception {
		if (textType == null || searchTxt == null) {
			return "";
		}
		// searchTxt arrives already lowercased from changeSearchResult, so both sides compare in
		// lower case.
		int ll = textType.toLowerCase().indexOf(searchTxt);
		// At most 20 matches per page are collected
		if (ll > -1 && _countersearchResult < 20) {
			String cS = textType.substring(ll);
			if (cS.length() > 50) {
				cS = textType.substring(ll, ll + 20);
			} else {
				cS = textType.substring(ll);
			}

			ref.add(cS);
			_searchTextPageNumber.add(BookModel.getInstance().get_bookVo().get_mSearch().get_items().get(index).get_displayNumber());
			_countersearchResult++;
			// Recursion depth per page is bounded by the 20-match cap; the returned string is
			// ignored.
			recursiveFindAndAdd(searchTxt, ref, index, textType.substring(ll + searchTxt.length()));

		}
		return "";

	}

	public void setSearchResult(ArrayList<String> list) {

		// Stores the reference itself, so clearing through either field empties the same list.
		searchStringResult = list;
	}

	public void clearSearchResult() {
		searchStringResult.clear();
	}

	/**
	 * Indexes at or past the end return an empty string instead of throwing.
	 */
	public String getSearchResultItem(int index) {
		if (index >= searchStringResult.size())
			return "";

		return searchStringResult.get(index);
	}

	public ArrayList<String> getSearchStringResult() {
		return searchStringResult;
	}

	public EditText getEditText() {
		return _editText;
	}

	@SuppressLint("NewApi")
	@Override
	public void destroy() {

		// Runs before _editText is nulled, since hideInput needs the field's window token.
		hideInput();

		_context = null;
		searchStringResult = null;
		_editText = null;

		_editText = null;

		if (_listView != null) {
			_listView.setAdapter(null);
			_listView.removeAllViewsInLayout();
			_listView = null;
		}

		if (searchVal != null) {
			searchVal.clear();
			searchVal = null;
		}

		if (searchStringResult != null) {
			searchStringResult.clear();
			searchStringResult = null;
		}

		if (_searchTextResult != null) {
			_searchTextResult.clear();
			_searchTextResult = null;
		}

		if (_searchTextPageNumber != null) {
			_searchTextPageNumber.clear();
			_searchTextPageNumber = null;
		}

		if (_searchAdapter != null) {
			_searchAdapter.destroy();
			_searchAdapter = null;
		}
	}

	public ArrayList<String> getSearchTextPageNumber() {
		return _searchTextPageNumber;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (_context != null) {
			// Recomputes the same size as the manager's buildView: two-thirds of the screen width
			// and half its height, right-aligned below the title bar image. Example: a 1200 by 800
			// screen gives 800 by 400. The panel and its keyboard are then hidden.
			double result = getScreenDisplay().getWidth() / 1.5;

			RelativeLayout.LayoutParams params = new LayoutParams((int) result, getScreenDisplay().getHeight() / 2);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			
			Drawable titleDrawableImage = getResources().getDrawable(R.drawable.titlebar_bg);
			int height = titleDrawableImage.getIntrinsicHeight();
			params.setMargins(0, height, 0, 0);
			
			setLayoutParams(params);
			setVisibility(View.GONE);
		
			hideInput();
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action with three or more characters reruns the search; true is returned
		// for every action, so each one counts as handled.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (_editText.getText().toString().trim().length() >= 3) {
				_searchTextResult = new ArrayList<String>();
				_searchTextPageNumber = new ArrayList<String>();
				changeSearchResult();
				_totalResults.setText(_model.getTranslation("SEARCH_RESULT_FOUND_MSG") + "   " + _searchTextPageNumber.size());
			}
		}

		return true;
	}

	public void set_TempText(String _TempText) {
		this._tempText = _TempText;
	}

	/**
	 * true fills the bar and switches to the input through updateProgress, focusing the field only
	 * if the panel is visible; false asks the controller to hide search and drops focus, which
	 * also hides the keyboard.
	 */
	public void dataLoadingCompleted(boolean state) {

		if (state) {
			updateProgress(100, 100, state);
			if (getVisibility() == View.VISIBLE) {
				_editText.requestFocus();
			}
		} else {
			FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_SEARCH, null);
			_editText.clearFocus();
		}
	}

	/**
	 * When state is true, the model is also marked as having loaded the search database, which
	 * setVisibility checks before focusing the field. When false, the loading panel and message
	 * replace the input. The inner branch runs only once initViews has set the layouts.
	 */
	public void updateProgress(int length, int val, boolean state) {
		if (_progressBar != null) {
			_progressBar.setMax(length);
			_progressBar.setProgress(val);
		}
		if (_inputLayout != null && _progressLayout != null) {
			if (state) {
				_totalResults.setText(_model.getTranslation("SEARCH_RESULT_FOUND_MSG") + "  " + _searchTextPageNumber.size());
				_inputLayout.setVisibility(View.VISIBLE);
				_progressLayout.setVisibility(View.GONE);
				BookModel.getInstance().setSearchDBLoadCompleted(true);
			} else {
				_totalResults.setText(_model.getTranslation("SEARCH_DB_LOADING_MSG"));
				_inputLayout.setVisibility(View.GONE);
				_progressLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void callAsync(String searchText) {
		if ((_searchAsync != null) && (_searchAsync.getStatus() == AsyncTask.Status.RUNNING))
			_searchAsync.cancel(true);
		_searchAsync = null;
		_searchAsync = new SearchAsyncTask();
		_searchAsync.execute(searchText);
	}

	/**
	 * Loads search items for a term from the database off the main thread and stores them in the
	 * model's search object. onPreExecute shows the searching spinner, hides the list and clears
	 * searchVal, so the next scan refills it from the new items.
	 */
	private class SearchAsyncTask extends AsyncTask<String, Void, ArrayList<SearchItemVO>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			_progLayoutSearching.setVisibility(View.VISIBLE);
			_listView.setVisibility(View.GONE);
			searchVal.clear();
		}

		@Override
		protected ArrayList<SearchItemVO> doInBackground(String... params) {

			String _param = params[0];
			NewRentalioDBManager _db = NewRentalioDBManager.getInstance();
			ArrayList<SearchItemVO> list = _db.getSearchListFromDB(_param);
			BookModel.getInstance().get_bookVo().get_mSearch().set_items(list);
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<SearchItemVO> result) {
			super.onPostExecute(result);

			handler.sendEmptyMessage(0);

		}
	}

	/**
	 * Receives the message sent from onPostExecute. It allocates fresh result lists, swaps the
	 * spinner back for the list and reruns the search, so the count reflects the newly loaded
	 * items; any exception is swallowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				_searchTextResult = new ArrayList<String>();
				_searchTextPageNumber = new ArrayList<String>();
				if (_progLayoutSearching != null) {
					_progLayoutSearching.setVisibility(View.GONE);
				}
				if (_listView != null) {
					_listView.setVisibility(View.VISIBLE);
				}
				changeSearchResult();
				if (_totalResults != null) {
					_totalResults.setText(_model.getTranslation("SEARCH_RESULT_FOUND_MSG") + "   " + _searchTextPageNumber.size());
				}
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Consumes every touch on the input, progress and count views, so those touches are not handed
	 * on to views behind the panel.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
