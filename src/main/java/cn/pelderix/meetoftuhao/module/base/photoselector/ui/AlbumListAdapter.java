package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

/**
 * 相册列表适配器。
 */
public class AlbumListAdapter extends BaseListAdapter<AlbumModel> {

    /**
     * 封面图边长
     */
    private int coverSize;

    public AlbumListAdapter(Context context, ArrayList<AlbumModel> items) {
        super(context, items);
        coverSize = MyApplication.deviceInfo.dpToPx(60);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItem albumItem;
        if (convertView instanceof AlbumItem) {
            albumItem = (AlbumItem) convertView;
        } else {
            albumItem = new AlbumItem(context);
            convertView = albumItem;
        }
        albumItem.bind(items.get(position), coverSize);
        return convertView;
    }
}
