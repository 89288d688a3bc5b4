/*
 * Shows the reader's sticky notes as a one-column list or a two-column grid inside a fragment
 * hosted by a MyData activity. On creation the view copies the notes from Utils and builds a
 * GridView backed by StickyAdapter, which reads that copy and the shared layout mode. Tapping a
 * row or its page label closes the activity and fires FrontController events to fit, refresh and
 * open the note's page. Deleting one note or all notes removes them from every PageVO in the
 * BookModel book, then updates the copy, the adapter and the page assets.
 */
package com.rentalio.kitaboo.bookplayer.resources;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.ugc.services.UGCManager;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.bookreader.activities.MyData;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;

/**
 * Fragment whose whole UI is a StickyNoteTabView built on each onCreateView call.
 */
public class StickyNoteTab extends Fragment {
	/**
	 * Lives on the fragment, not the view, so the chosen list or grid mode survives when
	 * onCreateView builds a fresh view for the same fragment instance.
	 */
	private StickyNotesType _whichType = StickyNotesType.LINES;
	
	private enum StickyNotesType{
		LINES,
		GRID
	};

	/**
	 * The container's context must be a MyData activity or the cast throws ClassCastException; the
	 * same object is passed as both the plain Context and the MyData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final MyData context = (MyData) container.getContext();
		return new StickyNoteTabView(container.getContext(),context);
	}

	/**
	 * Owns the grid, the adapter and the working copy of the notes, and handles both the toolbar
	 * taps and the grid item taps.
	 */
	private class StickyNoteTabView extends RelativeLayout implements
			View.OnClickListener,AdapterView.OnItemClickListener {

		private GridView _stickyNoteGrid;
		private BaseAdapter _stickyAdapter;
		/**
		 * Local copy of the notes; row positions in the grid index straight into it.
		 */
		private ArrayList<StickyNoteVO> _stickyNotesList = new ArrayList<StickyNoteVO>();
		private BookModel _model = BookModel.getInstance();
		private ImageView _listType;
		private ImageView _gridType;
		private View bookmarkView;
		private ImageView _deleteAll;
		private Context stickyContext;
		private MyData _myData;

		public StickyNoteTabView(Context context,MyData data) {
			super(context);
			_myData=data;
			stickyContext=context;
			buildView(R.layout.stickynotestabview);
		}

		public void buildView(int resID) {
			LayoutInflater layoutInflater = (LayoutInflater) stickyContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with this as root attaches the layout to the view, so the later
			// findViewById calls on the view itself find the toolbar icons.
			bookmarkView = layoutInflater.inflate(resID, this);
			_stickyNoteGrid = (GridView) bookmarkView.findViewById(R.id.stickynotesgridview);
			populateItems();
		}

		public void populateItems() {
			// ArrayList.clone gives a new list, so removing entries here leaves the list Utils
			// returns unchanged; if Utils returns null the list stays empty.
			if (Utils.getStickyNotes() != null)
				_stickyNotesList = (ArrayList<StickyNoteVO>) Utils
						.getStickyNotes().clone();

			_listType = (ImageView) findViewById(R.id.stickynoteslist);
			_gridType = (ImageView) findViewById(R.id.stickynotesgrid);
			_deleteAll = (ImageView) findViewById(R.id.stickynotesdeleteall);
			// Must follow the findViewById calls above, since it registers listeners on those
			// views.
			setOnClickListeners();

			showAllList();
			// Must come after showAllList because setGridItems calls notifyDataSetChanged on the
			// adapter it creates.
			setGridItems();
		}

		private void setOnClickListeners() {
			_listType.setOnClickListener(this);
			_gridType.setOnClickListener(this);
			_deleteAll.setOnClickListener(this);
			_stickyNoteGrid.setOnItemClickListener(this);
		}

		public void showAllList() {
			_stickyAdapter = new StickyAdapter(
					stickyContext);
			_stickyNoteGrid.setAdapter(_stickyAdapter);
			_stickyNoteGrid.setHorizontalFadingEdgeEnabled(false);
			_stickyNoteGrid.setVerticalFadingEdgeEnabled(false);
			// Returning false leaves every touch unconsumed, so the GridView still scrolls and
			// delivers item clicks.
			_stickyNoteGrid.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return false;
				}
			});
		}

		/**
		 * Asks for confirmation, then removes the note from the book model and from the grid at
		 * the given position, with the position taken as the note's index in the local list.
		 */
		public void Delete_Notes(final StickyNoteVO vo, final int position) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					_myData);
			builder.setTitle(_model
					.getTranslation("RESOURCE_NOTE_DELETE_TITLE"));
			builder.setMessage(_model
					.getTranslation("RESOURCE_NOTE_DELETE_MSG"));
			builder.setIcon(R.drawable.delete_tab);

			builder.setNegativeButton(_model.getTranslation("CANCEL"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.setPositiveButton(_model.getTranslation("YES"),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The connection is checked again when Yes is pressed, because it may
							// drop while the dialog is open.
							if (Utils.isInterNetAvailable(getContext()))// check
																		// whether
																		// internet
																		// is
																		// present
							{
								for (int j = 0; j < BookModel.getInstance()
										.get_bookVo().get_mChapterArray()
										.size(); j++) {
									ChapterVO chapterVO = (ChapterVO) BookModel
											.getInstance().get_bookVo()
											.get_mChapterArray().get(j);
									for (int i = 0; i < chapterVO
											.get_mPageArray().size(); i++) {
										PageVO pageVO = (PageVO) chapterVO
												.get_mPageArray().get(i);
										for (int k = 0; k < pageVO
												.get_mStickyNoteArray().size(); k++) {
											// Notes are matched by hashCode, and each page whose
											// array holds a match is flagged changed and passed to
											// UgcChanged.
											if (pageVO.get_mStickyNoteArray()
													.get(k).hashCode() == vo
													.hashCode()) {
												pageVO.get_mStickyNoteArray()
														.remove(k);
												pageVO.set_UGCchanged(true);
												pageVO.setUGCSummaryModified(true);
												UgcChanged(pageVO);
											}
										}
									}
								}

								// The size guard keeps remove(position) from running on an empty
								// list.
								if (_stickyNotesList != null
										&& _stickyNotesList.size() > 0)
									_stickyNotesList.remove(position);
								if (_stickyAdapter != null)
									_stickyAdapter.notifyDataSetChanged();
								// Hides the grid once the last note is gone.
								if (_stickyNotesList != null
										&& _stickyNotesList.size() == 0)
									_stickyNoteGrid.setVisibility(View.GONE);

								// Asks the page view to redraw its assets, so the deleted note
								// disappears from the page.
								FrontController
										.getInstance()
										.fireEventInfo(
												FrontController.EventType.REFRESH_PAGE_ASSETS,
												"CallcalculateAndPositionViews()");
							} else {
								Utils.showOfflineAlert(
										getContext(),
										_model.getTranslation("UGC_ACCESS_INTERNET_NEEDED_TITLE"), 
								        _model.getTranslation("UGC_ACCESS_INTERNET_NEEDED_MSG"));
								
							}
						}
					});
			builder.show();
		}

		@Override
		protected void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Reapplies the column count and spacing for the current mode after a rotation or
			// other configuration change.
			setGridItems();
		}

		/**
		 * LINES gives one column with no vertical gap and 3 px between columns; GRID gives two
		 * columns 30 px apart vertically and keeps whatever horizontal spacing was last set.
		 */
		private void setGridItems() {
			switch (_whichType) {
			case LINES:
				_stickyNoteGrid.setNumColumns(1);
				_gridType.setBackgroundResource(R.drawable.grid_normal);
				_listType.setBackgroundResource(R.drawable.lines_active);
				// Refreshing the adapter makes getView inflate rows from the layout that matches
				// the new mode.
				_stickyAdapter.notifyDataSetChanged();
				_stickyNoteGrid.setVerticalSpacing(0);
				_stickyNoteGrid.setHorizontalSpacing(3);
				break;
			case GRID:
				_stickyNoteGrid.setNumColumns(2);
				_gridType.setBackgroundResource(R.drawable.grid_active);
				_listType.setBackgroundResource(R.drawable.lines_normal);
				_stickyAdapter.notifyDataSetChanged();
				_stickyNoteGrid.setVerticalSpacing(30);
				break;
			}
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == _listType.getId()) {
				_whichType = StickyNotesType.LINES;
				setGridItems();
			} else if (id == _gridType.getId()) {
				_whichType = StickyNotesType.GRID;
				setGridItems();
			} else if (id == _deleteAll.getId()) {
				// Delete-all does nothing when the list is already empty, so no dialog appears.
				if (_stickyNotesList.size() > 0)
					deleteAllStickyNotes();

			}
		}

		private void deleteAllStickyNotes() {
			// Marks the icon as pressed while the dialog is open; both buttons set it back to the
			// normal icon.
			_deleteAll.setBackgroundResource(R.drawable.delete_selectedl);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					_myData);
			builder.setTitle("Are you sure you want to delete all the Notes?");
			builder.setIcon(R.drawable.delete_tab);
			builder.setNegativeButton(_model.getTranslation("NO"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							_deleteAll
									.setBackgroundResource(R.drawable.delete_all);
						}
					});

			builder.setPositiveButton(_model.getTranslation("YES"),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							_deleteAll
									.setBackgroundResource(R.drawable.delete_all);

							for (int j = 0; j < BookModel.getInstance().get_bookVo().get_mChapterArray().size(); j++) {
								ChapterVO chapterVO = (ChapterVO) BookModel.getInstance().get_bookVo().get_mChapterArray().get(j);
								for (int i = 0; i < chapterVO.get_mPageArray()
										.size(); i++) {
									PageVO page = (PageVO) chapterVO.get_mPageArray().get(i);
									// Empties the note array of every page in every chapter, so
									// the model holds no notes.
									page.get_mStickyNoteArray().clear();
								}
							}
							_stickyNotesList.clear();
							_stickyAdapter.notifyDataSetChanged();
							// Also clears the stored notes table, not just the in-memory model.
							NewRentalioDBManager.getInstance().deleteallStickyNotesFromTable();
							FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS,
		 							"CallcalculateAndPositionViews()");

						}
					});
			builder.show();
		}

		/**
		 * Reports the changed page to a new UGCManager; nothing is reported when no context was
		 * given.
		 */
		private void UgcChanged(PageVO page) {
			if (stickyContext != null)
				new UGCManager(stickyContext).setDataChanged(page);
		}

		/**
		 * Maps the note's display page number to a page index, closes the activity, then fits,
		 * refreshes and navigates to that page.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String _pageno = _model.getPageNumForStickyNote(_stickyNotesList.get(position));
			int pagenum=_model.getPageNumByPageDisplayNum(_pageno);
			
			_myData.finish();
			FrontController.getInstance().fireEventInfo(FrontController.EventType.FIT_PAGE,null); // fit to page
			FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS,"CallcalculateAndPositionViews()"); // refresh page assets
            (FrontController.getInstance()).fireEventInfo(FrontController.EventType.NAVIGATE_TO_PAGE, pagenum);
			
		}

		private class ViewHolder {
			TextView stickyNotePageno;
			TextView stickyNotetext;
			ImageView stickyNotedelete;
		}

		/**
		 * Builds each row from the local note list and the current layout mode, with the count
		 * always equal to the list size.
		 */
		private class StickyAdapter extends BaseAdapter {

			private LayoutInflater mInflater;

			public StickyAdapter(Context c) {
				mInflater = LayoutInflater.from(c);
			}

			@Override
			public int getCount() {
				return _stickyNotesList.size();

			}

			@Override
			public Object getItem(int position) {
				// Returns the position as a boxed Integer rather than the note itself.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			
			private Display getDisplay(){
				return ((WindowManager) _myData.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
				
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final ViewHolder holder;
				// a new row is always inflated so the layout matches the current view type
				if(_whichType==StickyNotesType.LINES){
					convertView = mInflater.inflate(
							R.layout.stickynotelist, null);
					holder = new ViewHolder();
					holder.stickyNotetext = (TextView) convertView
							.findViewById(R.id.notepagetext);
					
					// A LengthFilter also applies when setText runs, so notes longer than 500
					// characters are shown cut to 500.
					InputFilter[] filterArray = new InputFilter[1];
					filterArray[0] = new InputFilter.LengthFilter(500);
					holder.stickyNotetext.setFilters(filterArray);
					holder.stickyNotePageno = (TextView) convertView
							.findViewById(R.id.notepageno);
					holder.stickyNotedelete = (ImageView) convertView
							.findViewById(R.id.deleteselectednote);
					// The per-row delete icon starts hidden in both layouts.
					holder.stickyNotedelete.setVisibility(View.INVISIBLE);
					
					/* Code for changing the width of sticky note */
					
					 ViewGroup.LayoutParams params = holder.stickyNotetext.getLayoutParams();
					 // Sizes the note text from the screen width, for example 1280 px / 1.6 = 800
					 // px.
					 params.width = (int)(getDisplay().getWidth()/1.6);
					 holder.stickyNotetext.setLayoutParams(params);
					
					convertView.findViewById(R.id.bottomline).setVisibility(View.VISIBLE);

				}else{
					convertView = mInflater.inflate(R.layout.stickynotegrid,
							null);
					holder = new ViewHolder();
					holder.stickyNotetext = (TextView) convertView
							.findViewById(R.id.notepagetext);
					
					InputFilter[] filterArray = new InputFilter[1];
					filterArray[0] = new InputFilter.LengthFilter(500);
					holder.stickyNotetext.setFilters(filterArray);
					
					holder.stickyNotePageno = (TextView) convertView
							.findViewById(R.id.notepageno);
					holder.stickyNotedelete = (ImageView) convertView
							.findViewById(R.id.deleteselectednote);
					holder.stickyNotedelete.setVisibility(View.INVISIBLE);
				}
				
				// The guard skips binding when the list is empty, leaving the row without text.
				if (_stickyNotesList.size() > 0) {
					StickyNoteVO vo = _stickyNotesList.get(position);
					String txt  = vo.get_NoteData();                 
					holder.stickyNotetext.setText(txt);
					
					
					// The label shows the display page number, such as Page 12, not the internal
					// page index.
					holder.stickyNotePageno.setText("Page " + _model.getPageNumForStickyNote(vo));
					// Tapping the page label does the same as tapping the row in onItemClick.
					holder.stickyNotePageno.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String _pageno = _model.getPageNumForStickyNote(_stickyNotesList.get(position));
							int pagenum=_model.getPageNumByPageDisplayNum(_pageno);
							
							_myData.finish();
							FrontController.getInstance().fireEventInfo(FrontController.EventType.FIT_PAGE,null); // fit to page
							FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS,"CallcalculateAndPositionViews()"); // refresh page assets
				            (FrontController.getInstance()).fireEventInfo(FrontController.EventType.NAVIGATE_TO_PAGE, pagenum);
				           
							
						}
					});
					holder.stickyNotedelete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Without a connection the delete is refused and an offline alert is
							// shown instead.
							if (Utils.isInterNetAvailable(getContext()))// check whether
																		// internet is
																		// present
								Delete_Notes(_stickyNotesList.get(position),position);
							else {
								Utils.showOfflineAlert(
										getContext(),
										_model.getTranslation("NOTES_READONLY_TITLE"), 
								        _model.getTranslation("NOTES_DELETE_READONLY_MSG"));
								
							}
							
						}
					});

				}

				return convertView;
			}
		}

	}


}
