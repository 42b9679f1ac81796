/*
 * Static data access for cached chat-user records (id, name, portrait URI) in one table, on top of
 * DatabaseManager's shared database handle. save checks exists first and then either updates
 * through update2 or inserts a new row. findByUserId rebuilds a UserInfo from a stored row. save
 * and findByUserId catch SQLiteException and StringIndexOutOfBoundsException and return -1 or
 * null; update2 and exists let them propagate.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.db.DatabaseManager;
import frame.storage.Logger;

import io.rong.imlib.model.UserInfo;

public class UserInfoDao extends DatabaseManager {
    public static final String TABLE_NAME = StringDecryptor.decrypt("");
    public static final String COLUMN_USER_ID = StringDecryptor.decrypt("");
    public static final String COLUMN_NAME = StringDecryptor.decrypt("");
    public static final String COLUMN_PORTRAIT  = StringDecryptor.decrypt("");
    public static final String COLUMN_ID = StringDecryptor.decrypt("");

    /**
     * Returns the new row id after an insert, the updated row count after an update, or -1 if the
     * database call throws.
     */
    public static long save(UserInfo user) {
        long effect = -1;

        try {
        if(exists(user)) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            effect = update2(user);
        } else {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            ContentValues value = new ContentValues();
            value.put(COLUMN_USER_ID, user.getUserId());
            value.put(COLUMN_NAME, user.getName());
            // The portrait is stored URI-decoded; findByUserId parses it back with Uri.parse. A
            // null portrait URI throws NullPointerException here, and that exception is not
            // caught.
            value.put(COLUMN_PORTRAIT, Uri.decode(user.getPortraitUri().toString()));

            SQLiteDatabase sqLiteDatabase = getDatabase();
            effect = sqLiteDatabase.insert(TABLE_NAME, null, value);
        }
        } catch (SQLiteException | StringIndexOutOfBoundsException e) { // 库名(为空时取路径越界)或表结构不可用时数据库打不开, 按未保存处理
        }

        return effect;
    }

    /**
     * Runs its own existence check again, so a call for an unknown user changes nothing and
     * returns -1; otherwise it returns how many rows matched the user id.
     */
    public static long update2(UserInfo user) {
        long effect = -1;
        if(exists(user)) {
            ContentValues value = new ContentValues();
            value.put(COLUMN_USER_ID, user.getUserId());
            value.put(COLUMN_NAME, user.getName());
            value.put(COLUMN_PORTRAIT, Uri.decode(user.getPortraitUri().toString()));

            SQLiteDatabase sqLiteDatabase = getDatabase();
            effect = sqLiteDatabase.update(TABLE_NAME, value, COLUMN_USER_ID + " = ?", new String[]{user.getUserId()});
        }

        return effect;
    }

    public static UserInfo findByUserId(String userId) {
        UserInfo user = null;
        try {
        Cursor cursor = getDatabase().query(TABLE_NAME,
                new String[]{COLUMN_USER_ID, COLUMN_NAME, COLUMN_PORTRAIT}, StringDecryptor.decrypt(""),
                new String[]{userId}, null, null, null);
        // An empty result leaves user null, so callers get null both for "not stored" and for a
        // database that could not be opened.
        if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
            closeCursor(cursor);
        } else {
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            String portrait = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT));
            // The UserInfo uses the id that was passed in, not the one read back from the row.
            user = new UserInfo(userId, name, Uri.parse(portrait));
            closeCursor(cursor);
        }
        } catch (SQLiteException | StringIndexOutOfBoundsException e) { // 库名或表结构不可用时数据库打不开, 按未找到处理
        }

        return user;
    }
    /**
     * Reads the first column of the first result row as an int and treats any value above 0 as
     * "exists"; no rows, or a value of 0 or less, gives false. Each path closes the cursor before
     * returning.
     */
    public static boolean exists(UserInfo userInfo) {
        Cursor cursor = getDatabase().query(TABLE_NAME, new String[]{StringDecryptor.decrypt("")}, StringDecryptor.decrypt(""),
                new String[]{userInfo.getUserId()}, null, null, null);
        if(cursor.getCount() == 0 || !cursor.moveToFirst()) {
            closeCursor(cursor);
            return false;
        } else {
            if(cursor.moveToPosition(0)) {
                int count = cursor.getInt(0);
                if(count > 0) {
                    closeCursor(cursor);
                    return true;
                } else {
                    closeCursor(cursor);
                    return false;
                }
            } else {
                closeCursor(cursor);
            }
        }

        return false;
    }
}
