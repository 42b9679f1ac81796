/*
 * Opens the app's SQLite database, running one stored statement when it is first created and, on a
 * version change, one stored statement followed by the same creation step.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
					int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StringDecryptor.decrypt(""));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(StringDecryptor.decrypt(""));
		// Reuses the creation statement so an upgraded database gets the same schema as a new one.
		onCreate(db);
	}
}
