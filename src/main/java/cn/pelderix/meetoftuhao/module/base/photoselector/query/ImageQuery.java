/*
 * Queries the external MediaStore image table through a ContentResolver taken from the given
 * context. It builds either flat PhotoModel lists or an album list grouped by bucket, and skips
 * files at or below roughly 10 KB. All three loaders share one column projection and the same
 * cursor pattern: an emptiness check, a rewind, a do-while over the rows, and a close. Every path
 * through each loader closes the cursor, and every result is a new list that is never null.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.query;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片查询
 */
public class ImageQuery {
    
    //只显示超过10K的文件
    private static final long MIN_SIZE = 1024 * 10;
    
    private static final String reservedValue = StringDecryptor.decrypt("");
    
    /**
     * The columns fetched for each row; every getColumnIndex lookup below must name one of these,
     * since only projected columns exist in the cursor.
     */
    private static final String[] projection = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    
    private ContentResolver resolver;
    
    public ImageQuery(Context context) {
        resolver = context.getContentResolver();
    }
    
    /**
     * 加载所有的照片路径列表
     * @return 照片列表
     */
    public List<PhotoModel> loadPhotos() {
        // On a fresh cursor moveToNext lands on the first row, so false means the query returned
        // no rows; a null cursor or no rows both yield an empty list.
        Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, StringDecryptor.decrypt(""));
        if (null == cursor || !cursor.moveToNext()) {
            closeCursor(cursor);
            return new ArrayList<PhotoModel>();
        }
        
        List<PhotoModel> list = new ArrayList<PhotoModel>();
        // Rewinds to row one, which the emptiness check already reached, so the do-while handles
        // the current row before it advances and no row is skipped.
        cursor.moveToFirst();
        
        do {
            long size = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
            // Strict comparison: a file of exactly 10240 bytes is left out and one of 10241 bytes
            // is kept.
            if (size > MIN_SIZE) {
                PhotoModel photo = new PhotoModel();
                photo.setPath(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
                list.add(photo);
            }
        } while (cursor.moveToNext());
        
        closeCursor(cursor);
        return list;
    }
    
    /**
     * 加载相册列表和封面图片（第一张图）路径
     * @return 相册列表
     */
    public List<AlbumModel> loadAlbums() {
        List<AlbumModel> albums = new ArrayList<AlbumModel>();
        Map<String, AlbumModel> albumMap = new HashMap<String, AlbumModel>();
        
        Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, StringDecryptor.decrypt(""));
        if (null == cursor || !cursor.moveToNext()) {
            closeCursor(cursor);
            return new ArrayList<AlbumModel>();
        }
        
        cursor.moveToFirst();
        // The first album in the result stands for all photos: it is built from the first row
        // before the loop, starts at count 0 and gains one for every row that passes the size
        // check, so it ends as the sum of all bucket counts.
        AlbumModel albumAll = new AlbumModel(StringDecryptor.decrypt(""), 0,
                cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))), true);
        albums.add(albumAll);
        
        do {
            int size = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt("")));
            if (size < MIN_SIZE) {
                // Inside a do-while, continue jumps to the loop condition, so the cursor still
                // advances past a skipped row.
                continue;
            }
            
            albumAll.increaseCount();
            //取出各个相册的名称
            String bucket = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
            // The map finds an existing bucket while the list keeps first-seen order. A new bucket
            // starts at count 1 with the current row's path as cover, so each album's cover is its
            // first row in query order.
            if (albumMap.keySet().contains(bucket)) {
                albumMap.get(bucket).increaseCount();
            } else {
                AlbumModel model = new AlbumModel(bucket, 1,
                        cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
                albumMap.put(bucket, model);
                albums.add(model);
            }
        } while (cursor.moveToNext());
        
        closeCursor(cursor);
        return albums;
    }
    
    /**
     * 加载指定的相册照片列表
     * @param albumName 相册名称
     * @return 照片列表
     */
    public List<PhotoModel> loadPhotosInFolder(String albumName) {
        // albumName is bound as the only selection argument, so it is passed as a value rather
        // than pasted into the query text.
        Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projection, StringDecryptor.decrypt(""),
                new String[] {albumName}, StringDecryptor.decrypt(""));
        if (null == cursor || !cursor.moveToNext()) {
            closeCursor(cursor);
            return new ArrayList<PhotoModel>();
        }
        
        List<PhotoModel> list = new ArrayList<PhotoModel>();
        cursor.moveToFirst();
        
        do {
            long size = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
            if (size > MIN_SIZE) {
                PhotoModel photo = new PhotoModel();
                photo.setPath(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
                list.add(photo);
            }
        } while (cursor.moveToNext());
        
        closeCursor(cursor);
        return list;
    }
    
    /**
     * 关闭游标
     * @param cursor 游标
     */
    private void closeCursor(Cursor cursor) {
        // Accepts null and already closed cursors, so the early-return branches can call it
        // without checking first.
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
