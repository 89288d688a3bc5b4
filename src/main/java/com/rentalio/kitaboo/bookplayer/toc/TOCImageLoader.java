/*
 * Loads table-of-contents images one at a time in the background, scales them, and hands them to
 * listener views, serving repeated paths from an in-memory cache. Callers queue a listener with a
 * path and a size. nextItem takes one pending entry and starts an AsyncTask. When that task
 * finishes or is cancelled, onTaskComplete clears the running state and takes the next entry. The
 * pending map and the running task are shared between the public methods and these task callbacks.
 */
package com.rentalio.kitaboo.bookplayer.toc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookplayer.cache.ImageCache;
import com.rentalio.kitaboo.bookplayer.model.BookModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class TOCImageLoader
{
	
	/**
	 * The running load, which is non-null only between nextItem starting a task and onTaskComplete
	 * clearing it.
	 */
	private AsyncTask<InfoImages, Void, Bitmap>	_task;
	
	private InfoImages							_currentTask;
	
	/**
	 * Pending loads are keyed by listener, so a view queued twice keeps only its latest request,
	 * and a view that is garbage-collected drops out. A WeakHashMap iterates in hash order, not in
	 * request order.
	 */
	private Map<OnTOCImageLoaded, InfoImages>	_que	= Collections.synchronizedMap(new WeakHashMap<OnTOCImageLoaded, InfoImages>());
	
	private Context								_context;
	
	private ImageCache		_cache		= new ImageCache();

	public TOCImageLoader(Context context)
	{
		this._context = context;
		
	}

	public void addToQue(OnTOCImageLoaded imgView, String path, int maxDimesnsion)
	{
		// On a cache hit, both callbacks fire at once on the caller's thread and nothing is
		// queued.
		Bitmap bmp =_cache.get(path);
		if(bmp==null){
			InfoImages pair = new InfoImages(path, maxDimesnsion, imgView);
			_que.put(imgView, pair);
			nextItem();
		}else{
			imgView.onImageLoadStarted();
			imgView.onImageLoadComplete(bmp);
		}
	}

	public void removefromQue(OnTOCImageLoaded imgView)
	{
		synchronized (_que)
		{
			if (_que.containsKey(imgView)) _que.remove(imgView);
			else if (_currentTask != null) if (_currentTask == imgView) if (_currentTask != null && _task != null) _task.cancel(true);
		}
	}

	public void clearQue()
	{
		_que.clear();
		if(_task!=null){
			_task.cancel(true);
		}
	}
	
	public void clearCache(){
		_cache.clearCache();
	}

	/**
	 * A load starts only when none is running, so at most one task is in flight; the next one
	 * starts from onTaskComplete.
	 */
	private synchronized void nextItem()
	{
		if (_currentTask == null)
		{
			synchronized (_que)
			{
				Iterator<OnTOCImageLoaded> itr = _que.keySet().iterator();
				if (itr.hasNext())
				{
					OnTOCImageLoaded img = itr.next();
					InfoImages pair = _que.remove(img);
					_currentTask = pair;
					img.onImageLoadStarted();
					_task = new AsyncImageLoader().execute(pair);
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
	private void cacheImage(String key,Bitmap bmp){
		_cache.put(key, bmp);
	}

	private Bitmap parseBitmap(String imgPath, int maxDimesnsion)
	{
		File file;
		try
		{
			// Asks ConversionUtils for a file under a name built from the book's ISBN plus the
			// image file name; any failure falls back to reading the path directly.
			file = (File) ConversionUtils.getAssetFromPath(_context, imgPath, 4,
					BookModel.getInstance().get_bookVo().get_Isbn() + new File(imgPath).getName());
		}
		catch (Exception e )
		{
			
			file = new File(imgPath);
		}
		try
		{
			// If decoding yields null, calculateAndResize hits its catch and returns null, so a
			// listener can receive a null bitmap.
			Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
			return calculateAndResize(bmp, maxDimesnsion);
		}
		catch (Exception e)
		{
			return null;
		}
		
	}

	// Scales the bitmap so that its longer side equals maxDimension, keeping the aspect ratio.
	private Bitmap calculateAndResize(Bitmap bmp, int maxDimension)
	{
		Bitmap img = null;
		try
		{
			float width = bmp.getWidth();
			float height = bmp.getHeight();
			// For an 800x400 source and maxDimension 200, factor is 2, so w = 200 and h = 100; a
			// 400x800 source gives factor 0.5, so h = 200 and w = 100.
			float factor = width / height;
			int h = maxDimension;
			int w = (int) (factor * maxDimension);
			if (width > height)
			{
				h = (int) (maxDimension / factor);
				w = maxDimension;
			}
			img = Bitmap.createScaledBitmap(bmp, w, h, false);
			// The source is recycled once a separate scaled copy exists, so only the scaled bitmap
			// stays usable.
			if (img != bmp) bmp.recycle();
		}
		catch (Exception e)
		{
		}
		return img;
	}

	private class AsyncImageLoader extends AsyncTask<InfoImages, Void, Bitmap>
	{
		private InfoImages	_info;

		@Override
		protected void onPreExecute()
		{
			
		}

		@Override
		protected Bitmap doInBackground(InfoImages... info)
		{
			_info = info[0];
			return parseBitmap(_info._path, _info._size);
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			// The bitmap is delivered and cached only while the listener is still reachable; in
			// either case the next entry is then started.
			if (_info._listener.get() != null)
			{
				 _info._listener.get().onImageLoadComplete(result);
				 cacheImage(_info._path,result);
			}
			onTaskComplete();
		}

		@Override
		protected void onCancelled()
		{
			// the task may be cancelled before it started, or after its listener was collected
			if (_info != null && _info._listener.get() != null)
				_info._listener.get().onImageLoadCanceled();
			 // Cancelling also resets the running state, so a removed or cleared load does not
			 // block later entries.
			 onTaskComplete();
		}
	}

	private class InfoImages
	{
		private WeakReference<OnTOCImageLoaded>	_listener;

		private int								_size;

		private String							_path;

		private InfoImages(String path, int size, OnTOCImageLoaded listener)
		{
			_size = size;
			_listener = new WeakReference<OnTOCImageLoaded>(listener);
			_path = path;
		}
	}

	public static interface OnTOCImageLoaded
	{
		public void onImageLoadStarted();

		public void onImageLoadComplete(Bitmap image);

		public void onImageLoadCanceled();
	}
}
