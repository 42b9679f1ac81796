/*
 * Static helpers over one private SharedPreferences file named by SettingFileName. The WithContext
 * methods take a caller-supplied Context, as a broadcast receiver or background task has; the rest
 * obtain the file through FrameApplication.getInstance(). Every write uses commit(), which blocks
 * until the file is written. Every typed read goes through read(), so a missing key or a value of
 * another type yields the supplied default instead of an exception.
 */
package frame.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.FrameApplication;

public class PrefsHelper {

	/**
	 * Every method here reads and writes this single file, so keys from both families share one
	 * namespace.
	 */
	private static String SettingFileName = StringDecryptor.decrypt("");

	/**
	 * 取偏好设置：键下存的是别的类型时按没有存值处理（隐藏的键都相同，各类型的值共用一个键）
	 */
	private static <T> T read(SharedPreferences pre, String key, Class<T> type, T defaultValue) {
		// getAll() returns every stored entry, and the value is type-checked here rather than
		// fetched with getLong or getBoolean, which throw ClassCastException when the stored type
		// differs.
		Object value = pre.getAll().get(key);
		// Example: after putInt(k, 5), readLong(k, 0) returns 0, not 5, because an Integer is not
		// an instance of Long.
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	/**
	 * 保存偏好设置
	 */
	public static void putBooleanWithContext(Context context, String key,boolean value) {
		SharedPreferences pre = context.getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean(key, value);
		// commit() is synchronous, so callers on the main thread wait for the disk write.
		editor.commit();
	}

	/**
	 * 保存偏好设置
	 */
	public static void putLongWithContext(Context context, String key,long value) {
		SharedPreferences pre = context.getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	/**
	 * 取偏好设置
	 */
	public static boolean getBooleanWithContext(Context context, String key) {
		// A key that is absent or holds a non-boolean reads as false.
		return readBooleanWithContext(context, key, false);
	}
	/**
	 * 取偏好设置
	 */
	public static boolean readBooleanWithContext(Context context, String key, boolean defaultValue) {
		SharedPreferences pre = context.getSharedPreferences(SettingFileName,Context.MODE_PRIVATE);
		return read(pre, key, Boolean.class, defaultValue);
	}
	/**
	 * 取偏好设置
	 */
	public static long readLongWithContext(Context context, String key, long defaultValue) {
		SharedPreferences pre = context.getSharedPreferences(SettingFileName,Context.MODE_PRIVATE);
		return read(pre, key, Long.class, defaultValue);
	}

	/**
	 * 保存偏好设置
	 */
	public static void putString(String key, String value) {
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 保存偏好设置
	 */
	public static void putBoolean(String key, boolean value) {
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 保存偏好设置
	 */
	public static void putInt(String key, int value) {
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * 保存偏好设置
	 */
	public static void putLong(String key, long value) {
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 取偏好设置
	 */
	public static int getInt(String key) {
		// A key that is absent or holds a non-int value reads as 0.
		return readInt(key, 0);
	}
	
	/**
	 * 取偏好设置
	 */
	public static int readInt(String key, int defaultV) {
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName,Context.MODE_PRIVATE);
		return read(pre, key, Integer.class, defaultV);
	}
	
	/**
	 * 取偏好设置
	 */
	public static String getString(String key) {
		// A key that is absent or holds a non-string value reads as null, so callers must check
		// for null.
		return readString(key, null);
	}
	
	/**
	 * 取偏好设置
	 */
	public static String readString(String key, String defaultV) {
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName,Context.MODE_PRIVATE);
		return read(pre, key, String.class, defaultV);
	}
	
	/**
	 * 取偏好设置
	 */
	public static boolean getBoolean(String key) {
		return readBoolean(key, false);
	}
	/**
	 * 取偏好设置
	 */
	public static boolean readBoolean(String key, boolean defaultV) {
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		return read(pre, key, Boolean.class, defaultV);
	}
	
	/**
	 * 取偏好设置
	 */
	public static long getLong(String key) {
		// A key that is absent or holds a non-long value reads as 0.
		return readLong(key, 0);
	}
	/**
	 * 取偏好设置
	 */
	public static long readLong(String key, long defaultV) {
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		return read(pre, key, Long.class, defaultV);
	}
	
	/**
	 * 判断key是否存在
	 */
	public static boolean contains(String key){
		SharedPreferences pre = FrameApplication.getInstance().getSharedPreferences(SettingFileName, Context.MODE_PRIVATE);
		// True whatever type the stored value has, even where the typed getters would return their
		// default.
		return pre.contains(key);
	}
	
	/**
	 * 删除指定key
	 */
	public static void remove(String key){
		FrameApplication.getInstance().getSharedPreferences(SettingFileName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
