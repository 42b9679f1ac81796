/*
 * Loads a scaled thumbnail of a local video into an ImageView. A process-wide LRU cache answers
 * repeated keys at once. Misses are decoded one at a time on a single background thread, and the
 * result is posted to the main thread. The view's tag holds the key of its latest request, so a
 * recycled view shows only the bitmap it last asked for.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地视频缩略图异步加载
 */
public class VideoThumbLoader {

	/**
	 * With the default sizeOf, each entry counts as 1, so the cache holds up to 60 bitmaps
	 * whatever their size.
	 */
	private static LruCache<String, Bitmap> thumbCache = new LruCache<>(60);

	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	private static Handler handler = new Handler(Looper.getMainLooper());

	private String videoPath;

	private String key;

	public VideoThumbLoader(String videoPath, String key) {
		this.videoPath = videoPath;
		this.key = key;
	}

	/**
	 * @param defaultResId 加载期间显示的图片，-1表示不设置
	 */
	public void load(final ImageView view, int defaultResId, final int width, final int height) {
		view.setTag(key);
		Bitmap cached = thumbCache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (defaultResId != -1) {
			view.setImageResource(defaultResId);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
				// If the video cannot be decoded, the view keeps its placeholder and nothing is
				// cached, so a later load tries again.
				if (thumb == null) {
					return;
				}
				final Bitmap bitmap = ThumbnailUtils.extractThumbnail(thumb, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				// The bitmap is cached even when the view has since moved to another key, so the
				// next request for this key hits the cache.
				thumbCache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 视图已被复用
						if (key.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
