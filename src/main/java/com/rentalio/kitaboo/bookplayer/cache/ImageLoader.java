/*
 * Loads local images in the background one at a time, scales each to a requested size and caches
 * results by file path. addToQue answers cache hits at once and queues misses in a map weakly
 * keyed by listener. nextItem starts a single AsyncTask only when no load is current, and
 * onTaskComplete, run after success or cancellation, clears that slot and starts the next. Queue
 * order follows hash map iteration, not insertion order.
 */
package com.rentalio.kitaboo.bookplayer.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookplayer.model.BookModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader
{

	/**
	 * Weak keys let a request vanish once its listener is otherwise unreferenced; queuing the same
	 * listener again replaces its earlier request.
	 */
	private Map<OnImageLoaded, InfoImages> _que = Collections.synchronizedMap(new WeakHashMap<ImageLoader.OnImageLoaded, ImageLoader.InfoImages>());
	private AsyncTask<InfoImages, Void, Bitmap> _task;
	private InfoImages _currentTask;
	private ImageCache _cache = new ImageCache();
	private Context _context;

	public ImageLoader(Context context)
	{
		_context = context;
	}

	public void addToQue(OnImageLoaded listener, String filePath, int size)
	{
		// On a hit both start and complete callbacks run synchronously on the caller's thread.
		Bitmap image = _cache.get(filePath);
		
		if(image == null){
			InfoImages info = new InfoImages(filePath, size, listener);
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
					
					// executeOnExecutor exists only from API 11, so older versions fall back to
					// execute.
					if(Build.VERSION.SDK_INT < 11)
						_task = new AsyncImageLoader().execute(_currentTask);
					else
						_task = new AsyncImageLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _currentTask);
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
		private String _path;
		private int _size;
		private WeakReference<OnImageLoaded> _listener;

		private InfoImages(String path, int size, OnImageLoaded mListener){
			_size = size;
			_listener =  new WeakReference<OnImageLoaded>(mListener);
			_path = path;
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

			return parseBitmap(_info._path, _info._size);
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			// Delivery and caching happen only while the listener is still reachable.
			if (_info._listener.get() != null){
				_info._listener.get().onImageLoadComplete(result);
				cacheImage(_info._path, result);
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

	private Bitmap parseBitmap(String assetUrl, int size)
	{
		File img=null;
		Bitmap bitmap=null;

		try{
			// First asks ConversionUtils to resolve the asset under a name built from the current
			// book's ISBN plus the file name; any exception falls back to reading the path as a
			// plain file.
			img=(File) ConversionUtils.getAssetFromPath(_context, assetUrl, 4, BookModel.getInstance().get_bookVo().get_Isbn()+new File(assetUrl).getName());

		}catch(Exception e){
			img = new File(assetUrl);
		}

		try{
			bitmap = BitmapFactory.decodeFile(img.getPath());
			bitmap = calculateAndResize(bitmap, size);		
		}catch(Exception e){}
		return bitmap;
	}

	/**
	 * Keeps the aspect ratio and makes the longer side equal screenHeight: 400x200 with size 100
	 * has ratio 2 and becomes 100x50, while 200x400 becomes 50x100.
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

			// createScaledBitmap can hand back the source itself when sizes match, so recycling is
			// limited to a real copy.
			if(newImage != originalImage)
				originalImage.recycle();

		}catch(Exception e){newImage = null;}

		// A null or undecodable input ends here as a blank 120x150 bitmap, so callers never
		// receive null from this method.
		if(newImage == null)
			newImage = Bitmap.createBitmap(120, 150, Bitmap.Config.ARGB_8888);

		return newImage;
	}

	public interface OnImageLoaded
	{
		void onImageLoadStarted();
		void onImageLoadComplete(Bitmap image);
		void onImageLoadCanceled();
	}
}
