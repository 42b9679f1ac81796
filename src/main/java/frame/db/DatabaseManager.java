/*
 * Static access to the app's SQLite database: one connection is opened on demand through DbHelper,
 * kept in a static field and reopened once closed, plus a helper that closes cursors.
 */
package frame.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.db.DbHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 本地数据库的管理类
 */
public class DatabaseManager {

	private static final String dbName = StringDecryptor.decrypt("");

	private static SQLiteDatabase database;

	// 获取数据库的SQLiteOpenHelper对象
	public static SQLiteOpenHelper getHelper() {
		// A new helper is built on every call, at schema version 1, with the context from
		// MyApplication.getInstance2().
		DbHelper helper = new DbHelper(MyApplication.getInstance2(), dbName, null,
				1);
		return helper;
	}

	// 获取数据库对象，无法以可写方式打开时改用只读方式
	public static SQLiteDatabase getDatabase() {
		if (database == null || database.isOpen() == false) {
			try {
				database = getHelper().getWritableDatabase();
			} catch (SQLiteException e) {
				// If a writable open throws SQLiteException, a read-only handle is cached and
				// returned, so callers may get a database that rejects writes.
				database = getHelper().getReadableDatabase();
			}
		}
		return database;
	}

	// 关闭Cursor对象
	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

}
