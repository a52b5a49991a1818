/*
 * Downloads images from URLs, one new thread per request, and caches them by URL behind soft
 * references so the garbage collector may reclaim them. A cache hit is returned at once and no
 * callback follows. A miss returns null, and after the download the cache write and the callback
 * both run on the main looper, so the map is only written there.
 */
package com.cylerex.chengliancar.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载网络图片，已加载的图片软引用缓存
 */
public class AsyncImageLoader {
	private static final String TAG = "AsyncImageLoader";
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 返回缓存中的图片，没有则返回null并在后台加载，加载完在主线程回调
	 */
	public Drawable loadDrawable(Context context, final String imageUrl,
			final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			// The soft reference may already have been cleared by the collector, in which case
			// control falls through to a fresh download.
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed load yields null and stores an entry whose get() is null, so
						// the next call for that URL downloads again.
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	public static Drawable loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Drawable d = Drawable.createFromStream(in, "src");
			in.close();
			return d;
		} catch (Exception e) {
			Log.e(TAG, "图片加载失败：" + url + " " + e);
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
