/*
 * Sets up the global Universal Image Loader with three loading threads and supplies display
 * options that cache images in memory and on disk; initImageLoader has to run once before
 * ImageLoader displays anything.
 */
package com.lorletia.zeaken.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtils {
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3).build();
		ImageLoader.getInstance().init(config);
	}

	public static DisplayImageOptions bulidOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
