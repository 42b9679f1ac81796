/*
 * Loads images into ImageViews off the main thread, and also builds Fresco controllers and
 * pipeline settings. display first checks a soft-reference memory cache. On a miss, a pool thread
 * reads the image from a local file or from a download saved in the app cache directory under the
 * MD5 of the url, decodes it to the requested size and posts it back to the main thread. The tag
 * set on the view at the start decides, at delivery, whether the view still wants this image.
 */
package frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.base.FrameApplication;
import frame.storage.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：Fresco的缩放控制器；异步下载、文件缓存、缩小后显示到ImageView
 */
public class ImageLoader {

	/**
	 * Keyed by url plus size. Soft references let the system reclaim bitmaps under memory
	 * pressure, so a hit must also check that get() is non-null.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<>();

	/**
	 * At most three loads run at once, and a delay sleeps on one of these threads.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);

	private static Handler handler = new Handler(Looper.getMainLooper());

	private String url;

	private Object tag;

	private int delay;

	public ImageLoader(String url, Object tag) {
		this(url, tag, 0);
	}

	/**
	 * @param url 网络地址或本地文件路径
	 * @param tag 视图标记，视图被复用后不再设置旧图
	 * @param delay 开始加载前等待的毫秒数
	 */
	public ImageLoader(String url, Object tag, int delay) {
		this.url = url;
		this.tag = tag;
		this.delay = delay;
	}

	/**
	 * 按指定宽高加载图片的Fresco控制器
	 */
	public static DraweeController buildController(SimpleDraweeView view, Uri uri, int width, int height) {
		// Fresco decodes the image at about width by height; passing the old controller lets the
		// view reuse it.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(width, height))
				.build();
		return Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(view.getController())
				.build();
	}

	public static ImagePipelineConfig createPipelineConfig(Context context) {
		// 非JPEG图片也按ResizeOptions缩小
		return ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build();
	}

	public void display(ImageView view, int maxSize) {
		display(view, 0, maxSize);
	}

	/**
	 * 加载期间先显示占位图
	 */
	public void displayWithPlaceholder(ImageView view, int placeholderResId, int maxSize) {
		view.setImageResource(placeholderResId);
		display(view, 0, maxSize);
	}

	/**
	 * @param defaultResId 无图或加载失败时显示的图片，0表示不设置
	 * @param maxSize 需要的边长，-1表示原图
	 */
	public void display(final ImageView view, final int defaultResId, final int maxSize) {
		view.setTag(tag);
		if (TextUtils.isEmpty(url)) {
			if (defaultResId != 0) {
				view.setImageResource(defaultResId);
			}
			return;
		}
		// Example: url a.jpg with maxSize 200 gives the key a.jpg200, so each size is cached
		// separately.
		final String key = url + maxSize;
		SoftReference<Bitmap> softRef = bitmapCache.get(key);
		if (softRef != null && softRef.get() != null) {
			view.setImageBitmap(softRef.get());
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (delay > 0) {
					SystemClock.sleep(delay);
				}
				// Null means the download or decode failed; failures are not cached, so a later
				// display tries again.
				final Bitmap bitmap = loadBitmap(maxSize);
				if (bitmap != null) {
					bitmapCache.put(key, new SoftReference<>(bitmap));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 视图已用于其他图片
						if (tag == null ? view.getTag() != null : !tag.equals(view.getTag())) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else if (defaultResId != 0) {
							view.setImageResource(defaultResId);
						}
					}
				});
			}
		});
	}

	private Bitmap loadBitmap(int maxSize) {
		File file = new File(url);
		// A url that names an existing file is read in place; anything else is treated as remote.
		boolean local = file.exists();
		if (!local) {
			file = new File(FrameApplication.getInstance().getCacheDir(), ImageUtils.toCacheKey(url));
			// A cache file that already exists is used without any network request.
			if (!file.exists() && !download(file)) {
				return null;
			}
		}
		Bitmap bitmap = ImageUtils.decodeBitmap(file, maxSize);
		// Only local files get this fallback, so a downloaded file that fails to decode yields
		// null.
		if (bitmap == null && local) {
			// 本地视频取一帧作为封面
			bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		return bitmap;
	}

	/**
	 * 下载到临时文件，成功后改名为缓存文件
	 */
	private boolean download(File file) {
		// The timestamp suffix gives each attempt its own temp file, so a partial download never
		// sits under the final cache name.
		File temp = new File(file.getPath() + System.currentTimeMillis());
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Only status 200 counts as success; any other status returns before the temp file is
			// created.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			is = conn.getInputStream();
			fos = new FileOutputStream(temp);
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.close();
			is.close();
			// The result depends on the rename, so the cache file appears only once it is
			// complete.
			return temp.renameTo(file);
		} catch (Exception e) {
			Logger.log(StringDecryptor.decrypt(""), e.toString());
			temp.delete();
			return false;
		} finally {
			// Covers exits where the explicit closes did not run; closeQuietly ignores any failure
			// of a repeated close.
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}
}
