/*
 * Serializes a page's user-generated content through UGCFormatGenerator and broadcasts it to a
 * receiver as binary post data, keyed by the book ISBN and a zero-based page index. A separate
 * summary blob, keyed by ISBN plus "_summary", is also sent when the page reports its summary as
 * modified. When the current page holds no bookmark, pen strokes or notes, a delete broadcast for
 * that page key is sent instead. The two-argument constructor registers the instance with
 * FrontController, and destroy deregisters it.
 */
package com.rentalio.kitaboo.bookplayer.ugc.services;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;

import java.util.Observable;

public class UGCManager implements IManager, IDestroyable{
	private Context _context;
	/**
	 * Supplies the current page for the no-argument setDataChanged and for
	 * checkDataAndDeleteFromServer; it is assigned only by the two-argument constructor.
	 */
	private PageManager _pageManager;
	
	/**
	 * Leaves _pageManager null and does not register with FrontController, so only
	 * setDataChanged(PageVO) can run on an instance built this way.
	 */
	public UGCManager(Context context){
		_context= context;
	}
	/**
	 * The manager passed in is cast to PageManager, so any other IManager implementation throws
	 * ClassCastException here.
	 */
	public UGCManager(Context context, IManager manager){ 
		FrontController.getInstance().registerManagers(this);
		_context= context;
		_pageManager=(PageManager)manager;
		
	}

 public void setDataChanged() {
	 UGCFormatGenerator binaryDataUGCGenerator = new UGCFormatGenerator(_context, _pageManager.getCurrentPageVo());
	 String isbn_Id = BookModel.getInstance().get_bookVo().get_Isbn();		
	 // Page IDs are one-based strings turned into a zero-based suffix: ISBN "978" with page ID "5"
	 // gives "978_4". A non-numeric ID throws NumberFormatException before anything is sent.
	 String	binaryId = isbn_Id + "_" + (Integer.parseInt(_pageManager.getCurrentPageVo().get_PageID())-1);
		Intent intent;
		try
		{
			intent = new Intent(_context, Class.forName("com.brarolix.android.connected.receivers.BinaryDataReceiver"));
		} catch (ClassNotFoundException e1)
		{
			e1.printStackTrace();
			intent =null;
		}
		intent.setAction(_context.getString(R.string.ACTION_BINARY_POST));
		intent.putExtra("BINARY_DATA", binaryDataUGCGenerator.getPostData());
		intent.putExtra("BINARY_ID", binaryId);
		_context.sendBroadcast(intent);
		// The change flag is cleared only after the broadcast has been sent.
		_pageManager.getCurrentPageVo().set_UGCchanged(false);

		 // The summary is keyed by book rather than by page, so every page's summary post reuses
		 // the same ID.
		 if(_pageManager.getCurrentPageVo().isUGCSummaryModified()){
			 String binaryId_Summary = isbn_Id + "_summary";
			 Intent summaryintent;
				try
				{
					summaryintent = new Intent(_context, Class.forName("com.brarolix.android.connected.receivers.BinaryDataReceiver"));
				} catch (ClassNotFoundException e1)
				{
					e1.printStackTrace();
					summaryintent =null;
				}
				summaryintent.setAction(_context.getString(R.string.ACTION_BINARY_POST));
				summaryintent.putExtra("BINARY_DATA", binaryDataUGCGenerator.getSummaryData());
				summaryintent.putExtra("BINARY_ID", binaryId_Summary);
				_context.sendBroadcast(summaryintent);
				_pageManager.getCurrentPageVo().setUGCSummaryModified(false);
		 }
		 binaryDataUGCGenerator.destroy();
	}
/**
 * Does the same as the no-argument version for a caller-supplied page. It is synchronized on this
 * instance, so concurrent posts for different pages run one at a time.
 */
public synchronized void setDataChanged(PageVO pageVO) {
	 UGCFormatGenerator binaryDataUGCGenerator = new UGCFormatGenerator(_context, pageVO);
	 String isbn_Id = BookModel.getInstance().get_bookVo().get_Isbn();
	 int _page_ID		= Integer.parseInt(pageVO.get_PageID())-1;
	 String	binaryId = isbn_Id + "_" + _page_ID;
		Intent intent;
		try
		{
			intent = new Intent(_context, Class.forName("com.brarolix.android.connected.receivers.BinaryDataReceiver"));
		} catch (ClassNotFoundException e1)
		{
			e1.printStackTrace();
			intent =null;
		}
		intent.setAction(_context.getString(R.string.ACTION_BINARY_POST));
		intent.putExtra("BINARY_DATA", binaryDataUGCGenerator.getPostData());
		intent.putExtra("BINARY_ID", binaryId);
		_context.sendBroadcast(intent);
		pageVO.set_UGCchanged(false);

		 if(pageVO.isUGCSummaryModified()){
			 String binaryId_Summary = isbn_Id + "_summary";
			 Intent summaryintent;
				try
				{
					summaryintent = new Intent(_context, Class.forName("com.brarolix.android.connected.receivers.BinaryDataReceiver"));
				} catch (ClassNotFoundException e1)
				{
					e1.printStackTrace();
					summaryintent =null;
				}
				summaryintent.setAction(_context.getString(R.string.ACTION_BINARY_POST));
				summaryintent.putExtra("BINARY_DATA", binaryDataUGCGenerator.getSummaryData());
				summaryintent.putExtra("BINARY_ID", binaryId_Summary);
				_context.sendBroadcast(summaryintent);
		 }
		 binaryDataUGCGenerator.destroy();
	}
	/**
	 * Decides from the current page's bookmark, pen and note data whether the page's stored binary
	 * should be removed.
	 */
	protected void checkDataAndDeleteFromServer()
	{
		PageVO pageVo = _pageManager.getCurrentPageVo();
		boolean finalStatus = false;
		boolean bookMarkStatus = false;
		boolean noteStatus = false;
		boolean pentoolStatus = false; 
		
		if(false==pageVo.get_mBookMark().getBookMarkData().equalsIgnoreCase(""))
		{
			bookMarkStatus = true;
		}
		// Pen content counts as present unless the path list is non-null and empty, so a null list
		// keeps the data.
		if(false==(pageVo.get_mPentoolVo().getPentoolPathVO()!= null && pageVo.get_mPentoolVo().getPentoolPathVO().size()==0))
		{
			pentoolStatus = true;	
		}
		
		if(false==(pageVo.get_mStickyNoteArray().size()==0))
		{
			noteStatus =true;
		}
		// Any one kind of content keeps the page; the delete is sent only when all three checks
		// find nothing.
		finalStatus = bookMarkStatus || pentoolStatus || noteStatus ;
		if (!finalStatus)
		{
			String isbn = BookModel.getInstance().get_bookVo().get_Isbn();
			String	binaryId = isbn + "_" + (Integer.parseInt(_pageManager.getCurrentPageVo().get_PageID())-1);
			// No receiver class is set, unlike the post broadcasts; the package keeps it deliverable to
			// the manifest receiver (implicit broadcasts are not, from Android 8 on).
			Intent intent = new Intent();
			intent.setPackage(_context.getPackageName());
			intent.setAction(_context.getString(R.string.ACTION_BINARY_DELETE));
			intent.putExtra("BINARY_ID", binaryId);
			_context.sendBroadcast(intent);
		}	
	}
	@Override
	public void buildView(ViewGroup p_parent) {
		
		
	}

	@Override
	public void update(Observable observable, Object data) {
		
		
		
	}

	@Override
	public void destroy()
	{
		// Undoes the registration made by the two-argument constructor.
		FrontController.getInstance().deRegisterManagers(this);	
	}

}
