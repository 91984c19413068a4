/*
 * Keeps the app-wide Volley request queue and image loader in static fields; init must run before
 * either getter, and each getter throws IllegalStateException otherwise.
 */
package kr.co.selreren.net;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class NetworkHelper {
	private static RequestQueue queue;
	private static ImageLoader imageLoader;

	public static RequestQueue getRequestQueue() {
		if (queue != null) {
			return queue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static void init(Context context) {
		// Uses MultipartHurlStack so that multipart uploads go through its Apache path.
		queue = Volley.newRequestQueue(context, new MultipartHurlStack());
		final int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The image cache gets one eighth of the memory class in bytes, so a memory class of 64
		// gives 8,388,608.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		imageLoader = new ImageLoader(queue, new BitmapLruCache(cacheSize));
	}

	public static ImageLoader getImageLoader() {
		if (imageLoader != null) {
			return imageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}
}
