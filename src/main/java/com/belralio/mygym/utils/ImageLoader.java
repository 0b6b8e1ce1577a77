package com.belralio.mygym.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.belralio.mygym.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows pictures from the web in ImageViews. The loader drawable is shown first; the picture is
 * downloaded on a worker thread, kept on disk (app folder "cache/") and in memory, decoded scaled
 * to about requiredSize and set on the view on the UI thread.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	// Compartidos por todas las instancias, porque cada lista crea un ImageLoader por fila
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// La ultima URL pedida para cada vista: una vista reciclada no recibe una imagen antigua
	private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executorService = Executors.newFixedThreadPool(4, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;
	private final int requiredSize;

	public ImageLoader(Context context, int requiredSize) {
		this.requiredSize = requiredSize;
		if (MainActivity.appDirectory != null) {
			cacheDir = new File(MainActivity.appDirectory, "cache");
		} else {
			cacheDir = context.getCacheDir();
		}
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, int loaderResId, ImageView imageView) {
		imageViews.put(imageView, url);
		// La misma URL puede pedirse con otro tamaño (miniatura en la rejilla, pantalla completa)
		Bitmap bitmap = memoryCache.get(requiredSize + "|" + url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(loaderResId);
		executorService.submit(new PhotoLoader(url, imageView));
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(requiredSize + "|" + url, bitmap);
			handler.post(new Runnable() {
				public void run() {
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/**
	 * From the disk cache, or downloaded into it first.
	 */
	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				File part = new File(cacheDir, file.getName() + ".part");
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}
				os.close();
				is.close();
				conn.disconnect();
				part.renameTo(file);
			} catch (Exception e) {
				Log.e(TAG, "Error downloading " + url + ": " + e);
				return null;
			}
		}
		return decodeFile(file);
	}

	/**
	 * Decodes with the largest power-of-two sample that keeps both sides at least requiredSize.
	 */
	private Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int scale = 1;
		while (options.outWidth / (scale * 2) >= requiredSize && options.outHeight / (scale * 2) >= requiredSize) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
