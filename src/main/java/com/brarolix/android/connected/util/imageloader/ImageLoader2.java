package com.brarolix.android.connected.util.imageloader;

import android.content.Context;

import com.brarolix.android.connected.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image Loader utility class
 */
public class ImageLoader2 {

	private static ImageLoader imgLdr;

	/**
	 * Initialize image loader
	 */
	public static void initialize(Context ctx) {
		// The same placeholder drawable is shown while loading, on failure and for an empty URI,
		// and each load waits 30 ms before starting.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumbnail_240)
				.showImageOnFail(R.drawable.default_thumbnail_240)
				.showImageForEmptyUri(R.drawable.default_thumbnail_240)
				.delayBeforeLoading(30).cacheOnDisk(true).build();
		
		// Create global configuration and initialize ImageLoader with this configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
			.defaultDisplayImageOptions(options).build();

		// setup the image loader
		imgLdr = ImageLoader.getInstance();
		// Universal Image Loader keeps one global instance, and this configures it for the whole
		// process.
		imgLdr.init(config);
	}

	/**
	 * Return image loader
	 */
	public static ImageLoader getInstance() {
		// Holds null until initialize has run, so callers must initialize first.
		return imgLdr;
	}

}
