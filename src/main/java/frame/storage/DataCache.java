/*
 * Caches objects by key in a shared in-memory map, backed by Java-serialized files in the app
 * cache directory that are named by the MD5 of the key. put updates memory at once and queues the
 * disk work on the serial AsyncTask executor. get falls back to disk and keeps what it reads in
 * memory. DiskStore.save deletes the file and logs when writing fails, for example for a value
 * that cannot be serialized.
 */
package frame.storage;

import android.os.AsyncTask;

import frame.base.FrameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 对象缓存: 内存中一份, 应用缓存目录下一份(文件名为key的MD5)
 */
public class DataCache<T> {

	// 内存缓存
	static final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

	// 本地缓存
	static final DiskStore store = new DiskStore();

	// 按顺序执行写入和删除
	private static final Executor writer = AsyncTask.SERIAL_EXECUTOR;

	/**
	 * 保存数据到缓存(内存立即可读, 本地文件后台写入)
	 */
	public static void put(String key, Object value) {
		cache.put(key, value);
		writer.execute(new CachePutTask(key, value));
	}

	/**
	 * 从缓存中删除
	 */
	public static void remove(final String key) {
		cache.remove(key);
		store.delete(key);
		// Deletes again on the serial executor, so this removal comes after any put for this key
		// that was already queued there.
		writer.execute(new Runnable() {
			@Override
			public void run() {
				cache.remove(key);
				store.delete(key);
			}
		});
	}

	/**
	 * 读取缓存, 内存中没有时读本地缓存; 键下存的是别的类型时按没有缓存处理(type 由编译器按 T 给出)
	 */
	public T get(String key, T... type) {
		Object value = cache.get(key);
		if (value == null) {
			value = store.read(key);
			if (value != null) {
				cache.put(key, value);
			}
		}
		// The varargs array is created with T's array type, such as User[0] for DataCache<User>,
		// so its component type checks the value. A mismatch or a miss returns null, though a
		// value of the wrong type read from disk still stays in memory.
		return type.getClass().getComponentType().isInstance(value) ? (T) value : null;
	}

	static class DiskStore {

		private File fileOf(String key) {
			return new File(FrameApplication.getInstance().getCacheDir(), CryptoUtils.hash(key));
		}

		void save(String key, Object value) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
				try {
					out.writeObject(value);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				fileOf(key).delete();
				Logger.error(DataCache.class.getSimpleName(), e.toString());
			}
		}

		Object read(String key) {
			File file = fileOf(key);
			if (!file.exists()) {
				return null;
			}
			try {
				FileInputStream fin = new FileInputStream(file);
				try {
					ObjectInputStream in = new ObjectInputStream(fin);
					return in.readObject();
				} finally {
					fin.close();
				}
			} catch (Exception e) {
				Logger.error(DataCache.class.getSimpleName(), e.toString());
				return null;
			}
		}

		void delete(String key) {
			fileOf(key).delete();
		}
	}
}
