package cn.pelderix.meetoftuhao.module.base.photoselector.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.query.ImageQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

/**
 * 照片加载器：在后台线程查询媒体库，结果回到主线程回调。
 */
public class PhotoLoader {

    private ImageQuery query;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PhotoLoader(Context context) {
        query = new ImageQuery(context);
    }

    /**
     * 加载所有照片
     */
    public void getAllPhotos(final PhotoSelectorActivity.PhotoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliverPhotos(query.loadPhotos(), callback);
            }
        }).start();
    }

    /**
     * 加载相册列表
     */
    public void getAlbums(final PhotoSelectorActivity.AlbumCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AlbumModel> albums = query.loadAlbums();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumsLoaded(albums);
                    }
                });
            }
        }).start();
    }

    /**
     * 加载指定相册的照片
     */
    public void getPhotosInFolder(final String albumName, final PhotoSelectorActivity.PhotoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliverPhotos(query.loadPhotosInFolder(albumName), callback);
            }
        }).start();
    }

    private void deliverPhotos(final List<PhotoModel> photos, final PhotoSelectorActivity.PhotoCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPhotosLoaded(photos);
            }
        });
    }
}
