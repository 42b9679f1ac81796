/*
 * Application class that stores itself as a static instance at startup, builds two storage paths
 * under the external files directory and sets up Fresco with the pipeline config from ImageLoader.
 * As a RePlugin host it also supplies a plugin configuration and a callbacks object. The
 * configuration's event callbacks log plugin installs and completed activity starts, and the
 * callbacks object logs each call to a. Both log first and then pass to the library's default
 * handling.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.ImageLoader;

/**
 * 程序开始和结束的监听类
 */
public class FrameApplication extends RePluginApplication {

	// 外部文件夹根路径
	public static String externalFilesRoot;
	// 外部文件夹基路径
	public static String externalFilesBase;

	// 单例对象
	private static FrameApplication instance=null;

	public static FrameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is set only after super.onCreate, so getInstance returns null before this
		// point.
		instance=this;
		// Both paths are the external files directory with a fixed suffix appended, held in static
		// fields.
		externalFilesRoot = getExternalFilesDir(null)+StringDecryptor.decrypt("");
		externalFilesBase = getExternalFilesDir(null)+StringDecryptor.decrypt("");
        Fresco.initialize(this, ImageLoader.createPipelineConfig(this));
	}

	@Override
	protected RePluginConfig createConfig() {
		RePluginConfig configuration = new RePluginConfig();
		configuration.a(true);

		configuration.setEventCallbacks(new LoggingEventCallbacks(this));

		RePlugin.addCertSignature(StringDecryptor.decrypt(""));
		
		return configuration;
	}

	@Override
	protected RePluginCallbacks createCallbacks() {
		return new LoggingIntentInterceptor(this);
	}

	private static class LoggingIntentInterceptor extends RePluginCallbacks {

		private static final String logTag = StringDecryptor.decrypt("");

		private LoggingIntentInterceptor(Context base) {
			super(base);
		}

		@Override
		public boolean a(Context context, String source, Intent intent, int index) {
			Log.d(logTag, StringDecryptor.decrypt(""));
			// This override only adds a log line; returning the superclass result leaves the
			// library's decision unchanged.
			return super.a(context, source, intent, index);
		}
	}

	private static class LoggingEventCallbacks extends RePluginEventCallbacks {

		private static final String logTag = StringDecryptor.decrypt("");

		public LoggingEventCallbacks(Context context) {
			super(context);
		}

		@Override
		public void onInstallPluginFailed(String plugin, RePluginEventCallbacks.InstallResult event) {
			Log.d(logTag, StringDecryptor.decrypt(""));
			super.onInstallPluginFailed(plugin, event);
		}

		@Override
		public void onInstallPluginSucceed(PluginInfo plugin) {
			// A null plugin is logged with a fixed placeholder text instead of calling toString on
			// it.
			Log.d(logTag, StringDecryptor.decrypt("") + (plugin == null ? StringDecryptor.decrypt("") : plugin.toString()));
			super.onInstallPluginSucceed(plugin);
		}

		@Override
		public void onStartActivityCompleted(String plugin, String verType, boolean first) {
			Log.d(logTag, StringDecryptor.decrypt(""));
			super.onStartActivityCompleted(plugin, verType, first);
		}
	}
}
