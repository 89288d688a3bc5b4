/*
 * Shows a list of the reader's bookmarks inside a fragment, and lets the user jump to a bookmarked
 * page or delete one or all bookmarks. The fragment's view is an inner layout that copies the
 * bookmarks from `Utils` into `_bookMarkList`, which its adapter reads for both row count and
 * contents. Jumping finishes the host `MyData` activity and then fires fit, refresh and navigate
 * events through `FrontController`. Deleting goes through a confirmation dialog, which resets the
 * bookmark on pages of the `BookModel`, updates the list and fires refresh events.
 */
package com.rentalio.kitaboo.bookplayer.resources;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.vo.BookMarkVO;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.ugc.services.UGCManager;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.bookreader.activities.MyData;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;

public class BookMarksTab extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		com.rentalio.kitaboo.bookreader.activities.MyData _myData = null;

		// The container's context must be a `MyData` activity, or this cast throws.
		_myData = (MyData) container.getContext();

		BookMarksTabView thumbnaillist = new BookMarksTabView(
				container.getContext(), _myData);

		
		
		
		return thumbnaillist;
	}
	
	private class BookMarksTabView extends RelativeLayout implements
	View.OnClickListener, AdapterView.OnItemClickListener 
	{

	private View bookmarkView;
	private Context bookmarkContext;
	private BaseAdapter bookMarkAdapter;
	private ImageView _deleteall;
	private ArrayList<BookMarkVO> _bookMarkList = new ArrayList<BookMarkVO>();
	private ListView bookmarklist;
	private MyData _myData;
	private BookModel _model = BookModel.getInstance();

	/**
	 * The whole view, including the list contents, is built during construction.
	 */
	public BookMarksTabView(Context context, MyData data) 
	{
		super(context);
		_myData = data;
		bookmarkContext = context;
		buildView(R.layout.bookmarktabviewmgh);
	}

	public void buildView(int layoutId) 
	{
		LayoutInflater inflater = (LayoutInflater) bookmarkContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this layout as root attaches the content to it, so `bookmarkView` is this
		// layout itself.
		bookmarkView = inflater.inflate(layoutId, this);

		bookmarklist = ((ListView) bookmarkView.findViewById(R.id.bookmarklistview));

		bookmarklist.setOnItemClickListener(BookMarksTabView.this);

		_deleteall = (ImageView) findViewById(R.id.deleteallbookmarks);

		_deleteall.setOnClickListener(BookMarksTabView.this);

		populateItems();

	}

	public void populateItems() {

		if (Utils.getBookMarks() != null) {
			// The copy lets rows be removed here without changing the list held by `Utils`. When
			// `Utils` has no list, the empty list from the field initializer stays.
			_bookMarkList = (ArrayList<BookMarkVO>) Utils.getBookMarks().clone();
		}

		showAllList();

	}

	public View getView() {
		return bookmarkView;
	}

	public void showAllList() {

		// A new adapter is created on each call, and it reads the current `_bookMarkList`.
		bookMarkAdapter = new BookMarkAdapter(bookmarkContext);
		bookmarklist.setAdapter(bookMarkAdapter);
		bookmarklist.setHorizontalFadingEdgeEnabled(false);
		bookmarklist.setVerticalFadingEdgeEnabled(false);

	}

	/**
	 * `Sel_Index` is the row position in `_bookMarkList`, which is removed after the matching
	 * pages are cleared.
	 */
	public void Remove_BookMark(final BookMarkVO bookMark, final int Sel_Index) {

		AlertDialog.Builder builder = new AlertDialog.Builder(_myData);
		builder.setTitle(_model.getTranslation("RESOURCE_BOOKMARK_DELETE_TITLE"));
		builder.setMessage(_model.getTranslation("RESOURCE_BOOKMARK_DELETE_MSG"));
		builder.setIcon(R.drawable.delete_tab);
		builder.setNegativeButton(_model.getTranslation("CANCEL") , new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {	
			}
		});
		builder.setPositiveButton(_model.getTranslation("YES"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Connectivity is checked again when the user confirms, because the dialog may
				// stay open while the connection changes.
				if(Utils.isInterNetAvailable(getContext())){

					for (int i2 = 0; i2 < BookModel.getInstance().get_bookVo().get_mChapterArray().size(); i2++) {

						ChapterVO curChaps3 = (ChapterVO) BookModel.getInstance().get_bookVo().get_mChapterArray().get(i2);
						for (int i3=0; i3<curChaps3.get_mPageArray().size(); i3++) {

							PageVO curPage3 = (PageVO) curChaps3.get_mPageArray().get(i3);

							// Pages whose bookmark data equals the empty string are skipped.
							if (!curPage3.get_mBookMark().getBookMarkData().equals("")) {

								// Matching is by `hashCode`, so every page whose bookmark hash
								// equals the chosen bookmark's hash is cleared, not just the
								// first.
								if (curPage3.get_mBookMark().hashCode() == bookMark.hashCode()) {

									// The bookmark is replaced with a fresh `BookMarkVO`, and both
									// change flags are set before the page is handed to
									// `UgcChanged`.
									curPage3.set_mBookMark(new BookMarkVO());
									curPage3.set_UGCchanged(true);
									curPage3.setUGCSummaryModified(true);
									UgcChanged(curPage3);
								}	
							}
						}
					}

					// The row is removed by index only after the model pages are updated, then the
					// adapter is told so the list redraws.
					if(_bookMarkList!=null)
						_bookMarkList.remove(Sel_Index);
					if(bookMarkAdapter!=null)
						bookMarkAdapter.notifyDataSetChanged();
					// Once the last bookmark is removed, the list view is hidden.
					if(_bookMarkList!=null && _bookMarkList.size()==0)
						bookmarklist.setVisibility(View.GONE);

					FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_THUMBNAILS_GALLERY, null);
					FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS, "CallcalculateAndPositionViews()");
				}
				else{
					Utils.showOfflineAlert(getContext(), _model.getTranslation("NOTES_READONLY_TITLE")	,_model.getTranslation("NOTES_READONLY_MSG"));
				}
			}
		});

		builder.show();

	}
	/**
	 * A new `UGCManager` is created on each call, and nothing happens when the context is null.
	 */
	private void UgcChanged(PageVO page) {
		if (bookmarkContext != null) {
			UGCManager  UGCMngr = new UGCManager(bookmarkContext);
			UGCMngr.setDataChanged(page);
		}
	}
	public void onItemClick(AdapterView<?> arg0, View arg1,
			final int Sel_Index, long arg3) 
	{
		// The bookmark's display page number is resolved to the internal page number before the
		// activity is finished and the navigation event is fired.
		String pageDisplayNum = _model.getPageNumForBookMark(_bookMarkList.get(Sel_Index));
		int pageNum = _model.getPageNumByPageDisplayNum(pageDisplayNum);
		_myData.finish();
		FrontController.getInstance().fireEventInfo(FrontController.EventType.FIT_PAGE, null);
		FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS, "CallcalculateAndPositionViews()");
		FrontController.getInstance().fireEventInfo(FrontController.EventType.NAVIGATE_TO_PAGE,pageNum);

	}
	

	public void onClick(View view) {
		if (view.getId() == _deleteall.getId()) {
			// The delete-all dialog is only offered when there is at least one bookmark.
			if (_bookMarkList.size() > 0) {

				deleteAllBookMarks();

			}

		}

	}
	private void deleteAllBookMarks() {
		// The button shows its selected background while the dialog is open. Both dialog buttons
		// restore the normal background.
		_deleteall.setBackgroundResource(R.drawable.bookmark_delete_selected);
		AlertDialog.Builder builder = new AlertDialog.Builder(_myData);
		builder.setTitle("Are you sure you want to delete all the Notes?");
		builder.setIcon(R.drawable.delete_tab);
		builder.setNegativeButton(_model.getTranslation("NO"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				_deleteall.setBackgroundResource(R.drawable.bookmark_delete_all);
			}
		});
		builder.setPositiveButton(_model.getTranslation("YES"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				_deleteall.setBackgroundResource(R.drawable.bookmark_delete_all);
				// Every page in every chapter gets a fresh `BookMarkVO`, whatever it held. The
				// list is then cleared and all rows are deleted from the bookmark table.
				for (int i2 = 0; i2 < BookModel.getInstance().get_bookVo().get_mChapterArray().size(); i2++) {
					ChapterVO curChaps = (ChapterVO) BookModel.getInstance().get_bookVo().get_mChapterArray().get(i2);
					for (int i3=0; i3<curChaps.get_mPageArray().size(); i3++) {
						PageVO curPage = (PageVO) curChaps.get_mPageArray().get(i3);
						curPage.set_mBookMark(new BookMarkVO());
					}

				}
				_bookMarkList.clear();
				bookMarkAdapter.notifyDataSetChanged();
				NewRentalioDBManager.getInstance().deleteallBookmarksFromTable();

				FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS, "CallcalculateAndPositionViews()");
			}
		});
		builder.show();

	}

	/**
	 * 
	 * Adapter listing the bookmarks.
	 */
	private class BookMarkAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public BookMarkAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The row count follows the shared `_bookMarkList`, so removals there appear after
		 * `notifyDataSetChanged`.
		 */
		public int getCount() {
			return (_bookMarkList.size());
		}

		/**
		 * This returns the position itself rather than the bookmark. Callers look bookmarks up in
		 * `_bookMarkList` instead.
		 */
		public Object getItem(int position) {
			
			return position;
		}

		private Display getDisplay() {
			return ((WindowManager) _myData.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		}

		/**
		 * Each row view is inflated once and then recycled, with its child views cached in a
		 * `ViewHolder` stored as the view's tag.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.stickynotelist, null);

				holder = new ViewHolder();
				holder.bookmarktext = ((TextView) convertView.findViewById(R.id.notepagetext));

				InputFilter[] fArray = new InputFilter[1];
				// TextView applies this filter in `setText`, so bookmark text longer than 100
				// characters is cut off.
				fArray[0] = new InputFilter.LengthFilter(100);
				holder.bookmarktext.setFilters(fArray);
				ViewGroup.LayoutParams textViewLayoutParams = holder.bookmarktext.getLayoutParams();
				// The text width is the screen width divided by 1.6; for example, an
				// 800-pixel-wide screen gives 500 pixels.
				textViewLayoutParams.width = (int) (getDisplay().getWidth() / 1.6);
				holder.bookmarktext.setLayoutParams(textViewLayoutParams);

				holder.bookmarkPageNo = ((TextView) convertView.findViewById(R.id.notepageno));

				holder.bookmarkdelete = ((ImageView) convertView.findViewById(R.id.deleteselectednote));
				// The per-row delete icon is made invisible, so it receives no taps even though a
				// listener is attached below.
				holder.bookmarkdelete.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (_bookMarkList.size() > 0) {
				
				// `position` is final, so the listeners below act on the bookmark of the row they
				// were bound with.
				String passBookMark = _bookMarkList.get(position).getBookMarkData();
				holder.bookmarktext.setText(passBookMark);
				holder.bookmarktext.requestLayout(); 
				
				String pageDisplayNo = _model.getPageNumForBookMark(_bookMarkList.get(position));
				holder.bookmarkPageNo.setText("Page : " + pageDisplayNo);
				
				holder.bookmarktext.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String pageDisplayNum = _model.getPageNumForBookMark(_bookMarkList.get(position));
						int pageNum = _model.getPageNumByPageDisplayNum(pageDisplayNum);
						_myData.finish();
						FrontController.getInstance().fireEventInfo(FrontController.EventType.FIT_PAGE, null);
						FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS, "CallcalculateAndPositionViews()");
						FrontController.getInstance().fireEventInfo(FrontController.EventType.NAVIGATE_TO_PAGE,pageNum);

					}
				});

				holder.bookmarkdelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Connectivity is checked before the confirmation dialog, and offline
						// users get a read-only alert instead.
						if(Utils.isInterNetAvailable(getContext())){
							
							Remove_BookMark(_bookMarkList.get(position),position);
							
						}else{
							Utils.showOfflineAlert(getContext(), _model.getTranslation("BOOKMARK_READONLY_TITLE"),_model.getTranslation("BOOKMARK_DELETE_READONLY_MSG"));
						}
						
					
					}
				});

			}
			else{

				holder.bookmarktext.setText("Sorry No BookMarks present....");
				
				
				
			}
			return convertView;
		}

		/**
		 * The item id is just the row position.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's child views so recycled rows skip repeated `findViewById` lookups.
		 */
		class ViewHolder {
			TextView bookmarktext;
			ImageView bookmarkdelete;
			TextView bookmarkPageNo;
			

		}

	}



}
}
