/*
 * Static helpers for checking and launching installed packages, inspecting APK files and handing
 * files to other apps. A download is queued through the system DownloadManager, and the finished
 * file is later resolved by its download id. Two static URL lists act as in-process sets: add
 * skips duplicates, remove drops the entry, and both last only as long as the process.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	
	/**
	 * A missing package surfaces as NameNotFoundException, which maps to false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			return packageInfo != null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * getLaunchIntentForPackage yields null for a package with no launcher activity, and then
	 * nothing happens.
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
	
	/**
	 * A SecurityException from exists() is reported as false.
	 */
	public static boolean fileExists(File file) {
		try {
			return file.exists();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * getPackageArchiveInfo returns null when the file cannot be parsed as a package, which gives
	 * false.
	 */
	public static boolean isApkFile(Context context, String filePath) {
		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			return info != null;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns null when the archive cannot be parsed or reading it throws.
	 */
	public static String getApkPackageName(Context context, String filePath) {
		try {
			PackageInfo packageInfo =context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			return packageInfo != null ? packageInfo.applicationInfo.packageName : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static void openFileUri(Context context, Uri uri) {
		Intent intent = new Intent(StringDecryptor.decrypt(""));
		// NEW_TASK lets this start an activity from a non-activity context such as a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, StringDecryptor.decrypt(""));
		context.startActivity(intent);
	}
	
	/**
	 * Saves into the public Downloads directory under fileTitle, over Wi-Fi or mobile data but not
	 * while roaming, and keeps a notification after completion. The id returned by enqueue is
	 * discarded here, although getDownloadedFile needs such an id.
	 */
	public static void downloadFile(Context context, String fileUrl, String fileTitle) {
		DownloadManager manager = (DownloadManager) context.getSystemService(DownloadManager.class);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileTitle);
		request.setMimeType(StringDecryptor.decrypt(""));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setVisibleInDownloadsUi(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		} else {
			request.setShowRunningNotification(true);
		}
		request.setTitle(StringDecryptor.decrypt(""));
		request.setDescription(StringDecryptor.decrypt(""));
		manager.enqueue(request);
	}
	
	public static File getDownloadedFile(Context context, long downId) {
		// -1 means no download. The query matches only a download with this id that finished
		// successfully, so a pending or failed download gives null.
		if (downId != -1L) {
			DownloadManager manager = (DownloadManager) context.getSystemService(DownloadManager.class);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downId);
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			Cursor c = manager.query(query);
			if (c != null) {
				File file = null;
				if (c.moveToFirst()) {
					int colIndex = c.getColumnIndex(StringDecryptor.decrypt(""));
					String filePath = c.getString(colIndex);
					if (!TextUtils.isEmpty(filePath)) {
						// The column holds a URI string, and its path part becomes the File.
						file = new File(Uri.parse(filePath).getPath());
					}
				}
				// The cursor is closed whether or not a row was found.
				c.close();
				return file;
			}
		}
		return null;
	}
	
	private static List<String> primaryList = new ArrayList<String>();
	
	public static void addToPrimaryList(String url) {
		if (!primaryList.contains(url)) {
			primaryList.add(url);
		}
	}
	
	public static void removeFromPrimaryList(String url) {
		if (primaryList.contains(url)) {
			primaryList.remove(url);
		}
	}
	
	public static boolean isInPrimaryList(String url) {
		return primaryList.contains(url);
	}
	
	private static List<String> secondaryList = new ArrayList<String>();
	
	public static void addToSecondaryList(String url) {
		if (!secondaryList.contains(url)) {
			secondaryList.add(url);
		}
	}
	
	public static void removeFromSecondaryList(String url) {
		if (secondaryList.contains(url)) {
			secondaryList.remove(url);
		}
	}
	
	public static boolean isInSecondaryList(String url) {
		return secondaryList.contains(url);
	}
}
