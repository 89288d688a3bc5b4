/*
 * Shows a book's glossary as a scrolling list of words grouped by first letter, with an A–Z index
 * strip and a search box that both pick which words are listed. onCreateView builds a
 * GlossaryTableView, whose buildView inflates the layout, loads the letter groups from BookModel,
 * fills the strip, wires the adapter, search watcher and strip touch listener, and loads the first
 * letter's group. The field _mWordArray is the single list WordAdapter draws from, and the search
 * watcher, strip touches and first-letter setup each replace it and then notify the adapter.
 * previousPos remembers the last strip index chosen, so repeated touches on the same letter do not
 * reload the list.
 */
package com.rentalio.kitaboo.bookplayer.resources;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.kitaboo.bookparser.vo.AlphabetVO;
import com.rentalio.kitaboo.bookparser.vo.WordVO;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.views.BasePageView;
import com.rentalio.kitaboo.bookreader.activities.MyData;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;
import java.util.List;

public class GlossaryTableTab extends Fragment {

	/**
	 * Letters placed in the index strip in this order, so a strip child index maps directly to a
	 * letter, e.g. child 3 is "D".
	 */
	private String _alphabetsArray [] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" }; 
	private float sideIndexY;
	/**
	 * Label beside the clear icon; its text comes from the book's translation for "CLEAR".
	 */
	private TextView _clearTV;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The container's context must be the MyData activity, or this cast throws.
		MyData myData = (MyData) container.getContext();
		return new GlossaryTableView(container.getContext(), myData);

	}

	private class GlossaryTableView extends BasePageView implements AdapterView.OnItemClickListener, View.OnClickListener 
	{
		private Context _context = null;
		private ImageView _mghsearchclear;
		private View glossaryView;
		private ListView _wordList;
		/**
		 * Index of the last letter loaded from the strip. It starts at 0 because
		 * HighLightFirstWord has already loaded "A", and -1 forces the next strip touch to reload.
		 */
		private int previousPos = 0;
		private List<AlphabetVO> _mAlphaArray;
		/**
		 * Words shown by WordAdapter. When a letter is chosen it points at that group's own list,
		 * not a copy.
		 */
		private List<WordVO> _mWordArray;
		private WordAdapter _wordAdapter;
		private int screenHeight;
		private int screenWidth;
		private MyData _myData;
		private RelativeLayout glossaryheader;
		private LinearLayout _wordslayout;
		private float fontSize;
		private RelativeLayout glossarysearchview;
		private EditText textsearch;
		private AlphabetIndexLayout _alphabetIndexLayout;
		private int[] colors = { Color.rgb(200,200,200),Color.rgb(170,170,170)};
		public GlossaryTableView(Context context, MyData myData) 
		{
			super(context);
			_myData = myData;
			this._context = context;
			// Screen size is read once here; only the width is used, to size the strip letters.
			screenHeight = myData.getWindowManager().getDefaultDisplay().getHeight();
			screenWidth = myData.getWindowManager().getDefaultDisplay().getWidth();
			buildView(R.layout.glossary);
		}

		@Override
		public void buildView(int layoutid) 
		{
			// Inflating with this view as root attaches the layout to it, and the returned root is
			// this view, so getView returns this view.
			glossaryView = ((LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutid, this);
			_mghsearchclear = (ImageView) glossaryView.findViewById(R.id.mghsearchclear);
			_mghsearchclear.setOnClickListener(this);
			_wordList = (ListView) glossaryView.findViewById(R.id.wordList);
			_wordList.setOnItemClickListener(this);

			// Each AlphabetVO pairs a letter (get_word) with the words under it.
			_mAlphaArray = BookModel.getInstance().get_bookVo().get_glossaryVo().get_mAlphabetArray();
			_mWordArray = new ArrayList<WordVO>();

			glossaryheader = (RelativeLayout) glossaryView.findViewById(R.id.glossaryheader);

			_wordslayout = (LinearLayout)glossaryView.findViewById(R.id.words);
			_alphabetIndexLayout = (AlphabetIndexLayout)glossaryView.findViewById(R.id.alphabetindex);
			_alphabetIndexLayout.setGravity(Gravity.CENTER);
			glossarysearchview = (RelativeLayout)glossaryView.findViewById(R.id.glossarysearchview);
			textsearch = (EditText)glossaryView.findViewById(R.id.txtSearch);
			_clearTV = (TextView)glossaryView.findViewById(R.id.mghsearchclearTV);
			textsearch.setTextSize(23);
			_clearTV.setText(BookModel.getInstance().getTranslation("CLEAR"));
			
			glossaryheader.setGravity(Gravity.RIGHT);
			// Letter size scales with width, e.g. a width of 800 gives 16 in portrait and 8 in
			// landscape.
			if(_myData.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			setAlphabets((float)(screenWidth*0.02));
			}
			else
				setAlphabets((float)(screenWidth*0.01));
			
			_wordAdapter = new WordAdapter(_context);
			_wordList.setAdapter(_wordAdapter);
			textsearch.addTextChangedListener(searchWatcher);

			// Every touch event on the strip goes to displayWordListItem; returning false leaves
			// the event unconsumed by this listener.
			_alphabetIndexLayout.setOnTouchListener(new View.OnTouchListener(){


				@Override
				public boolean onTouch(View v, MotionEvent event) {

					displayWordListItem(event);

					return false;
				}});

			HighLightFirstWord();

		}
		
		/**
		 * Each letter gets weight 1.0 so all take an equal share of the strip, which matches the
		 * equal slices displayWordListItem divides the height into.
		 */
		private void setAlphabets(float f)
		{
			// Clearing first keeps repeated calls from stacking duplicate letters.
			_alphabetIndexLayout.removeAllViews();
				for (int i = 0; i < _alphabetsArray.length; i++) {
					TextView textView = new TextView(_context);
					textView.setText(_alphabetsArray[i]);
	                textView.setTextColor(Color.WHITE);
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(f);
					textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					_alphabetIndexLayout.addView(textView);
				}
		}

		@Override
		public View getView() 
		{
			return glossaryView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{


		}
		
		/**
		 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
		 */
		private class ViewHolder
		{
			private TextView word, desc;
			private GlossaryImage image;
			private GlossaryAudio audio;
		}

		/**
		 * Reads _mWordArray afresh on every call, so replacing that field and calling
		 * notifyDataSetChanged is enough to change what is shown.
		 */
		private class WordAdapter extends BaseAdapter
		{

			public WordAdapter(Context context) 
			{
			}
			@Override
			public int getCount() 
			{
				return _mWordArray.size();
			}

			@Override
			public Object getItem(int position) 
			{
				// Returns the position itself, not the WordVO.
				return position;
			}

			@Override
			public long getItemId(int position) 
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, final ViewGroup parent) 
			{
				ViewHolder viewHolder = null;
				View view = convertView;
				if(view == null) 
				{
					LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.glossarylist, null);
					viewHolder = new ViewHolder();
					viewHolder.word = (TextView)view.findViewById(R.id.glossaryword);
					viewHolder.desc = (TextView)view.findViewById(R.id.glossaryworddescription);
					viewHolder.image = (GlossaryImage)view.findViewById(R.id.glossaryimage);
					viewHolder.audio = (GlossaryAudio)view.findViewById(R.id.glossaryaudio);
					view.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder)view.getTag();
				}
				// Any exception while binding is caught and ignored, and the row is returned as it
				// is.
				try 
				{
					if(_mWordArray.get(position) != null)
					{
						viewHolder.word.setTextSize(16);
						viewHolder.word.setTextColor(Color.BLACK);
						CharSequence wordToSpan;
						// A null keyword becomes "", is parsed as HTML, and falls back to the raw
						// text if parsing gives nothing; the row is then hidden below.
						String htmlString1 = _mWordArray.get(position).get_keyword() == null?"":_mWordArray.get(position).get_keyword().toUpperCase();

						wordToSpan = Html.fromHtml(htmlString1);
						if(wordToSpan == null || wordToSpan.length() <= 0)
						{
							viewHolder.word.setText(_mWordArray.get(position).get_keyword() == null?"":_mWordArray.get(position).get_keyword().toUpperCase());
						}
						else
						{
							viewHolder.word.setText(wordToSpan);			
						}
						if(_mWordArray.get(position).get_keyword() == null)
						{
							viewHolder.word.setVisibility(View.GONE);
						}
						else
						{
							viewHolder.word.setVisibility(View.VISIBLE);
						}

						viewHolder.desc.setTextSize(13);
						viewHolder.desc.setTextColor(Color.GRAY);
						CharSequence descToSpan;
						// Description goes through the same HTML-then-raw fallback as the keyword
						// but keeps its case.
						String htmlString2 = _mWordArray.get(position).get_desc() == null?"":_mWordArray.get(position).get_desc();

						descToSpan = Html.fromHtml(htmlString2);
						if(descToSpan == null || descToSpan.length() <= 0)
						{
							viewHolder.desc.setText(_mWordArray.get(position).get_desc() == null?"":_mWordArray.get(position).get_desc());
						}
						else
						{
							viewHolder.desc.setText(descToSpan);			
						}
						if(_mWordArray.get(position).get_desc() == null)
						{
							viewHolder.desc.setVisibility(View.GONE);
						}
						else
						{
							viewHolder.desc.setVisibility(View.VISIBLE);
						}

						// Recycled rows may carry a previous word's image, so both branches set
						// visibility explicitly; the audio check below works the same way.
						if(_mWordArray.get(position).get_imagePath() == null || _mWordArray.get(position).get_imagePath().length() <= 0)
						{
							viewHolder.image.setVisibility(View.GONE);
						}
						else
						{
							viewHolder.image.setImagePath(_mWordArray.get(position).get_imagePath() == null?"":_mWordArray.get(position).get_imagePath());
							viewHolder.image.setVisibility(View.VISIBLE);
						}

						if(_mWordArray.get(position).get_audioPath() == null || _mWordArray.get(position).get_audioPath().length() <= 0)
						{
							viewHolder.audio.setVisibility(View.GONE);
						}
						else
						{
							viewHolder.audio.setAudioPath(_mWordArray.get(position).get_audioPath() != null?_mWordArray.get(position).get_audioPath():"");
							viewHolder.audio.setVisibility(View.VISIBLE);
						}



					}
				} 
				catch (Exception e)
				{
				}
			
				return view;
			}
		}
       
		/**
		 * alphaIndex and mAlphaArrayIndex live in the watcher and persist between keystrokes;
		 * mAlphaArrayIndex starts at 0, so a longer text typed before any single letter searches
		 * the first group.
		 */
		private TextWatcher searchWatcher = new TextWatcher() {
			int alphaIndex = 0;
			int mAlphaArrayIndex = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				List<WordVO> tempWordArray = new ArrayList<WordVO>();

				// Empty text leaves the list unchanged, so clearing the box from the clear icon or
				// a strip touch keeps the list that is already shown.
				if(s.length() == 0)
				{
					return;
				}

				// A single character selects the group whose letter matches it ignoring case; with
				// no match, e.g. "7", the list becomes empty and mAlphaArrayIndex keeps its old
				// value.
				if(s.length() == 1)
				{

					for(int i = 0; i < _mAlphaArray.size(); ++i)
					{
						if(_mAlphaArray.get(i).get_word().equalsIgnoreCase(Character.toString(s.charAt(0))))
						{
							mAlphaArrayIndex = i;
							tempWordArray = _mAlphaArray.get(i).get_mWordArray();
							if(_wordAdapter != null)
							{
								_wordAdapter.notifyDataSetChanged();
							}
						}
					}

					String alphaStr = s.toString();

					// Finds the strip position of the typed letter; if none matches, alphaIndex
					// keeps its previous value.
					for(int k = 0; k < _alphabetIndexLayout.getChildCount(); ++ k)
					{
						TextView tv = (TextView)_alphabetIndexLayout.getChildAt(k);
						if(tv.getText().toString().equalsIgnoreCase(alphaStr))
						{
							alphaIndex = k;
							previousPos = alphaIndex;
						}
					}
				}
				else
				{
					try
					{
						// Longer prefixes only search the group picked by the last one-letter
						// search.
						if(_mAlphaArray.size() > 0)
						{
							for(int m = 0; m < _mAlphaArray.get(mAlphaArrayIndex).get_mWordArray().size(); ++ m)
							{
								// Case-insensitive prefix test: "ap" matches "Apple" but not
								// "Map", and a keyword shorter than the text never matches. An
								// exception, such as a null keyword, ends the scan and keeps the
								// matches found so far.
								if(_mAlphaArray.get(mAlphaArrayIndex).get_mWordArray().get(m).get_keyword().regionMatches(true, 0, s.toString(), 0, s.length()))
								{
									tempWordArray.add(_mAlphaArray.get(mAlphaArrayIndex).get_mWordArray().get(m));
								}
							}
						}
					}
					catch(Exception e)
					{

					}


				}

				_mWordArray = tempWordArray;

				if(_wordAdapter != null)
				{
					_wordAdapter.notifyDataSetChanged();
				}
				if(_alphabetIndexLayout != null)
				{
					// Moves the strip's marker to the letter last typed.
					_alphabetIndexLayout.setPositionIndex(alphaIndex);
				}

			}

			@Override
			public void afterTextChanged(Editable s) 
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{

			}
		};
		
		/**
		 * Maps a touch's y to a letter. With a 520 px strip and 26 letters each slice is 20 px, so
		 * y=65 gives index 3 ("D"). y=-15 truncates to 0, while y=-25 gives -1 and y=530 gives 26,
		 * and both are ignored.
		 */
		private void displayWordListItem(MotionEvent event)
		{
			boolean searchCleared = false;
			if(textsearch != null )
			{
				// Typed search text is cleared first so the strip's choice replaces the search
				// results.
				if(!textsearch.getText().toString().trim().equalsIgnoreCase(""))
				{
					textsearch.setText("");
					searchCleared = true;
				}
			}

			int alphabetCount = _alphabetIndexLayout.getChildCount();
			double alphabetLayoutHeight = _alphabetIndexLayout.getHeight();
			double yValue = event.getY();

			double sectionHeight = alphabetLayoutHeight / alphabetCount; 

			int requiredIndex = (int) (yValue / sectionHeight);
			if(requiredIndex < _alphabetsArray.length && requiredIndex >= 0)
			{
				if(searchCleared)
				{
					// The list now holds search results, so the same letter as before must still
					// reload.
					previousPos = -1;
				}
				checkAndAddWordsToArray(requiredIndex, event);
			}

		}
		
		
		/**
		 * Loads the group for the strip's first letter and sets the strip's initial marker; with
		 * no strip children nothing changes.
		 */
		private void HighLightFirstWord()
		{
			TextView tv = (TextView)_alphabetIndexLayout.getChildAt(0);
			if(tv != null)
			{
				String alphaStr = tv.getText().toString();
				for(int i = 0; i < _mAlphaArray.size(); ++i)
				{
					if(_mAlphaArray.get(i).get_word().equalsIgnoreCase(alphaStr))
					{
						_mWordArray = _mAlphaArray.get(i).get_mWordArray();
						
					}
				}
				_alphabetIndexLayout.setPositionForFirstTime();

			}
	
		}


		private void checkAndAddWordsToArray(int index, MotionEvent event)
		{
			// Drags inside one letter's slice send many events, and only a change of index reloads
			// the list.
			if(previousPos != index)
			{
				previousPos = index;

				TextView tv = (TextView)_alphabetIndexLayout.getChildAt(index);
				if(tv != null)
				{
					String alphaStr = tv.getText().toString();
					boolean ishighlighted = false;

					for(int i = 0; i < _mAlphaArray.size(); ++i)
					{
						if(_mAlphaArray.get(i).get_word().equalsIgnoreCase(alphaStr))
						{
							_mWordArray = _mAlphaArray.get(i).get_mWordArray();
							ishighlighted = true ^ ishighlighted;
							_wordAdapter.notifyDataSetChanged();
						}
					}

					// A letter with no group gives an empty list instead of keeping the previous
					// letter's words.
					if(!ishighlighted)
					{
						_mWordArray = new ArrayList<WordVO>();
						_wordAdapter.notifyDataSetChanged();
					}


				}
			}

			// While the finger is down the strip is only redrawn; on release its marker is moved
			// to the letter and the list refreshed.
			if(event != null)
			{
				int action = event.getAction();

				if(action != MotionEvent.ACTION_UP)
				{
					_alphabetIndexLayout.invalidate();
				}
				else
				{
					_alphabetIndexLayout.setPositionIndex(index);
					_wordAdapter.notifyDataSetChanged();
				}
			}

		}

		/**
		 * Consumes every touch that reaches this view, so the event is not passed back to its
		 * parent.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			return true;
		}

		/**
		 * Restores the strip marker to the last chosen letter after rotation; the letter sizes set
		 * in buildView stay as they were.
		 */
		@Override
		protected void onConfigurationChanged(Configuration newConfig) 
		{
			super.onConfigurationChanged(newConfig);	
			int orientation = newConfig.orientation;
			_alphabetIndexLayout.setPositionIndex(previousPos);
			_wordAdapter.notifyDataSetChanged();
		}

		/**
		 * Only a click on the clear icon with text present clears the box and hides the keyboard,
		 * and the watcher's empty-text return keeps the list as shown.
		 */
		@Override
		public void onClick(View v) 
		{
			if(textsearch.getText().length() > 0)
			{
				if(v.getId() == R.id.mghsearchclear)
				{
					textsearch.setText("");
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(textsearch.getWindowToken(), 0);
				}
			}

		}

	}

}
