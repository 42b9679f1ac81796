/*
 * Loads a local image file into an ImageView off the main thread while an optional placeholder
 * view plays a frame animation. load serves a bitmap from a static soft-reference cache keyed by
 * path. On a miss it decodes a sampled bitmap on a shared cached thread pool, caches it and posts
 * the view and bitmap to a Handler. That Handler hides the placeholder and sets the image.
 * clearCache recycles every live cached bitmap and empties the cache.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.BitmapLoader;

import frame.image.ImageUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//图片加载  异步加载
public class ImageLoader {

	/**
	 * Keyed by the raw url, not cacheKey; soft references let the VM drop bitmaps under memory
	 * pressure, so a present key can still hold null.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<>();

	public static ConcurrentHashMap<String, Vector<Handler>> pendingHandlers = new ConcurrentHashMap<>();

	private static ExecutorService executor = Executors.newCachedThreadPool();

	private String url;

	private String cacheKey;

	private int loadCount;

	private ImageView imageView;

	private AnimationDrawable animation;
	/**
	 * Requires the placeholder's drawable to be an AnimationDrawable, otherwise the cast throws;
	 * the animation is kept even when the view is hidden but only started when visible.
	 */
	private void startAnimation() {
		if (imageView != null) {
			animation = (AnimationDrawable) imageView.getDrawable();
			if(imageView.getVisibility()==View.VISIBLE){
				animation.start();
			}
		}
	}

	private Object tag;

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of whichever thread
	 * constructs the ImageLoader.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {


            // The placeholder is stopped and hidden on every message, before the data is checked.
            if (imageView != null) {
                animation.stop();
				imageView.setVisibility(View.GONE);
			}

			Map<String, Object> data = (Map<String, Object>) msg.obj;

			// The image is set only when the map holds an ImageView under the expected key; the
			// bitmap is read under a second key.
			if (data != null && data.get(StringDecryptor.decrypt("")) instanceof ImageView) {
				ImageView iv = (ImageView) data.get(StringDecryptor.decrypt(""));
				Bitmap bitmap = (Bitmap) data.get(StringDecryptor.decrypt(""));
				iv.setImageBitmap(bitmap);
			}


		}
	};

	public ImageLoader(String url, Object tag, ImageView imageView) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = ImageUtils.toCacheKey(url);
		this.loadCount = 0;
		this.imageView = imageView;

		startAnimation();// 图片加载动画
	}

	public void load(final ImageView view, final int width, final int height) {

		// Both the key and its surviving referent are checked, and the referent is checked again
		// before use because the VM may clear it in between.
		if (bitmapCache.containsKey(url) && bitmapCache.get(url).get() != null) {
			SoftReference<Bitmap> softRef = bitmapCache.get(url);
			if (softRef.get() != null) {
				view.setImageBitmap(softRef.get());
			}

		} else {
			// The pool calls this Thread's run as a plain Runnable. A null decode result sends no
			// message, so the placeholder keeps animating; the handler ignores the what code 111.
			executor.execute(new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = BitmapLoader.decodeSampledFile(url, width, height);
					if (bitmap != null) {
						SoftReference<Bitmap> softRef = new SoftReference<>(bitmap);
						bitmapCache.put(url, softRef);
						Map<String, Object> data = new HashMap<>();
						data.put(StringDecryptor.decrypt(""), view);
						data.put(StringDecryptor.decrypt(""), bitmap);
						handler.obtainMessage(111, data).sendToTarget();
					}

				}

			}));

		}

	}

	/**
	 * Every still-live bitmap is recycled before the map is cleared, so views still showing one
	 * can no longer draw it.
	 */
	public static void clearCache() {

		for (String key : bitmapCache.keySet()) {
			Bitmap bitmap = bitmapCache.get(key).get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		bitmapCache.clear();
	}

}
