/*
 * Shows a book's table of contents as two side-by-side sliding panes, where the right pane lists
 * the children of the item selected on the left. buildView inflates the layout and runs
 * populateItems, which reads the top-level entries from the shared BookModel, scans the tree depth
 * to decide how many levels to build, and creates one ListView per level in each ViewFlipper plus
 * one adapter per level. Each adapter reads its rows from listOfTOCs at its own level index, so a
 * click refills the next level's list in place and rebinds adapters. Opening a deeper level flips
 * both flippers forward together, and horizontal swipes move between levels already opened.
 * Tapping a leaf sends navigation events through FrontController and finishes the hosting
 * activity, while destroy clears and nulls the lists and empties the image loader.
 */
package com.rentalio.kitaboo.bookplayer.toc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IDoubleLinkList;
import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.TOCVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own touch listener for the flippers and the back button, and as the gesture listener
 * that records single taps and handles horizontal swipes.
 */
public class TOCView extends RelativeLayout implements View.OnTouchListener,
		GestureDetector.OnGestureListener,IDestroyable {

	private Button back;

	private TextView booktitle;

	private ImageView coverImage;

	private ListView currentList2;

	private ListView currentList1;

	private RelativeLayout slider;

	private ViewFlipper viewFlipper2;

	private ViewFlipper viewFlipper1;

//global variable for the number of labels

	private int tocslabel = 2;
//variable keeping check on the current temporary level of the toc label	
	private int tempTocsLevel = 2;

	// Global variable for different TOCs
	
	public int currentLevel = 0;

	/**
	 * Top-level TOC entries copied from the book model; this same object becomes level 0 of
	 * listOfTOCs, so refilling it changes what adapter 0 shows.
	 */
	private ArrayList<TOCVO>	listOfBookItems 	=	new ArrayList<TOCVO>();

	/**
	 * Left-pane lists, one per level from 0 to tocslabel-1; list k is the k-th child added to
	 * viewFlipper1.
	 */
	private ArrayList<ListView> 					listOfListViews1	=	new ArrayList<ListView>();
	
	/**
	 * Right-pane lists, one per level from 1 to tocslabel; list k sits beside left list k and
	 * shows the level after it.
	 */
	private ArrayList<ListView> 					listOfListViews2	=	new ArrayList<ListView>();

	/**
	 * One adapter per level, tocslabel+1 in all; adapter k reads listOfTOCs.get(k) and can be
	 * bound to right list k-1 and later to left list k.
	 */
	private ArrayList<NewAdapter> 					listOfAdapters		=	new ArrayList<NewAdapter>();

	/**
	 * Row data per level; getList clears and refills level k+1 with the children of the item
	 * clicked at level k, so any adapter bound to that level sees the new rows.
	 */
	private ArrayList<ArrayList<TOCVO>> 			listOfTOCs 			= 	new ArrayList<ArrayList<TOCVO>>();

	private BookModel 			_model 			= 	BookModel.getInstance();
	
	/**
	 * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
	 * that constructs this view; goToNext posts here so the flip runs on that thread.
	 */
	private Handler handler						=	new Handler()
											{

												@Override
												public void handleMessage(
														Message msg) 
												{
													super.handleMessage(msg);
													flipNextView();
												}


											};

	/**
	 * Set by onSingleTapUp and consumed by the item click listeners, so only a real tap opens an
	 * entry or jumps to a page.
	 */
	private boolean singleTapped;
	
	
	private Activity _context;

	private TOCImageLoader 		_loader;
	
	private GestureDetector 	gestureDetector;
	
	private RelativeLayout TOCScreenView;
	
	/**
	 * Parent last seen during the depth scan in getLevels and getTocLevel; a change of parent is
	 * what raises the depth counter.
	 */
	private IDoubleLinkList _parentvo;
	/**
	 * Deepest level opened by the last click; fling never flips forward past it.
	 */
	private int level;

	/**
	 * The loader and gesture detector are built here, but no layout or lists exist until buildView
	 * is called.
	 */
	public TOCView(Activity activity) {

		super(activity);

		_context 			= 	activity;
		
		_loader	=	new TOCImageLoader(_context);

		gestureDetector 	= 	new GestureDetector(this);
	}

	private Display getDisplayManager() {

		return _context.getWindowManager().getDefaultDisplay();

	}
	
	





		/**
	 * Getter for the TOC screen view.
	 * 
	 * @return The inflated TOC screen view.
	 */
	public RelativeLayout getView() {

		// Null until buildView runs, and again after destroy.
		return TOCScreenView;
	}

	/**
	 * Inflates the TOC layout into this view and populates it.
	 * 
	 * @param layoutId The layout id for the TOC screen.
	 */
	public void buildView(int layoutId) {

		LayoutInflater layoutInflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this view as root attaches the layout to it and returns the root, so
		// TOCScreenView refers to this TOCView itself.
		TOCScreenView = (RelativeLayout) layoutInflater.inflate(layoutId,this);
		
		populateItems();
		

	}

	/**
	 * Order matters: getLevels sets how many lists initializeAllLists builds, and
	 * initializeVariables must look up the flippers before lists are added to them.
	 */
	private void populateItems() {

		getBookList();
		getLevels();
		initializeVariables();

		initializeAllLists();

		// Preselects the first top-level item by filling level 1 with its children; the index
		// expression always evaluates to 1. With no top-level entries level 1 stays empty.
		if(listOfTOCs.get(0).size()>0)
		{
			getList(listOfTOCs.get(0).get(0), listOfTOCs.get(tocslabel-tocslabel+1));
		}
		
		// The left list starts with row 0 highlighted, the right list with no highlighted row.
		listOfAdapters.get(0).setSelectedPos(0);
		listOfListViews1.get(0).setAdapter(listOfAdapters.get(0));
		
		listOfAdapters.get(1).setSelectedPos(-1);
		listOfListViews2.get(0).setAdapter(listOfAdapters.get(1));

		adjustBothLists();
		
		setListClickListeners();
	}

	private void initializeVariables() 
	{
		slider 			= 	(RelativeLayout) TOCScreenView.findViewById(R.id.slider);
                
		// A sixth of the display height by integer division, e.g. 133 px on an 800 px display; it
		// sizes the header slider and the cover image.
		int viewHeight = getDisplayManager().getHeight() / 6;
		
        slider.getLayoutParams().height = viewHeight;
		
        viewFlipper1 	=	(ViewFlipper) TOCScreenView.findViewById(R.id.viewflipper1);

		viewFlipper1.setOnTouchListener(this);
		
		viewFlipper2    =   (ViewFlipper) TOCScreenView.findViewById(R.id.viewflipper2);

		viewFlipper2.setOnTouchListener(this);
		
		back = (Button) TOCScreenView.findViewById(R.id.tocreturn);

		// The back button shares the flippers' touch handler; onTouch tells it apart by view id.
		back.setOnTouchListener(this);
		
		booktitle = (TextView) TOCScreenView.findViewById(R.id.booktitle);
		
		booktitle.setText(_model.get_bookVo().get_title());
		
        Drawable drawable	=	getThumbDrawable(_model.getIconBitmapPath());
		
		coverImage 	= 	(ImageView) TOCScreenView.findViewById(R.id.coverimage);
		
        if(drawable!=null)
        {
     	    // Fits the cover inside a viewHeight by viewHeight-20 box using the drawable's own
     	    // dimensions.
     	    Utils.setImageAspectRatio(coverImage, viewHeight, viewHeight-20,
     	    		drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        
        coverImage.setBackgroundColor(Color.TRANSPARENT);
        
         coverImage.setImageDrawable(drawable);
        
	}

	/**
	 * First asks ConversionUtils for the asset, keyed by ISBN plus file name, and takes the
	 * drawable from the returned view's background; any exception, including a failed cast, falls
	 * back to decoding the file at full size (inSampleSize 1). If that decode fails too, the
	 * result wraps a null bitmap rather than being null.
	 */
	private Drawable getThumbDrawable(String pageImagePath)
    {
    	Drawable drawable;
    	
    	try
		{
			ImageView thumbView	=	(ImageView) ConversionUtils.getAssetFromPath(getContext(),
					pageImagePath, 3, BookModel.getInstance().get_bookVo().get_Isbn() +
					(new File(pageImagePath)).getName());
			
			drawable = (BitmapDrawable) thumbView.getBackground();
			
		}
		catch(Exception e)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			Bitmap bitmap 	= 	BitmapFactory.decodeFile(pageImagePath, options );
    		
			drawable		=	new BitmapDrawable(bitmap);
		}
    	return drawable;
    }
	
//creating the layouts dynamically with the list of data
	private void initializeAllLists()
	{
		// Runs tocslabel+1 times: every index but the last adds a left list and every index but
		// the first adds a right list. Example: tocslabel 2 gives left lists for levels 0 and 1,
		// right lists for levels 1 and 2, and three adapters.
		for(int index = 0; index < tocslabel+1;index++)
		{
			//retrieve the layout inflater object 
			LayoutInflater linf = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			//if not the last level then add a list to viewflipper1 
			
			if(index!=tocslabel)
			{
				// Inflated without a parent and then added, so the flipper's child order matches
				// the list index.
				View newView = linf.inflate(R.layout.tocsinglelistview,null);
				
				viewFlipper1.addView(newView);
				
				ListView listView = (ListView) newView.findViewById(R.id.ListView01);
				
				listOfListViews1.add(listView);
				
			}
			
			//if not the first level then add a list to viewflipper2 
			if(index!=0){
				View newView1 = linf.inflate(R.layout.tocsinglelistview,null);
				viewFlipper2.addView(newView1);
				ListView listView1 = (ListView) newView1.findViewById(R.id.ListView01);
				listOfListViews2.add(listView1);
				
			}

			//creating an arraylist for storing the different levels of TOC

			if(listOfTOCs.isEmpty()){
				// Level 0 is listOfBookItems itself rather than a copy.
				listOfTOCs.add(listOfBookItems);}
			else{
				listOfTOCs.add(new ArrayList<TOCVO>());}

			//creating the adapter per level of TOC

			NewAdapter adapter 	= 	new NewAdapter(_context);

			// The adapter's position is its level and selects which listOfTOCs entry it counts and
			// draws.
			adapter.setPosition(index);

			listOfAdapters.add(adapter);

		}
	}

	/**
	 * Handles a tap in left list listno, which shows level listno: an entry with children opens
	 * them in the right pane, and a leaf jumps to its page.
	 */
	private void listOneClicked(int position,int listno){


		if(listOfTOCs.get(listno).get(position).get_childArray()
				.size() != 0){

			processOneClick(position,listno);

		}
		else
		{
			// The node ID is converted by Utils.getPageNumFromDisplayNum and reduced by one; a
			// lookup result of 0 gives -1 and no jump.
			int pos = Utils.getPageNumFromDisplayNum(listOfTOCs.get(listno).get(position).get_nodeID())-1;

			if(pos!=-1)
			{
				jumpToPage(pos);	
			}
			else if(listOfTOCs.get(listno).get(position).get_childArray().size()>0)
			{
				pos = Utils.getPageNumFromDisplayNum(((TOCVO) listOfTOCs.get(listno).get(position).
						get_childArray().get(0)).get_nodeID());
				
				if(pos!=-1)
				{
					jumpToPage(pos);	
				}
			}
			
		}
	}
	
	/**
	 * Highlights the clicked row, clears highlights on all deeper levels, records listno as both
	 * current and deepest level, refills level listno+1 and binds its adapter to the right list
	 * beside it. No flip happens, because the clicked list is already on the left.
	 */
	private void processOneClick(int position, int listno) 
	{
		listOfAdapters.get(listno).setSelectedPos(position);

		for (int index = listno + 1; index < listOfAdapters.size(); index++) 
		{
			listOfAdapters.get(index).setSelectedPos(-1);
		}

		this.currentLevel	=	listno;
		
		level 				= 	listno;
		
		getList(listOfTOCs.get(listno).get(position), listOfTOCs.get(listno+1));

		// Redraws the left list so the highlight moves to the clicked row.
		listOfAdapters.get(listno).notifyDataSetChanged();

		listOfListViews2.get(listno).setAdapter(listOfAdapters.get(listno + 1));
	}
	
	/**
	 * Handles an entry with children in right list listno, which shows level listno+1. Example: a
	 * tap in right list 0 highlights the row in adapter 1, fills level 2, binds adapter 1 to left
	 * list 1 and adapter 2 to right list 1, sets currentLevel and level to 1, then flips both
	 * panes to that pair.
	 */
	private void processTwoClick(int position, int listno) 
	{
		listOfAdapters.get(listno + 1).setSelectedPos(position);

		for (int index = listno + 2; index < listOfAdapters.size(); index++) 
		{
			listOfAdapters.get(index).setSelectedPos(-1);
		}
		
		currentLevel = listno+1; 
		
		level 		= 	listno+1;
		
		getList(listOfTOCs.get(listno+1).get(position), listOfTOCs.get(listno+2));

		listOfAdapters.get(listno+1).notifyDataSetChanged();

		listOfListViews1.get(listno+1).setAdapter(listOfAdapters.get(listno + 1));

		listOfListViews2.get(listno+1).setAdapter(listOfAdapters.get(listno + 2));
		
		goToNext();
	}
	
	
	/**
	 * Same decision as listOneClicked, except the row belongs to level listno+1 because right list
	 * listno shows the level after left list listno.
	 */
	private void listTwoClicked(int position,int listno){


		if(listOfTOCs.get(listno+1).get(position).get_childArray()
				.size() != 0){

			processTwoClick(position, listno);

		}
		else
		{
			int position1 = Utils.getPageNumFromDisplayNum(listOfTOCs.get(listno+1)
					.get(position).get_nodeID())-1;
			
			if(position1!=-1)
			{
				jumpToPage(position1);	
			}
			else if(listOfTOCs.get(listno+1).get(position).get_childArray().size()>0)
			{
				position1 = Utils.getPageNumFromDisplayNum(((TOCVO) listOfTOCs.get(listno+1)
						.get(position).get_childArray().get(0)).get_nodeID());
				
				if(position1!=-1)
				{
					jumpToPage(position1);	
				}
				
			}
		}
	}
	// flips to the next view on the UI thread after a short delay
	private void goToNext()
	{
		// Sleeps 10 ms on a background thread and then messages the handler, so flipNextView runs
		// later on the handler's thread, after the adapters set in processTwoClick are in place.
		new Thread(){

			public void run()
			{

				try
				{
					// An interruption is ignored and the message is still sent.
					Thread.sleep(10);

				}
				catch(Exception e)
				{

				}

				handler.sendEmptyMessage(0);
			}

		}.start();
	}
	//method used for providing the number of levels there are on the TOC
		//using that we provide the number of pages to be loaded accordingly also with the number of lists
		//to be really used on TOC right panel
		private void getLevels()
		{

			// tocslabel only grows from its start value of 2, so a flat TOC still gets two lists
			// per pane.
			BookModel model = BookModel.getInstance();

			BookVO vo  = model.get_bookVo();

			if(vo!=null)
			{

				for(TOCVO item: vo.get_mTOCVo())
				{
					_parentvo	=	item;

					getTocLevel(item);
				}

			}
		}

		//method for getting the toc label recursively to use for finding the limit with the number of lists to be showed under TOC
		private void getTocLevel(IDoubleLinkList objectLink)
		{
			// Recursively counts depth: tempTocsLevel rises when a node's parent differs from
			// _parentvo, and at each leaf the largest count so far is kept in tocslabel before the
			// counter resets to 2. Example, if top-level items have a null parent: for T > C > D >
			// L, C leaves the counter at 2 (its parent is T), D raises it to 3 (parent C is new),
			// and leaf L sets tocslabel to 3, giving four levels. Null nodes and nodes with a null
			// child array are skipped.
			if(objectLink != null && objectLink.get_childArray()!=null){

				if((objectLink).get_childArray().size()==0){

					_parentvo = objectLink.get_parent();
					if(tempTocsLevel > tocslabel)
						tocslabel = tempTocsLevel;

					tempTocsLevel = 2;
				}

				for(int index = 0; index < objectLink.get_childArray().size(); index++){



					if(objectLink.get_parent() != null && !objectLink.get_parent().equals (_parentvo)){

						_parentvo = objectLink.get_parent();

						tempTocsLevel++;
					}

					getTocLevel((IDoubleLinkList) (objectLink).get_childArray().get(index));
				}

			}

		}


	private void getBookList() {

		try
		{
			// Cleared first so a rebuild does not duplicate entries; a NullPointerException while
			// reading the model is swallowed and leaves whatever was added so far.
			listOfBookItems.clear();

			BookModel model = BookModel.getInstance();

			BookVO vo  = model.get_bookVo();

			if(vo!=null)
			{
				for(TOCVO item : vo.get_mTOCVo())
				{
					listOfBookItems.add(item);
				}
			}

		}
		catch	(NullPointerException e)
		{
		}

	}

	/**
	 * Replaces the target list's contents in place rather than the list object, because adapters
	 * find their rows by level index in listOfTOCs.
	 */
	private void getList(TOCVO vo,ArrayList<TOCVO> list)
	{
		list.clear();
		for(int index =0; index < vo.get_childArray().size(); index++){

			list.add((TOCVO) vo.get_childArray().get(index));
		}

	} 

	/**
	 * Draws one TOC level; selectedPos is the highlighted row, with -1 for none.
	 */
	private class NewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context cntxt;
		private int _position;

		private int selectedPos;

		public NewAdapter(Context currentContext) {

			mInflater = LayoutInflater.from(currentContext);
			cntxt= currentContext;
		}

		public void setPosition(int position)
		{
			_position =position;
		}

		// call this method to set the selected position
		public void setSelectedPos( int selectedPosition ) {
			selectedPos = selectedPosition;
		}

		/**
		 * Returns -1 once destroy has set listOfTOCs to null.
		 */
		public int getCount() {

			if(listOfTOCs != null){
				return listOfTOCs.get(_position).size();
			}
			else
				return -1;
		}


		/**
		 * Returns the row index itself, not the TOC entry.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int i, View convertView, ViewGroup parent) {

			TOCElementViewHolder 		holder =	null;

			// Rows are recycled through a view holder stored as the row's tag.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.toclistview, null);

				holder = new TOCElementViewHolder();

				holder.text1 = (TextView) convertView.findViewById(R.id.TextView01);

				holder.text2 = (TextView) convertView.findViewById(R.id.TextView02);

				holder.tocthumbnail
				= (RelativeLayout) convertView.findViewById(R.id.tocthumbnail);

				holder.unitno = (TextView) convertView
				.findViewById(R.id.unitno);

				convertView.setTag(holder);
			}
			else
			{
				holder = (TOCElementViewHolder) convertView.getTag();
			}

			// A recycled row may still carry the previous row's unit number and thumbnail.
			holder.text2.setText("");
			holder.tocthumbnail.setBackgroundDrawable(null);

			
			// Top-level rows get a unit number and thumbnail only when they have children;
			// childless rows show only their title.
			if(_position == 0) // for the first level in TOC 
			{
				if(listOfTOCs.get(_position).get(i).get_childArray().size()>0)
				{
					String unitno	= null;
					
					try {
						// The entry's own ID is used when it parses as a number no larger than the
						// page count; a larger ID falls back to the first child's ID, and a
						// non-numeric one reaches the same fallback through the exception.
						if(Long.parseLong(listOfTOCs.get(_position).get(i).get_nodeID()) 
								<= _model.getTotalPageNum()){
							unitno = listOfTOCs.get(_position).get(i).get_nodeID();
						}
						else{
							unitno = ((TOCVO) listOfTOCs.get(_position).get(i).get_childArray().get(0)).get_nodeID();
						}
					}
					catch(Exception e)
					{
						unitno = ((TOCVO) listOfTOCs.get(_position).get(i).get_childArray().get(0)).get_nodeID();
					}

					String pageImageName 			= 	null;
					
					if(unitno!=null && !unitno.equalsIgnoreCase("")){


						try
						{
							// Path is the book path plus assets/images/thumbnails/page_N, where N
							// is the model's page index plus one; .png is used if it exists,
							// otherwise .jpg without checking. If unitno maps to index 11, the
							// loader gets page_12.png or page_12.jpg.
							File imagePath = new File(_model.get_bookVo().get_mBookPath()+"assets/images/thumbnails/page_"+ 
									(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".png"); 


							if( imagePath.exists())
							{

								pageImageName = _model.get_bookVo().get_mBookPath()+"assets/images/thumbnails/page_"+ 
								(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".png";
							} else 
							{

								pageImageName  = 	_model.get_bookVo().get_mBookPath()+"assets/images/thumbnails/page_"+ 
								(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".jpg";

							}

						} catch (Exception e) 
						{
							e.printStackTrace();
							// A failure while building the path still queues a request, with an
							// empty name.
							pageImageName = "";
						}

						// The holder is the load callback, so the bitmap lands on this row's
						// thumbnail view.
						_loader.addToQue(holder,pageImageName,30);
					}

					holder.text2.setText(""+unitno);
					
				}	// if	closed
			}
			else
			{
				// Deeper levels: an entry with an ID uses it directly; one with an empty ID
				// borrows its first child's ID, and without children gets neither thumbnail nor
				// number.
				String unitno = listOfTOCs.get(_position).get(i).get_nodeID();


				if(unitno.equalsIgnoreCase("")){


					if(listOfTOCs.get(_position).get(i).get_childArray().size()>0){

						unitno = ((TOCVO) listOfTOCs.get(_position).get(i).get_childArray().get(0)).get_nodeID();

						String pageImageName = null;
						try
						{

							File imagePath = new File(_model.get_bookVo().get_mBookPath()+"assets/images/thumbnails/page_"+ 
									(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".png");


							if( imagePath.exists()) {
								pageImageName = _model.get_bookVo().get_mBookPath()+"assets/images/thumbnails/page_"+ 
								(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".png";
							}
							 else {
								pageImageName  = 	_model.get_bookVo().get_mBookPath()+"assets/images/thumbnails/page_"+ 
								(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".jpg";

							}

						} catch (Exception e) {
							e.printStackTrace();
							pageImageName = "";
						}

						getThumbDrawable(pageImageName);

						_loader.addToQue(holder,pageImageName,30);
						
						if(!unitno.equalsIgnoreCase("")){
							holder.text2.setText(""+unitno);
						}
					}
					
				} else
				{
					File imagePath	=	null;
					
					String pageImageName = null;

					try
					{
						imagePath		= 	new File(_model.get_bookVo().get_mBookPath()+
								"assets/images/thumbnails/page_"+ 
								(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".png");

						if( imagePath.exists())
						{
							pageImageName  = 	_model.get_bookVo().get_mBookPath()+"assets/images/thumbnails/page_"+ 
							(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".png";
						} else
						{
							pageImageName  = 	_model.get_bookVo().get_mBookPath()+"assets/images/thumbnails/page_"+ 
							(_model.getPageNumByPageDisplayNum(unitno) + 1) + ".jpg";
						} 	// else closed 

					} catch (Exception e)
					{
						e.printStackTrace();
						pageImageName = "";
					}

					getThumbDrawable(pageImageName);
					
					_loader.addToQue(holder,pageImageName,30);
					
					holder.text2.setText(""+unitno);
				}

			}	// else closed


			// Title width is a fixed share of the display width, e.g. 1280 / 4.5 gives 284 px
			// after truncation.
			holder.text1.setWidth((int) (getDisplayManager().getWidth()/4.5));

			holder.text1.setText(listOfTOCs.get(_position).get(i).get_nodeName().trim());

			// Reset first, because a recycled row may still carry another row's highlight.
			convertView.setBackgroundColor(Color.TRANSPARENT);

			if(i==selectedPos){
				// Translucent black with alpha 0x44 marks the selected row.
				convertView.setBackgroundColor(0x44000000);
			}

			return convertView;
		}


		/**
		 * Only load completion acts; start and cancel leave the row unchanged.
		 */
		class TOCElementViewHolder implements TOCImageLoader.OnTOCImageLoaded
		{
			TextView 		text1;
			TextView 		text2;
			RelativeLayout 	tocthumbnail;
			TextView 		unitno;
			
			public void onImageLoadStarted() {
				
			}
			
			public void onImageLoadComplete(Bitmap bitmap) {
				
				tocthumbnail.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			
			public void onImageLoadCanceled() {
				
			}
		}
	}

	/**
	 * position is a zero-based page index. The events go out in this order, fit, refresh assets,
	 * navigate, and only then is the hosting activity finished.
	 */
	private void jumpToPage(int position)
	{

		FrontController.getInstance().fireEventInfo(FrontController.EventType.FIT_PAGE, null);

		FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS,
				"CallcalculateAndPositionViews()");

		FrontController.getInstance().fireEventInfo(FrontController.EventType.NAVIGATE_TO_PAGE,position);

		_context.finish();
	}
	
	//method for flipping both lists back to the previous level
	private void flipPreviousView()
	{
		// Right-sliding animations show a step back up the tree; flipNextView uses left-sliding
		// ones for a step deeper.
		viewFlipper1.setInAnimation(AnimationUtils.loadAnimation(_context, R.anim.slide_in_right));

		viewFlipper1.setOutAnimation(AnimationUtils.loadAnimation(_context,R.anim.slide_out_right));

		viewFlipper1.showPrevious();

		//after the above layout flips into previous layout the corresponding flip has to be applied to this one too

		viewFlipper2.setInAnimation(AnimationUtils.loadAnimation(_context, R.anim.slide_in_right));

		viewFlipper2.setOutAnimation(AnimationUtils.loadAnimation(_context,R.anim.slide_out_right));

		viewFlipper2.showPrevious();
	}

	/**
	 * Both flippers move in step so the right pane keeps showing the level after the left pane;
	 * moving only one would break that pairing.
	 */
	private void flipNextView(){

		viewFlipper1.setInAnimation(AnimationUtils.loadAnimation(_context, R.anim.slide_in_left));

		viewFlipper1.setOutAnimation(AnimationUtils.loadAnimation(_context,R.anim.slide_out_left));

		viewFlipper1.showNext();

		//after the above layout flips into next layout the corresponding flip has to be applied to this one too

		viewFlipper2.setInAnimation(AnimationUtils.loadAnimation(_context, R.anim.slide_in_left));

		viewFlipper2.setOutAnimation(AnimationUtils.loadAnimation(_context,R.anim.slide_out_left));

		viewFlipper2.showNext();
	}

	public ListView getCurrentList2(){

		return currentList2;
	}

	public ListView getCurrentList1(){

		return currentList1;
	}
	
	/**
	 * Splits the screen into two half-width panes below the slider; on a 1280 x 800 display each
	 * flipper is 640 x 800, starts 133 px down, and the right one starts at x = 640.
	 */
	public void adjustBothLists()
	{
		LayoutParams flipperLayout1Params =
			new LayoutParams(getDisplayManager().getWidth() / 2, getDisplayManager().getHeight());
		
		LayoutParams flipperLayout2Params = 
			new LayoutParams(getDisplayManager().getWidth() / 2, getDisplayManager().getHeight());

		flipperLayout1Params.setMargins(0,slider.getLayoutParams().height,0,0);
		
		flipperLayout2Params.setMargins(getDisplayManager().getWidth() / 2,slider.getLayoutParams().height,0,0);
		
	    viewFlipper1.setLayoutParams(flipperLayout1Params);
	    
	    viewFlipper2.setLayoutParams(flipperLayout2Params);
	}
	
	
	//method for setting the on click listeners for all of the lists
	private void setListClickListeners(){

		// Item clicks act only when singleTapped is set; the touch listener feeds each event to
		// the gesture detector first and returns false so the list still scrolls and reports
		// clicks.
		for(int listno = 0; listno < listOfListViews1.size();listno++){

			// Captured per iteration so each listener knows which list index it belongs to.
			final int currentList = listno;

			listOfListViews1.get(listno).setOnItemClickListener
			(new AdapterView.OnItemClickListener() 
			{

				public void onItemClick(AdapterView<?>arg0, View arg1, int position, long arg3) 
				{
					if(singleTapped)
					{
						listOneClicked(position, currentList);
						
						singleTapped	=	false;
						
					}

				}
			});
			listOfListViews1.get(listno).setOnTouchListener(new OnTouchListener() 
			{
				// detect the touch listener
				public boolean onTouch(View v, MotionEvent event) 
				{
					
					gestureDetector.onTouchEvent(event);
					
					return false;
				}
			});				

		} //end of for 


		// Right list listno passes its own index, and listTwoClicked adds one to find the level.
		for(int listno = 0; listno < listOfListViews2.size();listno++){

			final int currentList = listno;

			listOfListViews2.get(listno).setOnItemClickListener
			(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?>arg0, View arg1, int position, long arg3) 
				{
					if(singleTapped){

					listTwoClicked(position, currentList);
					
					singleTapped	=	false;
					}

				}
			});

			listOfListViews2.get(listno).setOnTouchListener(new OnTouchListener() 
			{
				public boolean onTouch(View v, MotionEvent event) 
				{
					
					gestureDetector.onTouchEvent(event);
					
					return false;
				}
			});				

		} //end of for 
	} //end of method

	/**
	 * Receives events from both flippers and the back button; any event type on the back button,
	 * including the first press, calls returnFromTOC. Returning false lets the views handle the
	 * event as well.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		
		gestureDetector.onTouchEvent(event);
		
		if(v.getId() == R.id.tocreturn)
		{
			returnFromTOC();
		}
		return false;
	}

	public void returnFromTOC()
	{
		this.setVisibility(View.GONE);
		
		AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_to_top);
					
	}


	public boolean onDown(MotionEvent e) {
		return false;
	}


	public boolean onFling(MotionEvent e1, MotionEvent e2, 
			final float velocityX,final float velocityY) {

		fling(e1, e2, velocityX, velocityY);

		return false;
	}


	public void onLongPress(MotionEvent e) {

	}


	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}


	public void onShowPress(MotionEvent e) {

	}


	/**
	 * Only this callback sets singleTapped, so the click that ends a fling is ignored by the item
	 * listeners.
	 */
	public boolean onSingleTapUp(MotionEvent e) {

		singleTapped	=	true;
		
		
		return false;
	}

	/**
	 * Only horizontal distance counts, with a 40 px threshold; velocity is ignored. Example: after
	 * opening a child from right list 0, level and currentLevel are 1; a right swipe flips back to
	 * 0, and a left swipe then returns to 1, but never beyond level.
	 */
	private void fling(MotionEvent event1, MotionEvent event2, float velocityX,float velocityY)
	{
		
		if(event1.getX()-event2.getX()> 40)
		{
			if(currentLevel < level)
			{
				flipNextView();
				
				currentLevel++;
				
			}
			 
			
		} 
		else if(event2.getX() - event1.getX() > 40)
		{
			if(currentLevel <= level && currentLevel > 0)
			{
				flipPreviousView();
				
				currentLevel--;
				
			}
			
		}  
		
		
	}
	/**
	 * Overridden with an empty body, so visibility requests on this view, including the one from
	 * returnFromTOC, leave it as it is.
	 */
	@Override
	public void setVisibility(int visibility) {
	}
	
	/**
	 * Calls destroy on each entry of each level, then clears and nulls the lists, adapters, loader
	 * and views, so this view cannot be rebuilt afterwards. Level 0 of listOfTOCs is
	 * listOfBookItems itself, so the first loop already empties it and the later listOfBookItems
	 * loop runs zero times.
	 */
	public void destroy()
	{
		if(listOfTOCs!=null)
		{
			for(int index	=	0; index < listOfTOCs.size(); index++)
			{
				for(int iindex	=	0; iindex < listOfTOCs.get(index).size(); iindex++)
				{
					listOfTOCs.get(index).get(iindex).destroy();
					listOfTOCs.get(index).set(iindex, null);
				}
				listOfTOCs.get(index).clear();
				listOfTOCs.set(index, null);
			}
			listOfTOCs.clear();
			listOfTOCs	=	null;
		}
		
		if(listOfListViews2!=null)
		{
			for(int index	=	0; index < listOfListViews2.size(); index++)
			{
				
				listOfListViews2.set(index, null);
			}
			listOfListViews2.clear();
			listOfListViews2	=	null;
		}
		
		if(listOfListViews1!=null)
		{
			for(int index	=	0; index < listOfListViews1.size(); index++)
			{
				
				listOfListViews1.set(index, null);
			}
			listOfListViews1.clear();
			listOfListViews1	=	null;
		}
		
		if(listOfBookItems!=null)
		{
			for(int index	=	0; index < listOfBookItems.size(); index++)
			{
				listOfBookItems.get(index).destroy();
				listOfBookItems.set(index, null);
			}
			listOfBookItems.clear();
			listOfBookItems	=	null;
		}
		
		if(listOfAdapters!=null)
		{
			for(int index	=	0; index < listOfAdapters.size(); index++)
			{
				
				listOfAdapters.set(index, null);
			}
			listOfAdapters.clear();
			listOfAdapters	=	null;
		}
		
		// The loader's pending requests and cached bitmaps are dropped before the reference is
		// released.
		_loader.clearQue();
		_loader.clearCache();
		_loader			=	null;
		 handler						=	null;
		_parentvo = null;
		viewFlipper2    =  null;
		viewFlipper1 	=	null;
		slider			=	 null;
		booktitle=null;
		coverImage=null;
		gestureDetector =null;
		back = null;
		currentList2			=	 null;
		currentList1			=	 null;
		
		
		TOCScreenView	=	null;
		
	}
}
