/*
 * Loads images into ImageViews off the main thread. load shows the placeholder, tags the view with
 * the URL, and uses a cached bitmap if there is one. Otherwise it decodes the image on a pool of
 * three threads, optionally crops it to a circle, caches it, and posts it back through a
 * main-looper handler. The view's tag guards against stale results, because a bitmap is set only
 * if the view still carries the same URL. The cache is shared by every caller in the process and
 * sized in bytes.
 */
package com.dradevik.dddc.ddutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先显示占位图，再在后台线程读取网络地址（http）或本地文件（路径或file:），
 * 读到后回到主线程显示。圆形版本把图片裁成圆形（头像）
 */
public class ImageLoaderUtil {
	/**
	 * Three worker threads cap how many decodes run at once; further requests wait in the pool's
	 * queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The cache budget is one eighth of the VM's maximum heap, counted in bytes through sizeOf. A
	 * 256 MB heap allows 32 MB of bitmaps, after which the least recently used entries are
	 * evicted.
	 */
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static void Load(String url, ImageView imageView) {
		load(url, imageView, 0, false);
	}

	public static void Load(String url, ImageView imageView, int defaultResId) {
		load(url, imageView, defaultResId, false);
	}

	public static void LoadCirclePic(String url, ImageView imageView, int defaultResId) {
		load(url, imageView, defaultResId, true);
	}

	/** 本地图片 */
	public static void LoadPhonePic(String path, ImageView imageView, int defaultResId) {
		load(path, imageView, defaultResId, false);
	}

	/** 本地图片，圆形 */
	public static void LoadPhoneCriclePic(String path, ImageView imageView, int defaultResId) {
		load(path, imageView, defaultResId, true);
	}

	private static void load(final String url, final ImageView imageView, int defaultResId, final boolean circle) {
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		// The tag is set before the empty check, so an empty or null URL still stops an earlier
		// pending load from landing in this view.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Circle and square versions of one URL get separate keys, such as "a.pngtrue" and
		// "a.pngfalse".
		final String key = url + circle;
		Bitmap cached = cache.get(key);
		// A hit is applied on the calling thread, like the placeholder above, so load must be
		// called from the UI thread.
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decode(url);
				// A failed decode leaves the placeholder showing and caches nothing, so a later
				// call tries again.
				if (bitmap == null) {
					return;
				}
				final Bitmap result = circle ? toCircle(bitmap) : bitmap;
				cache.put(key, result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 期间ImageView可能已被复用去显示别的图片
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String url) {
		try {
			// http and https URLs are streamed from the network. Anything else is treated as a
			// file path with an optional file: prefix removed, so "file:/sdcard/a.jpg" becomes
			// "/sdcard/a.jpg".
			if (url.startsWith("http://") || url.startsWith("https://")) {
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				}
			}
			String path = url.startsWith("file:") ? url.substring("file:".length()) : url;
			// decodeFile returns null for an unreadable or missing file rather than throwing, and
			// load treats that the same as a failure.
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			AppLog.d("ImageLoaderUtil", "图片加载失败:" + url + " " + e.getMessage());
			return null;
		}
	}

	private static Bitmap toCircle(Bitmap src) {
		// Crops to the centred square of the shorter side. For a 200x100 source, size is 100 and
		// the canvas shifts left by 50, so the circle centred at (100,50) with radius 50 lands in
		// the middle of the 100x100 output.
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The CLAMP shader paints source pixels under the circle, and the ARGB_8888 output stays
		// transparent outside it.
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		Canvas canvas = new Canvas(out);
		canvas.translate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
		canvas.drawCircle(src.getWidth() / 2f, src.getHeight() / 2f, size / 2f, paint);
		return out;
	}
}
