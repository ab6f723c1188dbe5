/*
 * Shows network images in ImageViews. A cached image is set at once; otherwise the placeholder is
 * shown and a pool thread downloads and decodes the image, caches it, then posts to the activity's
 * UI thread to set it. The cache and the pool are static, so every instance shares them.
 */
package com.sybelia.ACICO.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URL off the UI thread into image views of lists and screens. The
 * callers set the URL as the view's tag first; a loaded image is shown only if the view still
 * carries that URL, so a recycled list row never shows another row's picture. Loaded images are
 * kept in a small memory cache shared by all instances.
 */
public class ImageLoaderSupport {

	/**
	 * Both timeouts are in milliseconds.
	 */
	private static final int READTIMEOUT = 15000;
	private static final int CONNECTIONTIMEOUT = 6000;

	/**
	 * Holds at most an eighth of the heap, counted in kilobytes.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Sizes are counted in kilobytes to match the capacity: a 200x200 ARGB_8888 bitmap is
			// 160000 bytes and counts as 156.
			return bitmap.getByteCount() / 1024;
		}
	};

	/**
	 * At most three downloads run at once; any more wait in the queue.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

	/**
	 * The activity to post to is given with each displayImage call.
	 */
	public ImageLoaderSupport(Activity activity) {
	}

	/**
	 * Show the image of the url in the view, keeping what the view shows until it has loaded.
	 */
	public void displayImage(String url, Activity activity, ImageView imageView) {
		displayImage(url, activity, imageView, 0);
	}

	/**
	 * Show the placeholder at once and the image of the url in the view once it has loaded.
	 */
	public void displayImage(final String url, final Activity activity, final ImageView imageView, int placeholderResId) {
		Bitmap bitmap = memoryCache.get(url);
		// A cached image is set straight away, without the tag check used for downloads.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (placeholderResId != 0) {
			imageView.setImageResource(placeholderResId);
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = downloadBitmap(url);
				// A failed download caches nothing and leaves the view as it was, so the next call
				// for this url tries again.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The tag is checked on the UI thread after the download, so a view
						// rebound to another url meanwhile keeps its new image; the bitmap stays
						// cached either way.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * @return the decoded image, or null when the url cannot be read or holds no image
	 */
	private static Bitmap downloadBitmap(String url) {
		HttpURLConnection httpConnection = null;
		try {
			httpConnection = (HttpURLConnection) new URL(url).openConnection();
			httpConnection.setReadTimeout(READTIMEOUT);
			httpConnection.setConnectTimeout(CONNECTIONTIMEOUT);
			if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream inputStream = httpConnection.getInputStream();
			// decodeStream returns null for data it cannot decode, which displayImage treats like
			// a failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
	}
}
