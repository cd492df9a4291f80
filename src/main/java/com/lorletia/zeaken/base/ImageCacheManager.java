/*
 * Loads remote images into ImageViews through one shared Volley ImageLoader, built from the
 * request queue in VolleyRequestQueueManager and the ImageCacheUtil cache. Each loadImage call
 * wraps the view and its fallback bitmaps in a new listener that Volley calls back. The queue
 * reference is copied once, when this class is initialised, so a later reassignment of that queue
 * is not seen here.
 */
package com.lorletia.zeaken.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

/**
 * 该类的存在，保持了imageloader为单例
 */
public class ImageCacheManager {
	private static String Tag = ImageCacheManager.class.getSimpleName();
	// imageCache
	private static ImageLoader.ImageCache imageCacheUtil = ImageCacheUtil.getInstance();
	/**
	 * Shared by every caller, so all loads go through one queue and one memory cache.
	 */
	public static ImageLoader imageLoader = new ImageLoader(
			VolleyRequestQueueManager.requestQueue, imageCacheUtil);
	
	public static ImageLoader.ImageListener getImageListener(final ImageView view,
			final Bitmap defaultImage, final Bitmap errorImage) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
				// Volley first calls back immediately with a null bitmap on a cache miss, so
				// defaultImage shows as a placeholder until a second callback brings the real
				// bitmap.
				if (imageContainer.getBitmap() != null) {
					view.setImageBitmap(imageContainer.getBitmap());
				} else {
					view.setImageBitmap(defaultImage);
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A null errorImage leaves whatever the view already shows, usually defaultImage.
				if (errorImage != null) {
					view.setImageBitmap(errorImage);
				}
			}
		};
	}

	/**
	 * 加载图片
	 * @param url
	 * @param view
	 * @param defaultImage
	 * @param errorImage
	 * @param w
	 * @param h
	 */
	public static void loadImage(String url, ImageView view,
			Bitmap defaultImage, Bitmap errorImage, int w, int h) {
		// w and h are passed to Volley as the maximum size to decode to.
		imageLoader.get(url, getImageListener(view, defaultImage, errorImage),
				w, h);
	}

	/**
	 * 加载图片 
	 * @param url
	 * @param view
	 * @param defaultImage
	 * @param errorImage
	 */
	public static void loadImage(String url, ImageView view,
			Bitmap defaultImage, Bitmap errorImage) {
		imageLoader.get(url, getImageListener(view, defaultImage, errorImage));
	}

}
