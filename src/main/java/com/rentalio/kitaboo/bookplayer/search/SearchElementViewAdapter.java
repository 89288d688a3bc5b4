/*
 * Builds and drives the search panel: a query field, plus a list whose rows read "Page n:
 * snippet". Every edit to the query reruns a substring search over the page texts in BookModel's
 * SearchVO. The results are shown with the first match in bold italic. Tapping a row parses the
 * page number back out of the row text and fires a navigation event. buildView must run first
 * because it creates the views, the adapter and the keyboard manager that the other methods use.
 */
package com.rentalio.kitaboo.bookplayer.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.kitaboo.bookparser.vo.SearchItemVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.views.BasePageView;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;

import org.w3c.dom.NodeList;

public class SearchElementViewAdapter extends BasePageView implements TextWatcher, View.OnClickListener{

	private View searchView;
	private ListView lv1;
	private Context context;
	/**
	 * Static, so it is shared by all instances; the row click handler and the inner adapter both
	 * read the query from it.
	 */
	public static EditText searchText;
	private InputMethodManager imm;

	/**
	 * A lazily filled copy of each page's text, in SearchVO item order; its size bounds the page
	 * loop in changeSearchResult.
	 */
	private ArrayList<String> searchVal = new ArrayList<String>();

	/**
	 * Matches found on the current page, reset for each page and capped at 20.
	 */
	private int _countersearchResult;
	private ArrayList<String> _result;
	RelativeLayout _searchResult;

	private SearchAdapter parentAdapter;

	public SearchElementViewAdapter(Context context){
		super(context);
		this.context = context;
	}

	public void buildView(int layoutID,NodeList arrList){

		LayoutInflater l = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = l.inflate(layoutID,null);
		lv1 = (ListView)searchView.findViewById(R.id.SearchList);
		
		parentAdapter = new SearchAdapter(context);
		lv1.setAdapter(parentAdapter);
		lv1.setVerticalFadingEdgeEnabled(false);
		
		searchText = (EditText)searchView.findViewById(R.id.txtSearch);
		searchText.requestFocus();
		
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open so the user can type at once.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		searchText.addTextChangedListener(this); 
		searchText.setOnClickListener(this);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			    
				TextView text = (TextView)view.findViewById(R.id.TextView01);
				CharSequence CS = text.getText();
				int page  = 0;
				if((CS.toString().toLowerCase().trim()).equals(context.getString(R.string.noresultfound).toLowerCase().trim())){
					return;
				}
				// Result rows look like "Page <n>: <text>"
				String sp = CS.toString();
				// For "Page 12: the cat", i1 is 4 and i2 is 7, so the substring is "12". That
				// navigates to index 11, because the event takes a zero-based page. A page number
				// that is not numeric is caught below, and nothing happens.
				int i1 = sp.indexOf(" ");
				int i2 = sp.indexOf(":");
				try {
					
					CharSequence t = sp.subSequence(i1 + 1, i2);
					page = Integer.parseInt((String) t);
					
					// The query is stored on the book's SearchVO before the navigation event
					// fires.
					BookModel.getInstance().get_bookVo().get_mSearch().set_searchText(searchText.getText().toString());
					FrontController.getInstance().fireEventInfo(FrontController.EventType.NAVIGATE_TO_PAGE,(page - 1));
					
				} catch (NumberFormatException e) {
				}
			}
		});
		
	}

	public void releaseMemoryRes(){
		// searchVal is set to null below, so a second call returns here and does nothing.
		if(null == searchVal){
			return;
		}
		searchVal.clear();
		searchVal = null;
		parentAdapter.clearSearchResult();
		lv1.removeAllViewsInLayout();
		lv1 = null;
		parentAdapter = null;
	}
	public View getView(){
		return searchView;
	}
	public void resetSearchView(){
		// Clearing the text also triggers afterTextChanged, which takes its empty-query branch.
		searchText.setText("");
		parentAdapter.clearSearchResult();
	}
	public void cleanup(){
		releaseMemoryRes();
	}
	

	private class SearchAdapter extends BaseAdapter {
		
		private ArrayList<String> searchStringResult = new ArrayList<String>();
		private LayoutInflater mInflater;
		private Context cntxt;

		public SearchAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.cntxt = context;
			// Creates the outer _result so that afterTextChanged can clear it before any search
			// has run.
			_result = new ArrayList<String>();
		}
		public int getCount() {
			
			return searchStringResult.size();
		}

		/**
		 * Returns an empty string for an out-of-range position instead of throwing.
		 */
		public String getSearchResultItem(int position){
			if(position >= searchStringResult.size()){
				return "";
			}
			return searchStringResult.get(position);
		}
		public ArrayList<String> getSearchResult(){
			return searchStringResult;
		}
		public void setSearchResult(ArrayList<String> result){
			this.searchStringResult  = result;
		}

		public void clearSearchResult(){
			// Clears in place; once resetAdapter has run, this list is the same object as the
			// outer _result.
			searchStringResult.clear();
		}
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.searchlistview,null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.TextView01);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both the row and the query are lowercased. With the query "Cat" and the row "page 3:
			// the cat", i is 12, so characters 12 to 15 become bold italic.
			String temp_Stringforindex = searchStringResult.get(position).toLowerCase();
			SpannableStringBuilder sp = new SpannableStringBuilder(searchStringResult.get(position).toLowerCase());
			StyleSpan bi = new android.text.style.StyleSpan(Typeface.BOLD_ITALIC);

			int lengthofFindString = searchText.getText().toString().toLowerCase().length();   
			int i =	temp_Stringforindex.indexOf(searchText.getText().toString().toLowerCase());
			
			// No highlight for an empty query or when no match is found, for example when the
			// untrimmed query ends in a space.
			if((lengthofFindString != 0)&&(i!=-1))
				sp.setSpan(bi,i, i + lengthofFindString, 0);

			holder.text.setText(sp);
			holder.text.setTextColor(Color.BLUE); 

			return convertView;
		}

		class ViewHolder {
			TextView text;
		}
	}

	public void afterTextChanged(Editable s) {
		// An empty query clears the results and hides the result layout, if one is set.
		if(searchText.getText().length() == 0){
			_result.clear();
			resetAdapter();
			if(_searchResult != null){
				_searchResult.setVisibility(View.GONE);
			}
		}
		else{
			// A new list each time, so that resetAdapter clearing the adapter's old list cannot
			// erase the new results.
			_result= new ArrayList<String>();
			changeSearchResult();
			if(_searchResult != null){
				_searchResult.setVisibility(View.VISIBLE);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private boolean changeSearchResult() {
		if(searchVal.isEmpty()){
			for(int i=0;i<BookModel.getInstance().get_bookVo().get_mSearch().get_items().size();i++){
				searchVal.add(BookModel.getInstance().get_bookVo().get_mSearch().get_items().get(i).get_pageTextData());
			}
		}

		String findString = searchText.getText().toString().toLowerCase().trim();

		// A query of only spaces trims to empty; then no search runs and the adapter keeps its
		// previous rows.
		if (findString.equals("")) {

		} else {
			for (int i = 0; i < searchVal.size(); i++) {
				findAndAddWords(findString, _result, i);
			}

			if (_result.size() == 0) {

				// A placeholder row, which the row click handler recognises and ignores.
				_result.add(context.getString(R.string.noresultfound));
			}
			resetAdapter();

			for (int i = 0; i < _result.size(); i++) {
				parentAdapter.getSearchResultItem(i);
			}
			lv1.setVisibility(View.VISIBLE);

		} 
		return false;
	}
	private void resetAdapter() {

		// Empties the previously shown list first and then hands the adapter the current _result.
		parentAdapter.clearSearchResult();
		parentAdapter.setSearchResult(_result);
		parentAdapter.notifyDataSetChanged();

	}
	private void findAndAddWords(String searchString, ArrayList<String> _result,int index) {

		_countersearchResult = 0;
		// Searches the page text straight from the SearchVO item at the same index.
		recursiveFindAndAdd(searchString, _result,index,BookModel.getInstance().get_bookVo().get_mSearch().get_items().get(index).get_pageTextData());
	}


	// Adds up to 20 matches per page, each with at most 50 characters of context
	private String recursiveFindAndAdd(String searchString,ArrayList<String> _result, int index,String source){
		// Each hit adds a row and then searches the text after the hit, so matches never overlap.
		// For "ab" in "xabyab", the first row gets "abyab", and the recursion on "yab" adds "ab".
		int i = source.indexOf(searchString);
		if(i>-1 && (_countersearchResult < 20)){

			String tempSearchString="";
			// A snippet starts at the match and holds at most 50 characters.
			if(source.substring(i).length()>50)
				tempSearchString = source.substring(i,i+50);
			else
				tempSearchString = source.substring(i);
			_result.add("Page "+BookModel.getInstance().get_bookVo().get_mSearch().get_items().get(index).get_pageNumber()
					+": "+tempSearchString);
			_countersearchResult ++;
			recursiveFindAndAdd(searchString, _result,index, source.substring(i+searchString.length()));
		}
		return "";
	}
	public void hideInput() {
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}
	@Override
	public void onClick(View v) {
		if(imm != null){
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		
	}

}
