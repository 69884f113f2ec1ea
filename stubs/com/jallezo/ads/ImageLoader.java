// Stand-in for the maker's ad image loader: loads each image URL on a worker thread into its
// cache and tells the listener on the main thread once all are in.
package com.jallezo.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
	public interface OnImageCacheListener {
		void onImageCacheLoaded();
	}

	final Map<String, Bitmap> cache = new ConcurrentHashMap<>();
	final Handler main = new Handler(Looper.getMainLooper());
	OnImageCacheListener listener;
	boolean loaded = false;

	public void saveImageCache(final String[] images) {
		loaded = false;
		new Thread(() -> {
			for (String image : images) {
				try (InputStream in = new URL(image).openStream()) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) cache.put(image, bitmap);
				} catch (Exception e) { }
			}
			main.post(() -> {
				loaded = true;
				if (listener != null) listener.onImageCacheLoaded();
			});
		}).start();
	}

	/** A listener set after the loading ended is told at once. */
	public void setCacheListener(OnImageCacheListener listener) {
		this.listener = listener;
		if (loaded) listener.onImageCacheLoaded();
	}
}
