/*
 * Maps string keys to soft-referenced bitmaps, letting the garbage collector reclaim entries under
 * memory pressure.
 */
package com.rentalio.kitaboo.bookplayer.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache
{
	private HashMap<String, SoftReference<Bitmap> > _cache = new HashMap<String, SoftReference<Bitmap> >();
	
	public Bitmap get(String cacheKey)
	{
		//check for value on the map
		if (_cache.containsKey(cacheKey))
			return _cache.get(cacheKey).get();
		return null;
	}

	public void put(String cacheKey, Bitmap value)
	{
		_cache.put(cacheKey, new SoftReference<Bitmap>(value));
	}

	public void clearCache()
	{
		synchronized (_cache)
		{
			_cache.clear();
		}
	}
}
