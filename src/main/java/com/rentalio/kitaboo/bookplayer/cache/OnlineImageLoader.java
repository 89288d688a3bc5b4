/*
 * Loads book cover thumbnails in the background one at a time and caches them in memory by
 * thumbnail value. The queue handling matches ImageLoader: hits answer at once, misses wait in a
 * weak-keyed map, nextItem runs one AsyncTask and onTaskComplete starts the next. parseBitmap
 * picks a source by download state and connectivity: a PNG under onlineImagesCache named by
 * product ID, an HTTP download, or the downloaded book's asset, with a bundled no-preview image
 * last. Real covers are written to that folder so later offline loads can read them.
 */
package com.rentalio.kitaboo.bookplayer.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.IBookData;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.download.DownloadManager;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class OnlineImageLoader
{

	private Map<OnImageLoaded, InfoImages> _que = Collections.synchronizedMap(new WeakHashMap<OnImageLoaded, InfoImages>());
	private AsyncTask<InfoImages, Void, Bitmap> _task;
	private InfoImages _currentTask;
	private ImageCache _cache = new ImageCache();
	private Context _context;

	public OnlineImageLoader(Context context)
	{
		_context = context;
	}

	public void addToQue(OnImageLoaded listener, IBookData mBookObject,int size)
	{
		// Keyed by thumbnail value, so books sharing one thumbnail share a cache entry.
		Bitmap image = _cache.get(mBookObject.get_thumbnuilicon());
		
		if(image == null){
			InfoImages info = new InfoImages(listener, mBookObject,size);
			_que.put(listener, info);
			nextItem();
		}else{
			listener.onImageLoadStarted();
			listener.onImageLoadComplete(image);
		}
	}

	public void removefromQue(OnImageLoaded listener)
	{
		synchronized (_que)
		{
			if(_que.containsKey(listener))
				_que.remove(listener);
			else
			{
				if(_currentTask == listener && _currentTask != null && _task != null)
					_task.cancel(true);
			}

		}
	}

	public void clearQue()
	{
		_que.clear();
		if(_task != null)
			_task.cancel(true);
	}

	public void clearCache()
	{
		_cache.clearCache();
	}

	private synchronized void nextItem()
	{
		if(_currentTask == null){
			synchronized (_que)
			{
				Iterator<OnImageLoaded> it = _que.keySet().iterator();

				if(it.hasNext())
				{
					OnImageLoaded listener = it.next();
					_currentTask = _que.remove(listener);
					listener.onImageLoadStarted();
					// Unlike ImageLoader this uses plain execute, which from API 11 runs tasks on
					// AsyncTask's serial executor.
					_task = new AsyncImageLoader().execute(_currentTask);
				}
			}
		}
	}

	private void onTaskComplete()
	{
		_task = null;
		_currentTask = null;

		nextItem();
	}

	private void cacheImage(String filePath, Bitmap image)
	{
		_cache.put(filePath, image);
	}

	private class InfoImages
	{
		private IBookData _bookVo;
		private int _size;
		private WeakReference<OnImageLoaded> _listener;

		private InfoImages(OnImageLoaded mListener,IBookData bookObject,int size){
			_listener =  new WeakReference<OnImageLoaded>(mListener);
			_bookVo = bookObject;
			_size=size;
		}
	}

	private class AsyncImageLoader extends AsyncTask<InfoImages, Void, Bitmap>
	{
		private InfoImages _info;

		@Override
		protected void onPreExecute()
		{

		}
		@Override
		protected Bitmap doInBackground(InfoImages... params)
		{

			_info = params[0];

			return parseBitmap(_info);
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			// The result, null if resizing failed, is delivered and cached only while the listener
			// is reachable.
			if (_info._listener.get() != null){
				_info._listener.get().onImageLoadComplete(result);
				cacheImage(_info._bookVo.get_thumbnuilicon(), result);
			}

			onTaskComplete();
		}

		@Override
		protected void onCancelled()
		{
			// the task may be cancelled before it started, or after its listener was collected
			if (_info != null && _info._listener.get() != null)
				_info._listener.get().onImageLoadCanceled();
			onTaskComplete();

		}
	}

	private Bitmap parseBitmap(InfoImages topInfo)
	{
		Bitmap img = null;
		boolean placeholder = false;
		((WindowManager)_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Books not yet downloaded take the cover from the disk cache or the network; others read
		// it from the book's downloaded files.
		if(topInfo._bookVo.getState() == DownloadManager.DownloadState.NOT_STARTED)
		{
			// When both connectivity checks return false, only the disk cache and reCheckBitmap
			// are tried before the no-preview image.
			if(!Utils.checkGPRS(_context ) && !Utils.checkWIFI(_context ))
			{
				img=BitmapFactory.decodeFile(Constants.DATA+Constants.ROOTFOLDER+"onlineImagesCache"+File.separator+topInfo._bookVo.getProductID());
				if(img==null)
				{
					img=reCheckBitmap(topInfo._bookVo,img);
					if(img==null)
					{
						img=BitmapFactory.decodeResource(_context.getResources(), R.drawable.nopreivewavailable);
						// placeholder keeps the no-preview image from being saved as this book's
						// cover.
						placeholder = true;
					}
				}				
			}
			else
			{
				try
				{
					// A previously saved cover wins over the network; otherwise the thumbnail
					// value is fetched by HTTP GET and decoded from the response stream.
					if(new File(Constants.DATA+Constants.ROOTFOLDER+"onlineImagesCache"+File.separator+topInfo._bookVo.getProductID()).exists())
					{
						img=BitmapFactory.decodeFile(Constants.DATA+Constants.ROOTFOLDER+"onlineImagesCache"+File.separator+topInfo._bookVo.getProductID());
					}
					else
					{
						img = BitmapFactory.decodeStream(new DefaultHttpClient().execute(new HttpGet(topInfo._bookVo.get_thumbnuilicon())).getEntity().getContent());	
					}
				}
				catch (Exception e)
				{
					
				}
				catch (OutOfMemoryError o)
				{
					
				}
				// Any exception or OutOfMemoryError above leaves img null and leads to the
				// placeholder.
				if(img==null)
				{
					img=BitmapFactory.decodeResource(_context.getResources(), R.drawable.nopreivewavailable);
					placeholder = true;
				}
			}

		}
		else
		{
			ImageView mView=null;
			try{
				// The resolver is expected to return an ImageView whose background holds the
				// cover; on failure or null the thumbnail value is decoded as a local file path.
				mView=(ImageView) ConversionUtils.getAssetFromPath(_context, topInfo._bookVo.get_thumbnuilicon(), 3,topInfo._bookVo.getProductID());

			}catch(Exception e){}
			catch (OutOfMemoryError o)
			{
				
			}
			if(mView==null)
			{		
				BitmapFactory.Options bitmapOptions=new BitmapFactory.Options();
				img=BitmapFactory.decodeFile(topInfo._bookVo.get_thumbnuilicon(),bitmapOptions);
			}
			else{
				img=((BitmapDrawable)mView.getBackground()).getBitmap();
			}
			if(img==null)
			{
				img=BitmapFactory.decodeResource(_context.getResources(), R.drawable.nopreivewavailable);
			}
		}
		// May return null, since calculateAndResize here swallows failures, including a null img.
		img=calculateAndResize(img, topInfo._size);
		try
		{
			// Only real covers are persisted; save errors are ignored and img is still returned.
			if(!placeholder)
				saveBitmapToDisk(topInfo, img);

		}
		catch (Exception e)
		{
			
		}
		return img;
	}
	/**
	 * Saves the cover as a PNG named by product ID in onlineImagesCache, creating the folder first
	 * and skipping the write if that file already exists.
	 */
	private void saveBitmapToDisk(InfoImages topInfo,Bitmap img)throws IOException{
		File downloaded=new File(Constants.DATA+Constants.ROOTFOLDER+"onlineImagesCache");
		if(!downloaded.exists())
			downloaded.mkdir();
		if(!new File(Constants.DATA+Constants.ROOTFOLDER+"onlineImagesCache"+File.separator+topInfo._bookVo.getProductID()).exists())
			Utils.saveBitmapToPNG(img, downloaded.getAbsolutePath()+File.separator+topInfo._bookVo.getProductID());	
	}

	
	/**
	 * Deletes and recreates the cached cover file as an empty file, passes img to
	 * Utils.saveBitmapToPNG with a path nested under that file name, then returns whatever decodes
	 * from the cached file path.
	 */
	private Bitmap reCheckBitmap(IBookData bookData, Bitmap img)
	{
		File file = null;
		try
		{
			file = new File(Constants.DATA+Constants.ROOTFOLDER+"onlineImagesCache"+File.separator+bookData.getProductID());
			if(file.exists())
			{
				file.delete();
				file.createNewFile();
			}
			Utils.saveBitmapToPNG(img, file.getAbsolutePath()+File.separator+bookData.getProductID());	
		}
		catch (Exception e)
		{
			
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
	
	
	/**
	 * Same aspect-preserving scaling as ImageLoader, so 300x600 at 150 becomes 75x150, but any
	 * failure, including a null input, returns null instead of a blank bitmap.
	 */
	private Bitmap calculateAndResize(Bitmap originalImage, int screenHeight){

		Bitmap newImage = null;
		float ratio;

		try{
			ratio = (float) originalImage.getWidth()/ (float) originalImage.getHeight();

			if(originalImage.getWidth()>originalImage.getHeight())
				newImage = Bitmap.createScaledBitmap(originalImage, screenHeight, (int)(screenHeight/ratio), false);
			else
				newImage = Bitmap.createScaledBitmap(originalImage, (int)(screenHeight*ratio), screenHeight, false);

			// Recycles the source only when createScaledBitmap produced a separate bitmap.
			if(newImage != originalImage)
				originalImage.recycle();

		}catch(Exception e){newImage = null;}

		return newImage;
	}

	public interface OnImageLoaded
	{
		void onImageLoadStarted();
		void onImageLoadComplete(Bitmap image);
		void onImageLoadCanceled();
	}
}
